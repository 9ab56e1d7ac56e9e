/*
 * Adds impact basis pointers to a change analysis by filling in the hooks of the generic pointer
 * add processor. Its query gathers ids and type selectables from every builder plus a fixed object
 * selectable list. The checks cover the license and the change analysis privileges, and the loads
 * bring in the contextual change request, the existing impact bases and that request's affected
 * items. Each builder is then validated, built, checked for duplicates, connected, cached and,
 * when mapping is on, tied to its affected item, after which the stamps of both objects are
 * updated.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerAddProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ImpactBasisAddProcessor extends ChangeAnalysisPointerAddProcessor<ImpactBasisBuilder> {


	public ImpactBasisAddProcessor(ChangeAnalysis iCHA, Collection<ImpactBasisBuilder> iAffectedItems) {
		super(iCHA, iAffectedItems);
	}


	@Override
	public QueriesSelectParams getQueryParams(Context iContext) {

		QueriesSelectParams queryParams = new QueriesSelectParams();

		for (ImpactBasisBuilder builder : _builderList) {
			builder.populateQueryIds(queryParams);
			builder.populateTypeKindSelectable(queryParams);
		}

		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ImpactBasisBuilder.getQuerySelectables(iContext));

		return queryParams;
	}


	@Override
	protected void checkLicense(Context iCtx) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(iCtx);
	}

	@Override
	protected void checkCHAAllowsPointerManagement(Context iCtx) throws Exception {
		_cha.checkImpactBasisManagementPrivileges(iCtx);
	}

	@Override
	protected void loadMasterChangeRequest(Context iCtx) throws Exception {
		_masterCR = _cha.getContextualChangeRequest();
	}

	@Override
	protected void loadConnectedPointers(Context iCtx) throws Exception {
		_cha.getLoader().impactBasisLoading(iCtx);
	}

	@Override
	protected void preProcessCreation(Context iCtx) throws Exception {
		_masterCR.loadAffectedItems(iCtx);
	}

	@Override
	protected void createAndConnectSinglePointer(Context ctx, ImpactBasisBuilder builder) throws Exception {

		if (!builder.checkPointerIsValid(ctx, _queryResults)) {
			throw new Exception("Internal Error");
		}

		ImpactBasis impactBasis = builder.buildPointer(ctx, _cha);
		_log.trace("connecting impact basis {}", impactBasis.getResourceHandler().getURI());
		
		// The duplicate test runs before connectToCHA, so no path is created for a duplicate; it
		// relies on the impact bases read by loadConnectedPointers.
		if (_cha.containsImpactBasis(impactBasis)) {
			throw new ECMWarningException(impactBasis.getResourceHandler().getURI(), "Change Analysis has duplicate Impact Basis");
		}
		
		impactBasis.connectToCHA(ctx, _cha.getBusinessObject());
		_log.trace("connected to CHA");

		// Cached only after the path exists, so the cache holds connected pointers only.
		_cha.addImpactBasisCache(impactBasis);
		_log.trace("added to cache");

		// Looks up the affected item for the same object among those read in preProcessCreation;
		// the result is used only when mapping is on.
		AffectedItem affectedItem = _masterCR.getAffectedItemCache(impactBasis.getResourceHandler());
		if (_masterCR.isMappingOn()) {
			affectedItem.addChangeAnalysis(_cha);
		}
	}


	@Override
	protected void updateCHAStamp(Context iCtx) throws Exception {
		_cha.getBusinessObject().update(iCtx);
		_masterCR.getBusinessObject().update(iCtx);
		Utils.cestampUpdate(iCtx, _masterCR.getM1Id());
		_cha.updateStamps(iCtx, ChangeAnalysis.Stamps.IMPACTBASIS);
		_masterCR.updateOutputStamp(iCtx, ChangeRequest.Stamps.CHANGEANALYSIS);
	}

}
