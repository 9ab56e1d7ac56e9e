/*
 * Adds an error when a change action moves to its Approved state or later, but not to Complete or
 * beyond, while a co-required element is cancelled or has not reached In Approval. Through the
 * chain it registers a COREQ_ELEMENTS related query and an object query for the change action, and
 * it stores the co-required ids returned. During processing it reads the change action's lifecycle
 * to decide whether the rule applies. Related results must be retrieved before processing, because
 * processing flags only elements in the stored id list.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CheckCoreqDependencies extends BasicCheckDecorator {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Appended to on each retrieval call and never cleared; duplicates make no difference to the
	 * contains test that reads it.
	 */
	private List<String> _elementsCoreqFromNodeId = new ArrayList<>();
	private List<BusinessObjectWithSelect> _elementsCoreqFromNodeIdObjectWithSelect;

	// constructor
	public CheckCoreqDependencies(
			String changeActionId, String currentState, String nextState) throws Exception {
		super(changeActionId, currentState, nextState);
	}
	
	public CheckCoreqDependencies(BasicCheckDecorator basicCheck) {
		super(basicCheck);
	}

	@Override
	public ECMReport processInternalCheck(Context context, ECMReport report,
			RelatedQueryResults results, QueriesWithResults queryResults) throws Exception {
		
		// These five selectables match the object query registered in populateInternalQueryParams
		// and are reused below to load the co-required elements directly.
		StringList objectSelects = new StringList();
		objectSelects.add("physicalid");
		objectSelects.add("state");
		objectSelects.add("policy");
		objectSelects.add("current");
		objectSelects.add("type.kindof[Change Order]");

		// Reads the change action's own row from the object query results; a null or empty result
		// ends the check with a generic error.
		List<BusinessObjectWithSelect> changeActionObjectsWithSelect = retrieveInternalQueryresults(context, queryResults); 

		if (null!=changeActionObjectsWithSelect &&  !changeActionObjectsWithSelect.isEmpty()) {

			BusinessObjectWithSelect boSelect = changeActionObjectsWithSelect.get(0);

			String changeActionPhysicalId = boSelect.getSelectData("physicalid");
			_log.trace("physicalId : {}", changeActionPhysicalId);

			// The code treats this list as ordered and compares positions in it to judge which
			// state comes later.
			StringList liststate = boSelect.getSelectDataList("state");
			_log.trace("states : {}", liststate);

			String policy = boSelect.getSelectData("policy");
			_log.trace("policy : {}", policy);

			// Resolves each symbolic state name against this policy; a resolved name that is not
			// in the state list gives an index of -1 below.
			String stateInApproval = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
			_log.trace("inApprovalState : {}", stateInApproval);

			String stateApproved = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved");
			_log.trace("approvedState : {}", stateApproved);

			String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
			_log.trace("completeState : {}", stateComplete);

			// A next state not found in the list gives -1, which passes neither branch below, so
			// no co-required element is checked.
			int nextStateIndex = liststate.indexOf(_nextState);
			_log.trace("nextIndex : {}", nextStateIndex);

			int inApprovalStateIndex = liststate.indexOf(stateInApproval); 
			_log.trace("inApprovalIndex : {}", inApprovalStateIndex);

			int approvedStateIndex = liststate.indexOf(stateApproved); 
			_log.trace("ApprovedIndex : {}", approvedStateIndex);

			int completeStateIndex = liststate.indexOf(stateComplete); 
			_log.trace("completeIndex : {}", completeStateIndex);

			// Example: with Prepare, In Work, In Approval, Approved, Complete at 0 to 4, a next
			// state of Approved (3) is below Complete (4). That skips this branch and passes 3 >=
			// 3 in the next one, so the co-required elements are checked. A next state of Complete
			// (4) matches here, and nothing is checked.
			if(completeStateIndex!=-1 && nextStateIndex>=completeStateIndex){

			} else if(approvedStateIndex!=-1 && nextStateIndex>=approvedStateIndex) {

				// If the change action id is missing from a non-empty result map, this set is empty.
				Set<String> elementsCoreq = retrieveInternalRelatedQueryresults(context, results);

				// Loads the same selectables for all co-required ids in one call.
				String[] elementsCoreqArrayString = new String[elementsCoreq.size()];
				elementsCoreqArrayString = elementsCoreq.toArray(elementsCoreqArrayString);
				BusinessObjectWithSelectList elementsCoreqObjectWithSelect = BusinessObject.getSelectBusinessObjectData(context, elementsCoreqArrayString, objectSelects);
				Iterator iterElementsCoreqObjectWithSelect = elementsCoreqObjectWithSelect.iterator();
				while (iterElementsCoreqObjectWithSelect.hasNext()) {

					BusinessObjectWithSelect boSelectElementToQuery = (BusinessObjectWithSelect) iterElementsCoreqObjectWithSelect.next();

					String elementToQueryPhysicalId=boSelectElementToQuery.getSelectData("physicalid");
					_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);

					String elementToQueryCurrent=boSelectElementToQuery.getSelectData("current");
					_log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);

					StringList elementToQueryListState=boSelectElementToQuery.getSelectDataList("state");
					_log.trace("elementToQueryStates : {}", elementToQueryListState);

					String elementToQueryPolicy=boSelectElementToQuery.getSelectData("policy");
					_log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);

					String elementToQueryInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_InApproval");
					_log.trace("elementToQueryInApprovalState : {}", elementToQueryInApprovalState);

					String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Approved");
					_log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);					

					String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy, "state_Cancelled");
					_log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);					

					// Skips any element whose id was not stored during related result retrieval;
					// if that call never ran, every element is skipped.
					if (_elementsCoreqFromNodeId.contains(elementToQueryPhysicalId)) {
						// A cancelled element fails at once. The message is formatted from the
						// element's id, issued as an MQL notice and added to the report, and the
						// method returns without looking at further elements.
						if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
							String szChangeActionID = elementToQueryPhysicalId;							

							String szMessageCode = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
									szChangeActionID, "emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.Notice.corequiredElementCancelled");

							MqlUtil.mqlCommand(context, "notice $1", new String[] { szMessageCode });
							report.addError(szMessageCode);				
							return report;
						}

						int inApprovalStateIndexToQuery = elementToQueryListState.indexOf(elementToQueryInApprovalState); 
						_log.trace("elementToQueryInApprovalIndex : {}", inApprovalStateIndexToQuery);

						int currentIndexToQuery = elementToQueryListState.indexOf(elementToQueryCurrent); 
						_log.trace("elementToQueryCurrentIndex : {}", currentIndexToQuery);

						// Fails when the element's lifecycle has an In Approval state and its
						// current state comes before it, for example In Work at 1 against In
						// Approval at 2. An element whose policy has no such state passes.
						if(inApprovalStateIndexToQuery!=-1 && currentIndexToQuery < inApprovalStateIndexToQuery){							
							String szChangeActionID = elementToQueryPhysicalId;							
							String szMessageCode = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
									szChangeActionID, "emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.Notice.corequiredElementLowerThanInApproval");

							MqlUtil.mqlCommand(context, "notice $1", new String[] { szMessageCode });
							report.addError(szMessageCode);				
							return report;
						}			
					}
				}				
			}
		}	
		else {
			report.addError("no bo with select found ");
			return report;
		}
		return report;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context,	RelatedQueryParams params) {
		_log.trace(" CheckCoreqDependencies  : populateInternalRelatedQueryParams  ");
		params.addPid(RelatedQueryType.COREQ_ELEMENTS, _changeActionId);

	}

	@Override
	public void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) throws Exception {
		_log.trace("CheckCoreqDependencies   : retrieveInternalRelatedQueryResults");
		Set<String> existingConnectedElements = new HashSet<>();
		// Reads the co-required result map that processInternalCheck reads again through
		// retrieveInternalRelatedQueryresults; a null or empty map stores nothing.
		Map<String, Set<String>> CoreqDependenciesResult=results.getCoreqDependenciesQueryResult().getResult();
		if (null != CoreqDependenciesResult && !CoreqDependenciesResult.isEmpty()) {
			_log.trace("results not null");
			// Leaves the set empty when the id is not a key in the map.
			existingConnectedElements = CoreqDependenciesResult.getOrDefault(_changeActionId, existingConnectedElements);
			_log.trace("looping over implementedChangeRequests");
			for (String elementCoreq : existingConnectedElements) {
				_elementsCoreqFromNodeId.add(elementCoreq);
				_log.trace(" coreqId id  result  key  : {}", elementCoreq);

			}
		}
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {		
		queryParams.addPid(QueriesSelectParams.QueryType.OBJECT,_changeActionId);
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList(new String[]{
				"physicalid",
				"state",
				"policy",
				"current",
				"type.kindof[Change Order]"
		}));
	}

	@Override
	public void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults) {
		// Looks up object rows for the co-required ids stored earlier, so
		// retrieveInternalRelatedQueryResults must run first; if none are stored, the lookup uses
		// an empty id list.
		_elementsCoreqFromNodeIdObjectWithSelect = queryResults.getSubListBusinessObjectWithSelect(_elementsCoreqFromNodeId);
	}

	/**
	 * Named like the chain hook but with a lowercase last letter; processInternalCheck calls it to
	 * fetch the row for this change action's own id.
	 */
	protected List<BusinessObjectWithSelect> retrieveInternalQueryresults(Context context, QueriesWithResults queryResults) {
		List<String> listIds = new ArrayList<>();
		listIds.add(_changeActionId);
		return queryResults.getSubListBusinessObjectWithSelect(listIds);
	}

	/**
	 * When the id is a key, returns the set held in the map itself, since getOrDefault hands back
	 * the stored value, so changes to it reach the shared results. Otherwise it returns a new
	 * empty set.
	 */
	protected Set<String> retrieveInternalRelatedQueryresults(Context context, RelatedQueryResults results) throws Exception {
		_log.trace("CheckCoreqDependencies   : retrieveInternalRelatedQueryResults");
		Set<String> existingChangeActionState = new HashSet<>();
		Map<String, Set<String>> CoreqDependenciesResult = results.getCoreqDependenciesQueryResult().getResult();
		if (null != CoreqDependenciesResult && !CoreqDependenciesResult.isEmpty()) {
			_log.trace("results not null");
			existingChangeActionState = CoreqDependenciesResult.getOrDefault(_changeActionId, existingChangeActionState);
		} 
		return existingChangeActionState; 
	}
}
