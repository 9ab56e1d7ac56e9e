package com.lanvebex.enovia.changerequestitf.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointerBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointerKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXContextItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainst;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XContextItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XReportedAgainstKey;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import jakarta.json.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Change request contract. Most operations take a database Context and may throw, while the plain
 * getters take none.
 */
public interface IXChangeRequest {
	/**
	 * ID of object
	 * @return
	 */
	String getPhysicalId();
	
	/**
	 * ID from DB
	 * @return
	 */
	String getM1Id();
	
	/**
	 * get the pointed business object
	 * @return
	 */
	BusinessObject getBusinessObject(); 
	
	/**
	 * Get Type of Change Request
	 * @return Change Request type
	 */
	String getType();

	/**
	 * Name of the object
	 * @return
	 */
	String getName();
	
	/**
	 * organization of change Request
	 * @return organization
	 */
	public String getOrganization();
	
	/**
	 * project of Change Request
	 * @return project
	 */
	public String getProject();

	/**
	 * Get Policy of Change Request
	 * @return Change Request policy
	 */
	String getPolicy();
	
	/**
	 * Get Current of Change Request
	 * @return Change Request current state
	 */
	String getCurrent();
	
	/**
	 * Get title of Change Request
	 * @return title
	 */
	String getTitle();
	
	/**
	 * Returns the enum form of the analysis type; getDeprecatedAnalysisType() gives the older
	 * IChangeRequest value.
	 */
	CRAnalysisType getCRAnalysisType();
	
	/**
	 * is Change Request in Complete State
	 * @param iContext
	 * @return is completed
	 * @throws Exception
	 */
	boolean isComplete(Context iContext) throws Exception;
	
	/**
	 * is Change Request in Approved state
	 * @param iContext
	 * @return is approved
	 * @throws Exception
	 */
	boolean isApproved(Context iContext) throws Exception;
	
	/**
	 * Cancels the change request
	 * @param iContext
	 * @param cancellationComment
	 * @throws Exception
	 */
	void cancel(Context iContext, String cancellationComment) throws Exception;

	/**
	 * Is Change Request cancelled
	 * @param iContext
	 * @return false, if not cancelled; Else True
	 * @throws Exception
	 */
	boolean isCancelled(Context iContext) throws Exception;

	/**
	 * Set Change Request on hold
	 * @param iContext
	 * @param holdComment
	 * @throws Exception
	 */
	void setOnHold(Context iContext, String holdComment) throws Exception;

	/**
	 * Resumes the Change Request
	 * @param iContext
	 * @param resumeComment
	 * @throws Exception
	 */
	void resume(Context iContext, String resumeComment) throws Exception;

	/**
	 * Is Change Request On Hold
	 * @param iContext
	 * @return false, if not On hold; Else True
	 * @throws Exception
	 */
	boolean isOnHold(Context iContext) throws Exception;

	/**
	 * Get all attributes of Change Request
	 * @param iContext
	 * @return All attributes of Change Request
	 * @throws Exception
	 */
	AttributeList getAttributes(Context iContext) throws Exception;
		
	/**
	 * set all attributes of Change Request
	 * @param iContext
	 * @param inputAttributes
	 * @throws Exception
	 */
	void setAttributes(Context iContext, AttributeList inputAttributes) throws Exception;

	/**
	 * Get Description of Change Request
	 * @return Description
	 */
	String getDescription();
	
	/**
	 * set Description of Change Request
	 * @param iContext
	 * @param description
	 * @throws Exception
	 */
	void setDescription(Context iContext, String description) throws Exception;

	/**
	 * set Change Coordinator of Change Request
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void setChangeCoordinator(Context iContext, String userName) throws Exception;

	/**
	 * Get Change Coordinator of Change Request
	 * @param iContext
	 * @return Change Coordinator user name
	 * @throws Exception
	 */
	String getChangeCoordinator(Context iContext) throws Exception;
	
	/**
	 * Get Owner of Change Request
	 * @param iContext
	 * @return Owner user name
	 * @throws Exception
	 */
	String getOwner(Context iContext) throws Exception;

	/**
	 * Get Change Originator of Change Request
	 * @param iContext
	 * @return Originator user name
	 * @throws Exception
	 */
	String getChangeOriginator(Context iContext) throws Exception;

	/**
	 * Get the Followers of Change Request
	 * @param iContext
	 * @return Followers (list of user names)
	 * @throws Exception
	 */
	List<String> getFollowers(Context iContext) throws Exception;
	
	/**
	 * Get the assigned Follower groups
	 * @param iContext
	 * @return Follower Groups
	 * @throws Exception
	 */
	List<IECMUserGroup> getGroupFollowerList(Context iContext) throws Exception;
	
	/**
	 * Add a person as follower to Change Request
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void addFollower(Context iContext, String userName) throws Exception;

	/**
	 * Add a Group as follower to Change Request
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void addGroupAsFollower(Context iContext, String groupName) throws Exception;
	
	/**
	 * Remove a person as follower from Change Request
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void removeFollower(Context iContext, String userName) throws Exception;

	/**
	 * Remove an Group as follower from Change Request
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void removeGroupAsFollower(Context iContext, String groupName) throws Exception;

	/**
	 * Get the Assignees of Change Request
	 * @param iContext
	 * @return Assignees (list of user names)
	 * @throws Exception
	 */
	List<String> getAssignees(Context iContext) throws Exception;
	
	/**
	 * Get the assigned Assignee Groups
	 * @param iContext
	 * @return Assignees groups
	 * @throws Exception
	 */
	List<IECMUserGroup> getGroupAssigneeList(Context iContext) throws Exception;
	
	/**
	 * Add an user/person as assignee
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void addAssignee(Context iContext, String userName) throws Exception;
	
	/**
	 * Add a Group as assignee
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void addGroupAsAssignee(Context iContext, String groupName) throws Exception;
	
	/**
	 * Remove an user as assignee
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void removeAssignee(Context iContext, String userName) throws Exception;

	/**
	 * Remove a group as assignee
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void removeGroupAsAssignee(Context iContext, String groupName) throws Exception;

	/**
	 * add a resource pointer to Change Request
	 * @param iContext
	 * @param changeRequestResourcePointerBuilder
	 * @return
	 * @throws Exception
	 */
	IECMReport addResourcePointer(Context iContext, IXChangeRequestResourcePointerBuilder changeRequestResourcePointerBuilder) throws Exception;

	/**
	 * add multiple resource pointers to Change Request
	 * @param iContext
	 * @param changeRequestResourcePointerBuilders
	 * @return
	 * @throws Exception
	 */
	IECMReport addResourcePointer(Context iContext, Collection< IXChangeRequestResourcePointerBuilder> changeRequestResourcePointerBuilders) throws Exception;

	/**
	 * move resource pointer from current Change Request to destination Change Request
	 * @param iContext
	 * @param destinationChangeRequest
	 * @param changeRequestResourcePointerKey
	 * @return
	 * @throws Exception
	 */
	IECMReport moveResourcePointer(Context iContext, IXChangeRequest destinationChangeRequest, IXChangeRequestResourcePointerKey changeRequestResourcePointerKey) throws Exception;

	/**
	 * move multiple resource pointers from current Change Request to destination Change Request
	 * @param iContext
	 * @param destinationChangeRequest
	 * @param changeRequestResourcePointerKeys
	 * @return
	 * @throws Exception
	 */
	IECMReport moveResourcePointer(Context iContext, IXChangeRequest destinationChangeRequest, Collection< IXChangeRequestResourcePointerKey> changeRequestResourcePointerKeys) throws Exception;

	/**
	 * remove a resource pointer from Change Request
	 * @param iContext
	 * @param changeRequestResourcePointerKey
	 * @return
	 * @throws Exception
	 */
	IECMReport removeResourcePointer(Context iContext, IXChangeRequestResourcePointerKey changeRequestResourcePointerKey) throws Exception;

	/**
	 * remove multiple resource pointers from Change Request
	 * @param iContext
	 * @param changeRequestResourcePointerKeys
	 * @return
	 * @throws Exception
	 */
	IECMReport removeResourcePointer(Context iContext, Collection< IXChangeRequestResourcePointerKey> changeRequestResourcePointerKeys) throws Exception;

	/**
	 * get Context Item connected to Change Request
	 * @param iContext
	 * @param ciKey
	 * @return
	 * @throws Exception
	 */
	IXContextItem getContextItem(Context iContext, XContextItemKey ciKey) throws Exception;
	
	/**
	 * get list of context items connected to Change Request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXContextItem> getContextItemsList(Context iContext) throws Exception;

	/**
	 * get Affected Item connected to Change Request
	 * @param iContext
	 * @param affectedItemKey
	 * @return
	 * @throws Exception
	 */
	IXAffectedItem getAffectedItem(Context iContext, XAffectedItemKey affectedItemKey) throws Exception;
	
	/**
	 * get list of affected items connected to Change Request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXAffectedItem> getAffectedItemsList(Context iContext) throws Exception;

	/**
	 * get list of affected items on which change analysis mapping exists.
	 * The factor behind filtering affected item list is based on the attribute values present on connected change 
analysis pointer:
	 * - Change Request Affected Item Reference pointed by Affected Item 
	 * - If pointer id matches with that present on affected item than it is a valid change analysis affected item.
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXAffectedItem> getAffectedItemsWithMappedChangeAnalysisList(Context iContext) throws Exception;

	/**
	 * modify why statement connected to affected items
	 * @param iContext
	 * @param affectedItemKeyToWhyMap
	 * @throws Exception
	 */
	public void modifyAffectedItemsWhy(Context iContext, Map<IXAffectedItemKey, String> affectedItemKeyToWhyMap) throws 
Exception;

	/**
	 * get Reported Against connected to Change Request
	 * @param iContext
	 * @param reportedAgainstKey
	 * @return
	 * @throws Exception
	 */
	IXReportedAgainst getReportedAgainst(Context iContext, XReportedAgainstKey reportedAgainstKey) throws Exception;
		
	/**
	 * get list of Reported Against connected to Change Request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXReportedAgainst> getReportedAgainstList(Context iContext) throws Exception;
	
	/**
	 * get list of change analysis connected to Change Request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXChangeAnalysis> getConnectedChangeAnalysisesList(Context iContext) throws Exception;

	/**
	 * get list of dispatched change analysis connected to Change Request
	 * 
	 * @param iContext
	 * @return
	 */
	List<IXChangeAnalysis> getConnectedDispatchedChangeAnalysesList(Context iContext) throws Exception;

	/**
	 * get list of refined change analysis connected to Change Request
	 * 
	 * @param iContext
	 * @return
	 */
	List<IXChangeAnalysis> getConnectedRefinedChangeAnalysesList(Context iContext) throws Exception;
	
	/**
	 * create a new change analysis
	 * @param iContext
	 * @param changeAnalysisName
	 * @return
	 * @throws Exception
	 */
	IXChangeAnalysis createChangeAnalysis(Context iContext, String changeAnalysisName) throws Exception;

	/**
	 * delete list of change analysis specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @throws Exception
	 */
	void deleteChangeAnalysises(Context iContext, List<String> changeAnalysisIdentifierList) throws Exception;

	/**
	 * cancel list of change analysis specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @param cancelComment
	 * @throws Exception
	 */
	void cancelChangeAnalysises(Context iContext, List<String> changeAnalysisIdentifierList, String cancelComment) throws Exception;

	/**
	 * dispatch list of change analysis from parent change request specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @throws Exception
	 */
	void dispatchImpactAnalysisFromParentChangeRequest(Context iContext, List<String> changeAnalysisIdentifierList) throws 
Exception;

	/**
	 * undispatch list of change analysis from parent change request specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @throws Exception
	 */
	void undispatchImpactAnalysisFromParentChangeRequest(Context iContext, List<String> changeAnalysisIdentifierList) throws 
Exception;

	/**
	 * dispatch list of change analysis to child change request specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @param childChangeRequest
	 * @throws Exception
	 */
	void dispatchImpactAnalysisToChildChangeRequest(Context iContext, List<String> changeAnalysisIdentifierList, 
IXChangeRequest childChangeRequest) throws Exception;

	/**
	 * undispatch list of change analysis to child change request specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @param childChangeRequest
	 * @throws Exception
	 */
	void undispatchImpactAnalysisToChildChangeRequest(Context iContext, List<String> changeAnalysisIdentifierList, 
IXChangeRequest childChangeRequest) throws Exception;

	/**
	 * refine list of change analysis to target change request specified by their identifiers
	 * @param iContext
	 * @param changeAnalysisIdentifierList
	 * @throws Exception
	 */
	void refineChangeAnalysises(Context iContext, List<String> changeAnalysisIdentifierList) throws Exception;

	/**
	 * get list of change analysis computed from reported against and context items of change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List< IXChangeAnalysis> getChangeAnalysisRolledUpViewList(Context iContext) throws Exception;

	/**
	 * get parent change request identifier of current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	String getParentChangeRequestId(Context iContext) throws Exception;

	/**
	 * get list of governed child change request of current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<String> getGovernedChangeRequestsIds(Context iContext) throws Exception;

	/**
	 * add approval route template from id
	 * @param iContext
	 * @param approvalRouteTemplateIdentifier
	 * @throws Exception
	 */
	void addApprovalRouteTemplate(Context iContext, String approvalRouteTemplateIdentifier) throws Exception;

	/**
	 * remove approval route template from id
	 * @param iContext
	 * @param approvalRouteTemplateIdentifier
	 * @throws Exception
	 */
	void removeApprovalRouteTemplate(Context iContext, String approvalRouteTemplateIdentifier) throws Exception;

	/**
	 * get list of all active route templates connected
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context iContext) throws Exception;
	
	/**
	 * get list of all route templates connected
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<RouteTemplate> getAllApprovalRouteTemplates(Context iContext) throws Exception;

	/**
	 * get list of all approval routes connected
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<Route> getAllApprovalRoutes(Context iContext) throws Exception;

	/**
	 * get last approval route of current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	Route getLastApprovalRoute(Context iContext) throws Exception;

	/**
	 * get list of all active approval routes connected
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<Route> getAllActiveApprovalRoutes(Context iContext) throws Exception;

	/**
	 * get list of ECM route connected to change request
	 * @param iContext
	 * @param routeType
	 * @return
	 * @throws Exception
	 */
	List<? extends IECMRoute> getAllECMApprovalRoutes(Context iContext, String routeType) throws Exception;

	/**
	 * get map of iteration and list of all iteration ordered ECM route connected to change request
	 * @param iContext
	 * @param routeType
	 * @return
	 * @throws Exception
	 */
	Map<Integer, ? extends List<? extends IECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context iContext, String 
routeType) throws Exception;

	/**
	 * get list of meetings identifiers connected to current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<String> getConnectedMeetingsIdentifiers(Context iContext) throws Exception;
	
	/**
	 * get list of decisions identifiers connected to current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<String> getConnectedDecisionsIdentifiers(Context iContext) throws Exception;

	/**
	 * get list of change actions implementing current change request
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	List<String> getImplementingChangeActionIdentifiers(Context iContext) throws Exception;

	/**
	 * get list of change orders implementing current change request
	 * @param iContext
	 * @return list of change orders implementing current change request
	 * @throws Exception
	 */
	List<String> getImplementingChangeOrderIdentifiers(Context iContext) throws Exception;

	/**
	 * add implementing change from id
	 * @param iContext
	 * @param implementingChangeIdentifier: identifier of implementing change
	 * @throws Exception
	 */
	void addImplementingChangeFromIdentifier(Context iContext, String implementingChangeIdentifier) throws Exception;

	/**
	 * remove implementing change using id
	 * @param iContext
	 * @param implementingChangeIdentifier: id of the implementing change
	 * @throws Exception
	 */
	void removeImplementingChangeFromIdentifier(Context iContext, String implementingChangeIdentifier) throws Exception;

	/**
	 * get Indirect implemented change actions using refined change analysis
	 * @param iContext
	 * @return list of change actions implementing via refined change analysis
	 * @throws Exception
	 */
	Set<String> getIndirectImplementingChangeActionIdentifiers(Context iContext) throws Exception;

	/**
	 * get indirect implemented Change Orders via refined change analysis
	 * @param iContext
	 * @return list of indirect implemented change orders
	 * @throws Exception
	 */
	Set<String> getIndirectImplementingChangeOrderIdentifiers(Context iContext) throws Exception;
	
	/**
	 * Get the Applicability Xml of Change Request
	 * 
	 * @param iContext
	 * @return ApplicabilityXML
	 * @throws Exception
	 */
	public String getXMLApplicabilityExpression(Context iContext) throws Exception;

	/**
	 * Get the display name of Change Request Applicability
	 * 
	 * @param iContext
	 * @return applicability names string
	 * @throws Exception
	 */
	public String getDisplayValueForApplicability(Context iContext) throws Exception;

	/**
	 * set applicability on this change request
	 * @param iContext
	 * @param applicabilityExpression
	 * @throws Exception
	 */
	public void setApplicabilityExpression(Context iContext, String applicabilityExpression) throws Exception;

	/**
	 * get applicability json of Change Request
	 * 
	 * @param iContext
	 * @return Applicability
	 * @throws Exception
	 */
	JsonObject getApplicabilityJsonFormat(Context iContext) throws Exception;

	/**
	 * change request clone/copy functionality
	 * @param iContext
	 * @param cloneParameters
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	IXChangeRequest clone(Context iContext, IXChangeRequestCloneParameters cloneParameters) throws Exception;

	/**
	 * change request clone/copy functionality
	 * @param iContext
	 * @param cloneParameters
	 * @param ecmReport
	 * @return
	 * @throws Exception
	 */
	IXChangeRequest clone(Context iContext, IECMReport ecmReport, IXChangeRequestCloneParameters cloneParameters) throws 
Exception;

	/**
	 * get hashmap of access for current user
	 * @param iContext
	 * @return access map
	 * @throws Exception
	 */
	HashMap<String, Boolean> getAccessMap(Context iContext) throws Exception;
}
