package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionChangeStatusFailedException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(
			ChangeAction.class);

	/**
	 * Check if there is no future release level dependency for an active Change Action which is candidate for autopromote to complete
	 */
	public static boolean checkDependenciesForAutoPromotionToComplete(Context context, ChangeAction action) throws MatrixException, ChangeActionException, Exception {
		_log.trace("checkDependenciesForAutoPromotionToComplete start");
		StringList selectList = new StringList();
		String relSelect = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "]";
		selectList.add(relSelect);
		selectList.add("attribute[CA Completion Exception]");
		BusinessObject bo = action.getBusinessObject();
		BusinessObjectWithSelect boSelect = bo.select(context, selectList, false);
		String governedByCo = boSelect.getSelectData(relSelect);	
		_log.trace("isGovernedByChangeOrder is : {}", governedByCo);
		String completionException = boSelect.getSelectData("attribute[CA Completion Exception]");	
		_log.trace("attributeCACompletionException is : {}", completionException);
		//Managed by CO without a Pre-process completion exception -> no autoPromote
		if(governedByCo!=null && governedByCo.equalsIgnoreCase("TRUE") && (completionException == null || !completionException.equals("Preprocess")) ) {
			return false;
		} else if(governedByCo!=null && governedByCo.equalsIgnoreCase("FALSE")) {
			//Complete state when Not Managed by CO -> Scope dependency only
			ChangeDependenciesServices cdservices = new ChangeDependenciesServices();
			// Depth 0 limits the graph to this action; the first entry of the levelized list is
			// taken as the ids in the same scope as the action. An empty list means nothing blocks
			// promotion.
			List<String> elementsInSameScope = (List<String>) cdservices.retrieveGraphWithDepthFromId(context, action.getChangeActionPhysicalId(), 0)
					.getFormattedVersionAndLevelizedFromId(action.getChangeActionPhysicalId(), false).get(0);
			_log.trace("elementsInSameScope is : {}", elementsInSameScope);
			if (!elementsInSameScope.isEmpty())
			{ 	
				StringList listOfSelect = new StringList();
				listOfSelect.add("physicalid");
				listOfSelect.add("current");
				listOfSelect.add("policy");
				List<String> elementsInSameScopeArray = new ArrayList<String>();
				for(String singleElementInSameScope : elementsInSameScope) {
					elementsInSameScopeArray.add(singleElementInSameScope);
				}
				List<BusinessObjectWithSelect> boResult = BusinessObject.getSelectBusinessObjectData(context, elementsInSameScopeArray.toArray(new String[elementsInSameScopeArray.size()]), listOfSelect);
				boolean everyObjectApproved = true;
				for(BusinessObjectWithSelect boResultItem : boResult)
				{
					String boPolicy = boResultItem.getSelectData("policy");
					_log.trace("boPolicy is {} ", boPolicy);
					String boCurrent = boResultItem.getSelectData("current");	
					_log.trace("boCurrent is {} ", boCurrent);
					String objectPhysicalid = boResultItem.getSelectData("physicalid");
					_log.trace("boPhysicalId is {} ", objectPhysicalid);
					String boApprovedState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Approved");	
					_log.trace("boApprovedState is {} ", boApprovedState);
					String boCompleteState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Complete");	
					_log.trace("boCompleteState is {} ", boCompleteState);
					String boCancelledState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Cancelled");
					_log.trace("boCancelledState is {} ", boCancelledState);
					// The test is done again on the returned physicalid, so only rows for
					// requested ids count. An empty or null current state never blocks; any other
					// state outside Approved, Complete or Cancelled of that row's own policy does.
					if( elementsInSameScope.contains(objectPhysicalid) && (boCurrent != null && !boCurrent.isEmpty() && !boCurrent.equals(boApprovedState) && !boCurrent.equals(boCompleteState) && !boCurrent.equals(boCancelledState))) {
						everyObjectApproved = false;
						break;
					}
				}
				_log.trace("everyObjectApproved is {} ", everyObjectApproved);
				if(!everyObjectApproved) {
					return false;
				}
			}
		} else if(governedByCo!=null && governedByCo.equalsIgnoreCase("TRUE") && completionException!=null && completionException.equals("Preprocess")){
			//Managed by CO AND Completion Exception set midstream (Pre-process) -> co-requisite changes must be Approved, Complete or Cancelled
			ChangeDependenciesServices cdservices = new ChangeDependenciesServices();
			// The node is looked up by the physical id passed to the graph call, so both calls
			// must use the same id.
			IChangeDependenciesGraphNode changeActionNode = (IChangeDependenciesGraphNode) cdservices
					.retrieveGraphWithDepthFromId(context, action.getPhysicalid(context), 0).getNodes()
					.get(action.getPhysicalid(context));
			HashSet<String> elementsInSameScope = new HashSet<String>();
			// A co-requisite link may point either way, so the id on the far side of the link from
			// this action is kept. The set drops duplicates when several links reach the same
			// change.
			for(Map.Entry<?, ?> chgCoRequisiteLink : ((Map<?, ?>) changeActionNode.getChgCorequisiteLinks()).entrySet())
			{
				IChangeDependencyLink link = (IChangeDependencyLink) chgCoRequisiteLink.getValue();
				if(link.getLinkFromId().equals(action.getChangeActionPhysicalId())) {
					elementsInSameScope.add(link.getLinkToId());
				} else if(link.getLinkToId().equals(action.getChangeActionPhysicalId())) {
					elementsInSameScope.add(link.getLinkFromId());
				}
			}
			if (!elementsInSameScope.isEmpty())
			{ 	
				StringList listOfSelect = new StringList();
				listOfSelect.add("physicalid");
				listOfSelect.add("current");
				listOfSelect.add("policy");
				String[] elementsInSameScopeArray = elementsInSameScope.toArray(new String[ elementsInSameScope.size() ] );		

				List<BusinessObjectWithSelect> boResult = BusinessObject.getSelectBusinessObjectData(context, elementsInSameScopeArray, listOfSelect);
				boolean everyObjectApproved = true;
				for(BusinessObjectWithSelect boResultItem : boResult)
				{
					String boPolicy = boResultItem.getSelectData("policy");
					_log.trace("boPolicy is {} ", boPolicy);
					String boCurrent = boResultItem.getSelectData("current");	
					_log.trace("boCurrent is {} ", boCurrent);
					String objectPhysicalid = boResultItem.getSelectData("physicalid");
					_log.trace("boPhysicalId is {} ", objectPhysicalid);
					String boApprovedState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Approved");
					_log.trace("boApprovedState is {} ", boApprovedState);
					String boCompleteState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Complete");	
					_log.trace("boCompleteState is {} ", boCompleteState);
					String boCancelledState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Cancelled");
					_log.trace("boCancelledState is {} ", boCancelledState);
					// Same rule as the scope branch: one co-requisite in a state other than
					// Approved, Complete or Cancelled is enough to return false.
					if( elementsInSameScope.contains(objectPhysicalid) && (boCurrent != null && !boCurrent.isEmpty() && !boCurrent.equals(boApprovedState) && !boCurrent.equals(boCompleteState) && !boCurrent.equals(boCancelledState))) {
						everyObjectApproved = false;
						break;
					}
				}
				_log.trace("everyObjectApproved is {} ", everyObjectApproved);
				if(!everyObjectApproved) {
					return false;
				}
			}
		} else {
			//no autoPromote
			return false;
		}
		return true;
	}

	/**
	 * Promotes the governing change of the given change object if that object is its last child.
	 */
	public void checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(Context context, String changeId, String string, String pin, String textArea) throws Exception {
		_log.trace("checkIfChangeObjectIsLastChildAndPromoteFatherIfAny starts");
		ChangeCommonServices.promoteGoverningChangeIfCurrentIsLast(context, changeId);
		_log.trace("checkIfChangeObjectIsLastChildAndPromoteFatherIfAny ends");
	}

	/**
	 * Pre-check before promoting the governed objects to frozen; errors are reported through the ECM report.
	 * When the approval freeze check is enabled and the change action has at most one assignee,
	 * the impacted objects are promoted to their frozen state, otherwise an exception lists
	 * the objects that are not frozen.
	 * @param context
	 * @param changeActionId An Id of Change Action
	 * @throws Exception
	 */
	public void checkChangeActionAndFreeze(Context context, String changeActionId) throws Exception {
		_log.trace("checkChangeActionAndFreeze start: {}", changeActionId);
		
		
		ECMReport report = new ECMReport();
		ChangeAction action = null;
		Map<String, String> impactedObjectsToPromoteToFrozen = null;
		try {
			// The checks and the candidate list below run under a pushed context; popContext in
			// finally restores the caller even when a check throws.
			ContextUtil.pushContext(context, null, null, null);
			action = new ChangeAction(context, changeActionId);
			ChangeActionChecks.checkAtLeastOneRealizedOrProposedOrFlowdown(context, action, report);
			ChangeActionChecks.checkProposedChangesStatus(context, action, report);
			ChangeActionImpactedObjectsParser impactedObjectsParser = new ChangeActionImpactedObjectsParser();
			impactedObjectsParser.parseImpactedObjectsCA(context, action);
			ChangeActionImpactedObjectsParser.ImpactedObjectsCollection impactedObjects = impactedObjectsParser.getImpactedObjectsCollection();
			//check business objects existence
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjects.toReleaseIds), report);
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjects.resolutionIds), report);
			// Errors from the existence checks are reported here, before the instance and
			// resolution checks run on ids that may not exist.
			report.flushErrors();
			
			//check instance object
			ChangeActionChecks.checkInstanceObject(context, impactedObjects.toFixInstanceIds, report);
			ChangeActionChecks.checkForSyncObject(context, impactedObjects.toReleaseIds, report);
			
			//check Resolution
			ChangeActionChecks.checkResolutionObject(context, action, impactedObjects.resolutionIds, report);
			
			ChangeActionChecks.checkInstancesWithFalseEffectivity(context, action, impactedObjects.introducedInstances, report);
			// A second flush, so errors from the instance, sync, resolution and effectivity checks
			// stop the freeze before any candidate is computed.
			report.flushErrors();
			
			impactedObjectsToPromoteToFrozen = getImpactedObjectsToPromoteToFrozen(context, impactedObjects.toReleaseIds, report);
			// Completion-requested objects are added only when auto-promotion will follow, so the
			// error list in the else branch below holds just the direct to-release candidates.
			if(!impactedObjectsToPromoteToFrozen.isEmpty() && ChangeActionUtil.getApprovalFreezeCheckExpression(context) && action.getAssignees(context).size()<=1) {
				//auto promote to frozen is possible
				completeListOfImpactedObjectToPromoteToFrozen(context, impactedObjectsToPromoteToFrozen);
			}
		} finally {
			ContextUtil.popContext(context);
		}
		// Runs after popContext, so the existence check and the status changes use the caller's
		// own context, not the pushed one. The condition repeats the one inside the try so the
		// list is only completed and promoted under the same rule; if the try throws, this line is
		// never reached.
		if(!impactedObjectsToPromoteToFrozen.isEmpty() && ChangeActionUtil.getApprovalFreezeCheckExpression(context) && action.getAssignees(context).size()<=1) {
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjectsToPromoteToFrozen.keySet()), report);
			//auto promote to frozen is possible
			autoPromoteImpactedObjectToFrozen(context, action, impactedObjectsToPromoteToFrozen);	
		} else if(impactedObjectsToPromoteToFrozen.size()>0) {
			String errorMessage = "";
			Iterator<String> iterator = impactedObjectsToPromoteToFrozen.keySet().iterator();
		    while (iterator.hasNext()) {
		    	String objectId = iterator.next();
		    	errorMessage = errorMessage + ChangeCommonServices.getFormattedNoticeFromObjectId(context,
		    			objectId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ProposedRealizedNotInFrozenStateDetailed");
		    	errorMessage = errorMessage + "\n";
		    }
			throw new Exception(errorMessage);
		}
		_log.trace("checkChangeActionAndFreeze end");
	}

	/**
	 * Returns the non-configured objects that are not yet frozen, mapped to the frozen state of their policy.
	 * @param context
	 * @param objectIds
	 * @param report
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> getImpactedObjectsToPromoteToFrozen(Context context, Set<String> objectIds, ECMReport report) throws Exception {
		_log.trace("getImpactedObjectsToPromoteToFrozen start");
		Map<String, String> candidatesForAutopromote = new HashMap<String, String>();
		StringList listOfSelect = new StringList();
		listOfSelect.add("physicalid");
		listOfSelect.add("type");
		listOfSelect.add("policy");
		listOfSelect.add("current");
		ChangeActionUtil.addSelectablesForConfig(context, listOfSelect);
		QueryParams params = QueryParams.getParams();
		// setSubstitute(false) is set on the query; the map keys are the selected physicalid
		// values, not the input ids as passed.
		params.setIds(new StringList(objectIds.toArray(new String[objectIds.size()])));
		params.setSelectStatements(listOfSelect);
		params.setSubstitute(false);
		QueryIterator iterator = params.exec(context);
		try {
			while(iterator!=null && iterator.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) iterator.next();
				String physicalid = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);
				String type = bows.getSelectData("type");
				_log.trace("type : {}", type);
				String policy = bows.getSelectData("policy");
				_log.trace("policy : {}", policy);
				String currentState = bows.getSelectData("current");
				_log.trace("current : {}", currentState);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
				_log.trace("isConfigured : {}", isConfigured);
				if(!isConfigured) {
					String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, policy);
					String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
					String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
					// A policy without a frozen state gives a warning, not an error, so the object
					// just drops out of the candidates.
					if(frozenState==null || frozenState.isEmpty()) {
						_log.warn("Warning: No FROZEN state declared for type {} and policy {}",type,policy);
						continue;
					}
					if(!frozenState.equals(currentState)) {
						if(releasedState!=null && releasedState.equals(currentState)) {
							_log.warn("Warning: Object id : {}, type : {}, policy : {} is already RELEASED",physicalid,type,policy);
							continue;
						}
						if(approveState!=null && approveState.equals(currentState)) {
							_log.warn("Warning: Object id : {}, type : {}, policy : {} is already APPROVED",physicalid,type,policy);
							continue;
						}
						candidatesForAutopromote.put(physicalid, frozenState);
					}
				}
			}
		} finally {
			// The iterator is closed even when a select or a schema lookup throws partway through.
			if(iterator!=null) {
				iterator.close();
			}
		}
		_log.trace("getImpactedObjectsToPromoteToFrozen end");
		return candidatesForAutopromote;
	}

	/**
	 * Adds to the map the objects requesting completion through change control that are not yet frozen.
	 * @param context
	 * @param impactedObjectsToPromoteToFrozen
	 * @throws Exception
	 */
	public void completeListOfImpactedObjectToPromoteToFrozen(Context context, 
			Map<String, String> impactedObjectsToPromoteToFrozen) throws Exception {
		_log.trace("completeListOfImpactedObjectToPromoteToFrozen start");
		List<String> objectIdsToQuery = new ArrayList<String>();
		ArrayList<String> inputIds = new ArrayList<String>();
		inputIds.addAll(impactedObjectsToPromoteToFrozen.keySet());
		// "Change Control" is the completion mode passed on to the lookup of completion requests
		// for the current candidate ids.
		for(Object requestedId : ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputIds, "Change Control")) {
			String objectId = (String) requestedId;
			if(impactedObjectsToPromoteToFrozen.get(objectId)==null) {
				objectIdsToQuery.add(objectId);
			}
		}
		_log.trace("objectIdsToQuery : {}", objectIdsToQuery);
		// No query is run when every requested id is already in the map or nothing was requested.
		if(!objectIdsToQuery.isEmpty()) {
			StringList listOfSelect = new StringList();
			listOfSelect.add("physicalid");
			listOfSelect.add("type");
			listOfSelect.add("policy");
			listOfSelect.add("current");
			ChangeActionUtil.addSelectablesForConfig(context, listOfSelect);
			QueryParams params = QueryParams.getParams();
			params.setIds(new StringList(objectIdsToQuery.toArray(new String[objectIdsToQuery.size()])));
			params.setSelectStatements(listOfSelect);
			params.setSubstitute(false);
			QueryIterator iterator = params.exec(context);
			try {
				while(iterator!=null && iterator.hasNext()) {
					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) iterator.next();
					String physicalid = bows.getSelectData("physicalid");
					_log.trace("physicalid : {}", physicalid);
					String type = bows.getSelectData("type");
					_log.trace("type : {}", type);
					String policy = bows.getSelectData("policy");
					_log.trace("policy : {}", policy);
					String currentState = bows.getSelectData("current");
					_log.trace("current : {}", currentState);
					boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
					_log.trace("isConfigured : {}", isConfigured);
					if(!isConfigured) {
						String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, policy);
						String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
						if(frozenState==null || frozenState.isEmpty()) {
							_log.warn("Warning: No FROZEN state declared for type {} and policy {}",type,policy);
							continue;
						}
						if(!frozenState.equals(currentState)) {
							if(releasedState!=null && releasedState.equals(currentState)) {
								_log.warn("Warning: Object id : {}, type : {}, policy : {} is already RELEASED",physicalid,type,policy);
								continue;
							}
							if(approveState!=null && approveState.equals(currentState)) {
								_log.warn("Warning: Object id : {}, type : {}, policy : {} is already APPROVED",physicalid,type,policy);
								continue;
							}
							impactedObjectsToPromoteToFrozen.put(physicalid, frozenState);
						}
					}
				}
			} finally {
				if(iterator!=null) {
					iterator.close();
				}
			}	
		}
		_log.trace("completeListOfImpactedObjectToPromoteToFrozen end");
	}

	/**
	 * Changes the status of each object of the map to its frozen state.
	 * @param context
	 * @param action
	 * @param impactedObjectsToPromoteToFrozen
	 * @throws Exception 
	 */
	public void autoPromoteImpactedObjectToFrozen(Context context, ChangeAction action, Map<String, String> impactedObjectsToPromoteToFrozen) throws Exception {
		_log.trace("autoPromoteImpactedObjectToFrozen start");
		try {
			HashSet<String> promotedObjectsIds = new HashSet<String>();
			// Every object is mapped to the same change action before any status change, so each
			// call sees the full map.
			Map changeActursMap = new HashMap<>();
			for(String objectId : impactedObjectsToPromoteToFrozen.keySet()) {
				_log.trace("id : {}", objectId);
				changeActursMap.put(objectId, action);
			}
			for(Map.Entry<String,String> entry : impactedObjectsToPromoteToFrozen.entrySet())
			{
				String id = entry.getKey();
				_log.trace("id : {}", id);
				String state = entry.getValue();
				_log.trace("status : {}", state);
				BusinessObject businessObject = new BusinessObject(id);
				// promotedObjectsIds holds only the objects handled before this one. The id is
				// added after the call succeeds, so a failed object is never in it.
				ChangeActionUtil.automizeChangeStatusActivity(context, businessObject,state,"frozen", promotedObjectsIds, changeActursMap);
				promotedObjectsIds.add(id);
			}
		} catch(ChangeActionChangeStatusFailedException ex) {
			_log.catching(ex);
			String identifier = ex.getIdentifier();
			_log.trace("identifier: {}", identifier);
			String additionalError = ex.getAdditionalError();
			_log.trace("additionalError: {}", additionalError);
			String formatedNotice = ChangeCommonServices.getFormattedNoticeFromObjectId(context,
					identifier,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.UnableToAutomatizeChangeStatus");
			// The error code is appended only when the exception carries a non-empty one.
			if(additionalError!=null && !additionalError.isEmpty()) {
				formatedNotice = formatedNotice + " : ErrorCode["+additionalError+"]";
			}
			throw new Exception(formatedNotice);
		}
		_log.trace("autoPromoteImpactedObjectToFrozen end");
	}
}
