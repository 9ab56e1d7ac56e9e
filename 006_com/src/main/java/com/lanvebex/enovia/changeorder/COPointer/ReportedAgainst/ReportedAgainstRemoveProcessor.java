/*
 * Removes reported-against pointers from a change order by filling in the hooks of
 * ChangeOrderPointerRemoveProcessor. The change order checks privileges and loads its existing
 * pointers. Each pointer is disconnected in the database, then dropped from the change order's
 * cache, and the stamp is updated and saved.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerRemoveProcessor;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReportedAgainstRemoveProcessor extends ChangeOrderPointerRemoveProcessor<ReportedAgainst> {

	public ReportedAgainstRemoveProcessor(ChangeOrder co, Collection<ReportedAgainst> builderList) {
		super(co, builderList);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// Removal runs no extra query, so empty select parameters are returned.
		return new QueriesSelectParams();
	}

	@Override protected void checkLicense(Context context) throws Exception {
	}

	@Override protected void checkCOAllowsPointerManagement(Context context) throws Exception {
		_co.checkReportedAgainstManagementPrivileges(context);
	}

	@Override protected void loadConnectedPointers(Context context) throws Exception {
		_co.loadReportedAgainst(context);
	}


	@Override protected void disconnectAndRemoveSinglePointer(Context context, ReportedAgainst pointer) throws Exception {
		_log.trace("removing reported against {}",pointer.getResourceHandler().getURI());
		// Disconnecting before the cache update means that if the database removal throws, the
		// pointer stays cached.
		pointer.disconnectFromCO(context);
		_co.removeReportedAgainstCache(pointer);
	}

	@Override protected void updateCOStamp(Context context) throws Exception {
		_co.updateStamp(context, ChangeOrder.Stamps.REPORTED_AGAINST);
		_co.getBusinessObject().update(context);
	}

}
