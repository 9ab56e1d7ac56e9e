/*
 * Blocks promotion of a change action when its prerequisite or co-required elements are cancelled
 * or not mature enough for the target state. retrieveInternalRelatedQueryResults fills
 * _elementsPrereqFromNodeId from the co-requirement results. processInternalCheck reads the change
 * action's row from the object query results and finds where the target state _nextState falls in
 * its policy's state list. It then picks one rule: at or past Complete nothing is checked; at or
 * past Approved, co-required elements must be at least InApproval; at or past InApproval,
 * prerequisite elements must be at least Approved. The first failing element adds one error, sends
 * a notice and ends the check.
 */
package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * class to check if related prereqDependencies have correct state   
 */
public class CheckPrereqDependencies extends BasicCheckDecorator {
	
	/**
	 * Declares its own logger, so trace output from this class goes to the ChangeAction logger
	 * category rather than to any _log the base class provides.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class); 

	/**
	 * Co-required element ids collected by retrieveInternalRelatedQueryResults; the Approved
	 * branch checks only elements whose physical id is in this list.
	 */
	private List<String> _elementsPrereqFromNodeId = new ArrayList<>();
	private List<BusinessObjectWithSelect> _elementsPrereqFromNodeIdObject;


	public CheckPrereqDependencies(String id, String state, String type ) throws Exception {
		super(id, state, type);
	}
	

	public CheckPrereqDependencies(BasicCheckDecorator checkDecorator) {
		super(checkDecorator);
	}
	


	@Override
	public ECMReport processInternalCheck(Context context, ECMReport ecmReport, RelatedQueryResults _relatedQueryResults, QueriesWithResults _queriesWithResults) throws Exception {

		//get CA and states
		StringList queryResposeSelectList = new StringList();
		// Selectables for the element query below: state gives each element's full policy state
		// list and current gives its present state, so their positions can be compared.
		queryResposeSelectList.add("physicalid");
		queryResposeSelectList.add("state");
		queryResposeSelectList.add("policy");
		queryResposeSelectList.add("current");
		queryResposeSelectList.add("type.kindof[Change Order]");

		// Reads the change action row from the shared object query results; only the first entry
		// is used.
		List<BusinessObjectWithSelect>  listCa = retrieveInternalQueryresults(context,_queriesWithResults);

		
		if(null !=listCa  && !listCa.isEmpty()) {
			BusinessObjectWithSelect ca = listCa.get(0);
			
			String caPhysicalId = ca.getSelectData("physicalid");
			_log.trace("physicalId : {}", caPhysicalId);
			StringList statesList = ca.getSelectDataList("state");
			_log.trace("states : {}", statesList);
			String policy = ca.getSelectData("policy");
			_log.trace("policy : {}", policy);
			// The symbolic names are resolved through the change action's own policy, so the index
			// lookups below compare against that policy's actual state names.
			String caInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
			_log.trace("inApprovalState : {}", caInApprovalState);
			String caApprovedState =PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved");
			_log.trace("approvedState : {}", caApprovedState);
			String caCompleteState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
			_log.trace("completeState : {}", caCompleteState);



			// indexOf gives -1 for a name missing from the list, and a -1 nextIndex fails every
			// branch test below, so an unknown target state skips all checks. Example: states
			// [Create, InWork, InApproval, Approved, Complete] with _nextState Approved give
			// nextIndex 3. The Complete test 3 >= 4 fails and the Approved test 3 >= 3 holds, so
			// the co-required branch runs.
			Integer nextIndex = statesList.indexOf(_nextState);
			_log.trace("nextIndex : {}", nextIndex);
			Integer inApprovalIndex = statesList.indexOf(caInApprovalState);
			_log.trace("inApprovalIndex : {}", inApprovalIndex);
			Integer ApprovedIndex = statesList.indexOf(caApprovedState);
			_log.trace("ApprovedIndex : {}", ApprovedIndex);
			Integer completeIndex = statesList.indexOf(caCompleteState);
			_log.trace("completeIndex : {}", completeIndex);

			//when promoting to Approved or beyond, co-required elements cannot be cancelled or lower than InApproval
			//when promoting to InApproval, pre-required elements cannot be cancelled or lower than Approved
			
			//in promote mode
			if(completeIndex != -1 && nextIndex >= completeIndex) {
				//do nothing
			}
			else if (ApprovedIndex != -1 && nextIndex >= ApprovedIndex) {
				
				// Branches are tested from the highest target state down, so a target at or past
				// Complete never reaches this rule. The ids come from the prerequisite-element
				// results.
				Set<String> prereqElementsIds = retrieveInternalRelatedQueryresults(context ,_relatedQueryResults);
				
				// Fetches state, policy and current for every id in one call, using the select
				// list built above.
				List<BusinessObjectWithSelect> listPrereqElements = BusinessObject.getSelectBusinessObjectData(context,
						prereqElementsIds.toArray(new String[prereqElementsIds.size()]), queryResposeSelectList);  
				
				for (BusinessObjectWithSelect elementToQuery : listPrereqElements) {
					//get state and check if before minimum state granted
					String  elementToQueryPhysicalId = elementToQuery.getSelectData("physicalid");
					_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
					String  elementToQueryCurrent = elementToQuery.getSelectData("current");
					_log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
					StringList elementToQueryStates = elementToQuery.getSelectDataList("state");
					_log.trace("elementToQueryStates : {}", elementToQueryStates);
					String elementToQueryPolicy = elementToQuery.getSelectData("policy");
					_log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
					String elementToQueryInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_InApproval");
					_log.trace("elementToQueryInApprovalState : {}", elementToQueryInApprovalState);
					
					String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Approved");
					_log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
					String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Cancelled");
					_log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);	
					// Only elements also present in the co-required list are checked here; other
					// fetched elements are skipped.
					if(_elementsPrereqFromNodeId.contains(elementToQueryPhysicalId)) {
						// The cancelled state name is resolved per element from its own policy,
						// since an element may follow a different policy than the change action.
						if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
							String message = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.corequiredElementCancelled");
							// The message goes both to an MQL notice and to the report, and the
							// return that follows stops at the first failing element, so later
							// elements are not examined.
							MqlUtil.mqlCommand(context, "notice $1", new String[] {message} );
							ecmReport.addError(message);
							return ecmReport;
						}
						else  {
							
							// An element whose current state is missing from its own state list
							// gets index -1 and so counts as below InApproval, while a policy
							// without an InApproval state skips this test.
							Integer elementToQueryInApprovalIndex = elementToQueryStates.indexOf(elementToQueryInApprovalState);
							_log.trace("elementToQueryInApprovalIndex : {}", elementToQueryInApprovalIndex);
							Integer elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
							_log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
							if(elementToQueryInApprovalIndex != -1 && elementToQueryCurrentIndex < elementToQueryInApprovalIndex) {
								String message = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.corequiredElementLowerThanInApproval");
								MqlUtil.mqlCommand(context, "notice $1", new String[] {message} );
								ecmReport.addError(message);
								return ecmReport;

							}

						}

					}

				}
			}
			else if (inApprovalIndex != -1 && nextIndex >= inApprovalIndex) {
				//InApproval mode
				
				Set<String> prereqElementsIds = retrieveInternalRelatedQueryresults(context ,_relatedQueryResults);
				
				// Same lookup as in the co-required branch, but here every fetched element is
				// tested against the prerequisite ids rather than against the co-required list.
				List<BusinessObjectWithSelect> listPrereqElements = BusinessObject.getSelectBusinessObjectData(context,
						prereqElementsIds.toArray(new String[prereqElementsIds.size()]), queryResposeSelectList);  
				
				for (BusinessObjectWithSelect elementToQuery : listPrereqElements) {
					//get state and check if before minimum state granted
					String  elementToQueryPhysicalId = elementToQuery.getSelectData("physicalid");
					_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
					String  elementToQueryCurrent = elementToQuery.getSelectData("current");
					_log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
					StringList elementToQueryStates = elementToQuery.getSelectDataList("state");
					_log.trace("elementToQueryStates : {}", elementToQueryStates);
					String elementToQueryPolicy = elementToQuery.getSelectData("policy");
					_log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
					String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Approved");
					_log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
					String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Cancelled");
					_log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);

					// Membership is tested on the physical id selected from the element, matched
					// against the ids that were queried.
					if(prereqElementsIds.contains(elementToQueryPhysicalId)) {
						//In error if elementToQ. = cancel OR if elementToCheck index (current) < ApproveIndex
						if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
							String message = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
									elementToQueryPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.prerequiredElementCancelled");
							MqlUtil.mqlCommand(context, "notice $1", new String[] {message} );
							ecmReport.addError(message);
							return ecmReport;
						}
						else  {
							
							// Example: element states [Draft, InApproval, Approved, Released] with
							// current InApproval give current index 1 and approved index 2. Since
							// 1 < 2, the lower-than-approved error is added.
							Integer elementToQueryApprovedIndex = elementToQueryStates.indexOf(elementToQueryApprovedState);
							_log.trace("elementToQueryApprovedIndex : {}", elementToQueryApprovedIndex);
							Integer elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
							_log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
							if(elementToQueryApprovedIndex != -1 && elementToQueryCurrentIndex < elementToQueryApprovedIndex) {
								String message = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
										elementToQueryPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.prerequiredElementLowerThanApproved");
								MqlUtil.mqlCommand(context, "notice $1", new String[] {message} );
								ecmReport.addError(message);
								return ecmReport;
							}
						}
					}
				}


			}
			//in Created mode
			//do nothing


			return ecmReport;
		}
		// Reached when the object query gave no row for this change action, so the check fails
		// rather than passing.
		ecmReport.addError("no bo with select found "); 
		return ecmReport;
	}


	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams _relatedQueryParams) {
		_log.trace(" populateInternalRelatedQueryParams CheckDependenciesAndCoDependencies ");
		
		// Only the prerequisite-element query is registered here, while
		// retrieveInternalRelatedQueryResults reads the co-requirement result.
		_relatedQueryParams.addPid(RelatedQueryType.PREREQ_ELEMENTS,_changeActionId);

	
		
	}

	@Override
	public void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
		_log.trace("CheckPrereqDependencies   : retrieveInternalRelatedQueryResults");

		Map<String, Set<String>>  result ;
		Set<String> impElements = new HashSet<>(); 
		// Reads the co-requirement results keyed by change action id; these ids are the list the
		// Approved branch filters on.
		result = _relatedQueryResults.getCoreqDependenciesQueryResult().getResult();
		
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");
			// A non-empty result map with no entry for _changeActionId leaves the set empty
			// here.
			impElements = result.getOrDefault(_changeActionId, impElements);
			_log.trace("looping over implementedChangeRequests");
			// Each call appends, so repeated retrieval on the same instance lists ids twice.
			for ( String elementId : impElements) {
				_elementsPrereqFromNodeId.add(elementId);
				_log.trace(" prereqId  result  key  : {}",elementId);
			}
	

		}
	

	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams _queriesSelectParams) {
		//get states, etc...
		_queriesSelectParams.addPid(QueriesSelectParams.QueryType.OBJECT, _changeActionId);
		// Selectables for the change action row that retrieveInternalQueryresults later looks up
		// by _changeActionId.
		_queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	public void retrieveInternalQueryResults(Context context, QueriesWithResults _queriesWithResults) {
		// Stores rows for the collected co-required ids, so it must follow
		// retrieveInternalRelatedQueryResults.
		_elementsPrereqFromNodeIdObject = _queriesWithResults.getSubListBusinessObjectWithSelect(_elementsPrereqFromNodeId );

	}


	protected List<BusinessObjectWithSelect> retrieveInternalQueryresults(Context context, QueriesWithResults _queriesWithResults) {
		// Wraps the single change action id in a list because the lookup takes a list of ids.
		List<String> listCA = new ArrayList<>();
		listCA.add(_changeActionId);
		return _queriesWithResults.getSubListBusinessObjectWithSelect(listCA );

	}

	/**
	 * Returns the prerequisite ids; an empty set when there are no results or when the map
	 * lacks _changeActionId.
	 */
	protected Set<String> retrieveInternalRelatedQueryresults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
	
		_log.trace("CheckPrereqDependencies   : retrieveInternalRelatedQueryResults");

		Set<String> impCR = new HashSet<>();

		// Unlike the override above, this reads the prerequisite-element results, which is the
		// query populateInternalRelatedQueryParams registers.
		Map<String, Set<String>>  result =  _relatedQueryResults.getPrereqDependenciesQueryResult().getResult();
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");

			impCR = result.getOrDefault(_changeActionId, impCR);

		}
		return impCR;

	}

}
