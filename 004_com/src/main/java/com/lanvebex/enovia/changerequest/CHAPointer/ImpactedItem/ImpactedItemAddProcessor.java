/*
 * Runs the generic pointer-add template for impacted items on one change analysis. It supplies the
 * hooks the base class calls: query parameters from every builder, the license and privilege
 * checks, choice of the master change request, and loading of already connected pointers. It also
 * connects each new item and updates stamps on the change analysis and master change request. The
 * order of these hooks is set by ChangeAnalysisPointerAddProcessor.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerAddProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class ImpactedItemAddProcessor extends ChangeAnalysisPointerAddProcessor<ImpactedItemBuilder> {
	
	public ImpactedItemAddProcessor(ChangeAnalysis cha, Collection<ImpactedItemBuilder> builders) {
		super(cha, builders);
	}
	
	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams retour = new QueriesSelectParams();
		// Each builder adds its own ids and type-kind selectables. The shared object selectables
		// are added once after the loop.
		for(ImpactedItemBuilder builder : _builderList) {
			builder.populateQueryIds(retour);
			builder.populateTypeKindSelectable(retour);
		}
		StringList querySelectables = ImpactedItemBuilder.getQuerySelectables(context);
		retour.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, querySelectables);
		return retour;
	}


	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

	@Override
	protected void checkCHAAllowsPointerManagement(Context context) throws Exception {
		_cha.checkImpactedItemManagementPrivileges(context);
	}

	@Override
	protected void loadMasterChangeRequest(Context context) throws Exception {
		// load Master CR
		ChangeRequest contexutalCR = _cha.getContextualChangeRequest();
		List<String> masterIdList = _cha.getOwningChangeRequestIds(context);
		if(contexutalCR != null && masterIdList.contains(contexutalCR.getPhysicalId())) {
			_masterCR = contexutalCR;
		} else {
			_masterCR = new ChangeRequest(context, masterIdList.get(0));
		}
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		// Loads the impacted items already connected, through the change analysis's loader.
		_cha.getLoader().impactedItemLoading(context);		
	}

	@Override
	protected void createAndConnectSinglePointer(Context context, ImpactedItemBuilder builder) throws Exception {
		// A false result becomes a generic error. The specific checks throw their own exceptions
		// before reaching this.
		if (!builder.checkPointerIsValid(context, _queryResults)) {
			throw new Exception("Internal Error");
		}
		ImpactedItem impactedItemToConnect = builder.buildPointer(context, _cha);
		_log.trace("connecting impacted item {}", impactedItemToConnect.getResourceHandler().getURI());
		// A duplicate raises a warning carrying the item's URI before any database write, so no
		// path is created for it.
		if( _cha.containsImpactedItem(impactedItemToConnect)) {
			throw new ECMWarningException(impactedItemToConnect.getResourceHandler().getURI(), "Change Analysis has duplicate Impacted Item") ;
		}
		
		// The path is created first, and the item is cached only after that succeeds.
		impactedItemToConnect.connectToCHA(context, _cha.getBusinessObject());
		_cha.addImpactedItemCache(impactedItemToConnect);		
	}

	@Override
	protected void updateCHAStamp(Context context) throws Exception {
		// update CHA and master CR
		_cha.getBusinessObject().update(context);
		_masterCR.getBusinessObject().update(context);
		Utils.cestampUpdate(context, _masterCR.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
		_masterCR.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
	}

}
