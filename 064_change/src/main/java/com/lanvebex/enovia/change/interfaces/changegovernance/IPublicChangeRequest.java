/*
 * Declares the operations on one change request, which holds change analyses and is linked to a
 * parent and to governed change requests. Besides the lifecycle, coordinator, user, route
 * template, traceability and applicability calls it shares with change orders, it creates, lists,
 * deletes, cancels, refines and dispatches analyses, and exposes its parent and governed change
 * request ids. Every operation except getBusinessObject takes the caller's Context and may throw
 * Exception.
 */
package com.lanvebex.enovia.change.interfaces.changegovernance;

import com.calnera.apps.common.RouteTemplate;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IPublicChangeRequest {

    BusinessObject getBusinessObject();

    //Lifecycle
    void cancel(Context context, String comment) throws Exception;
    void setOnHold(Context context, String comment) throws Exception;
    void resume(Context context, String comment) throws Exception;
    
    //Analyzes
    List<IPublicChangeAnalysis> getConnectedPublicChangeAnalysises(Context context) throws Exception;
    IPublicChangeAnalysis createPublicChangeAnalysis(Context context, String name) throws Exception;
    void deleteChangeAnalysises(Context context, List<String> publicChangeAnalysisesIdentifiers) throws Exception;

    //Change Coordinator
    void setChangeCoordinator(Context context, String changeCoordinatorName) throws Exception;
    String getChangeCoordinator(Context context) throws Exception;
    
    //Users
    String getOwner(Context context) throws Exception;
    String getChangeOriginator(Context context) throws Exception;
    List<String> getFollowers(Context context) throws Exception;
    void addFollower(Context context, String personString) throws Exception;
    void removeFollower(Context context, String personString) throws Exception;
    /**
     * Assignees are managed here as on a change analysis; the change order interface has followers
     * but no assignees.
     */
    List<String> getAssignees(Context context) throws Exception;
    void addAssignee(Context context, String personString) throws Exception;
    void removeAssignee(Context context, String personString) throws Exception;
    
    //Condition
    void addApprovalRouteTemplate(Context context, String routeTemplateString) throws Exception;
    void removeApprovalRouteTemplate(Context context, String routeTemplateString) throws Exception;
    List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception;
    /**
     * The method reading every route template is named getAllApprovalRouteTemplates here, where
     * the change order interface uses getAllRouteTemplates.
     */
    List<RouteTemplate> getAllApprovalRouteTemplates(Context context) throws Exception;
    //Traceability
    List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception;
    List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception;

    void addImplementingChangeFromIdentifier(Context context, String identifier) throws Exception;
    void removeImplementingChangeFromIdentifier(Context context, String identifier) throws Exception;

    String getXMLApplicabilityExpression(Context context) throws Exception;
    void setApplicabilityExpression(Context context, String xmlApplicabilityExpression) throws Exception;

    /**
     * Dispatched and refined analyses are read through separate getters alongside the full list
     * from getConnectedPublicChangeAnalysises.
     */
    List<IPublicChangeAnalysis> getConnectedPublicDispatchedChangeAnalyses(Context context) throws Exception;
    List<IPublicChangeAnalysis> getConnectedPublicRefinedChangeAnalyses(Context context) throws Exception;

    /**
     * Cancelling analyses takes one comment for the whole identifier list.
     */
    void cancelChangeAnalysises(Context context, List<String> appliedChangeAnalysesToCancelIdentifiers, String comment) throws Exception;
    /**
     * Dispatching and undispatching take the child change request as an IPublicChangeRequest
     * object, while the analyses are named by identifiers.
     */
    void dispatchPublicImpactAnalysisToChildChangeRequest(Context context, List<String> impactAnalysesToDispatchIdentifiers, IPublicChangeRequest childChangeRequest) throws Exception;
    void undispatchPublicImpactAnalysisToChildChangeRequest(Context context, List<String> impactAnalysesToUnlinkIdentifiers, IPublicChangeRequest childChangeRequest) throws Exception;
    void refineChangeAnalysises(Context context, List<String> changeAnalysesToRefineIdentifiers) throws Exception;

    /**
     * The parent is a single id string and the governed change requests a list of ids.
     */
    String getParentChangeRequestId(Context context) throws Exception;
    List<String> getGovernedChangeRequestsIds(Context context) throws Exception;

}
