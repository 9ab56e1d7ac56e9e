package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.calnera.apps.common.RouteTemplate;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * 
 * IXChangeAction
 *
 *Wrapper Interface for Change Action 
 *
 */
@Deprecated
public interface IXChangeAction
{

    /**
     * Get CA OID
     * @return
     */
    public String getChangeActionPhysicalId();

    /**
     * Get CA M1 ID
     * @return
     */
    public String getChangeActionM1Id();

    /**
     * Get CA business object
     * @return
     */
    public BusinessObject getCaBusinessObject();

    /**
     * Get Name of Change Action
     * @return
     */
    public String getName();

    /**
     * Get current policy
     * @return Policy
     */
    public String getPolicy();

    /**
     * Get state of CA
     * @return state
     */
    public String getCurrent();

    /**
     * Get all attributes, as map for quick-select
     * @param context
     * @return
     * @throws Exception
     */
    public Map<String, Attribute> getAttributes(Context context) throws Exception;

    /**
     * Checks if is Change Action in complete state
     * @param context
     * @return boolean value true of complete false if not
     * @throws Exception
     */
    public boolean isComplete(Context context) throws Exception;

    /**
     * Checks if is Change Action in releative state
     * @param context
     * @return boolean value true of approved false if not
     * @throws Exception
     */
    public boolean isApproved(Context context) throws Exception;

    /**
     * Checks if is Change Action in prepare / workin state
     * @param context
     * @return boolean value true of prepare / work in false if not
     * @throws Exception
     */
    public boolean isPrepareOrInWork(Context context) throws Exception;



    /**
     *  Gets the People of the change action
     * @param context
     * @return IChangeAction.People object
     * @throws Exception
     */
    public IChangeAction.People getPeople(Context context) throws Exception;

    /**
     * Add a Person as CA contributor
     * @param context
     * @param person Name of the person
     * @throws Exception
     */
    public void addPersonAsContributor(Context context, String person) throws Exception;

    /**
     * Add a group as CA contributor
     * 
     * @param context
     * @param groupName
     * @throws Exception
     */
    public void addGroupAsContributor(Context context, String groupName) throws Exception;

    /**
     * Remove a CA contributor
     * @param context
     * @throws Exception
     */
    public void removePersonAsContributor(Context context, String person) throws Exception;

    /**
     * Remove a group contributor
     * @param context
     * @throws Exception
     */
    public void removeGroupAsContributor(Context context, String groupName) throws Exception;


    /** Add a Person as a reviewer to CA
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void addPersonAsReviewer(Context context, String groupMember) throws Exception;

    /** Remove a person from reviewers
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void removePersonAsReviewer(Context context, String groupMember) throws Exception;

    /**
     * Add a person as a follower to CA
     * 
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void addPersonAsFollower(Context context, String groupMember) throws Exception;

    /**
     * 
     * Add a group as a follower to CA
     * 
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void addGroupAsFollower(Context context, String groupMember) throws Exception;

    /**
     * 
     * Remove  person as a follower of CA
     * 
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void removePersonAsFollower(Context context, String groupMember) throws Exception;

    /**
     * 
     * Remove  group as a follower
     * 
     * @param context
     * @param groupMember
     * @throws Exception
     */
    public void removeGroupAsFollower(Context context, String groupMember) throws Exception;

    /**
     * Transfers ownership of the Change Action to the person identified by newOwnerId. The comment
     * given here is the one that getTransferComment later reads back.
     */
    public void changeOwner(Context context, String newOwnerId, String comment) throws Exception;

    /**
     * 
     * Gets the comment for transfer CA operation
     * 
     * @param context
     * @return the transfer comment
     * @throws Exception
     */
    public String getTransferComment(Context context) throws Exception;

    /***
     * 
     * Place change action on hold / resume with comment
     * 
     * @param context
     * @throws Exception
     */
    public void setOnHold(Context context) throws Exception;

    /**
     * Places the Change Action on hold and records the comment. isOnHold reports this state, and
     * getOnHoldResumeComment returns the latest comment from either on hold or resume.
     */
    public void setOnHold(Context context, String comment) throws Exception;

    /**
     * Resumes a Change Action that was placed on hold. This overload takes no comment, so nothing
     * is recorded for getOnHoldResumeComment.
     */
    public void resume(Context context) throws Exception;

    /**
     * Resumes the Change Action and records the comment. This comment becomes the latest on hold
     * or resume comment and replaces any comment left by setOnHold.
     */
    public void resume(Context context, String comment) throws Exception;

    /**
     * 
     * Gets the on hold/ resume comment
     * 
     * @param context
     * @return the latest comment for resume / on hold operation
     * @throws Exception
     */
    public String getOnHoldResumeComment(Context context) throws Exception;

    /**
     * 
     * Checks if the CA is on hold
     * 
     * @param context
     * @return true if the CA is on hold, false otherwise
     * @throws Exception
     */
    public boolean isOnHold(Context context) throws Exception;

    /**
     * Get CO identifier; uses CO M1 ID
     * @param context
     * @return
     * @throws Exception
     */
    public String getChangeGroupIdentifier(Context context) throws Exception;

    /**
     * Gets the CO connected to CA
     * @param context
     * @return
     * @throws Exception
     */
    public BusinessObject getConnectedChangeOrder(Context context) throws Exception;

    /**
     * Get List of Change Request connected to Change Action, if any
     * @param context
     * @return
     * @throws Exception
     */
    public List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception;

    /**
     * Get List of Change Analysis connected to Change Action, if any
     * @param context
     * @return
     * @throws Exception
     */
    public List<BusinessObject> getConnectedChangeAnalyses(Context context) throws Exception;

    /**
     *  Add a route template for approval operation
     * @param context
     * @param templateName
     * @throws Exception
     */
    public void addApprovalRouteTemplate(Context context, String templateName) throws Exception;

    /**
     * 
     * Removes an approval route template connected to the change 
     * 
     * @param context 
     * @param templateName
     * @throws Exception
     */
    public void removeApprovalRouteTemplate(Context context, String templateName) throws Exception;

    /**
     * 
     * Get all approval route templates connected to the change
     * 
     * @param context
     * @return the connected route templates
     * @throws Exception
     */
    public List<RouteTemplate> getAllApprovalRouteTemplates(Context context) throws Exception;

    /**
     * 
     * Get active approval route templates connected to the change
     * 
     * @param context
     * @return the active connected route templates
     * @throws Exception
     */
    public List<RouteTemplate> getActiveApprovalRouteTemplates(Context context) throws Exception;


    /**
     * Gets connected approval route if any
     * @param context
     * @return
     * @throws Exception
     */
    public String getLastApprovalRoute(Context context) throws Exception;

    /**
     * Get List of affected Items Wrapper for given CA
     * @return {@link List} of {@link IXRealizedChange}
     * @throws Exception
     */
    public List<IXRealizedChange> getRealizedList(Context context) throws Exception;

    /**
     * Get List of affected Items Wrapper for given CA
     * @return {@link List} of {@link IXRealizedChange}
     * @throws Exception
     */
    public List<IXRealizedChange> getRealizedList(Context context, EnumSet<RealizedActivityStatus> statuses)
            throws Exception;

    /**
     * Cancels the Change Action without a comment. After this call isCancelled is expected to
     * report true.
     */
    public void cancel(Context context) throws Exception;

    /**
     * Cancels the Change Action and records the comment, which getCancelComment later returns.
     */
    public void cancel(Context context, String comment) throws Exception;

    /**
     * Returns the comment recorded when the Change Action was cancelled. It has meaning only once
     * the Change Action has been cancelled through the commented overload.
     */
    public String getCancelComment(Context context) throws Exception;

    /**
     * Checks if CA is cancelled
     * 
     * @param context
     * @return return true if the CA is in cancel state else false
     * @throws Exception
     */
    public boolean isCancelled(Context context) throws Exception;

    /**
     * 
     * Check if you can define What under CO / CA
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String isWorkUnderAllowed(Context context) throws Exception;

    /**
     * Set as pre-process change
     * @param context
     * @throws Exception
     */
    public void setAsPreProcess(Context context) throws Exception;

    /**Set as post-process change
     * @param context
     * @throws Exception
     */
    public void setAsPostProcess(Context context) throws Exception;

    /**
     * Check if post-process change
     * @param context
     * @return true if post-process, else false
     * @throws Exception
     */
    public boolean isPostProcess(Context context) throws Exception;

    /**
     * Check if pre-process change
     * @param context
     * @return  true if pre-process, else false
     * @throws Exception
     */
    public boolean isPreProcess(Context context) throws Exception;

    /**
     * This method is used to get the Applicability Expression as an String XML from the CA in EnoviaCLI.
     * 
     * @param context
     * @return
     * @throws Exception 
     */
    public String getXMLApplicabilityExpression(Context context) throws Exception;

    /**
     * This method is used to get the Applicability Expression as XML and transformed to EnoviaCLI in specific env.
     * 
     * @param context
     * @return
     * @throws Exception 
     */
    public String getXSLTransformedApplicabilityExpression(Context context) throws Exception;

    /**
     * Stores the applicability expression on the Change Action. The getXMLApplicabilityExpression
     * and getXSLTransformedApplicabilityExpression methods read it back, the second in transformed
     * form.
     */
    public void setApplicabilityExpression(Context context, String applicabilityExpression) throws Exception;

    /**
     * Returns a map from an access or operation key to a flag saying whether the context user may
     * perform it. Callers must handle keys that are not in the map.
     */
    public HashMap<String, Boolean> getAccessMap(Context context) throws Exception;

    /**
     * Runs the automated processing for this Change Action within the given context. It may throw
     * an exception if that processing fails.
     */
    public void changeActionAutomation(Context context) throws Exception;

}
