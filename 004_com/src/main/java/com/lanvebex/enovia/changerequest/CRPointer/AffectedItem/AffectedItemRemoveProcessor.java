/*
 * Removes affected items from one change request by filling the hooks of
 * ChangeRequestPointerRemoveProcessor. preProcessDeletion must run first, because it records the
 * request's analyses and impact bases and creates the list that disconnectAndRemoveSinglePointer
 * fills. Each removal deletes the item's link and drops it from the request cache.
 * postProcessDeletion then removes the matching impact bases, but only when the request is SIMPLE
 * with exactly one change analysis. Finally the request stamp is updated.
 */
package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.stream.ChangeAnalysisStreamLink;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XSimpleImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

public class AffectedItemRemoveProcessor extends ChangeRequestPointerRemoveProcessor<AffectedItem> {

    private List<ChangeAnalysis> _changeAnalysisList;
    /**
     * True only for a SIMPLE request with exactly one change analysis; otherwise any item that is
     * an impact basis cannot be removed.
     */
    private boolean _removeImpactBasisWithAffectedItem;
    /**
     * Impact bases of all the request's analyses, keyed by the URI-based simple key.
     */
    private Map<XImpactBasisKey, ImpactBasis> _existingImpactBasis;

    /**
     * Null until preProcessDeletion creates it, so removing items before that hook fails.
     */
    private List<AffectedItem> _removedAffectedItem;

    public AffectedItemRemoveProcessor(ChangeRequest cr, Collection<AffectedItem> existingAffectedItemsToRemove) {
        super(cr, existingAffectedItemsToRemove);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        // Returns empty parameters, so no extra queries run before removal.
        return new QueriesSelectParams();
    }

    @Override
    protected void checkLicense(Context context) throws Exception {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
    }

    @Override
    protected void checkCRAllowsPointerManagement(Context context) throws Exception {
        _cr.checkAffectedItemsManagementPrivileges(context);
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception {
        // Loads the cache that removeAffectedItemCache later updates.
        _cr.loadAffectedItems( context );
    }

    @Override
    protected void preProcessDeletion(Context context) throws Exception {
        _log.trace("preProcessDeletion [Affected Item] start");
        //Simple CR with one CHA ? impact basis can be removed
        //Else : impact basis can't be removed but no need to check
        _changeAnalysisList = _cr.getInternalConnectedChangeAnalysises(context);
        // Example: a SIMPLE request with two analyses gives false, so removing an item that is an
        // impact basis throws.
        _removeImpactBasisWithAffectedItem =  _cr.getCRAnalysisType() == CRAnalysisType.SIMPLE && _changeAnalysisList.size() == 1;
        _log.trace("removeImpactBasisWithAffectedItem : {}", _removeImpactBasisWithAffectedItem);
        _existingImpactBasis = new ChangeAnalysisStreamLink.ChangeAnalysisCollectImpactBasisPid().streamToMapImpactBasis(context, _changeAnalysisList);
        _removedAffectedItem = new ArrayList<>();

        _log.trace("preProcessDeletion [Affected Item] end");
    }

    @Override
    protected void disconnectAndRemoveSinglePointer(Context context, AffectedItem affectedItem) throws Exception {
        _log.trace("removing affected item {}", affectedItem.getResourceHandler().getURI());
        // Throws before any database change for this item; items removed earlier in the same run
        // stay removed.
        if (!_removeImpactBasisWithAffectedItem && _existingImpactBasis.containsKey(new XSimpleImpactBasisKey(affectedItem.getResourceHandler().getURI()))) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, affectedItem.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.AffectedItemInImpactBasis"));
        }
        // The link is deleted before the cache entry is dropped, so a failed delete leaves the
        // cache unchanged.
        affectedItem.disconnectFromCR(context); // update database
        _cr.removeAffectedItemCache(affectedItem); // update cache
        _removedAffectedItem.add(affectedItem);
    }

    @Override
    protected void postProcessDeletion(Context context) throws Exception {
        _log.trace("postProcessDeletion [Affected Item] start");
        if (!_removeImpactBasisWithAffectedItem) {
            return;
        }
        // Keeps only removed items that have an impact basis and maps each to its ImpactBasis;
        // items with none are skipped.
        List<ImpactBasis> impactBasisToRemove = _removedAffectedItem.stream().map(ai -> new XSimpleImpactBasisKey(ai.getResourceHandler().getURI())).filter(_existingImpactBasis::containsKey).map(_existingImpactBasis::get).collect(Collectors.toList());
        // Index 0 is the only analysis, since the flag requires exactly one.
        _changeAnalysisList.get(0).removeImpactBasisPointerInternal(context, impactBasisToRemove);

        _log.trace("postProcessDeletion [Affected Item] end");
    }

    @Override
    protected void updateCHAStamp(Context context) throws Exception {
        // The affected stamp is set in memory and then saved with the business object update.
        _cr.updateInputStamp( context, ChangeRequest.Stamps.AFFECTED );
        _cr.getBusinessObject().update( context );
    }
}
