package com.lanvebex.enovia.changeaction.proposed;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData.OperationChangeStatusData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData.OperationModifyData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewEvolutionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewMinorVersionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewVersionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNoneData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationVersionGraphData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Computes which operations are allowed for each object on a change action and picks a default
 * among them. State is kept in fields between calls, so an instance is not meant for concurrent
 * use.
 */
public class DefaultOperationFactory {

	/**
	 * Logs under the ChangeAction logger category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private ChangeAction _currentCA;
	private List<IProposedChanges> _caExistingProposedChanges;

	/**
	 * These fields are filled by initializeGlobalCheck and by the allowed-operation loop;
	 * getDefaultOperation reads them, so the init must run first.
	 */
	private boolean versionGraphAllowed;
	private Map<String, List<String>> authorizedVersioningIntentsPerObject = new HashMap<String, List<String>>();
	private Map<String, Boolean> isConfiguredPerObject = new HashMap<String, Boolean>();
	private boolean isModifyDefault;

	public DefaultOperationFactory (ChangeAction pCurrentCA) throws Exception {
		_currentCA = pCurrentCA;
	}	    


	/************* GET DEFAULT OPERATION DATA ***************/

	/**
	 * Method in charge of getting the best default operation data for each input pid
	 * If an activity operation is chosen, the None operation is added as well
	 * @param pCtx, input context
	 * @param pListPids, pids to get default operation Data
	 * @return best default operation data for each input pid
	 * @throws Exception
	 */
	public List<OperationData> getDefaultOperationDataForObjectList(Context pCtx, List<String> pListPids) throws Exception {

		// Refreshes the cached proposed changes of the change action, which the None and change
		// operations are built from.
		_log.trace("getDefaultOperationDataForObjectList start");
		_caExistingProposedChanges = _currentCA.getProposed(pCtx);

		//pid + existing proposed id if any
		//=> existingProposedIds are not needed in this use case to compute allowed operation data
		Map<String, String> hashPids = new HashMap<>();
		// No existing proposed ids are passed in this path; duplicate pids collapse into one map
		// key.
		for(String pid : pListPids) {
			hashPids.put(pid, null);
		}

		Map<String, Map<String, OperationData>> hashPidsToListAllowedOperationData = getAllowedOperationDataForObjectList(pCtx, hashPids);

		List<OperationData> listAllowedOperationForPids = new ArrayList<>();

		for (Entry<String, Map<String, OperationData>> hashPidToListAllowedOperationData : hashPidsToListAllowedOperationData.entrySet()) {
			String pid = hashPidToListAllowedOperationData.getKey();
			_log.trace("pid : {}", pid);

			Map<String, OperationData> listAllowedOperationData = hashPidToListAllowedOperationData.getValue();

			// An object with an empty allowed map still gets "None" as target, which is then not
			// found, so defaultOperation is null.
			String targetedOperation = getDefaultOperation(pid, listAllowedOperationData.keySet());
			OperationData defaultOperation = listAllowedOperationData.get(targetedOperation);
			_log.trace("defaultOperation : {}", defaultOperation);

			//we add also the default operation if nothing
			if(defaultOperation == null) {
				// Fallback None operation built straight from the pid when None itself was not
				// found to be allowed.
				OperationData defaultOperationNA = OperationDataFactory.buildDefaultOperationChangeData(_currentCA,	new BusinessObject(pid), "None");
				listAllowedOperationForPids.add(defaultOperationNA);
			}
			//if a target is chosen => add the targeted operation
			else {
				//if a operation Activity is selected => add also an operation none to represent the proposed change
				if(defaultOperation instanceof OperationActivityData) {
					// Activity operations hang off a proposed change, so its None operation is
					// emitted just before the activity. This assumes None was allowed whenever an
					// activity was; otherwise a null is added.
					listAllowedOperationForPids.add(listAllowedOperationData.get("None"));					
				}
				listAllowedOperationForPids.add(defaultOperation);
			}
		}

		_log.trace("getDefaultOperationDataForObjectList end");

		// Output holds one or two entries per pid, in HashMap iteration order.
		return listAllowedOperationForPids;
	}




	/************* GET ALLOWED OPERATION ***************/

	/**
	 * Method in charge of getting the allowed operation for each input pid
	 * for each input, output is the list of allowed operation : default operation first
	 * @param pCtx, input context
	 * @param pHashPidToExistingProposed, pid+existingProposedId hash (if no existing : null)
	 * @return list of allowed operation for each input pid ("NA" if none is allowed)
	 * @throws Exception
	 */
	public Map<String, List<String>> getAllowedOperationForObjectList(Context pCtx, Map<String, String> pHashPidToExistingProposed) throws Exception {

		// pHashPidToExistingProposed may carry null ids for objects that have no proposed change
		// yet.
		_log.trace("getAllowedOperationForObjectList start");

		// Keys of each inner map are operation names: the what value, the targeted status for
		// change status, or the intent for version graph.
		Map<String, Map<String, OperationData>> hashPidToListAllowedOperationData = getAllowedOperationDataForObjectList(pCtx, pHashPidToExistingProposed);			

		Map<String, List<String>> hashPidToListAllowedOperation = new HashMap<String, List<String>>();

		for (Entry<String, Map<String, OperationData>> pidToListAllowedOperationData : hashPidToListAllowedOperationData.entrySet()) {
			String pid = pidToListAllowedOperationData.getKey();
			_log.trace("pid : {}", pid);

			Map<String, OperationData> listAllowedOperationData = pidToListAllowedOperationData.getValue();

			//if no allowed operation we add NA
			if(listAllowedOperationData.isEmpty()) {
				// "NA" is a marker for an object with no allowed operation, not an operation name.
				hashPidToListAllowedOperation.put(pid, Arrays.asList("NA"));
			}
			//if at least one
			else {
				// A mutable copy is needed because the default is removed and reinserted at the
				// front.
				hashPidToListAllowedOperation.put(pid, new ArrayList<String>(listAllowedOperationData.keySet()));
				// If the computed default is not among the allowed keys, remove does nothing and
				// the add still puts it first, so the list can hold one extra entry.
				String defaultOperation = getDefaultOperation(pid, listAllowedOperationData.keySet());
				_log.trace("defaultOperation : {}", defaultOperation);

				//move the default operation to position 0
				hashPidToListAllowedOperation.get(pid).remove(defaultOperation);
				hashPidToListAllowedOperation.get(pid).add(0, defaultOperation);
			}
		}

		_log.trace("getAllowedOperationForObjectList end");

		return hashPidToListAllowedOperation;

	}

	/*
	 * Method in charge of initializing necessary info for the default operation algorithm (to compute the default operation) :
	 * - isModifyDefault : if feature activated or not
	 * - authorizedVersioningIntentsPerObject : authorized versioning intent if version graph activated
	 * - versionGraphAllowed : if activated or not
	 */
	private void initializeGlobalCheck(Context pCtx, List<String> pListPids) throws Exception {

		//check the ECM preference to know if default operation is MODIFY
		isModifyDefault = ChangeActionUtil.getEnableProposedChangeDefaultAsModifyExpression(pCtx);
		// Preference is read once per batch, not once per object.
		_log.trace("isModifyDefault : {}", isModifyDefault);

		//get authorized intent (source version semantic type to target version semantic type)
		//initialize the list
		authorizedVersioningIntentsPerObject = new HashMap<String, List<String>>();
		for(String pid : pListPids) {
			// Every pid starts with an empty intent list, so the lookup in
			// createEachOperationDataForPid never returns null even when the version graph is off.
			authorizedVersioningIntentsPerObject.put(pid, new ArrayList<String>());
		}

		//compute the version graph activation
		versionGraphAllowed = ChangeActionUtil.getECMActivateVersionGraph(pCtx);
		_log.trace("versionGraphAllowed : {}", versionGraphAllowed);

		//fill the authorized intents per object
		if(versionGraphAllowed) {
			// The versioning service fills the lists in this map for each pid.
			VersioningFactory.getVersioningServices().getAuthorizedSemanticVersionIntent(pCtx, authorizedVersioningIntentsPerObject);
		}

	}

	/*
	 * Method in charge of returning the default operation among the allowed operations
	 * - Modify if the preference is activated and Modify is allowed
	 * - None if the object is configured
	 * - otherwise the first allowed of : Release > NewVersion > NewMinorVersion > Evolution > Study > Fix > Derivative > Obsolete
	 * - None if nothing else applies
	 */
	private String getDefaultOperation(String pPid, Collection<String> operationStrings) {

		// Expects isConfiguredPerObject to hold pPid; a missing key makes the unboxing throw
		// NullPointerException.
		_log.trace("getDefaultOperation start");

		String defaultOperation = "None";

		// Version graph intent names come from the versioning enum so they match the keys stored
		// for OperationVersionGraphData.
		String strEvolutionOperationString = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.EVOLUTION);
		String strStudyOperationString = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.STUDY);
		String strFixOperationString = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.FIX);
		String strDerivativeOperationString = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.DERIVATIVE);

		//if modify activated, return it immediately
		if(isModifyDefault && operationStrings.contains("Modify")) {
			defaultOperation = "Modify";
		}

		//else regarding the configured flag, if yes : none otherwise the preference
		
		//configured
		else if(isConfiguredPerObject.get(pPid)) {
			defaultOperation = "None";
		}
		
		//if not configured the preference is used
		//RELEASE > NVW > NMV > Evolution > Study > Fix > Derivative > Obsolete > None

		else if(operationStrings.contains("Release")) {
			defaultOperation = "Release";
		}
		else if(operationStrings.contains("NewVersion")) {
			defaultOperation = "NewVersion";
		}
		else if(operationStrings.contains("NewMinorVersion")) {
			defaultOperation = "NewMinorVersion";
		}
		else if(operationStrings.contains(strEvolutionOperationString)) {
			defaultOperation = strEvolutionOperationString;
		}
		else if(operationStrings.contains(strStudyOperationString)) {
			defaultOperation = strStudyOperationString;
		}
		else if(operationStrings.contains(strFixOperationString)) {
			defaultOperation = strFixOperationString;
		}
		else if(operationStrings.contains(strDerivativeOperationString)) {
			defaultOperation = strDerivativeOperationString;
		}
		else if(operationStrings.contains("Obsolete")) {
			defaultOperation = "Obsolete";
		}
		else {
			defaultOperation = "None";
		}

		_log.trace("defaultOperation : {}", defaultOperation);
		_log.trace("getDefaultOperation end");

		return defaultOperation;
	}


	/*********** ALLOWED OPERATIONS FACTORY METHODS ****************/


	/**
	 * Method in charge of getting the allowed operation data for each input pid
	 * @param pCtx, input context
	 * @param pHashPidToExistingProposedId, pid+existingProposed id hash (existingProposedId might be null)
	 * @return allowed operation data for each pid, keyed by operation
	 * @throws Exception
	 */
	private Map<String, Map<String, OperationData>> getAllowedOperationDataForObjectList(Context pCtx, Map<String, String> pHashPidToExistingProposedId) throws Exception {

		// Runs initializeGlobalCheck, so preferences and intents are read again on every call.
		_log.trace("getAllowedOperationDataForObjectList start");

		Map<String, Map<String, OperationData>> hashAllowedOperationDataForEachObject = new HashMap<>();

		//GLOBAL check default operation => do it once in order to not call the preference each time
		initializeGlobalCheck(pCtx, new ArrayList<>(pHashPidToExistingProposedId.keySet()));

		//first loop : for each pid, create each operation data
		List<OperationData> listAllowedOperationData = new ArrayList<>();
		for (Entry<String, String> pidToExistingProposedId : pHashPidToExistingProposedId.entrySet()) {
			String pid = pidToExistingProposedId.getKey();
			// Builds every candidate operation for the pid whether or not it is allowed; the
			// checks come later.
			List<OperationData> listOperationData = createEachOperationDataForPid(pid, pidToExistingProposedId.getValue());
			listAllowedOperationData.addAll(listOperationData);
		}

		//build query with each define operation data
		QueriesSelectParams params = new QueriesSelectParams();
		for(OperationData operation : listAllowedOperationData) {
			//build each operation data queries
			params.addAll(operation.getQueryParams(pCtx, "Default"));
		}
		// One query for all candidates of all objects.
		QueriesWithResults results = params.build(pCtx);

		//second loop : for each operation data, check if it's valid regarding the ECM activation, the existing configuration of the object, the existing operations, etc...
		//and add into hash of pid+listAllowedOperationData
		for(OperationData operation : listAllowedOperationData) {

			//compute the object configuration once per object
			if(!hashAllowedOperationDataForEachObject.containsKey(operation.getWhereObjectId())) {
				// The first candidate seen for an object creates its entry, so an object whose
				// checks all fail still maps to an empty map.
				hashAllowedOperationDataForEachObject.put(operation.getWhereObjectId(), new HashMap<>());

				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(pCtx, results.getBusinessObjectWithSelect("Default", operation.getWhereObjectId()));

				_log.trace("isConfigured is : {}",  isConfigured);
				// Cached per object for reuse by the filter below and by getDefaultOperation.
				isConfiguredPerObject.put(operation.getWhereObjectId(), isConfigured);
			}

			//if configured => only None and Modify operations are allowed
			if(!isConfiguredPerObject.get(operation.getWhereObjectId())
					|| operation instanceof OperationNoneData || operation instanceof OperationModifyData) {

				//build the report for check methods
				ECMReport o_report = new ECMReport();
				//call main operation check
				if(operation.checkIsValidProposed(pCtx, o_report, results, "Default")) {

					// Same key later overwrites: two allowed candidates with the same key keep
					// only the last one.
					String key_operation = operation.getWhat();

					//for change status, key is the targeted status
					if(operation instanceof OperationChangeStatusData) {
						key_operation = ((OperationChangeStatusData)operation).getTargetedStatus();
					}
					//for version graph, key is the intent
					else if(operation instanceof OperationVersionGraphData) {
						key_operation = ((OperationVersionGraphData)operation).getIntentAsArg();
					}

					hashAllowedOperationDataForEachObject.get(operation.getWhereObjectId()).put(key_operation, operation);

					_log.trace("{} is allowed for {}",  operation.getWhat(), operation.getWhereObjectId());
				}
				else {
					// Rejection reasons go only to the trace log; this report is never flushed.
					_log.trace("{} is unallowed for {} : {}",  operation.getWhat(), operation.getWhereObjectId(), o_report.getReportNotice());
				}
			}
		}

		_log.trace("getAllowedOperationDataForObjectList end");
		return hashAllowedOperationDataForEachObject;

	}



	/**
	 * Method in charge of creating and initializing each possible operation data for the input pid
	 * Must be the list of initialized and not allowed to get the default operation
	 * @param pPid, input pid
	 * @param pExistingProposedId, existing proposed id for the input pid
	 * @return list of operation data for the input pid
	 * @throws Exception
	 */
	private List<OperationData> createEachOperationDataForPid(String pPid, String pExistingProposedId) throws Exception {

		_log.trace("createEachOperationDataForPid start");
		//NONE is always allowed, as the minimal operation to represent the AS IS
		//so can be used to configure existing data

		List<OperationData> allowedOperationDataForPids = new ArrayList<>();

		// The same BusinessObject is shared by all candidates for this pid.
		BusinessObject bo = new BusinessObject(pPid);

		_log.trace("adding none operation");
		// Built first and used as owner of every activity candidate, so it must stay first in the
		// list.
		OperationNoneData noneOperationData 	= new OperationNoneData.Builder(bo)
				.ownerCa(_currentCA)
				.existingProposedId(pExistingProposedId)
				.existingCaProposedChanges(_caExistingProposedChanges)
				.isCheckingAllowedOperation(true)
				.build();

		allowedOperationDataForPids.add(noneOperationData);


		/****** MODIFY ******/
		_log.trace("adding modify operation");
		// Activity candidates take the None candidate as owner and not the change action directly.
		OperationActivityData modifyOperation = new OperationModifyData.Builder()
				.ownerOperationData(noneOperationData)
				.existingProposedId(pExistingProposedId)
				.isCheckingAllowedOperation(true)
				.build();

		//check in addOtherOperationRealized if the optional existing none operation is valid
		modifyOperation.addOtherOperationRealized(allowedOperationDataForPids);

		//add the operation if no exception
		allowedOperationDataForPids.add(modifyOperation);

		/****** RELEASE ******/
		_log.trace("adding Change Status Release operation");
		OperationActivityData changeStatusOperationDataR = new OperationChangeStatusData.Builder()
				.ownerOperationData(noneOperationData)
				.whatArguments(getChangeStatusWhatArgument(bo, "Release"))
				.existingProposedId(pExistingProposedId)
				.isCheckingAllowedOperation(true)
				.build();

		//check in addOtherOperationRealized if the optional existing none operation is valid
		changeStatusOperationDataR.addOtherOperationRealized(allowedOperationDataForPids);

		//add the operation if no exception
		allowedOperationDataForPids.add(changeStatusOperationDataR);


		/****** OBSOLETE ******/
		_log.trace("adding Change Status Obsolete operation");

		OperationActivityData changeStatusOperationDataO = new OperationChangeStatusData.Builder()
				.ownerOperationData(noneOperationData)
				.whatArguments(getChangeStatusWhatArgument(bo, "Obsolete"))
				.existingProposedId(pExistingProposedId)
				.isCheckingAllowedOperation(true)
				.build();		

		//check in addOtherOperationRealized if the optional existing none operation is valid
		changeStatusOperationDataO.addOtherOperationRealized(allowedOperationDataForPids);

		//add the operation if no exception
		allowedOperationDataForPids.add(changeStatusOperationDataO);


		/****** RESTORE ******/
		_log.trace("adding Change Status Restore operation");

		OperationActivityData changeStatusOperationDataRe = new OperationChangeStatusData.Builder()
				.ownerOperationData(noneOperationData)
				.whatArguments(getChangeStatusWhatArgument(bo, "Restore"))
				.existingProposedId(pExistingProposedId)
				.isCheckingAllowedOperation(true)
				.build();		

		//check in addOtherOperationRealized if the optional existing none operation is valid
		changeStatusOperationDataRe.addOtherOperationRealized(allowedOperationDataForPids);

		//add the operation if no exception
		allowedOperationDataForPids.add(changeStatusOperationDataRe);


		/****** NEW EVOLUTION ******/
		if(!versionGraphAllowed) {
			// Evolution, minor version and new version exist only without the version graph; with
			// it, per-intent candidates take their place.
			_log.trace("adding New Evolution operation");
			OperationChangeData changeNewEvolutionOperationData = new OperationNewEvolutionData.Builder(bo)
					.ownerCa(_currentCA)
					.existingProposedId(pExistingProposedId)
					.existingCaProposedChanges(_caExistingProposedChanges)
					.isCheckingAllowedOperation(true)
					.build();	

			//check in addOtherOperationRealized if the optional existing none operation is valid
			changeNewEvolutionOperationData.addOtherOperationRealized(allowedOperationDataForPids);

			//add the operation if no exception
			allowedOperationDataForPids.add(changeNewEvolutionOperationData);
		}

		/****** NEW MINOR ******/
		if(!versionGraphAllowed) {
			_log.trace("adding New Minor operation");
			OperationChangeData changeNewMinorVersionOperationData = new OperationNewMinorVersionData.Builder(bo)
					.ownerCa(_currentCA)
					.existingProposedId(pExistingProposedId)
					.existingCaProposedChanges(_caExistingProposedChanges)
					.isCheckingAllowedOperation(true)
					.build();	

			//check in addOtherOperationRealized if the optional existing none operation is valid
			changeNewMinorVersionOperationData.addOtherOperationRealized(allowedOperationDataForPids);

			//add the operation if no exception
			allowedOperationDataForPids.add(changeNewMinorVersionOperationData);
		}

		/****** NEW VERSION ******/
		if(!versionGraphAllowed) {
			_log.trace("adding New Version operation");
			OperationChangeData changeNewVersionOperationData = new OperationNewVersionData.Builder(bo)
					.ownerCa(_currentCA)
					.existingProposedId(pExistingProposedId)
					.existingCaProposedChanges(_caExistingProposedChanges)
					.isCheckingAllowedOperation(true)
					.build();	

			//check in addOtherOperationRealized if the optional existing none operation is valid
			changeNewVersionOperationData.addOtherOperationRealized(allowedOperationDataForPids);

			//add the operation if no exception
			allowedOperationDataForPids.add(changeNewVersionOperationData);
		}

		/****** VERSION GRAPH ******/
		if(versionGraphAllowed) {
			// With the version graph on, one candidate is built per authorized intent; none are
			// built when the list is empty.
			for(String versioningIntent : authorizedVersioningIntentsPerObject.get(pPid)) {
				_log.trace("adding {} operation", versioningIntent);
				OperationChangeData changeVersionGraphOperationData = new OperationVersionGraphData.Builder(bo)
						.ownerCa(_currentCA)
						.existingProposedId(pExistingProposedId)
						.existingCaProposedChanges(_caExistingProposedChanges)
						.whatArguments(getVersionGraphWhatArgument(versioningIntent))
						.isCheckingAllowedOperation(true)
						.build();	
				//check in addOtherOperationRealized if the optional existing none operation is valid
				changeVersionGraphOperationData.addOtherOperationRealized(allowedOperationDataForPids);
				//add the operation if no exception
				allowedOperationDataForPids.add(changeVersionGraphOperationData);				
			}			
		}

		_log.trace("createEachOperationDataForPid end");

		return allowedOperationDataForPids;
	}


	/**********HELPERS**********/
	/**
	 * Static helper method in charge of building the arguments for OperationChangeStatusData
	 * @param bo, object the status change applies to
	 * @param statusKey, targeted status key
	 * @return list of arguments
	 * @throws ChangeActionException
	 */
	private static List<IOperationArgument> getChangeStatusWhatArgument(BusinessObject bo, String statusKey) throws ChangeActionException {

		// Argument order is positional: object first, then the status key.
		List<IOperationArgument> what = new ArrayList<>();

		//first argument : where POID
		what.add(new ProposedActivityArgument(bo));

		//second argument : status key
		what.add(new ProposedActivityArgument(statusKey));

		return what;
	}

	/**
	 * Static helper method in charge of building the arguments for OperationVersionGraphData
	 * @param intent, versioning intent
	 * @return list of arguments
	 * @throws ChangeActionException
	 */
	private static List<IOperationArgument> getVersionGraphWhatArgument(String intent) throws ChangeActionException {

		// Only the fourth position is read for the intent; the first three hold the literal string
		// "null" as fillers to keep the positions.
		List<IOperationArgument> what = new ArrayList<>();

		//first argument : not used
		what.add(new ProposedActivityArgument("null"));
		//second argument : not used
		what.add(new ProposedActivityArgument("null"));
		//third argument : not used
		what.add(new ProposedActivityArgument("null"));
		//fourth argument : versioning intent
		what.add(new ProposedActivityArgument(intent));

		return what;

	}
}
