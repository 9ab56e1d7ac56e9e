/*
 * Adds reported-against pointers to a change order by filling in the hooks of
 * ChangeOrderPointerAddProcessor. getQueryParams gathers the ids and type selectables from every
 * builder, plus physicalid and exists for objects. createAndConnectSinglePointer validates each
 * builder against _queryResults, builds the pointer, rejects it if the change order's cache
 * already holds an equal one, connects it, and then caches it. Privilege checks and loading of
 * existing pointers are delegated to the change order.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerAddProcessor;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReportedAgainstAddProcessor extends ChangeOrderPointerAddProcessor<ReportedAgainstBuilder> {
	public ReportedAgainstAddProcessor(ChangeOrder co, Collection<ReportedAgainstBuilder> builderList) {
		super(co, builderList);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
		for(ReportedAgainstBuilder pointerBuilder : _builderList) {
			pointerBuilder.populateQueryIds(queriesSelectParams);
			pointerBuilder.populateTypeKindSelectable(queriesSelectParams);
		}
		queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ReportedAgainstBuilder.getQuerySelectables(context));
		return queriesSelectParams;
	}

	/**
	 * Reported-against pointers need no license check.
	 */
	@Override protected void checkLicense(Context context) throws Exception {
	}

	@Override protected void checkCOAllowsPointerManagement(Context context) throws Exception {
		_co.checkReportedAgainstManagementPrivileges(context);
	}

	@Override protected void loadConnectedPointers(Context context) throws Exception {
		_co.loadReportedAgainst(context);
	}

	@Override protected void createAndConnectSinglePointer(Context context, ReportedAgainstBuilder pointerBuilder) throws Exception {
		if(!pointerBuilder.checkPointerIsValid(context, _queryResults))
			throw new Exception("Internal Error");
		ReportedAgainst pointer = pointerBuilder.buildPointer(context, _co);
		_log.trace("building reported against {}",pointer.getResourceHandler().getURI());
		
		// The duplicate check runs before connectToCO, so an existing pointer raises the
		// ExistingReportedAgainst notice and no second connection is created.
		if(_co.containsReportedAgainstCache(pointer))
			throw new ECMErrorException(pointer.getResourceHandler().getURI(), ChangeCommonServices.getFormattedNoticeFromObjectId(context, pointer.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.ExistingReportedAgainst"));
		pointer.connectToCO(context, _co.getBusinessObject());
		_log.trace("connected to CO");
		// The pointer is cached only after the connection succeeds, so a failed connect leaves the
		// cache as it was.
		_co.addReportedAgainstCache(pointer);
		_log.trace("added to cache");
	}

	@Override protected void updateCOStamp(Context context) throws Exception {
		// The stamp is changed first and the business object saved afterwards, so the save
		// includes the new stamp.
		_co.updateStamp(context, ChangeOrder.Stamps.REPORTED_AGAINST);
		_co.getBusinessObject().update(context);
	}
}
