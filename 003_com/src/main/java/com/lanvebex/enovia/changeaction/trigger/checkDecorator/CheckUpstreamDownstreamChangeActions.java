/*
 * Checks that the change actions upstream of this one through flow-down links are not cancelled
 * and are as far along the lifecycle as this one. retrieveInternalRelatedQueryResults turns each
 * upstream flow-down link into a ChangeAction and keeps them in _flowDownChangeActions.
 * processInternalCheck then finds the first step this change action is before: InWork, approval or
 * Approved. Each upstream action still before that same step, or cancelled, adds one error and a
 * notice. A change action at or past Approved, or one with no upstream actions, passes.
 */
package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * class to check if upstream change actions have correct state   
 */
public class CheckUpstreamDownstreamChangeActions extends BasicCheckDecorator {

	/**
	 * Declares its own logger, so this class traces under the ChangeAction logger category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class); 

	/**
	 * Upstream change actions collected by retrieveInternalRelatedQueryResults; repeated calls
	 * append again.
	 */
	private List<ChangeAction> _flowDownChangeActions = new ArrayList<>();
	private List<BusinessObjectWithSelect> _flowDownChangeActionObjectsWithSelect;


	public CheckUpstreamDownstreamChangeActions(String id, String state, String type ) throws Exception {
		super(id, state, type);
	}

	public CheckUpstreamDownstreamChangeActions(BasicCheckDecorator checkDecorator) {
		super(checkDecorator);
	}

	@Override
	public ECMReport processInternalCheck(Context context, ECMReport ecmReport, RelatedQueryResults _relatedQueryResults ,
			QueriesWithResults _queriesWithResults) throws Exception {

		_log.trace("CheckUpstreamDownstreamChangeActions  : processInternalCheck");


		// The message is formatted from this change action's id, so every error repeats the same
		// text whichever upstream action failed.
		String errorMesssage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
				this._changeActionId, "emxEnterpriseChangeMgtStringResource" , "UnifiedChangeMgt.Notice.UpstreamCAShouldBePromotedBeforeAndNotCancelled");


		// No upstream change actions leaves nothing to wait for, so a change action without flow-down
		// links passes this check.
		if (null != _flowDownChangeActions && !_flowDownChangeActions.isEmpty())
		{  

			//an upstream change action is in error when it is cancelled or not beyond the maturity step this change action is before
			if (ChangeActionServices.getChangeAction(context, _changeActionId).isBeforeInWork(context))
			{
				// Example: with this change action before InWork and two upstream actions, one
				// before InWork and one cancelled, two identical errors are added, because the
				// loop does not stop at the first.
				for (ChangeAction upstreamRco : _flowDownChangeActions) {
					if(upstreamRco.isBeforeInWork(context)  || upstreamRco.isCancelled(context))  {
						MqlUtil.mqlCommand(context, "notice $1", new String[] {errorMesssage} );
						ecmReport.addError(errorMesssage);

					}
				}
			}
			else if (ChangeActionServices.getChangeAction(context, _changeActionId).isBeforeApproval(context))
			{
				// Reached only when this change action is not before InWork, so each upstream
				// action must now be past approval as well as not cancelled.
				for (ChangeAction upstreamRco : _flowDownChangeActions) {
					if (upstreamRco.isBeforeApproval(context) || upstreamRco.isCancelled(context)) {
						MqlUtil.mqlCommand(context, "notice $1", new String[] {errorMesssage} );
						ecmReport.addError(errorMesssage);
					}
				}

			}
			else if (ChangeActionServices.getChangeAction(context, _changeActionId).isBeforeApproved(context))
			{
				// Last step tested: if this change action is not before Approved, none of the
				// three branches runs and no error is added.
				for (ChangeAction upstreamRco : _flowDownChangeActions) {
					if (upstreamRco.isBeforeApproved(context) || upstreamRco.isCancelled(context)){
						MqlUtil.mqlCommand(context, "notice $1", new String[] {errorMesssage} );
						ecmReport.addError(errorMesssage);
					}
				}


			}


			_log.trace("checkUpstreamDownstreamChangeActions end");

			return ecmReport;
		}
		_log.trace("no upstreamCAs found "); 
		return ecmReport;

	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams relatedQueryparams) {
		_log.trace(" populateInternalRelatedQueryParams CheckUpstreamDownstreamChangeActions ");
		// Registers this change action for the upstream flow-down link query that
		// retrieveInternalRelatedQueryResults reads.
		relatedQueryparams.addPid(RelatedQueryType.UPSTREAM_FLOWDOWNLINKS,_changeActionId);

	}


	@Override
	public void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
		_log.trace("CheckUpstreamDownstreamChangeActions   : retrieveInternalRelatedQueryResults");

		Map<String, List<IChangeDependencyLink>>  result = _relatedQueryResults.getUpStreamFlowDownLinksQueryResult().getResult();
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");
			// A non-empty result map with no entry for _changeActionId gives an empty list here.
			List<IChangeDependencyLink> upStreamFlowDown = result.getOrDefault(_changeActionId, new ArrayList<>());

			_log.trace("looping over implementedChangeRequests");
			for ( IChangeDependencyLink upstreamFlowDownLink : upStreamFlowDown) {

				// The link's target id names the upstream change action, which is loaded as a
				// ChangeAction so processInternalCheck can run its maturity tests on it.
				ChangeAction aCaToCheck = ChangeActionServices.getChangeAction(context, upstreamFlowDownLink.getLinkToId());
				_flowDownChangeActions.add(aCaToCheck);
				_log.trace(" upstream id aCaToCheck result  key  : {}",aCaToCheck.getChangeActionPhysicalId());
			}
		}

	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams _queriesSelectParams) {
		_queriesSelectParams.addPid(QueriesSelectParams.QueryType.OBJECT, _changeActionId);
		_queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	public void retrieveInternalQueryResults(Context context, QueriesWithResults _queriesWithResults) {
		// Maps the collected actions to their physical ids to look up their rows, so it must
		// follow retrieveInternalRelatedQueryResults.
		_flowDownChangeActionObjectsWithSelect = _queriesWithResults.getSubListBusinessObjectWithSelect(
				_flowDownChangeActions
				.stream()
				.map(t -> t.getChangeActionPhysicalId())
				.collect(Collectors.toList()));

	}

	/**
	 * Builds the same upstream list as the override above, but returns a fresh list and leaves
	 * _flowDownChangeActions untouched. The list is empty when there are no results or no entry
	 * for this change action.
	 */
	protected List<ChangeAction> retrieveInternalRelatedQueryresults(Context context, RelatedQueryResults _relatedQueryResults) throws Exception {
		_log.trace("CheckUpstreamDownstreamChangeActions   : retrieveInternalRelatedQueryResults");

		List<ChangeAction> impCR = new ArrayList<>();

		Map<String, List<IChangeDependencyLink>>  result = _relatedQueryResults.getUpStreamFlowDownLinksQueryResult().getResult();
		if (null != result && !result.isEmpty()) {
			_log.trace("results not null");
			List<IChangeDependencyLink> upStreamFlowDown = result.getOrDefault(_changeActionId, new ArrayList<>());

			_log.trace("looping over implementedChangeRequests");
			for ( IChangeDependencyLink upstreamFlowDownLink : upStreamFlowDown) {

				ChangeAction aCaToCheck = ChangeActionServices.getChangeAction(context, upstreamFlowDownLink.getLinkToId());
				impCR.add(aCaToCheck);
				_log.trace(" upstream id aCaToCheck result  key  : {}",aCaToCheck.getChangeActionPhysicalId());
			}
		}
		return impCR;

	}

}
