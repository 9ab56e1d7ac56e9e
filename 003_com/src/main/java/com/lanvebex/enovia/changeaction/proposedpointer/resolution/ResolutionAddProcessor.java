/*
 * Adds resolutions to a proposed change by filling in the hooks of a generic pointer-add template,
 * driven by ResolutionBuilder inputs. It gathers the ids and selectables every builder needs into
 * one query. Then, for each builder, it validates against the query results, builds the pointer,
 * connects it as stored data and caches it on the proposed change. Separate hooks move the
 * proposed change to STARTED and stamp and save both the change action and the proposed change.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ResolutionAddProcessor extends ProposedChangePointerAddProcessor<ResolutionBuilder>  {

	public ResolutionAddProcessor(ProposedChange proposed, Collection<ResolutionBuilder> builderList) {
		super(proposed, builderList);
	}

	@Override
 	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams queryParams=new QueriesSelectParams();
		// Each builder contributes its own ids and type and kind selectables, so one query covers
		// all builders.
		for (ResolutionBuilder builder : _builderList) {
			builder.populateQueryIds(queryParams);
			builder.populateTypeKindSelectable(queryParams);
		}
		// The same selectable list goes to both object and relationship queries, since resolution
		// elements can be either.
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,ResolutionBuilder.getQuerySelectables(context));
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP,ResolutionBuilder.getQuerySelectables(context));
		
		return queryParams;
	}
	
	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

	@Override
	protected void checkProposedAllowsPointerManagement(Context context) throws Exception {
		_proposed.checkModifyResolutionAllowed(context);
	}


	@Override
	protected void createAndConnectSinglePointer(Context context, ResolutionBuilder resBuilder) throws Exception {
		// A false result is reported only as a generic internal error, and no pointer is built or
		// connected.
		if (!resBuilder.checkPointerIsValid(context, _queryResults))
			throw new Exception("Internal Error");
		Resolution resPointer=resBuilder.buildPointer(context, _proposed);
		_log.trace("building resolution {}", resPointer.getResourceHandlerList());
		resPointer.connectToProposed(context);
		_log.trace("connected to Proposed");
		// The cache is updated only after connectToProposed returns, so a failed connect leaves no
		// cached pointer.
		_proposed.addResolutionCache(resPointer);
		_log.trace("added to cache");
	}
	
	@Override
	protected void postProcessCreation(Context context) throws Exception {
		_log.trace("postProcessCreation [Resolution] start");

		//Set Proposed Status to STARTED
		if (_proposed.getProposedStatus(context) != XProposedStatus.STARTED) {
			try {
				// The custom data flag is set only for the duration of the status change; finally
				// removes it even when setProposedStatus throws.
				context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");
				_proposed.setProposedStatus(context, XProposedStatus.STARTED);
			} finally {
				context.removeFromCustomData("VPLMInteg-DuringCaAutoExecution");
			}
		}
		_log.trace("postProcessCreation [Resolution] end");
	}
	@Override
	protected void updateProposedStamp(Context context) throws Exception {
		// Same order as on removal: stamps in memory first, then the change action and the
		// proposed change are saved.
		_ca.setInputStamp(context,ChangeAction.Stamps.PROPOSED);
		_proposed.updateStamp(context);
		_ca.getBusinessObject().update(context);
		this._proposed.getBusinessObject ().update(context);
	}
}
