/*
 * Contract for a change action backed by a business object. It covers assignee, reviewer and
 * follower user lists, an approval route template, referential and context objects, and an
 * applicability expression held as XML. It also covers proposed and realized changes, and the
 * hold, resume and cancel transitions. Every method except the business object getter takes a
 * database Context and may throw Exception.
 */
package com.lanvebex.enovia.change.interfaces.changeaction;

import com.calnera.apps.common.RouteTemplate;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IPublicChangeAction {

    /**
     * The only member that needs no Context; it returns the business object behind this change
     * action.
     */
    BusinessObject getChangeActionBusinessObject();

    void addUserAsAssignee(Context context, String userName) throws Exception;

    void removeUserAsAssignee(Context context, String userName) throws Exception;

    List<String> getAssignees(Context context) throws Exception;

    void addUserAsReviewer(Context context, String userName) throws Exception;

    void removeUserAsReviewer(Context context, String userName) throws Exception;

    List<String> getReviewers(Context context) throws Exception;

    void addUserAsFollower(Context context, String userName) throws Exception;

    void removeUserAsFollower(Context context, String userName) throws Exception;

    List<String> getFollowers(Context context) throws Exception;

    void addApprovalRouteTemplate(Context context, RouteTemplate routeTemplateToAdd) throws Exception;

    void removeApprovalRouteTemplate(Context context, RouteTemplate routeTemplateToRemove) throws Exception;

    /**
     * This overload identifies the template by its id string instead of a RouteTemplate object;
     * the same pairing exists for removal.
     */
    void addApprovalRouteTemplate(Context context, String id) throws Exception;

    void removeApprovalRouteTemplate(Context context, String id) throws Exception;

    /**
     * Returns one RouteTemplate rather than a list, unlike the user and object getters.
     */
    RouteTemplate getApprovalRouteTemplate(Context context) throws Exception;

    void addReferentialObject(Context context, BusinessObject businessObjectToAdd) throws Exception;

    void removeReferentialObject(Context context, BusinessObject businessObjectToRemove) throws Exception;

    List<BusinessObject> retrieveReferentialObjects(Context context) throws Exception;

    void addContextObject(Context context, BusinessObject contextObject) throws Exception;

    void removeContextObject(Context context, BusinessObject contextObjectToRemove) throws Exception;

    List<BusinessObject> retrieveContextObjects(Context context) throws Exception;

    String getApplicabilityExpressionAsXML(Context context) throws Exception;

    /**
     * Counterpart of getApplicabilityExpressionAsXML; the expression goes in and comes out as an
     * XML string.
     */
    void setApplicabilityExpressionWithXML(Context context, String xmlDescriptor) throws Exception;

    List<IPublicProposedChange> retrieveProposedChanges(Context context) throws Exception;

    List<IPublicRealizedChange> retrieveRealizedChanges(Context context) throws Exception;

    /**
     * The three addProposedChange variants line up with the CURRENT_VERSION, NEW_VERSION and
     * NEW_BRANCH operations of a proposed change; only the branch variant also takes a branch
     * name.
     */
    IPublicProposedChange addProposedChangeCurrentVersion(Context context, BusinessObject targetObject, String reasonForChange) throws Exception;

    IPublicProposedChange addProposedChangeNewVersion(Context context, BusinessObject targetObject, String reasonForChange) throws Exception;

    IPublicProposedChange addProposedChangeNewBranch(Context context, BusinessObject targetObject, String branchName, String reasonForChange) throws Exception;

    /**
     * The hold, resume and cancel transitions each take a reason string as well as the context.
     */
    void setChangeActionOnHold(Context context, String reason) throws Exception;

    void resumeChangeAction(Context context, String reason) throws Exception;

    void cancelChangeAction(Context context, String reason) throws Exception;

}
