package com.lanvebex.enovia.issue.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.issue.issuepointer.IXAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.IXContextItem;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointer;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointerBuilder;
import com.lanvebex.enovia.issue.issuepointer.IXResolution;
import com.lanvebex.enovia.issue.issuepointer.IXResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.issue.issuepointer.XContextItemKey;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.issue.issuepointer.XResolvedByKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Entry point for issue features
 */
public interface IXIssue {

    /**
     * Identity accessors; their values come from the underlying business object.
     */
    String getPhysicalId();

    String getM1Id();

    BusinessObject getBusinessObject();

    String getType();

    String getName();

    String getOrganization();

    String getProject();

    String getPolicy();

    String getCurrent();

    String getDescription();

    /**
     * Tells which closure path the issue went through, resolved or cancelled.
     */
    boolean isResolvedClosure();
    
    boolean isCancelledClosure();

    /**
     * Adds a resource pointer to the issue
     * @param context user business contract
     * @param resourcePointerBuilder builder that declares the pointed object.
     * @return the report containing in case of error the list of involved object. In case of success the report can be null or contains the same list of all object to bring as successfully involved.
     * @throws Exception if operation fails
     */
    IECMReport addResourcePointer(Context context, IXIssueResourcePointerBuilder resourcePointerBuilder) throws Exception;

    /**
     * Adds a list of resource pointer to the issue
     * @param context user business contract
     * @param resourcePointerBuilder list of builder that declares one pointed object per builder.
     * @return the report containing in case of error the list of involved object. In case of success the report can be null or contains the same list of all object to bring as successfully involved.
     * @throws Exception if operation fails
     */
    IECMReport addResourcePointer(Context context, Collection<IXIssueResourcePointerBuilder> resourcePointerBuilder) throws Exception;

    /**
     * Removes a pointed object from an resource pointer
     * @param context the user business contract
     * @param resourcePointer the key of the pointed object to remove
     * @return the report containing in case of error the list of involved object. In case of success the report can be null or contains the same list of all object to bring as successfully involved.
     * @throws Exception if operation fails
     */
    IECMReport removeResourcePointer(Context context, IXIssueResourcePointer resourcePointer) throws Exception;

    /**
     * Removes a list of pointed objects from an resource pointer
     * @param context the user business contract
     * @param resourcePointerKeys list of keys of object to be removed, only one underlying pointed object per key
     * @return the report containing in case of error the list of involved object. In case of success the report can be null or contains the same list of all object to bring as successfully involved.
     * @throws Exception if operation fails
     */
    IECMReport removeResourcePointer(Context context, Collection<IXIssueResourcePointer> resourcePointerKeys) throws Exception;

    /**
     * Accesses to a context item
     * @param context the calling user
     * @param contextItemKey the key identifying the object
     * @return the handler if the access is granted, null if there's no such context reference, exception if the access is not allowed
     * @exception IllegalArgumentException if the key does not correspond to any pointed object
     */
    IXContextItem getContextItem(Context context, XContextItemKey contextItemKey) throws Exception;

    /**
     * Returns the connection defined with ContextItem semantic for the current issue
     * @param context the calling user
     * @return the list of connections with ContextItem semantic for the current issue
     * @throws Exception if operation fails
     */
    List<IXContextItem> getConnectedContextItemList(Context context) throws Exception;

    /**
     * Accesses to an affected item
     * @param context the calling user
     * @param affectedItemKey the key identifying the object
     * @return the handler if the access is granted, null if there's no such context reference, exception if the access is not allowed
     * @exception IllegalArgumentException if the key does not correspond to any pointed object
     */
    IXAffectedItem getAffectedItem(Context context, XAffectedItemKey affectedItemKey) throws Exception;

    /**
     * Returns the connections defined with AffectedItem semantic for the current issue
     * @param context the calling user
     * @return the list of connections with AffectedItem semantic  for the current issue
     * @throws Exception if operation fails
     */
    List<IXAffectedItem> getConnectedAffectedItemList(Context context) throws Exception;

    /**
     * Accesses to a ResolvedByAssetItem
     * @param context the calling user
     * @param objDest the key identifying the object
     * @return the handler if the access is granted, null if there's no such context reference, exception if the access is not allowed
     * @exception IllegalArgumentException if the key does not correspond to any asset item
     */
    IXResolvedBy getResolvedBy(Context context, XResolvedByKey objDest) throws Exception;

    /**
     * Returns the list of assets related to the issue
     * @param context user business contract
     * @return the list of ResolvedBy connections of the issue
     * @throws Exception if operation fails
     */
    List<IXResolvedBy> getConnectedResolvedByList(Context context) throws Exception;

    /**
     * Returns the list of resolution items related to the issue
     * @param context user business contract
     * @return the list of Resolution connections of the issue
     * @throws Exception if operation fails
     */
    List<IXResolution> getConnectedResolutionList(Context context) throws Exception;

    /**
     * Accesses to a Resolution item
     * @param context the calling user
     * @param objDest the key identifying the object
     * @return the handler if the access is granted, null if there's no such context reference, exception if the access is not allowed
     * @exception IllegalArgumentException if the key does not correspond to any asset item
     */
    IXResolution getResolutionItem(Context context, XResolutionKey objDest) throws Exception;

    /**
     * Membership reads need the calling user's context and may throw if access to the issue is
     * refused.
     */
    String getOwner(Context context) throws Exception;

    /**
     * Returns user names only; group memberships are read through the group list methods.
     */
    List<String> getCoOwners(Context context) throws Exception;

    List<String> getAssignees(Context context) throws Exception;

    /**
     * Groups are returned separately from individual assignees, so a full assignee set needs both
     * getAssignees and this method.
     */
    List<IECMUserGroup> getGroupAssigneesList(Context context) throws Exception;

    List<String> getContributors(Context context) throws Exception;

    List<IECMUserGroup> getGroupContributorsList(Context context) throws Exception;

    List<String> getFollowers(Context context) throws Exception;

    List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception;

    /**
     * Membership changes take lists of user names; user and group lists use separate methods for
     * each role.
     */
    void addUserAsCoowner(Context context, List<String> listUsers) throws Exception;

    void removeUserAsCoowner(Context context, List<String> listUsers) throws Exception;

    void addUserAsAssignee(Context context, List<String> listUsers) throws Exception;

    /**
     * Takes group identifiers rather than user names; mixing the two lists is not interchangeable.
     */
    void addGroupsAsAssignee(Context context, List<String> listUsergp) throws Exception;

    void removeUserAsAssignee(Context context, List<String> listUsers) throws Exception;

    void removeGroupsAsAssignee(Context context, List<String> listUsergp) throws Exception;

    void addUserAsContributor(Context context, List<String> listUsers) throws Exception;

    void addGroupsAsContributor(Context context, List<String> listUsergp) throws Exception;

    void removeUserAsContributor(Context context, List<String> listUsers) throws Exception;

    void removeGroupsAsContributor(Context context, List<String> listUsergp) throws Exception;

    void addUserAsFollower(Context context, List<String> listUsers) throws Exception;

    void addGroupsAsFollower(Context context, List<String> listUsergp) throws Exception;

    void removeUserAsFollower(Context context, List<String> listUsers) throws Exception;

    void removeGroupsAsFollower(Context context, List<String> listUsergp) throws Exception;

    /**
     * The comments are recorded with the approval decision.
     */
    void approveIssue(Context context, String comments) throws Exception;

    void rejectIssue(Context context, String comments) throws Exception;

    /**
     * Returns a set, so a task id appears at most once.
     */
    Set<String> retrieveTasksToAcceptOrAssess(Context context) throws Exception;

    /**
     * Same as above but restricted to tasks of the user in the given context.
     */
    Set<String> retrieveTasksToAcceptOrAssessForContextUser(Context context) throws Exception;

    /**
     * The closure kinds the calling user may pass to closeIssue.
     */
    List<IXIssueClosureKind> getAllowedIssueClosure(Context context) throws Exception;

    /**
     * Closes an issue
     * @param context the calling user (must be owner)
     * @param closureReport the report if success/error
     * @param closureKind the kind of closure
     * @throws Exception if operation fails
     */
    void closeIssue(Context context, IECMReport closureReport, IXIssueClosureKind closureKind) throws Exception;


    /**
     * Closes an issue
     * @param context the calling user (must be owner)
     * @param closureComment the closure comments
     * @throws Exception if operation fails
     */
    void closeIssue(Context context, String closureComment) throws Exception;

    /**
     * Reopen a closed issue
     * @param context the calling user (must be owner)
     * @param reopenReason the closure comments
     * @throws Exception if operation fails
     */
    void reopenIssue(Context context, String reopenReason) throws Exception;

    /**
     * Reopen a closed issue
     * @param context The calling user (Must be an owner)
     * @param objectReport The report of a success/error
     * @param objectReopenParameters Attributes to set from the reopen dialog
     * @throws Exception If reopen fails
     */
    void reopenIssue(Context context, IECMReport objectReport, AttributeList objectReopenParameters) throws Exception;

    /**
     * Organizations are read and written through identifiers rather than names.
     */
    String getReportingOrganizationIdentifier(Context context) throws Exception;
    void setReportingOrganizationFromIdentifier(Context context, String reportingOrganizationIdentifier) throws Exception;
    String getResponsibleOrganizationIdentifier(Context context) throws Exception;
    void setResponsibleOrganizationFromIdentifier(Context context, String responsibleOrganizationIdentifier) throws Exception;
    /**
     * Keys are access names and values tell whether the calling user holds each access on this
     * issue.
     */
    HashMap<String, Boolean> getAccessMap(Context context) throws Exception;

    /**
     * Method to allow approval on Issue
     * @param context the calling user
     * @throws Exception if operation fails
     */
    void enableApproval(Context context)throws Exception;

    /**
     * Method to disallow approval on Issue
     * @param context the calling user
     * @throws Exception if operation fails
     */
    void disableApproval(Context context)throws Exception;
}
