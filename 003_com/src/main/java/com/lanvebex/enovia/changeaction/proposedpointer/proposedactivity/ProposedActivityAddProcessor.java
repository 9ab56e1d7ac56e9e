/*
 * Adds proposed activities to a proposed change, one per ProposedActivityBuilder. getQueryParams
 * prepares every builder in four passes and returns the parameters for the main query.
 * createAndConnectSinglePointer then feeds one builder the results held in _queryResults, builds
 * and connects its activity, and registers the activity in the proposed change's cache.
 * updateProposedStamp sets the PROPOSED input stamp on the change action, stamps the proposed
 * change, and persists both business objects.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerAddProcessor;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ProposedActivityAddProcessor extends ProposedChangePointerAddProcessor<ProposedActivityBuilder>{

	public ProposedActivityAddProcessor(ProposedChange proposedChange,
			Collection<ProposedActivityBuilder> builders) {
		super(proposedChange, builders);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) throws Exception {
        // Each pass covers every builder before the next pass starts, so a single related query
        // serves all builders instead of one query per builder.
        for (ProposedActivityBuilder builder : _builderList)
        	builder.buildCheckChain(_proposed);
		RelatedQueryParams relatedQueryParams = new RelatedQueryParams();
        for (ProposedActivityBuilder builder : _builderList)
        	builder.populateRelatedQueryParams(context, relatedQueryParams);
        RelatedQueryResults relatedQueryResults = relatedQueryParams.query(context);
        for (ProposedActivityBuilder builder : _builderList)
        	builder.retrieveRelatedQueryResults(context, relatedQueryResults);
        QueriesSelectParams proposedQueryParams = new QueriesSelectParams();
        for (ProposedActivityBuilder builder : _builderList) 
        	builder.populateQueryParams(context, proposedQueryParams);
		return proposedQueryParams;
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

    @Override
	protected void checkProposedAllowsPointerManagement(Context context) throws Exception {
		_ca.checkProposedChangeManagementPrivileges(context);
	}

	@Override
	protected void createAndConnectSinglePointer(Context context, ProposedActivityBuilder builder) throws Exception {
		
		// Relies on _queryResults already holding the results for the parameters returned by
		// getQueryParams; the builder reads its own values from them.
		builder.retrieveQueryResults(context, _queryResults);
		ProposedActivity activity = builder.buildPointer(context, _proposed);
    	if (activity == null)
    		throw new Exception ("Internal Error");
    	
    	// Assumes the operation has at least one what resource; get(0) throws on an empty list.
    	_log.trace("building proposed activity {}",((ResourceHandler) activity.getProposedActivityOperationCache().getWhatResources().get(0)).getURI());
    	
		
    	activity.connectToProposed(context);
    	_log.trace("connected to Proposed");
		// Only MODIFY activities are tested against the cache before being added; other operation
		// types are added directly.
		if (activity.getOperationType() == XOperationType.MODIFY)
		{
			// bump the discriminator until the activity no longer collides with a cached one
			while (_proposed.containsProposedActivityCache(activity))
			{
				activity._additionalInteger++;
			}
		}
    	_proposed.addProposedActivityCache(activity);
    	_log.trace("added to cache");
    	
    	activity.getProposedActivityOperationCache().postProcessCreation(context,activity);
    	
	}

	/**
	 * Nothing is done here, because per-activity post-processing already ran inside
	 * createAndConnectSinglePointer.
	 */
	@Override
	public void postProcessCreation(Context context) {
	}

	@Override
	protected void updateProposedStamp(Context context) throws Exception {
		// Both stamps are set in memory first, then each business object is updated: the change
		// action before the proposed change.
		_ca.setInputStamp(context,ChangeAction.Stamps.PROPOSED);
		_proposed.updateStamp(context);
		_ca.getBusinessObject().update(context);
		_proposed.getBusinessObject().update(context);
	}

}
