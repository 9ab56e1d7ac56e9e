package com.lanvebex.enovia.changerequestitf.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointerBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointerKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Interface defining contract for XChange Analysis
 *
 */
public interface IXChangeAnalysis {
	
	/**
	 * @return physical id of change analysis object
	 */
	String getPhysicalId();
	
	/**
	 * @return return M1 System ID of change analysis
	 */
	String getM1Id();
	
	/**
	 * @return type of change analysis object
	 */
	String getType();

	/**
	 * get pointed business object of change analysis
	 * @return business object pointed by change analysis
	 */
	BusinessObject getBusinessObject();

	/**
	 * get name of changes analysis
	 * @return name of changes analysis
	 */
	String getName();

	/**
	 * get organization of change analysis
	 * @return organization of change analysis
	 */
	String getOrganization();

	/**
	 * get project of change analysis
	 * @return project of change analysis
	 */
	String getProject();

	/**
	 * get current of change analysis
	 * @return current of change analysis
	 */
	String getCurrent();

	/**
	 * get policy of change analysis
	 * @return policy of change analysis
	 */
	String getPolicy();
	
	/**
	 * get description of Change Analysis
	 * @return description
	 */
	String getDescription();
	
	/**
	 * get revision of Change Analysis
	 * @return revision
	 */
	String getRevision();

	/**
	 * is the change analysis associated with a legacy change action/change order
	 * @return true if associated else false
	 */
	boolean isLegacy();
	
	/**
	 * is the change analysis complete
	 * @param iContext
	 * @return true if it is complete
	 * @throws Exception
	 */
	boolean isComplete(Context iContext) throws Exception;
	
	/**
	 * is the change analysis in approval state
	 * @param iContext
	 * @return true if it is in approval
	 * @throws Exception
	 */
	boolean isInApproval(Context iContext) throws Exception;
	
	/**
	 * cancel the change analysis
	 * @param iContext
	 * @param iComment
	 * @throws Exception
	 */
	void cancel(Context iContext, String iComment) throws Exception;
	
	/**
	 * is the change analysis cancelled
	 * @param iContext
	 * @return true if it is cancelled
	 * @throws Exception
	 */
	boolean isCancelled(Context iContext) throws Exception;
	
	/**
	 * get the cancel comment
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	String getCancelComment(Context iContext) throws Exception;
	
	/**
	 * Place the change analysis on hold
	 * @param iContext
	 * @param holdComment
	 * @throws Exception
	 */
	void setOnHold(Context iContext, String holdComment) throws Exception;
	
	/**
	 * Resume the change analysis
	 * @param iContext
	 * @param resumeComment
	 * @throws Exception
	 */
	void resume(Context iContext, String resumeComment) throws Exception;
	
	/**
	 * is the change analysis on hold
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	boolean isOnHold(Context iContext) throws Exception;
	
	/**
	 * get the change analysis resume hold comment
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	String getOnHoldResumeComment(Context iContext) throws Exception;

	/**
	 * get user name of change analysis owner
	 * @param iContext
	 * @return owner user name
	 * @throws Exception
	 */
	String getOwner(Context iContext) throws Exception;

	/**
	 * get user name of change analysis originator
	 * @param iContext
	 * @return originator user name
	 * @throws Exception
	 */
	String getOriginator(Context iContext) throws Exception;

	/**
	 * get list of users assigned to change analysis
	 * @param iContext
	 * @return list of assignee user names
	 * @throws Exception
	 */
	List<String> getAssignees(Context iContext) throws Exception;
	
	/**
	 * get list of groups which are assigned as assignees
	 * @param iContext
	 * @return list of groups assigned to change analysis as assignee
	 * @throws Exception
	 */
	List<IECMUserGroup> getGroupAssigneeList(Context iContext) throws Exception;
	
	/**
	 * add an user as a assignee to change analysis
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void addAssignee(Context iContext, String userName) throws Exception;
	
	/**
	 * add a group as an assignee to change analysis
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void addGroupAsAssignee(Context iContext, String groupName) throws Exception;
	
	/**
	 * remove an user from change analysis assignees
	 * @param iContext
	 * @param userName
	 * @throws Exception
	 */
	void removeAssignee(Context iContext, String userName) throws Exception;
	
	/**
	 * remove a group from change analysis assignees
	 * @param iContext
	 * @param groupName
	 * @throws Exception
	 */
	void removeGroupAsAssignee(Context iContext, String groupName) throws Exception;

	/**
	 * get all the attributes of change analysis
	 * @param iContext
	 * @return attributes in a attributelist
	 * @throws Exception
	 */
	AttributeList getAttributes(Context iContext) throws Exception;
		
	/**
	 * set description of change analysis
	 * @param iContext
	 * @param description
	 * @throws Exception
	 */
	public void setDescription(Context iContext, String description) throws Exception;
	
	/**
	 * set all the attributes of change analysis
	 * @param iContext
	 * @param inputAttributes
	 * @throws Exception
	 */
	void setAttributes(Context iContext, AttributeList inputAttributes) throws Exception;
	
	/**
	 * add a resource pointer to change analysis
	 * @param iContext
	 * @param changeAnalysisResourcePointerBuilder
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport addResourcePointer(Context iContext, IXChangeAnalysisResourcePointerBuilder changeAnalysisResourcePointerBuilder) throws Exception;
	
	/**
	 * add multiple resource pointers to change analysis
	 * @param iContext
	 * @param changeAnalysisResourcePointerBuilders
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport addResourcePointer(Context iContext, Collection< IXChangeAnalysisResourcePointerBuilder> changeAnalysisResourcePointerBuilders) throws Exception;
	
	/**
	 * move a resource pointer from current change analysis to destination change analysis
	 * @param iContext
	 * @param destinationChangeAnalysis
	 * @param changeAnalysisResourcePointerKey
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport moveResourcePointer(Context iContext, IXChangeAnalysis destinationChangeAnalysis, IXChangeAnalysisResourcePointerKey changeAnalysisResourcePointerKey) throws Exception;
	
	/**
	 * move resource pointers from current change analysis to destination change analysis
	 * @param iContext
	 * @param destinationChangeAnalysis
	 * @param changeAnalysisResourcePointerKeys
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport moveResourcePointer(Context iContext, IXChangeAnalysis destinationChangeAnalysis, Collection< IXChangeAnalysisResourcePointerKey> changeAnalysisResourcePointerKeys) throws Exception;
	
	/**
	 * remove a resource pointer from change analysis
	 * @param iContext
	 * @param changeAnalysisResourcePointerKey
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport removeResourcePointer(Context iContext, IXChangeAnalysisResourcePointerKey changeAnalysisResourcePointerKey) throws Exception;
	
	/**
	 * remove multiple resource pointers from change analysis
	 * @param iContext
	 * @param changeAnalysisResourcePointerKeys
	 * @return IECMReport
	 * @throws Exception
	 */
	IECMReport removeResourcePointer(Context iContext, Collection< IXChangeAnalysisResourcePointerKey> changeAnalysisResourcePointerKeys) throws Exception;

	/**
	 * get impact basis on the basis of impact basis key
	 * @param iContext
	 * @param impactBasisKey
	 * @return IXImpactBasis impact basis interface
	 * @throws Exception
	 */
	IXImpactBasis getImpactBasis(Context iContext, XImpactBasisKey impactBasisKey) throws Exception;
	
	/**
	 * get list of all impact basis
	 * @param iContext
	 * @return list of impact basis
	 * @throws Exception
	 */
	List< IXImpactBasis> getImpactBasisList(Context iContext) throws Exception;
	
	/**
	 * modify why statement for impact basis
	 * @param iContext
	 * @param impactBasisKeyToWhyMap
	 * @throws Exception
	 */
	void modifyWhyForImpactBasis(Context iContext, Map<IXImpactBasisKey, String> impactBasisKeyToWhyMap) throws Exception;
	
	/**
	 * get impacted item on the basis of impacted item key
	 * @param iContext
	 * @param impactedItemKey
	 * @return impacted item interface IXImpactedItem
	 * @throws Exception
	 */
	IXImpactedItem getImpactedItem(Context iContext, XImpactedItemKey impactedItemKey) throws Exception;
	
	/**
	 * get list of impacted items connected to change analysis
	 * @param iContext
	 * @return list of impacted items
	 * @throws Exception
	 */
	List< IXImpactedItem> getImpactedItemsList(Context iContext) throws Exception;
	
	/**
	 * get list of impacted items on which a change action mapping exists.
	 * The factor behind filtering impacted item list is based on the 
	 * attribute values present on connected change action pointer :
	 * - Change Analysis Impacted Item Reference pointed by Impacted Item 
	 * - If pointer id matches with that present on impacted item than it is 
a valid change action impacted item.
	 * @param iContext
	 * @return list of impacted items with change action present
	 * @throws Exception
	 */
	List< IXImpactedItem> getImpactedItemsListWithMappedChangeAction(Context iContext) throws Exception;
	
	/**
	 * modify why statement connected to impacted items
	 * @param iContext
	 * @param impactedItemKeyToWhyMap
	 * @throws Exception
	 */
	void modifyWhyForImpactedItems(Context iContext, Map<IXImpactedItemKey, String> impactedItemKeyToWhyMap) throws Exception;
	
	/**
	 * modify status of impacted items
	 * @param iContext
	 * @param impactedItemKeyToStatusMap
	 * @throws Exception
	 */
	void modifyStatusForImpactedItemsList(Context iContext, Map<IXImpactedItemKey, XImpactedItemStatus> impactedItemKeyToStatusMap) throws Exception;
	
	/**
	 * get list of change actions implementing a change analysis
	 * @param iContext
	 * @return implementing change actions
	 * @throws Exception
	 */
	List<String> getImplementingChangeActionIdentifiers(Context iContext) throws Exception;
	
	/**
	 * get list of change orders implementing a change analysis
	 * @param iContext
	 * @return implementing change orders
	 * @throws Exception
	 */
	List<String> getImplementingChangeOrderIdentifiers(Context iContext) throws Exception;
	
	/**
	 * add a change action (or its derived type) as implementing change action to 
change analysis
	 * 
	 * @param iContext
	 * @param implementingChangeIdentifier
	 * @throws Exception
	 */
	void addImplementingChangeFromIdentifier(Context iContext, String implementingChangeIdentifier) throws Exception;
	
	/**
	 * remove an implementing change action (or its derived type) from change analysis
	 * @param iContext
	 * @param implementingChangeIdentifier
	 * @throws Exception
	 */
	void removeImplementingChangeFromIdentifier(Context iContext, String implementingChangeIdentifier) throws Exception;
	
	/**
	 * get dispatched from change request ids
	 * @param iContext
	 * @return list of parent change request ids
	 * @throws Exception
	 */
	List<String> getDispatchedFromChangeRequestIds(Context iContext) throws Exception;

	/**
	 * get dispatched to change request ids
	 * @param iContext
	 * @return list of child change request ids
	 * @throws Exception
	 */
	List<String> getDispatchedToChangeRequestIds(Context iContext) throws Exception;
	
	/**
	 * get owning change request ids
	 * @param iContext
	 * @return list of owning change request ids
	 * @throws Exception
	 */
	List<String> getOwningChangeRequestIds(Context iContext) throws Exception;
	
	/**
	 * get refined in change request ids
	 * @param iContext
	 * @return list of refined in change request ids 
	 * @throws Exception
	 */
	List<String> getRefinedInChangeRequestIds(Context iContext) throws Exception;
	
	/**
	 * clone/copy of change analysis
	 * @param iContext
	 * @param cloneParameters
	 * @return cloned change analysis
	 * @throws Exception
	 */
	IXChangeAnalysis clone(Context iContext, IXChangeAnalysisCloneParameters cloneParameters) throws Exception;
	
	/**
	 * get hashmap of access for current user
	 * @param iContext
	 * @return access map
	 * @throws Exception
	 */
	HashMap<String, Boolean> getAccessMap(Context iContext) throws Exception;
}
