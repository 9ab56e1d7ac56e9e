/*
 * Moves affected items from one change request (_cr1) to another (_cr2) by filling the hooks of
 * ChangeRequestPointerMoveProcessor. The hooks share state and need this order:
 * preProcessDeletionMove records _cr1's analyses and impact bases, moveSinglePointer then moves
 * each item, and the post hooks work on the items gathered during the moves. Each move deletes the
 * item's link, creates a new one under _cr2, and updates both request caches. Impact bases for
 * moved items are removed from _cr1, or added to _cr2, only when that request is SIMPLE and has
 * exactly one change analysis. Both request stamps are then updated.
 */
package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerMoveProcessor;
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

public class AffectedItemMoveProcessor extends ChangeRequestPointerMoveProcessor<AffectedItem> {

    // Removal
    private List<ChangeAnalysis> _changeAnalysisListCR1;
    /**
     * True only when _cr1 is SIMPLE with exactly one change analysis; only then may a moved item's
     * impact basis be removed along with it.
     */
    private boolean _removeImpactBasisWithAffectedItemCR1;
    /**
     * Impact bases of all of _cr1's analyses, keyed by the URI-based simple key that
     * moveSinglePointer and postProcessDeletionMove look up.
     */
    private Map<XImpactBasisKey, ImpactBasis> _existingImpactBasisCR1;

    // Creation
    private List<AffectedItem> _movedAffectedItems = new ArrayList<>();


    public AffectedItemMoveProcessor(ChangeRequest cr1, ChangeRequest cr2, Collection<AffectedItem> existingAffectedItemsToMove) {
        super(cr1, cr2, existingAffectedItemsToMove);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        // Returns empty parameters, so no extra queries run before the move.
        return new QueriesSelectParams();
    }


    @Override
    protected void checkLicense(Context context) throws Exception {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
    }

    @Override
    protected void checkCRAllowsPointerManagement(Context context) throws Exception {
        // Both requests must allow affected-item management; either check can throw and stop the
        // move.
        _cr1.checkAffectedItemsManagementPrivileges(context);
        _cr2.checkAffectedItemsManagementPrivileges(context);
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception {
        // Both caches are loaded so that the duplicate check against _cr2 and the cache updates
        // see current data.
        _cr1.loadAffectedItems( context );
        _cr2.loadAffectedItems( context );
    }

    @Override
    protected void preProcessDeletionMove(Context context) throws Exception {
        _log.trace("preProcessDeletionMove [Affected Item] start");
        //Simple CR with one CHA ? impact basis can be removed
        //Else : impact basis can't be removed but no need to check
        _changeAnalysisListCR1 = _cr1.getInternalConnectedChangeAnalysises(context);
        // Example: a SIMPLE request with two analyses gives false, so any moved item that is also
        // an impact basis makes moveSinglePointer throw.
        _removeImpactBasisWithAffectedItemCR1 =  _cr1.getCRAnalysisType() == CRAnalysisType.SIMPLE && _changeAnalysisListCR1.size() == 1;
        _log.trace("removeImpactBasisWithAffectedItem : {}", _removeImpactBasisWithAffectedItemCR1);
        _existingImpactBasisCR1 = new ChangeAnalysisStreamLink.ChangeAnalysisCollectImpactBasisPid().streamToMapImpactBasis(context, _changeAnalysisListCR1);

        _log.trace("preProcessDeletionMove [Affected Item] end");
    }

    @Override
    protected void moveSinglePointer(Context context, AffectedItem affectedItem) throws Exception {
        // Refuses to move an item that is an impact basis when that basis cannot be removed with
        // it.
        if (!_removeImpactBasisWithAffectedItemCR1 && _existingImpactBasisCR1.containsKey(new XSimpleImpactBasisKey(affectedItem.getResourceHandler().getURI()))) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, affectedItem.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.AffectedItemInImpactBasis"));
        }
        // Refuses to move an item that _cr2 already holds.
        if (_cr2.containsAffectedItemCache(affectedItem)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, affectedItem.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.InAffectedItems"));
        }


        // The old link must be deleted first, because connectToCR replaces the link reference and
        // the old link could no longer be reached.
        affectedItem.disconnectFromCR(context); // update database
        affectedItem.connectToCR(context, _cr2); // update database

        _log.trace("moved to CR");

        // Caches are updated only after both database steps succeed.
        _cr1.removeAffectedItemCache(affectedItem);
        _cr2.addAffectedItemCache(affectedItem);

        _log.trace("cache updated");

        _movedAffectedItems.add(affectedItem);
    }

    @Override
    protected void postProcessDeletionMove(Context context) throws Exception {
        _log.trace("postProcessDeletionMove [Affected Item] start");
        if (!_removeImpactBasisWithAffectedItemCR1) {
            return;
        }

        // Keeps only moved items that have an impact basis; for example, three moved items with
        // one of them in the map give a one-element list.
        List<ImpactBasis> impactBasisToRemove = _movedAffectedItems.stream()
                .map(ai -> new XSimpleImpactBasisKey(ai.getResourceHandler().getURI()))
                .filter(_existingImpactBasisCR1::containsKey)
                .map(_existingImpactBasisCR1::get)
                .collect(Collectors.toList());

        // Index 0 is the only analysis, since the flag requires exactly one.
        _changeAnalysisListCR1.get(0).removeImpactBasisPointerInternal(context, impactBasisToRemove);

        _log.trace("postProcessDeletionMove [Affected Item] end");
    }

    @Override
    protected void postProcessCreationMove(Context context) throws Exception {
        _log.trace("postProcessCreationMove [Affected Item] start");
        // _cr2's analyses are read here, after the moves; _cr1's were read in
        // preProcessDeletionMove.
        List<ChangeAnalysis> changeAnalysisListCR2 = _cr2.getInternalConnectedChangeAnalysises(context);
        if (_cr2.getCRAnalysisType() == CRAnalysisType.SIMPLE && changeAnalysisListCR2.size() == 1) {
            // Each moved item's URI is used as the physical id of a new impact basis.
            List<String> physicalIdList = _movedAffectedItems.stream().map(ai -> ai.getResourceHandler().getURI()).collect(Collectors.toList());


            List<ImpactBasisBuilder> impactBasisbuilders = new ArrayList<>();
            for(String physicalId : physicalIdList) {
                ImpactBasisBuilder builder = new ImpactBasisBuilder();
                builder.addBusinessObject(context, physicalId );

                impactBasisbuilders.add(builder);
            }

            // All builders are added in one call on _cr2's single analysis.
            changeAnalysisListCR2.get(0).addImpactBasisPointerInternal(context, impactBasisbuilders);
        }

        _log.trace("postProcessCreationMove [Affected Item] end");
    }


    @Override
    protected void updateCRStamp(Context context) throws Exception {
        // Each request's affected stamp is set and its business object saved, _cr1 first, then
        // _cr2.
        _cr1.updateInputStamp(context, ChangeRequest.Stamps.AFFECTED);
        _cr1.getBusinessObject().update( context );

        _cr2.updateInputStamp(context, ChangeRequest.Stamps.AFFECTED);
        _cr2.getBusinessObject().update( context );
    }
}
