/*
 * Removes referential items from a change order by filling the steps of
 * ChangeOrderPointerRemoveProcessor. Each item is disconnected in the database and then removed
 * from the change order's cache. The license check, the privilege check, loading the connected
 * pointers and the stamp update go to the same helpers the add processor uses.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerRemoveProcessor;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReferentialItemRemoveProcessor  extends ChangeOrderPointerRemoveProcessor<ReferentialItem>{

	public ReferentialItemRemoveProcessor(ChangeOrder cr, Collection<ReferentialItem> builderList) {
		super(cr, builderList);
	}
	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// Removal needs no prefetched data, because each item already holds its relationship or
		// link.
		return new QueriesSelectParams();
	}
	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}
	@Override
	protected void checkCOAllowsPointerManagement(Context context) throws Exception {
		this._co.checkReferentialItemManagementPrivileges(context);
	}
	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		this._co.loadReferentialItem(context);
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context context,ReferentialItem referentialItem) throws Exception {
		_log.trace("removing Referential Item {}",referentialItem.getResourceHandler().getURI());
		// Disconnect runs first, so an item whose disconnect throws stays in the cache, matching
		// the database.
		referentialItem.disconnectFromCO(context);

		this._co.removeReferentialItemCache(referentialItem);
		
	}
	@Override
	protected void updateCOStamp(Context context) throws Exception {
		// The stamp is set on the business object, and update then writes it to the database.
		this._co.updateStamp(context, ChangeOrder.Stamps.REFERENTIAL_ITEM);
		this._co.getBusinessObject().update(context);
	}

}
