/*
 * Adds referential items to a change order by filling the steps of ChangeOrderPointerAddProcessor.
 * getQueryParams gathers, from each builder, the ids and selectables to prefetch; each builder is
 * then checked against _queryResults, built into an item, rejected if the change order's cache
 * already holds it, connected, and added to the cache. The license check, the privilege check,
 * loading the connected pointers and the stamp update are handed to PLMJUnifiedChangeUtils and the
 * change order.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerAddProcessor;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReferentialItemAddProcessor  extends ChangeOrderPointerAddProcessor<ReferentialItemBuilder>{

	public ReferentialItemAddProcessor(ChangeOrder cr, Collection<ReferentialItemBuilder> builderList) {
		super(cr, builderList);
	}
	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams result = new QueriesSelectParams();
		for (ReferentialItemBuilder builder : this._builderList) {
			builder.populateQueryIds(result);
			//select Type to scan is the "Dassault Link" is allowed for the lifecycle state
			builder.populateTypeKindSelectable(result);
		}
		result.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ReferentialItemBuilder.getQuerySelectables(context));
		return result;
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
	protected void createAndConnectSinglePointer(Context context,ReferentialItemBuilder builder) throws Exception {
		// The builder's checks throw their own errors; a plain false result becomes a generic
		// internal error.
		if (!builder.checkPointerIsValid(context, this._queryResults)) {
			throw new Exception("Internal Error");
		}
    	ReferentialItem referentialItem = builder.buildPointer(context, this._co);
    	_log.trace("building referential item {}",referentialItem.getResourceHandler().getURI());
    	
    	// The duplicate check relies on the cache filled by loadConnectedPointers, so it raises a
    	// warning for this item instead of creating a second connection.
    	if(this._co.containsReferentialItemCache(referentialItem)) {
    		throw new ECMWarningException(referentialItem.getResourceHandler().getURI(),"Change Order has duplicated Referential Item");
    	}
		
		
		// The item enters the cache only after connectToCO succeeds, so a failed connection never
		// leaves a cached item without a database link.
		referentialItem.connectToCO(context, this._co.getBusinessObject());
		_log.trace("connected to CO");
		this._co.addReferentialItemCache(referentialItem);
		_log.trace("added to cache");
		
	}
	@Override
	protected void updateCOStamp(Context context) throws Exception {
		// The stamp is set on the business object, and update then writes it to the database.
		this._co.updateStamp(context, ChangeOrder.Stamps.REFERENTIAL_ITEM);
		this._co.getBusinessObject().update(context);
	}
	

}
