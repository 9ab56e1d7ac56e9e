/*
 * Adds new proposed changes to a change action by filling in the hooks of
 * ChangeActionPointerAddProcessor for ProposedChangeBuilder. getQueryParams runs over all builders
 * in fixed passes: check chains, gather related-query parameters, run one related query, hand back
 * its results, then gather the main query parameters. Each builder is later turned into a
 * ProposedChange, connected to the change action and added to its cache. The remaining hooks check
 * the license and privileges, load the existing proposed changes and set the PROPOSED stamp.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerAddProcessor;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ProposedChangeAddProcessor extends ChangeActionPointerAddProcessor<ProposedChangeBuilder> {

	public ProposedChangeAddProcessor(ChangeAction object, Collection<ProposedChangeBuilder> objectList) {
		super(object, objectList);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) throws Exception {
		// Every builder's check chain is built before any query parameters are gathered, so each
		// later pass runs on builders that have been checked.
		for (ProposedChangeBuilder builder : _builderList) {
			builder.buildCheckChain(_ca);
		}
		RelatedQueryParams relatedQueryParams = new RelatedQueryParams();
		for (ProposedChangeBuilder builder : _builderList) {
			builder.populateRelatedQueryParams(context, relatedQueryParams);
		}
		// One related query serves all builders; each must have added its parameters before this
		// call and read its results only after it.
		RelatedQueryResults relatedQueryResults = relatedQueryParams.query(context);
		for (ProposedChangeBuilder builder : _builderList) {
			builder.retrieveRelatedQueryResults(context, relatedQueryResults);
		}
		QueriesSelectParams queryParams = new QueriesSelectParams();
		for (ProposedChangeBuilder builder : _builderList) {
			builder.populateQueryParams(context, queryParams);
		}
		return queryParams;
	}
	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}


	@Override
	protected void checkCAAllowsPointerManagement(Context context) throws Exception {
		_ca.checkProposedChangeManagementPrivileges(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_ca.loadProposedInternal(context);
	}

	/**
	 * Reads its part of _queryResults, the main query results held by the parent, before building;
	 * a null build result is reported only as a generic "Internal Error".
	 */
	@Override
	protected void createAndConnectSinglePointer(Context context, ProposedChangeBuilder builder) throws Exception {
		builder.retrieveQueryResults(context, _queryResults);
		ProposedChange object = builder.buildPointer(context, _ca);
		if (object == null) {
			throw new Exception("Internal Error");
		}
		_log.trace("building proposed change {}",object.getWhereResourceCache().getURI());
		// The change is connected to the CA first and added to the CA's cache only after that call
		// returns, so a failed connect leaves the cache as it was.
		object.connectToCA(context);
		_log.trace("connected to CA");
		_ca.addProposedChangeCache(object);
		_log.trace("added to cache");
		// The subscriber notification with the fixed "ECMAffectedItemAddedEvent" name is sent only
		// when deprecated notifications are enabled for this context.
		if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) {
			ChangeActionServices.notifySubscribersForProposed(context, _ca, "ECMAffectedItemAddedEvent", 
					object.getWhereResourceCache().getAsBusinessObjectHandler().getBusinessObject(),false);
		}
	}

	@Override
	protected void updateCAStamp(Context context) throws Exception {
		// The stamp is set on the change action and then the business object's update is called in
		// the same context.
		_ca.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
		_ca.getBusinessObject().update(context);
	}

}
