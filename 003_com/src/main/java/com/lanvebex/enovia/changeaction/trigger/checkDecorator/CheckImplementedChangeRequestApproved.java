/*
 * Checks that every change request implemented by a change action has reached its approved state.
 * populateInternalRelatedQueryParams registers the change action id for the
 * implemented-change-request related query. retrieveInternalRelatedQueryResults copies the
 * returned request ids into _implementedChangeRequestIds. processInternalCheck then reads that
 * list and adds one report error for each request still before the approved maturity state. The
 * list is the state these steps share, so the retrieve step has to run before the check, and an
 * empty list makes the check report a missing request instead of passing.
 */
package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * class to check if related implementedChangeRequest have correct state   
 */
public class CheckImplementedChangeRequestApproved extends BasicCheckDecorator {

	/**
	 * Accumulates across calls: each run of retrieveInternalRelatedQueryResults appends, so a
	 * second run on the same instance would list every id twice and double the errors.
	 */
	private List<String> _implementedChangeRequestIds = new ArrayList<>();
	private List<BusinessObjectWithSelect> _listImplementedChangeRequestObject;

	public CheckImplementedChangeRequestApproved(String id, String state, String type ) throws Exception {
		super(id, state, type);
	}

	public CheckImplementedChangeRequestApproved(BasicCheckDecorator checkDecorator) {
		super(checkDecorator);
	}

	@Override
	public ECMReport processInternalCheck(Context context, ECMReport ecmReport, RelatedQueryResults _relatedQueryResults ,QueriesWithResults _queriesWithResults) throws Exception {

		_log.trace("CheckImplementedChangeRequestApproved  : processInternalCheck");

		if (_implementedChangeRequestIds != null && !_implementedChangeRequestIds.isEmpty())
		{  
			//every implemented change request must have reached the approved state
			String crApprovedState = "state_Approved";
			for (String crid : _implementedChangeRequestIds) {
				// The state is passed by its symbolic name. An error is added for each request the
				// call reports as before that state, and the loop goes on, so all offending
				// requests are listed, not just the first.
				if (ChangeCommonServices.checkChangeObjectBeforeMaturityState(context , crid, crApprovedState)) {

					String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, crid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeCommon.Notice.ChangeRequestAfterApproved");


					_log.trace(notice);
					ecmReport.addError(notice);
				}

			}

			_log.trace("checkImplementedChangeRequestApproved end : {}", _changeActionId);

			return ecmReport;
		}
		// Reached when no ids were collected, including when the related query returned nothing,
		// so a change action with no implemented request fails this check.
		ecmReport.addError("no implemented cr found "); 
		return ecmReport;

	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams relatedQueryparams) {
		_log.trace(" populateInternalRelatedQueryParams checkImplementedChangeRequestApproved ");
		relatedQueryparams.addPid(RelatedQueryType.IMPLEMENTED_CHANGE_REQUESTS,_changeActionId);
		_log.trace(" added _changeActionId : {}",_changeActionId);

	}

	@Override
	public void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
		_log.trace("retrieveInternalRelatedQueryResults : CheckImplementedChangeRequestApproved");

		// The map is keyed by change action id, and only the entry for this change action is read.
		Map<String, Set<String>>  result = _relatedQueryResults.getImplementedChangeRequestQueryResult().getResult();
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");
			// A non-empty result map with no entry for _changeActionId gives an empty set here.
			Set<String> impCR = result.getOrDefault(_changeActionId, new HashSet<>());
			_log.trace("looping over implementedChangeRequests");
			for ( String crId : impCR) {
				_implementedChangeRequestIds.add(crId);
				_log.trace(" checkImplementedCR id  result  key  : {}",crId);
			}


		}

	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams queriesSelectParams) {
		// Asks the object query for this change action's physical id, policy and current state.
		queriesSelectParams.addPid(QueriesSelectParams.QueryType.OBJECT, _changeActionId);
		queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	public void retrieveInternalQueryResults(Context context, QueriesWithResults queriesWithResults) {
		// Looks up rows for the collected request ids, so it depends on
		// retrieveInternalRelatedQueryResults having filled the list first.
		_listImplementedChangeRequestObject = queriesWithResults.getSubListBusinessObjectWithSelect(
				_implementedChangeRequestIds);

	}

	/**
	 * Returns the request ids without touching the field. Unlike the override above it uses
	 * Map.get, so a non-empty map without this change action id yields null rather than an empty
	 * set.
	 */
	protected Set<String> retrieveInternalRelatedQueryresults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
		_log.trace("retrieveInternalRelatedQueryresults : CheckImplementedChangeRequestApproved");

		Map<String, Set<String>>  result ;
		Set<String> impCR = new HashSet<>(); 
		result = _relatedQueryResults.getImplementedChangeRequestQueryResult().getResult();
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");
			impCR = result.get(_changeActionId);

		}
		return impCR;

	}


}
