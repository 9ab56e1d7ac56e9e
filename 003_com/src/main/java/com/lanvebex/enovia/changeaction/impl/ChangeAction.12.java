package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is the JAVA implementation for a Change Action.
 */
public class ChangeAction
	implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {
	//
	// Static internal
	// +++++++++++++++
	//
	protected static final XLogger _log = XLoggerFactory.getXLogger( ChangeAction.class );
	//
	// Instance Internal
	// +++++++++++++++++
	//
	private String _objectPhysicalId = null;
	/**
	 * Passed to Utils.cestampUpdate after a connect; it is never assigned in this class.
	 */
	private String _objectM1Id = null;
	/**
	 * Used as the "from" stamp when other stamps are updated after a connect.
	 */
	private String _ceStamp = null;
	//
	// Relationship structure
	//

	protected Set<String> _directchangeRequests = new HashSet<>();
	/**
	 * Filled by getConnectedChangeRequests from level-2 expansion results; it is never cleared
	 * there, so ids from earlier calls stay in it and are still returned.
	 */
	protected Set<String> _indirectchangeRequests = new HashSet<>();
	/**
	 * Holds every level-1 neighbour that is not a kind of Change Request, so any other type
	 * reached over either relationship also lands here.
	 */
	protected Set<String> _directchangeAnalyses = new HashSet<>();
	//
	// Functional methods
	// ++++++++++++++++++
	//

	//
	// Relationship services
	//
	
	
	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception {
		_log.trace("getConnectedChangeRequests start");
		BusinessObject me = new BusinessObject(_objectPhysicalId);
		// 1. Get all the data
		_directchangeRequests.clear();
		_directchangeAnalyses.clear();		
		// Selecting this expression returns "TRUE" or "FALSE" per object, which sorts Change
		// Requests from other targets without reading the type name.
		String selectIsKindOfChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";

		StringList slObjSelect = new StringList();
		slObjSelect.add("physicalid");
		slObjSelect.add(selectIsKindOfChangeRequest);
		
		String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
		_log.trace("expandPattern : {}", relPattern);
		boolean isTXActive = context.isTransactionActive();
		// With no active transaction a read-only one (start(false)) is opened here and committed
		// in the finally block, so the caller's transaction state is left as it was.
		if (!isTXActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		ExpandParams SearchExpParam = ExpandParams.getParams();
		SearchExpParam.setRelPattern(relPattern); // rel to expand on
		SearchExpParam.setTypePattern("*");
		SearchExpParam.setBusSelects(slObjSelect); // Physical Id & kind of Change Request
		SearchExpParam.setRelSelects(new StringList()); // no Rel Select

		SearchExpParam.setGetTo(true); // Get To objects
		SearchExpParam.setGetFrom(false); // No From objects
		// Level 1 is the objects linked directly to this Change Action; level 2 is their own
		// neighbours over the same relationships, which is where Change Requests reached through
		// an analysis appear.
		SearchExpParam.setRecurse((short)2); // Level 2
		SearchExpParam.setObjWhere(""); // No Filter
		SearchExpParam.setRelWhere(""); // No Rel Filter
		SearchExpParam.setLimit((short)0); // No Limit
		SearchExpParam.setCheckHidden(false); // No Hidden
		// Each target is returned once even when it is reachable by several paths, so a Change
		// Request linked both directly and through an analysis is seen only at its first level.
		SearchExpParam.setPreventDuplicates(true);
		SearchExpParam.setPageSize((short)1024);
		SearchExpParam.setSubstitute(false);
		SearchExpParam.setDerivedTypes(true);

		ExpansionIterator expandItr = null;
		try {
		    // Pushes the context so the expansion is not limited by the caller's access; the
		    // finally block must pop it, even when the expansion throws.
		    ContextUtil.pushContext(context, null, null, null);    
		    expandItr = me.getExpansionIterator(context, SearchExpParam);
			// The iterator yields one RelationshipWithSelect per reached object, carrying its
			// level and the two selected values.
			while ((expandItr != null) && (expandItr.hasNext())) {
				
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expandItr.next();
				
				short lRelLevel = relationshipWithSelect.getLevel();
				BusinessObjectWithSelect relbos = relationshipWithSelect.getTarget();
				String lTargetPId = (String) relbos.getSelectData("physicalid");
				_log.trace("physicalid : {}", lTargetPId);

				String lIsCR = (String) relbos.getSelectData(selectIsKindOfChangeRequest);
				_log.trace("kindOfChangeRequest : {}", lIsCR);
				
				if (lRelLevel == 1) {
					// A null or non-"TRUE" kind-of value counts as not a Change Request, so
					// unreadable targets fall into the analyses set.
					if (lIsCR != null && "TRUE".equalsIgnoreCase(lIsCR))
						_directchangeRequests.add(lTargetPId);
					else
						_directchangeAnalyses.add(lTargetPId);
				} else {
					// At level 2 only Change Requests are kept; other objects two hops away are
					// ignored.
					if (lIsCR != null && "TRUE".equalsIgnoreCase(lIsCR))
						_indirectchangeRequests.add(lTargetPId);
				}
			}
			
		} finally {

		      // Popped before the iterator is closed and the transaction committed; this order
		      // undoes the steps in reverse of how they were taken.
		      ContextUtil.popContext(context);
			if (expandItr != null)
				expandItr.close();
			// Commits only the transaction this method started itself.
			if (!isTXActive)
				context.commit();
		}
		// Ok here create back the change requests
		List<BusinessObject> lCrs = new ArrayList<>();
		// A set merges direct and indirect ids, so a Change Request in both appears once in the
		// result.
		Set<String> lIds = new HashSet<>();
		lIds.addAll(_directchangeRequests);
		lIds.addAll(_indirectchangeRequests);
		for (String lIdCR : lIds) {
			BusinessObject lCr = new BusinessObject(lIdCR);
			// Ids are checked again after the expansion, so objects deleted since then are skipped
			// rather than returned.
			if (lCr.exists(context)) {
				lCrs.add(lCr);
			}
		}
		_log.trace("getConnectedChangeRequest end");
		return lCrs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized List<BusinessObject> getConnectedChangeAnalyses(Context context) throws Exception {
		_log.trace("getConnectedChangeAnalyses start");

		List<BusinessObject> lCAs = new ArrayList<>();
		// Called only to refresh the cached id sets; its returned list is discarded, and the
		// database is expanded again on every call.
		getConnectedChangeRequests(context);
		Set<String> ids = new HashSet<>();
		ids.addAll(_directchangeAnalyses);
		// Result order follows HashSet iteration, so it is not stable between calls.
		for (String idCA : ids) {
			BusinessObject lCA = new BusinessObject(idCA);
			if (lCA.exists(context)) {
				lCAs.add(lCA);
			}
		}
		_log.trace("getConnectedChangeAnalyses end");
		return lCAs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized List<BusinessObject> getDirectlyConnectedChangeRequests(Context context) throws Exception {
		_log.trace("getDirectlyConnectedChangeRequests start");


		List<BusinessObject> lCRs = new ArrayList<>();
		// Refreshes _directchangeRequests through a full expansion; the returned list is
		// discarded.
		getConnectedChangeRequests(context);
		Set<String> ids = new HashSet<>();
		ids.addAll(_directchangeRequests);
		for (String idCR : ids) {
			BusinessObject lCR = new BusinessObject(idCR);
			if (lCR.exists(context)) {
				lCRs.add(lCR);
			}
		}
		_log.trace("getDirectlyConnectedChangeRequests end");
		return lCRs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized void connectChangeActionToChangeRequestAtCreate(Context context, String iIdChangeRequest) throws Exception {
		_log.trace("connectChangeActionToChangeRequestAtCreate start {}", iIdChangeRequest);

		// 1. Load the Business Objects
		BusinessObject me = new BusinessObject(_objectPhysicalId);
		// Handle for locking and updating; the checks below read through a separate select on the
		// same id.
		BusinessObject cr = new BusinessObject(iIdChangeRequest);

		// 2. Check the license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// 3. Load the data of the ChangeRequest for the checks
		StringList slSelect = new StringList();
		slSelect.add("physicalid");// 0
		slSelect.add("id");// 1
		slSelect.add("current"); // 2
		slSelect.add("policy");// 3        
		// Names of these selects must match the getSelectData keys below exactly, or the values
		// come back null.
		slSelect.add("interface[Change On Hold]");// 4
		slSelect.add("owner");// 5
		slSelect.add("from[Change Coordinator].to.name");// 6
		String selectTechAssignee = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
		+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		slSelect.add(selectTechAssignee);// 7
		String selectTechAssigneeGroup = 
				"from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["
						+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["
						+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to.name"; 
		
		slSelect.add(selectTechAssigneeGroup);// 8

		// The final false argument is passed through unchanged to select.
		BusinessObjectWithSelect bowsSelect = (new BusinessObject(iIdChangeRequest)).select(context, slSelect, false);

		// Get the Info
		String changeRequestPhysicalId = (String) bowsSelect.getSelectData("physicalid"); //0
		_log.trace("physicalid : {}", changeRequestPhysicalId);

		String changeRequestM1Id = (String) bowsSelect.getSelectData("id"); //1
		_log.trace("m1Id : {}", changeRequestM1Id);

		String changeRequestCurrent = (String) bowsSelect.getSelectData("current"); //2
		_log.trace("current : {}", changeRequestCurrent);

		String changeRequestPolicy = (String) bowsSelect.getSelectData("policy"); //3
		_log.trace("policy : {}", changeRequestPolicy);

		String interfaceOnHold  = (String) bowsSelect.getSelectData("interface[Change On Hold]"); //4	
		_log.trace("interfaceOnHold : {}", interfaceOnHold);

		String changeRequestOwner   = (String) bowsSelect.getSelectData("owner"); //5	
		_log.trace("owner : {}", changeRequestOwner);

		String changeCoordinator  = (String) bowsSelect.getSelectData("from[Change Coordinator].to.name");			// 6
		_log.trace("changeCoordinator : {}", changeCoordinator);

		StringList slAssignee  =  (StringList) bowsSelect.getSelectDataList(selectTechAssignee);	//7
		_log.trace("assignees : {}", slAssignee);

		StringList slGroupAssignee  =  (StringList) bowsSelect.getSelectDataList(selectTechAssigneeGroup);	//8
		_log.trace("groupAssignees : {}", slGroupAssignee);

		// Check if connecting is a possible operation for object
		if (changeRequestPolicy.equals("Cancelled")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.Cancel"));
		}
		if ( (interfaceOnHold!=null) && ("TRUE".equalsIgnoreCase(interfaceOnHold))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.OnHold"));
			
		}
		// State names are looked up through the policy's schema properties, so this check holds
		// for any Change Request policy that defines state_Complete and state_InApproval.
		if ((changeRequestCurrent != null) && (changeRequestPolicy != null)  && 
			((changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_Complete")))
					|| changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_InApproval")))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.StateManageImplementingChanges"));
		}
		
		String currentTec = context.getUser();

		// Pre-Requisite check : Change Request Owner or Change Coordinator or assignee
		// or group Assignee

		//does the context user have the power  to add a change request ?
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

		boolean verifyChangeRequestOwner =false,verifyChangeCoordinator = false,positionFound = false;
		// Any one of owner, coordinator, direct technical assignee or member of an assigned group
		// is enough; all rights are compared by user name with context.getUser().
		if (changeRequestOwner !=null && changeRequestOwner.equals(currentTec)){
			verifyChangeRequestOwner = true;
		}
		if (changeCoordinator !=null && changeCoordinator.equals(currentTec)){
			verifyChangeCoordinator = true;
		}
		// The group check only runs when the direct assignee list does not contain the user, since
		// either one sets the same flag.
		if(slAssignee !=null && slAssignee.contains(currentTec))
		{
			positionFound  = true;
		}
		else if(slGroupAssignee !=null && slGroupAssignee.contains(currentTec))
		{
			positionFound  = true;

		}

		if(!verifyChangeRequestOwner &&  !verifyChangeCoordinator && !positionFound){
			// This notice is built from this Change Action's id, while the state checks above use
			// the Change Request's id.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					_objectPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.UserRole.ImplementingChangeManagement"));
		}
		
        // We have the right, so lock and go on.
		cr.lockForUpdate(context);
        
		me.lockForUpdate(context);

		// Connecting the CR to the CA.
		RelationshipType relChangeImplementation = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		ConnectParameters params = new ConnectParameters();
		params.setRelType(relChangeImplementation);
		// setFrom(false) makes this Change Action the "to" end, so the Change Request is the
		// "from" side of Change Implementation; getConnectedChangeRequests expands with getTo for
		// the same reason.
		params.setFrom(false);
		params.setTarget(iIdChangeRequest);
		me.connect(context, params);

		// update the change Action and change Request
		me.update(context);
		cr.update(context);

		// The change stamp is refreshed on both objects, then the cached stamps are moved from
		// _ceStamp to the context's current stamp.
		Utils.cestampUpdate(context,changeRequestM1Id);
		Utils.cestampUpdate(context,_objectM1Id);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeRequest end");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized void connectChangeActionToChangeAnalysisAtCreate(Context context, String iIdChangeAnalysis) throws Exception {
		_log.trace("connectChangeActionToChangeAnalysisAtCreate start {}", iIdChangeAnalysis);

		// 1. Check the license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// 2. Load the data of the Change Analysis and its Change Request for the checks
		StringList slSelect = new StringList();
		slSelect.add("physicalid");// 0
		slSelect.add("id");// 1
		slSelect.add("current"); // 2
		slSelect.add("policy"); // 3
		slSelect.add("interface[Change On Hold]"); // 4
		slSelect.add("owner"); // 5
		String chgActionTechAssignee = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		String chgActionTechAssigneeGroup =
				"from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["
		+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to.name"; 
		slSelect.add(chgActionTechAssignee); //6 -- StringList
		slSelect.add(chgActionTechAssigneeGroup);//7 -- StringList

		// CR
		String changeRequestPhysicalIDKey      = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.physicalid";
		String changeRequestM1IdKey            = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.id";
		String changeRequestCurrentKey         = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.current";
		String changeRequestPolicyKey          = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.policy";
		String changeRequestOwnerKey           = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.owner";
		String changeRequestCoordinatorKey     = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["+PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"].to.name";
		String changeRequestTechAssigneeKey    = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["
		+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		// Unlike the other method, this one reads the group proxy's "person" field rather than
		// following the group member relationship.
		String changeRequestTechAssigneeGroupKey = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["
		+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].person"; 

		slSelect.add(changeRequestPhysicalIDKey); // 8
		slSelect.add(changeRequestM1IdKey); // 9
		slSelect.add(changeRequestCurrentKey); // 10
		slSelect.add(changeRequestPolicyKey); // 11
		slSelect.add(changeRequestOwnerKey); // 12
		slSelect.add(changeRequestCoordinatorKey); // 13 -- String
		slSelect.add(changeRequestTechAssigneeKey); // 14 -- StringList
		slSelect.add(changeRequestTechAssigneeGroupKey); // 15 -- StringList

		BusinessObjectWithSelect bowsSelect = (new BusinessObject(iIdChangeAnalysis)).select(context, slSelect, false);

		String changeAnalysisPhysicalID = (String) bowsSelect.getSelectData("physicalid");//0
		_log.trace("physicalid : {}", changeAnalysisPhysicalID);

		String changeAnalysisM1ID = (String) bowsSelect.getSelectData("id");//1
		_log.trace("m1Id : {}", changeAnalysisM1ID);

		String changeAnalysisCurrent = (String) bowsSelect.getSelectData("current"); //2
		_log.trace("current : {}", changeAnalysisCurrent);

		String changeAnalysisPolicy = (String) bowsSelect.getSelectData("policy"); //3
		_log.trace("policy : {}", changeAnalysisPolicy);

		String interfaceOnHold  = (String) bowsSelect.getSelectData("interface[Change On Hold]"); //4	
		_log.trace("itfOnHold : {}", interfaceOnHold);

		String changeActionOwner  = (String) bowsSelect.getSelectData("owner"); //5	
		_log.trace("owner : {}", changeActionOwner);

		StringList	changeActionTechAssignees = (StringList) bowsSelect.getSelectDataList(chgActionTechAssignee); //6
		_log.trace("assignees : {}", changeActionTechAssignees);

		StringList	changeActionGroupTechAssignees = (StringList) bowsSelect.getSelectDataList(chgActionTechAssigneeGroup);//7
		_log.trace("groupAssignees : {}", changeActionGroupTechAssignees);

		String changeRequestPhysicalId    = (String) bowsSelect.getSelectData(changeRequestPhysicalIDKey); //8
		_log.trace("changeRequestPhysicalid : {}", changeRequestPhysicalId);

		String changeRequestM1Id    =(String) bowsSelect.getSelectData(changeRequestM1IdKey); //9
		_log.trace("changeRequestM1Id : {}", changeRequestM1Id);

		String changeRequestCurrent = (String) bowsSelect.getSelectData(changeRequestCurrentKey);//10
		_log.trace("changeRequestCurrent : {}", changeRequestCurrent);
		
		String changeRequestPolicy = (String) bowsSelect.getSelectData(changeRequestPolicyKey);//11
		_log.trace("changeRequestPolicy : {}", changeRequestPolicy);

		String changeRequestOwner    =(String) bowsSelect.getSelectData(changeRequestOwnerKey); //12
		_log.trace("changeRequestOwner : {}", changeRequestOwner);
		
		String changeRequestCoordinator = (String) bowsSelect.getSelectData(changeRequestCoordinatorKey);//13
		_log.trace("changeRequestCoordinator : {}", changeRequestCoordinator);
		StringList changeRequestTechAssignees    =(StringList) bowsSelect.getSelectDataList(changeRequestTechAssigneeKey); //14
		_log.trace("changeRequestAssignees : {}", changeRequestTechAssignees);

		StringList changeRequestGroupTechAssignees = (StringList) bowsSelect.getSelectDataList(changeRequestTechAssigneeGroupKey);//15
		_log.trace("changeRequestGroupAssignees : {}", changeRequestGroupTechAssignees);


		// Check if connecting is a possible operation for object
		if ((interfaceOnHold!=null) && ("TRUE".equalsIgnoreCase(interfaceOnHold))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// Cancellation is tested by comparing with the policy_Cancelled schema name, not the
		// literal used for Change Requests; a null analysis policy throws NullPointerException.
		if(changeAnalysisPolicy.equals( PropertyUtil.getSchemaProperty(context,
				"policy_Cancelled"))){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// Blocks linking when the parent Change Request is complete or in approval; with no parent
		// request, both values are null and the check is skipped.
		if ((changeRequestPolicy != null)&&(changeRequestCurrent!=null ) && (			
				changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_Complete")) || 
				(changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context,"policy", changeRequestPolicy, "state_InApproval"))))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.StateManageImplementingChanges"));
		}
		
		// Pre-Requisite check : Change Analysis Owner or assignee or group Assignee
		// or Change Request Owner or Change Request Coordinator or assignee or group Assignee

		// does the context user have the power  to add a change analysis ?
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		String currentTec = context.getUser();
		boolean verifyChangeActionOwner =false,verifyChangeRequestOwner =false,verifyChangeRequestCoordinator = false,verifyChangeRequestTechAssignee = false,positionFound = false;
		if (changeActionOwner !=null && changeActionOwner.equals(currentTec)){
			verifyChangeActionOwner = true;
		}
		if(changeActionTechAssignees !=null && changeActionTechAssignees.contains(currentTec))
		{
			positionFound   = true;
		}
		else if(changeActionGroupTechAssignees!=null && changeActionGroupTechAssignees.contains(currentTec))
		{
			positionFound   = true;
		}
		if (changeRequestOwner !=null && changeRequestOwner.equals(currentTec)){
			verifyChangeRequestOwner = true;
		}

		if (changeRequestCoordinator !=null && changeRequestCoordinator.equals(currentTec)){
			verifyChangeRequestCoordinator = true;
		}
		if(changeRequestTechAssignees !=null && changeRequestTechAssignees.contains(currentTec))
		{
			verifyChangeRequestTechAssignee = true;
		}
		else if (changeRequestGroupTechAssignees!=null && changeRequestGroupTechAssignees.contains(currentTec)){
			verifyChangeRequestTechAssignee = true;
		}
		
		// A right on either the analysis or its parent Change Request is enough; every role must
		// fail before the link is refused.
		if( verifyChangeActionOwner == false && positionFound == false && verifyChangeRequestOwner == false && verifyChangeRequestCoordinator == false && verifyChangeRequestTechAssignee ==false){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					_objectPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImplementingChangeManagement"));
		}
		
		// We have the right, so lock and go on.
		   BusinessObject cr = new BusinessObject(changeRequestPhysicalId);
		   BusinessObject ca = new BusinessObject(iIdChangeAnalysis);
		   BusinessObject me = new BusinessObject(_objectPhysicalId);
		// Locks the request, the analysis and the action in that order, then connects; the link is
		// made only once all three locks are held.
		cr.lockForUpdate(context);
		ca.lockForUpdate(context);
		me.lockForUpdate(context);

		// Connecting the Change Analysis to the CA.
		RelationshipType relChangeImplementation = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		ConnectParameters params = new ConnectParameters();
		params.setRelType(relChangeImplementation);
		params.setFrom(false);
		params.setTarget(iIdChangeAnalysis);
		me.connect(context, params);
		// Updates the cache at once, so the new analysis is known before the next expansion.
		_directchangeAnalyses.add(iIdChangeAnalysis);
		

		// Update the Change Action, Change Analysis and Change Request
		me.update(context);
		ca.update(context);
		cr.update(context);
		// Stamps are refreshed on all three objects the lock covered.
		Utils.cestampUpdate(context,_objectM1Id);
		Utils.cestampUpdate(context,changeAnalysisM1ID);
		Utils.cestampUpdate(context,changeRequestM1Id);

		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeAnalysisAtCreate end");

	}	
}
