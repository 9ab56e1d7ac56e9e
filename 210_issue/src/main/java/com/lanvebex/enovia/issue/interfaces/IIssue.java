package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Interface main to Issue object.
 * An Issue object represent an issue in the matrix, 
 * either any of the 3 objects (Issue as a final object,
 * Issue Template or Issue Description).
 */
@Deprecated
public interface IIssue
{
	/**
	 * Retrieve the physical id of the bus object.
	 * @return the ID of bus object.
	 */
	String getPhysicalId();
	
	/**
	 * Retrieve the M1 id of the bus object.
	 * @return the M1 ID of bus object.
	 */
	String getM1Id();
	
	/**
	 * Retrieve the underlying bus object.
	 * @return the associated bus object.
	 */
	BusinessObject getBusinessObject();
	
	/**
	 * Get bus object type
	 * @return the type of bus object.
	 */
	String getType();

	/**
	 * Get bus name.
	 * @return name of the bus object.
	 */
	String getName();
	
	/**
	 * Get bus object organization.
	 * @return return the name of the organization associated to bus object.
	 */
	String getOrganization();
	
	/**
	 * Get bus object project name.
	 * @return return name of defined project.
	 */
	String getProject();
	
	/**
	 * Get bus object policy name.
	 * @return the policy of the bus object.
	 */
	String getPolicy();
	
	/**
	 * Get bus object current state.
	 * @return the current state of bus object.
	 */
	String getCurrent();
	
	/**
	 * Get bus object description.
	 * @return the description of the bus object.
	 */
	String getDescription();

	/**
	 * Create a pointer to connected item using input pointer information.
	 * Only context item can be created through this method. Other linked 
	 * item are always created by methods.
	 * @param context - User context.
	 * @param contextItem - pointer to the object.
	 * @throws Exception if the creation of pointer fails.
	 */
	void addConnectedItemFromInputPointer(Context context, IInputPointer contextItem)
			throws Exception;
	
	/**
	 * Retrieve the list of connected context item for this Issue.
	 * @param context - Used context.
	 * @return the list of context item connected to this Issue
	 * @throws Exception if the retrieve fails.
	 */
	List<IContextItem> getConnectedContextItem(Context context) throws Exception;

	
	/**
	 * Retrieve the list of connected affected item for this Issue
	 * @param context - Used context.
	 * @return the list of components affected by this Issue.
	 * @throws Exception if the retrieve fails.
	 */
	List<IAffectedItem> getConnectedAffectedItem(Context context) throws Exception;
	
	/**
	 * Retrieve the list of connected resolved item by this Issue
	 * @param context - Used context.
	 * @return the list of parts either resolved or identified by this Issue.
	 * @throws Exception if the retrieve fails.
	 */
	List<IResolvedBy> getConnectedResolvedBy(Context context) throws Exception;
	
	/**
	 * Retrieve the list of connected resolution for this Issue.
	 * @param context - Used context.
	 * @return the list of resolutions for this Issue.
	 * @throws Exception if the retrieve fails.
	 */
	List<IResolution> getConnectedResolution(Context context) throws Exception;
	
	
	/**
	 * Get owner of bus object.
	 * @param context - Used context.
	 * @return return the current owner of the bus object.
	 * @throws Exception if the retrieve fails.
	 */
	String getOwner(Context context) throws Exception;

	/**
	 * Get the list of co-owners of bus object.
	 * @param context - Used context.
	 * @return the list of co-owners.
	 * @throws Exception if the retrieve fails.
	 */
	List<String> getCoOwners(Context context) throws Exception;
	
	/**
	 * Get the list of Assignees of bus object.
	 * @param context - Used context.
	 * @return the list of assignees.
	 * @throws Exception if the retrieve fails.
	 */
	List<String> getAssignees(Context context) throws Exception;
	
	/**
	 * Get the list of Groups for the Assignees for this issue.
	 * @param context - used Context.
	 * @return the list of Users (Assignees) in the group List.
	 * @throws Exception if the retrieve fails.
	 */
	List<IECMUserGroups.ECMUserGroup> getGroupAssignees(Context context) throws Exception;
	
	/**
	 * Get the list of Contributors of bus object.
	 * @param context - Used context.
	 * @return the list of contributors.
	 * @throws Exception if the retrieve fails.
	 */
	List<String> getContributors(Context context) throws Exception;
	
	/**
	 * Get the list of Groups for the Contributors for this issue.
	 * @param context - used Context.
	 * @return the list of Users (Contributor) in the group List.
	 * @throws Exception if the retrieve fails.
	 */
	List<IECMUserGroups.ECMUserGroup> getGroupContributors(Context context) throws Exception;
	
	/**
	 * Get the list of Followers of bus object.
	 * @param context - Used context.
	 * @return the list of followers.
	 * @throws Exception if the retrieve fails.
	 */
	List<String> getFollowers(Context context) throws Exception;
	
	/**
	 * Get the list of Groups for the Follower for this issue.
	 * @param context - used Context.
	 * @return the list of Users (Follower) in the group List.
	 * @throws Exception if the retrieve fails.
	 */
	List<IECMUserGroups.ECMUserGroup> getGroupFollowers(Context context) throws Exception;
	
	/**
	 * Add User in Co-owners List
	 * @param context - User context.
	 * @param coOwners - List of user to add in coowner list.
	 * @throws Exception if the add fails.
	 */
	void addUserAsCoowner(Context context, List<String> coOwners) throws Exception;

	/**
	 * Remove user as Co-owners List
	 * @param context - User context.
	 * @param coOwners - user to remove from coowner list.
	 * @throws Exception if the update fails.
	 */
	void removeUserAsCoowner(Context context, List<String> coOwners) throws Exception;
	
	/**
	 * Add User in assignees List
	 * @param context - User context.
	 * @param assignees - List of user to add in assignees list.
	 * @throws Exception if the add fails.
	 */
	void addUserAsAssignee (Context context, List<String> assignees) throws Exception;
	
	/**
	 * Add Group to assignees list
	 * @param context - User context.
	 * @param assignees - List of groups to add to assignees group list.
	 * @throws Exception if the add fails.
	 */
	void addGroupsAsAssignee(Context context, List<String> assignees) throws Exception;

	/**
	 * Remove user from assignees List
	 * @param context - User context.
	 * @param assignees - user to remove from assignees list.
	 * @throws Exception if the remove fails.
	 */
	void removeUserAsAssignee(Context context, List<String> assignees) throws Exception;

	/**
	 * Remove group from assignees List
	 * @param context - User context.
	 * @param assignees - groups to remove from assignees list.
	 * @throws Exception if the remove fails.
	 */
	void removeGroupsAsAssignee(Context context, List<String> assignees) throws Exception;
	
	/**
	 * Add User in contributors List
	 * @param context - User context.
	 * @param contributors - List of users to add in contributor list.
	 * @throws Exception if the add fails.
	 */
	void addUserAsContributor (Context context, List<String> contributors) throws Exception;
	
	/**
	 * Add group as contributors list
	 * @param context - User context.
	 * @param assignees - List of groups to add to contributor list.
	 * @throws Exception if the add fails.
	 */
	void addGroupsAsContributor(Context context, List<String> assignees) throws Exception;
	
	/**
	 * Remove user from contributors List
	 * @param context - User context.
	 * @param contributors - user to remove from contributor list.
	 * @throws Exception if the remove fails.
	 */
	void removeUserAsContributor (Context context, List<String> contributors) throws Exception;

	/**
	 * Remove group from contributors List
	 * @param context - User context.
	 * @param assignees - groups to remove from contributor list.
	 * @throws Exception if the remove fails.
	 */
	void removeGroupsAsContributor(Context context, List<String> assignees) throws Exception;
	
	/**
	 * Add User in followers List
	 * @param context - User context.
	 * @param followers - List of users to add in follower list.
	 * @throws Exception if the add fails.
	 */
	void addUserAsFollower(Context context, List<String> followers) throws Exception;
	
	/**
	 * Add group as follower list
	 * @param context - User context.
	 * @param assignees - List of groups to add to follower group list.
	 * @throws Exception if the add fails.
	 */
	void addGroupsAsFollower(Context context, List<String> assignees) throws Exception;
	
	/**
	 * Remove user from followers List
	 * @param context - User context.
	 * @param followers - user to remove from follower list.
	 * @throws Exception if the remove fails.
	 */
	void removeUserAsFollower(Context context, List<String> followers) throws Exception;
	
	/**
	 * Remove group as follower List
	 * @param context - User context.
	 * @param assignees - groups to remove from follower list.
	 * @throws Exception if the remove fails.
	 */
	void removeGroupsAsFollower(Context context, List<String> assignees) throws Exception;
	
	/**
	 * Approve the issue and promote it to next state
	 * @param context - User context.
	 * @param comment - Comment for the promote.
	 * @throws Exception if the promote fails.
	 */
	void approveIssue(Context context, String comment) throws Exception;
	
	/**
	 * Reject the issue and promote it to previous state
	 * @param context - User context.
	 * @param comment - Comment for the demote.
	 * @throws Exception if the demote fails.
	 */
	void rejectIssue(Context context, String comment) throws Exception;

	/**
	 * Retrieve a set of ID for all tasks connected to this Issue where the
	 * user of the context has to vote to accept or vote assess Issue
	 * @param context - Current User Context.
	 * @return empty Set if no Accept/Assess task is found, else set of accept/assess tasks.
	 * @throws Exception if the retrieve fails.
	 */
	Set<String> retrieveTasksToAcceptOrAssess(Context context) throws Exception;
	
	/**
	 * Retrieve a set of ID for all tasks connected to this Issue where the
	 * user of the context has to vote to accept  or vote assess Issue. Also
	 * minor owner task are considered. 
	 * @param context - User Context.
	 * @return empty set of no Accept/Assess tasks are found, else set.
	 * @throws Exception if the retrieve fails.
	 */
	Set<String> retrieveTasksToAcceptOrAssessForContextUser(Context context) throws Exception;
	
	/**
	 * Close the issue and promote it to Close
	 * @param context - User context.
	 * @param comment - Comment for the promote.
	 * @throws Exception if the promote fails.
	 */
	void closeIssue(Context context, String comment) throws Exception;
	
	/**
	 * ReOpen the issue and demote it to previous state
	 * @param context - User context.
	 * @param comment - Comment for the demote.
	 * @throws Exception if the demote fails.
	 */
	void reopenIssue(Context context, String comment) throws Exception;
	
	/**
	 * Get Reporting Organization as Identifier for the current
	 * object. Use ENGOrganizationList.getEntities(Context) to get the objects
	 * @param context - User context.
	 * @return - The unique identifier of the Organization. Null if no reporting organization is defined
	 * @throws Exception if the retrieve fails.
	 */
	String getReportingOrganizationIdentifier(Context context) throws Exception;
	
	/**
	 * Set Reporting Organization by its Identifier.
	 * Use ENGOrganizationList.getEntities(Context) to get the objects then select the Identifier.
	 * @param context - User context.
	 * @param orgId - the objectIdentifier as specified in the ENGOrganizationList.getEntities(Context)
	 * @throws Exception if the update fails.
	 */
	void setReportingOrganizationFromIdentifier(Context context, String orgId) throws Exception;
	
	
	/**
	 * Get Responsible Organization as Identifier for the current
	 * object. Use ENGOrganizationList.getEntities(Context) to get the objects
	 * @param context - User context.
	 * @return - The unique identifier of the Organization. Null if no responsible organization is defined
	 * @throws Exception if the retrieve fails.
	 */
	String getResponsibleOrganizationIdentifier(Context context) throws Exception;
	
	/**
	 * Set Responsible Organization by its Identifier.
	 * Use ENGOrganizationList.getEntities(Context) to get the objects then select the Identifier.
	 * @param context - User context.
	 * @param orgId - the objectIdenifier as specified in the ENGOrganizationList.getEntities(Context)
	 * @throws Exception if the update fails.
	 */
	void setResponsibleOrganizationFromIdentifier(Context context, String orgId) throws Exception;
	
	/**
	 * Retrieve the access map from the database.
	 * @param context - Logged user context.
	 * @return The HashMap with the names and value of the acess.
	 * @throws Exception if the retrieve fails.
	 */
	HashMap<String, Boolean> getAccessMap(Context context) throws Exception;
	
	/**
	 * Enable the approval on policy/state for the current
	 * object. 
	 * @param context - User context.
	 * @throws Exception if the update fails.
	 */
	void enableApproval(Context context) throws Exception;
	
	/**
	 * Disable the approval on policy/state for the current
	 * object. 
	 * @param context - User context.
	 * @throws Exception if the update fails.
	 */
	void disableApproval(Context context) throws Exception;
}
