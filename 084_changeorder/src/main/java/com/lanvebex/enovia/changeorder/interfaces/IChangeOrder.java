package com.lanvebex.enovia.changeorder.interfaces;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Live handle on one Change Order business object; methods taking a Context read or write the
 * database.
 */
public interface IChangeOrder {

    /**
     * Returns the physical ID of the Change Order
     * 
     * @return changeOrderId
     */
    public String getPhysicalId();

    /**
     * Returns the M1 ID of Change Order
     * 
     * @return changeOrderm1Id
     */
    public String getM1Id();

    /**
     * Returns the Business object of Change Order
     * 
     * @return
     */
    public BusinessObject getBusinessObject();

    /**
     * Returns the type of Change Order
     * 
     * @return changeOrderType
     */
    public String getType();

    /**
     * Returns the Name of the Change Order
     * 
     * @return changeOrderName
     */
    public String getName();

    /**
     * Returns the title of the Change Order
     * 
     * @return changeOrderTitle
     */
    public String getTitle();

    /**
     * Returns the Organization of Change Order
     * 
     * @return
     */
    public String getOrganization();

    /**
     * Returns the project of the Change Order
     * 
     * @return changeOrderProject
     */
    public String getProject();

    /**
     * Returns the Policy name of a Change Order
     * 
     * @return
     */
    public String getPolicy();

    /**
     * Returns the current state of Change order object
     * 
     * @return
     */
    public String getCurrent();

    /**
     * Returns the Description of Change Order
     * 
     * @return
     */
    public String getDescription();

    /**
     * Indicates if Change Order is cancelled.
     * 
     * @param context
     * @return if Change Order is cancelled returns true
     * @throws Exception
     */
    public boolean isCancelled(Context context) throws Exception;

    /**
     * Indicates if Change Order is on hold.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public boolean isOnHold(Context context) throws Exception;

    /**
     * Indicates if Change Order is completed.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public boolean isComplete(Context context) throws Exception;

    /**
     * Indicates if Change Order is approved.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public boolean isApproved(Context context) throws Exception;

    /**
     * Returns the attributes of Change Order object
     * 
     * @param context
     * @return attributeList
     * @throws Exception
     */
    public AttributeList getAttributes(Context context) throws Exception;

    /**
     * Sets the attributes of Change Order
     * 
     * @param context
     * @param attributes
     * @throws Exception
     */
    public void setAttributes(Context context, AttributeList attributes) throws Exception;

    /**
     * Sets the Description of Change Order
     * 
     * @param context
     * @param description
     */
    public void setDescription(Context context, String description) throws Exception;

    /**
     * Move the Change Order to Cancelled state
     * 
     * @param context
     * @param cancelComment - reason for cancel
     * @throws Exception
     */
    public void cancel(Context context, String cancelComment) throws Exception;

    /**
     * Return the CancelComment of Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getCancelComment(Context context) throws Exception;

    /**
     * It will setOnHold to true for the Change Order.
     * 
     * @param context
     * @param onHoldComment
     * @throws Exception
     */
    public void setOnHold(Context context, String onHoldComment) throws Exception;

    /**
     * Returns the OnHoldResume comment of the Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getOnHoldResumeComment(Context context) throws Exception;

    /**
     * It will Resume the Change Order
     * 
     * @param context
     * @param resumeComment - Resume Comment
     * @throws Exception
     */
    public void resume(Context context, String resumeComment) throws Exception;

    /**
     * Gets the Id of the change order that is governing "this" change order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getGoverningChangeOrderId(Context context) throws Exception;

    /**
     * Connects a change action to this change order's governed items.
     * 
     * @param context
     * @param changeActionId
     * @throws Exception
     */
    public void addChangeAction(Context context, String changeActionId) throws Exception;

    /**
     * Disconnects a change action from this change order's governed items.
     * 
     * @param context
     * @param changeActionId
     * @throws Exception
     */
    public void removeChangeAction(Context context, String changeActionId) throws Exception;

    /**
     * Connects a change order to this change order's governed items.
     * 
     * @param context
     * @param changeOrderId
     * @throws Exception
     */
    public void addChangeOrder(Context context, String changeOrderId) throws Exception;

    /**
     * Disconnects a change order from this change order's governed items.
     * 
     * @param context
     * @param changeOrderId
     * @throws Exception
     */
    public void removeChangeOrder(Context context, String changeOrderId) throws Exception;

    /**
     * Returns all the change actions that are governed by a change order
     * 
     * @param context
     * @return a list containing the ids of the governed change actions
     * @throws Exception
     */
    public List<String> getGovernedChangeActions(Context context) throws Exception;

    /**
     * Returns all the change orders that are governed by a change order
     * 
     * @param context
     * @return a list containing the ids of the governed change orders
     * @throws Exception
     */
    public List<String> getGovernedChangeOrders(Context context) throws Exception;

    /**
     * Sets the Change Coordinator of the Change Order.
     * 
     * @param context
     * @param changeCoordinator
     * @throws Exception
     */
    public void setChangeCoordinator(Context context, String changeCoordinator) throws Exception;

    /**
     * Returns the Change Coordinator of the change order
     * 
     * @param context
     * @return Change Coordinator of the Object
     * @throws Exception
     */
    public String getChangeCoordinator(Context context) throws Exception;

    /**
     * Returns the Owner of the Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getOwner(Context context) throws Exception;

    /**
     * Returns the Assignees of the Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<String> getAssignees(Context context) throws Exception;

    /**
     * Get a list of assigned groups
     * @param context
     * @return
     * @throws Exception
     */
    List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception;

    /**
     * Sets the Assignee in the Change Order.
     * 
     * @param context
     * @param assignee
     * @throws Exception
     */
    public void addAssignee(Context context, String assignee) throws Exception;

    /**
     * Sets the groups as an assignee in the Change Order.
     *
     * @param context
     * @param group
     * @throws Exception
     */
    public void addGroupAsAssignee(Context context, String group) throws Exception;

    /**
     * Removes the Assignee in the Change Order.
     * 
     * @param context
     * @param assignee
     * @throws Exception
     */
    public void removeAssignee(Context context, String assignee) throws Exception;

    /**
     * Removes the group as Assignee in the Change Order.
     * @param context
     * @param group
     * @throws Exception
     */
    public void removeGroupAsAssignee(Context context, String group) throws Exception;

    /**
     * Returns the Followers of the Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<String> getFollowers(Context context) throws Exception;

    /**
     * get list of all follower groups
     * @param context
     * @return
     * @throws Exception
     */
    List<IChangeGovernanceServices.UserGroup> getGroupFollowers(Context context) throws Exception;

    /**
     * Sets the Follower in the Change Order.
     * 
     * @param context
     * @param follower
     * @throws Exception
     */
    public void addFollower(Context context, String follower) throws Exception;

    /**
     * Adds a group as follower.
     *
     * @param context
     * @param group
     * @throws Exception
     */
    public void addGroupAsFollower(Context context, String group) throws Exception;

    /**
     * Removes the Follower in the Change Order.
     * 
     * @param context
     * @param follower
     * @throws Exception
     */
    public void removeFollower(Context context, String follower) throws Exception;

    /**
     * Removes a group from the Change Order's followers; counterpart of addGroupAsFollower.
     */
    public void removeGroupAsFollower(Context context, String group) throws Exception;

    /**
     * Returns the Change Originator of the change order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getChangeOriginator(Context context) throws Exception;

    /**
     * Returns the referential objects of Change Order
     * 
     * @param context
     * @return referentialObjectIds
     * @throws Exception
     */
    public List<String> getReferentialObjects(Context context) throws Exception;

    /**
     * Adds the referential objects to Change Order
     * 
     * @param context
     * @param applicableObjects
     * @throws Exception
     */
    public void addReferentialObjects(Context context, List<String> applicableObjects) throws Exception;

    /**
     * Removes the referential objects from Change Order
     * 
     * @param context
     * @param referentialObjects
     * @throws Exception
     */
    public void removeReferentialObjects(Context context, List<String> referentialObjects) throws Exception;

    /**
     * Returns the XML Applicability Expression of the Change order
     * 
     * @param context
     * @return xml as String
     * @throws Exception
     */
    public String getXMLApplicabilityExpression(Context context) throws Exception;

    /**
     * Returns the Display value of Applicability of the change
     * 
     * @param context
     * @return String representation of the Applicability
     * @throws Exception
     */

    public String getDisplayValueForApplicability(Context context) throws Exception;

    /**
     * Sets the Applicability of a Change Order to a Project.
     * 
     * @param context
     * @param applicabilityProject
     * @throws Exception
     */

    public void setApplicabilityExpression(Context context, String applicabilityProject) throws Exception;

    /**
     * Returns Applicability of the change order
     * 
     * @param context
     * @return JSON Representation of the Applicability
     * @throws Exception
     */
    public JsonObject getApplicabilityJsonFormat(Context context) throws Exception;

    /**
     * Method to add the Approval RouteTemplate to the
     * Change Order.
     * 
     * @param context
     * @param approvalRouteTemplateName
     * @throws Exception
     */
    public void addApprovalRouteTemplate(Context context, String approvalRouteTemplateName) throws Exception;

    /**
     * Method to remove the Approval Route Template from the Change Order.
     * 
     * @param context
     * @param approvalRouteTemplateName
     * @throws Exception
     */
    public void removeApprovalRouteTemplate(Context context, String approvalRouteTemplateName) throws Exception;

    /**
     * To Get the active Approval Route Templates attached to the Change Order.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception;

    /**
     * Method to return all the Route Templates of the Change Order.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<RouteTemplate> getAllRouteTemplates(Context context) throws Exception;

    /**
     * Method to return All the Approval routes List for the Logged in user.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<Route> getAllApprovalRoutes(Context context) throws Exception;

    /**
     * Method to get the Last Approval Route attached to the Change Order.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public Route getLastApprovalRoute(Context context) throws Exception;

    /**
     * Method to get all active approval routes for the Change Order for the logged in approver.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception;

    /**
     * Method to get access mask for an logged in user on the given object.
     * 
     * @param context
     * @return Map<String, Boolean>
     * @throws Exception
     */
    public Map<String, Boolean> getAccessMap(Context context) throws Exception;

    /**
     * Returns the connected CR id of the Change Order
     * 
     * @param context
     * @return
     * @throws Exception
     */
    @Deprecated
    public String getConnectedChangeRequestId(Context context) throws Exception;

    /**
     * Returns the Change Requests connected to the Change Order.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception;

}
