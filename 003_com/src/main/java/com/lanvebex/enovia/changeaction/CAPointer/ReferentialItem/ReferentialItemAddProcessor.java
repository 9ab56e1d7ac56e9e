/*
 * Adds referential items to a change action by supplying the concrete steps of the generic add
 * processor. Selectables and ids are gathered from every builder so the objects can be fetched in
 * one query, and each builder is checked against those results. Each pointer is then built,
 * rejected if the change action already caches an equal one, connected and cached. The
 * referentials stamp is set and saved on the change action object.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerAddProcessor;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReferentialItemAddProcessor extends ChangeActionPointerAddProcessor<ReferentialItemBuilder> {

	public ReferentialItemAddProcessor(ChangeAction ca, final Collection<ReferentialItemBuilder> builders) {
		super(ca, builders);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams params = new QueriesSelectParams();

		for (ReferentialItemBuilder itemBuilder : _builderList){
			itemBuilder.populateQueryIds(params);
			itemBuilder.populateTypeKindSelectable(params);
		}

		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ReferentialItemBuilder.getQuerySelectables(context));
		return params;
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);		
	}

	@Override
	protected void checkCAAllowsPointerManagement(Context context) throws Exception {
		_ca.checkReferentialObjectsAccess(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_ca.loadReferentialItem(context);
	}

	@Override
	protected void createAndConnectSinglePointer(Context context, ReferentialItemBuilder builder) throws Exception {

		if (!builder.checkPointerIsValid(context, _queryResults)) {
			throw new Exception("Internal Error");
		}

		ReferentialItem referential = builder.buildPointer(context, _ca);
		_log.trace("building refential item {}",referential.getResourceHandler().getURI());

		// A pointer equal to one already in the change action's referential cache is refused with
		// the AlreadyAdded notice, before anything is written.
		if(_ca.containsReferentialItemCache(referential)) {
			String referentialItemPid = referential.getPointedObjectURI();
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, referentialItemPid,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionAddReferentialAlreadyAdded"));
		}

		referential.connectToCA(context, _ca.getBusinessObject());
		_log.trace("connected to CA");

		// The cache is updated only after connectToCA returns, so a failed connection leaves the
		// cache as it was.
		_ca.addReferentialItemCache(referential);	
		_log.trace("added to cache");
	}

	@Override
	protected void updateCAStamp(Context context) throws Exception {
		_ca.setInputStamp(context, ChangeAction.Stamps.REFERENTIALS);
		_ca.getBusinessObject().update(context);		
	}

}
