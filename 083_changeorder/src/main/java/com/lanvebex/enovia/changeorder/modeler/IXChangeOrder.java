/*
 * Modeler contract for one change order object. Getters without a Context return identity and
 * basic fields. The methods taking a Context cover lifecycle state (cancel, hold, resume), people
 * (coordinator, assignees, followers and their group forms), links to change requests, change
 * actions and other orders, resource pointers, applicability and approval routes. Every method
 * that takes a Context is declared to throw Exception.
 */
package com.lanvebex.enovia.changeorder.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerBuilder;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerKey;
import com.lanvebex.enovia.changeorder.COPointer.IXReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import jakarta.json.JsonObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * 
 * Change Order Management Services - Modeler API - IXChangeOrder
 *
 */
public interface IXChangeOrder {

    public String getPhysicalId();

    public String getM1Id();

    public BusinessObject getBusinessObject();

    public String getType();

    public String getName();

    public String getTitle();

    public String getOrganization();

    public String getProject();

    public String getPolicy();

    public String getCurrent();

    public String getDescription();

    public boolean isComplete(Context context) throws Exception;

    public boolean isApproved(Context context) throws Exception;

    /**
     * Cancelling takes a free-text comment, which getCancelComment can read back; isCancelled
     * reports the state.
     */
    public void cancel(Context context, String comment) throws Exception;

    public String getCancelComment(Context context) throws Exception;

    boolean isCancelled(Context context) throws Exception;

    /**
     * setOnHold and resume each take a status string; getOnHoldResumeComment and isOnHold are
     * their read side.
     */
    public void setOnHold(Context context, String status) throws Exception;

    public void resume(Context context, String status) throws Exception;

    public String getOnHoldResumeComment(Context context) throws Exception;

    boolean isOnHold(Context context) throws Exception;

    public AttributeList getAttributes(Context context) throws Exception;

    public void setAttributes(Context context, AttributeList attrList) throws Exception;

    public void setDescription(Context context, String description) throws Exception;

    public List<String> getConnectedChangeRequestIds(Context context) throws Exception;

    public String getGoverningChangeOrderId(Context context) throws Exception;

    public void addChangeAction(Context context, String crId) throws Exception;

    public void removeChangeAction(Context context, String crId) throws Exception;

    public void addChangeOrder(Context context, String coId) throws Exception;

    public void removeChangeOrder(Context context, String coId) throws Exception;

    public List<String> getGovernedChangeActions(Context context) throws Exception;

    public List<String> getGovernedChangeOrders(Context context) throws Exception;

    public void setChangeCoordinator(Context context, String coordinatorName) throws Exception;

    public String getChangeCoordinator(Context context) throws Exception;

    public String getOwner(Context context) throws Exception;

    public List<String> getAssignees(Context context) throws Exception;

    /**
     * Users and groups have separate methods. Individual names come back as strings from
     * getAssignees, while groups come back as IECMUserGroup objects from getGroupAssigneeList.
     * Followers below follow the same split.
     */
    public List<IECMUserGroup> getGroupAssigneeList(Context context) throws Exception;

    public void addAssignee(Context context, String assigneeName) throws Exception;

    public void addGroupAsAssignee(Context context, String assignee) throws Exception;

    public void removeAssignee(Context context, String assigneeName) throws Exception;

    public void removeGroupAsAssignee(Context context, String assigneeName) throws Exception;

    public List<String> getFollowers(Context context) throws Exception;

    public List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception;

    public void addFollower(Context context, String followerName) throws Exception;

    public void addGroupAsFollower(Context context, String followerName) throws Exception;

    public void removeFollower(Context context, String followerName) throws Exception;

    public void removeGroupAsFollower(Context context, String followerName) throws Exception;

    public String getChangeOriginator(Context context) throws Exception;

    /**
     * Has two overloads: one takes a single builder, the other a collection of builders added in
     * one call. Both return an IECMReport for the caller to inspect.
     */
    public IECMReport addResourcePointer(Context context, IXChangeOrderResourcePointerBuilder builder) throws Exception;

    public IECMReport addResourcePointer(Context context, Collection<IXChangeOrderResourcePointerBuilder> builderList) throws Exception;

    /**
     * Removal is addressed by key, meaning pointer kind plus pointed URI, either singly or as a
     * collection, and also returns an IECMReport.
     */
    public IECMReport removeResourcePointer(Context context, IXChangeOrderResourcePointerKey key) throws Exception;

    public IECMReport removeResourcePointer(Context context, Collection<IXChangeOrderResourcePointerKey> keylist) throws Exception;

    /**
     * The single lookup takes the key class; for example, an XSimpleReportedAgainstKey built from
     * an object id. getReportedAgainstList needs no key.
     */
    public IXReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey reportedAgainstkey) throws Exception;

    public List<IXReportedAgainst> getReportedAgainstList(Context context) throws Exception;

    /**
     * Same pattern as reported-against: lookup by an XReferentialItemKey, or the whole list
     * without a key.
     */
    public IXReferentialItem getReferentialItem(Context context, XReferentialItemKey objectNotPartOfChKey) throws Exception;

    public List<IXReferentialItem> getReferentialItemList(Context context) throws Exception;

    /**
     * Applicability has three read forms (XML, display string and JSON object) and is written back
     * through setApplicabilityExpression as one string.
     */
    public String getXMLApplicabilityExpression(Context context) throws Exception;

    public String getDisplayValueForApplicability(Context context) throws Exception;

    public void setApplicabilityExpression(Context context, String sApplicability) throws Exception;

    public JsonObject getApplicabilityJsonFormat(Context context) throws Exception;

    /**
     * Route templates are attached and detached by id; the getters below return RouteTemplate and
     * Route objects, in active-only and all variants.
     */
    public void addApprovalRouteTemplate(Context context, String sRouteTemplateId) throws Exception;

    public void removeApprovalRouteTemplate(Context context, String sRouteTemplateId) throws Exception;

    public List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception;

    public List<RouteTemplate> getAllRouteTemplates(Context context) throws Exception;

    public List<Route> getAllApprovalRoutes(Context context) throws Exception;

    public Route getLastApprovalRoute(Context context) throws Exception;

    public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception;

    /**
     * The ECM route variants take a connection name. The iteration-ordered form groups routes into
     * lists keyed by an Integer.
     */
    public List<? extends IECMRoute> getAllECMApprovalRoutes(Context context, String connectionName) throws Exception;

    public Map<Integer, ? extends List<? extends IECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String connectionName)
            throws Exception;

    /**
     * Returns access flags as a map from name to Boolean.
     */
    public Map<String, Boolean> getAccessMap(Context context) throws Exception;

}
