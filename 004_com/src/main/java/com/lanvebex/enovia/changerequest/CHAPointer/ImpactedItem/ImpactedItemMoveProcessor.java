/*
 * Supplies the impacted-item steps for moving pointers from one change analysis to another, driven
 * by ChangeAnalysisPointerMoveProcessor. It checks the lite license and impacted-item privileges
 * on both analyses, resolves the first analysis's master change request, and loads the impacted
 * items of both. For each pointer it then deletes the link, re-creates it under the second
 * analysis and moves the cache entry. Finally it updates the business objects and stamps on both
 * sides.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerMoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ImpactedItemMoveProcessor extends ChangeAnalysisPointerMoveProcessor<ImpactedItem> {

    /**
     * True when the first analysis's master request is its contextual change request;
     * updateCHAStamp uses it to choose the stamp kind.
     */
    private boolean _isMasterContextual;
    
    public ImpactedItemMoveProcessor(ChangeAnalysis cha1, ChangeAnalysis cha2,
            Collection<ImpactedItem> pointedItems) {
        super(cha1, cha2, pointedItems);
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
        this._cha1.checkImpactedItemManagementPrivileges(context);
        this._cha2.checkImpactedItemManagementPrivileges(context);
    }

    @Override
    protected void loadMasterChangeRequest(Context context) throws Exception {
        // The contextual change request is used when it is one of the owners; otherwise the first
        // owning id is loaded from the database, and an empty owner list makes get(0) throw.
        ChangeRequest contextCR = this._cha1.getContextualChangeRequest();
        List<String> crList = this._cha1.getOwningChangeRequestIds(context);
        if ((contextCR != null) && (crList.contains(contextCR.getPhysicalId()))) {
            _masterCR1 = contextCR;
            _isMasterContextual = true;
        } else {
            _masterCR1 = ChangeRequest.loadExistingChangeRequestFromDatabase(context, crList.get(0));
        }
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception {
        this._cha1.getLoader().impactedItemLoading(context);
        this._cha2.getLoader().impactedItemLoading(context);
    }
    
    @Override
    protected void moveSinglePointer(Context context, ImpactedItem pointer) throws Exception {
        _log.trace("moving Impacted Item {}", pointer.getResourceHandler());
        // The duplicate check runs before any link is touched, so a duplicate leaves the item
        // attached to the first analysis.
        if(this._cha2.containsImpactedItem(pointer)) {
            throw new ECMWarningException(pointer.getResourceHandler().getURI(),
                    "Change Analysis has duplicate Impacted Item");
        }
        
        // Disconnect must come first: connectToCHA replaces the link reference, so in the reverse
        // order the new link would be the one deleted.
        pointer.disconnectFromCHA(context);
        pointer.connectToCHA(context, this._cha2.getBusinessObject());
        
        // Caches are adjusted only after both database writes succeed, keeping each analysis's
        // cached list in line with its links.
        this._cha1.removeImpactedItemCache(pointer);
        this._cha2.addImpactedItemCache(pointer);
        
    }

    @Override
    protected void updateCHAStamp(Context context) throws Exception {
        
        //both change analyses and their master change requests get their stamps updated
        this._cha1.getBusinessObject().update(context);
        _masterCR1.getBusinessObject().update(context);
        Utils.cestampUpdate(context, _masterCR1.getM1Id());
        this._cha1.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
        
        // Only a contextual master gets the CHANGEANALYSIS output stamp; otherwise null is passed,
        // while the target side always uses CHANGEANALYSIS.
        if (_isMasterContextual) {
            _masterCR1.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
        } else {
            _masterCR1.updateOutputStamp(context, null); 
        }
    
        this._cha2.getBusinessObject().update(context);
        _masterCR2.getBusinessObject().update(context);
        Utils.cestampUpdate(context, _masterCR2.getM1Id());
        this._cha2.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
        _masterCR2.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
    }



}
