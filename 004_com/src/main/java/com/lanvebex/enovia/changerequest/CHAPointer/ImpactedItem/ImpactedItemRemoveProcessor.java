/*
 * Supplies the impacted-item steps for removing pointers from one change analysis, driven by
 * ChangeAnalysisPointerRemoveProcessor. It checks the lite license and the analysis's
 * impacted-item privileges, resolves the master change request, and loads the analysis's impacted
 * items. Each pointer's link is then deleted and its cache entry dropped, and the analysis and
 * master request stamps are updated at the end.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ImpactedItemRemoveProcessor extends ChangeAnalysisPointerRemoveProcessor<ImpactedItem> {

    /**
     * True when the master request is the analysis's contextual change request; it selects the
     * output stamp kind.
     */
    private boolean _isMasterContextual;

    public ImpactedItemRemoveProcessor(ChangeAnalysis cha, Collection<ImpactedItem> pointedItems) {
        super(cha, pointedItems);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        // Impacted items need no extra selectables, so an empty parameter set is returned.
        QueriesSelectParams query = new QueriesSelectParams();
        //no extra selectables are queried for impacted items
        return query;
    }


    @Override
    protected void checkLicense(Context context) throws Exception {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
        
    }

    @Override
    protected void checkCHAAllowsPointerManagement(Context context) throws Exception{
        this._cha.checkImpactedItemManagementPrivileges(context);
    }

    @Override
    protected void loadMasterChangeRequest(Context context) throws Exception {
        // The contextual change request is preferred when it owns the analysis; otherwise a
        // ChangeRequest is built for the first owning id, and an empty owner list makes get(0)
        // throw.
        ChangeRequest contextCR = this._cha.getContextualChangeRequest();
        List<String> crList = this._cha.getOwningChangeRequestIds(context);
        if ((contextCR != null) && (crList.contains(contextCR.getPhysicalId()))) {
            _masterCR = contextCR;
            _isMasterContextual = true;
        } else {
            _masterCR = new ChangeRequest( context, crList.get(0));
        }
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception {
        this._cha.getLoader().impactedItemLoading(context);
    }
    
    @Override
    protected void disconnectAndRemoveSinglePointer(Context context, ImpactedItem pointer) throws Exception {
        _log.trace("removing Impacted Item {}", pointer.getResourceHandler().getPhysicalId());
        // The link is deleted before the cache entry is dropped, so a failed delete leaves the
        // cached item in place.
        pointer.disconnectFromCHA(context);
        this._cha.removeImpactedItemCache(pointer);
    }

    @Override
    protected void updateCRStamp(Context context) throws Exception {

        this._cha.getBusinessObject().update(context);
        _masterCR.getBusinessObject().update(context);
        Utils.cestampUpdate(context, _masterCR.getM1Id());
        this._cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
        // CHANGEANALYSIS is passed only for a contextual master; otherwise the output stamp is
        // updated with null.
        if (_isMasterContextual) {
            _masterCR.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
        } else {
            _masterCR.updateOutputStamp(context, null); 
        }
        
    }

}
