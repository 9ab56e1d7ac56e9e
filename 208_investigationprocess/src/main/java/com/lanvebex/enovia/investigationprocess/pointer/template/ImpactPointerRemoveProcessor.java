/*
 * Removes ReportedAgainst, IntroducedIn and FixedIn pointers from a ScopeAnalysis and brings the
 * scope's impacted-by entries into line with the window of impact that is left. A caller adds
 * pointers, lets each non-empty sub-processor add its select params to a shared
 * QueriesSelectParams, passes back the built results, and then calls process. process locks the
 * scope, validates each pointer, works out which impacted-by ids to create and remove, deletes the
 * valid pointers, applies the impacted-by changes and saves the scope. Failures of single pointers
 * during validation and deletion are recorded in an ECMReport, so one bad pointer does not stop
 * the others.
 */
package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactPointerRemoveProcessor {
    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    private final ScopeAnalysis _scope;
    /**
     * Stays null until process creates a new report on each run, so the public phase methods that
     * record into it need process to have been called first.
     */
    private ECMReport _processReport;

    private final ReportedAgainstRemoveProcessor _reportedAgainstRemoveProcessor;
    /**
     * Holds the pointers that passed inProcessValidDeletion; only these are deleted, and only
     * these receive errors when the impacted-by diff fails.
     */
    private final List<ReportedAgainst> _validReportedAgainst;

    private final IntroducedInRemoveProcessor _introducedInRemoveProcessor;
    private final List<IntroducedIn> _validIntroducedIn;

    private final FixedInRemoveProcessor _fixedInRemoveProcessor;
    private final List<FixedIn> _validFixedIn;

    /**
     * Ids of impacted-by items to add, filled by computeDynamicImpactedBy and applied in
     * postProcessDeletion; the Set collapses duplicate ids.
     */
    private final Set<String> _impactedByToCreateList;
    /**
     * Ids of impacted-by items to drop; they are checked against dispositions before anything is
     * deleted.
     */
    private final Set<String> _impactedByToRemoveList;

    /**
     * All three sub-processors get the same scope, so their deletions and this class's impacted-by
     * updates act on one shared state.
     */
    public ImpactPointerRemoveProcessor(ScopeAnalysis scope) {
        _scope = scope;
        _reportedAgainstRemoveProcessor = new ReportedAgainstRemoveProcessor(scope);
        _validReportedAgainst = new ArrayList<>();
        _introducedInRemoveProcessor = new IntroducedInRemoveProcessor(scope);
        _validIntroducedIn = new ArrayList<>();
        _fixedInRemoveProcessor = new FixedInRemoveProcessor(scope);
        _validFixedIn = new ArrayList<>();
        _impactedByToCreateList = new HashSet<>();
        _impactedByToRemoveList = new HashSet<>();
    }

    /**
     * True when all three sub-processors report empty, meaning no pointer of any kind was added.
     */
    public boolean isEmpty() {
        return _reportedAgainstRemoveProcessor.isEmpty()
                && _introducedInRemoveProcessor.isEmpty()
                && _fixedInRemoveProcessor.isEmpty();
    }

    /**
     * Sub-processors with no pointers are skipped, so they add no select params to the shared
     * query.
     */
    public void populateQueryParams(Context context, QueriesSelectParams queriesSelectParams) {
        if(!_reportedAgainstRemoveProcessor.isEmpty()) {
            _reportedAgainstRemoveProcessor.populateQueryParams(context, queriesSelectParams);
        }
        if(!_introducedInRemoveProcessor.isEmpty()) {
            _introducedInRemoveProcessor.populateQueryParams(context, queriesSelectParams);
        }
        if(!_fixedInRemoveProcessor.isEmpty()) {
            _fixedInRemoveProcessor.populateQueryParams(context, queriesSelectParams);
        }
    }

    /**
     * The results must come from params populated by populateQueryParams; the same emptiness check
     * keeps each sub-processor matched to the queries it asked for.
     */
    public void setQueryResults(QueriesWithResults queriesWithResults) {
        if(!_reportedAgainstRemoveProcessor.isEmpty()) {
            _reportedAgainstRemoveProcessor.setQueryResults(queriesWithResults);
        }
        if(!_introducedInRemoveProcessor.isEmpty()) {
            _introducedInRemoveProcessor.setQueryResults(queriesWithResults);
        }
        if(!_fixedInRemoveProcessor.isEmpty()) {
            _fixedInRemoveProcessor.setQueryResults(queriesWithResults);
        }
    }

    public void addReportedAgainstPointer(ReportedAgainst pointer) {
        _reportedAgainstRemoveProcessor.addPointer(pointer);
    }

    public void addIntroducedInPointer(IntroducedIn pointer) {
        _introducedInRemoveProcessor.addPointer(pointer);
    }

    public void addFixedInPointer(FixedIn pointer) {
        _fixedInRemoveProcessor.addPointer(pointer);
    }

    public ECMReport process(Context context) throws Exception {
        _processReport = new ECMReport();

        // The lock is taken before any pointer is read or changed, and the phases below then run
        // in a fixed order.
        _scope.lockForUpdate(context);

        preProcessDeletion(context);
        inProcessValidDeletion(context);


        // When the scope has neither impacted-by entries nor dispositions, its impacted-by set is
        // computed first, so the removal lookups in postProcessDeletion have entries to find.
        if(_scope.getImpactedByCollection().isEmpty() && _scope.getDispositionCollection().isEmpty()){
               _scope.computeImpactedBy(context);
        }


        // If the diff throws, including the case where a dispositioned item would leave the
        // window, every valid pointer gets the message as an error under its URI. process then
        // returns before any deletion or scope update, and warnings and errors already collected
        // during validation stay in the report.
        try{
            computeDynamicImpactedBy(context);
        }catch(Exception e){
            for(ReportedAgainst reportedAgainst : _validReportedAgainst) {
                _processReport.addError(reportedAgainst.getPointedResource().getURI(), e.getMessage());
            }
            for(IntroducedIn introducedIn : _validIntroducedIn) {
                _processReport.addError(introducedIn.getPointedResource().getURI(), e.getMessage());
            }
            for(FixedIn fixedIn : _validFixedIn) {
                _processReport.addError(fixedIn.getPointedResource().getURI(), e.getMessage());
            }
             return _processReport;
        }

        // Deletion comes before postProcessDeletion, which applies the impacted-by creations and
        // removals, and the scope is stamped and saved only after both.
        inProcessDeletion(context);
        postProcessDeletion(context);

        _scope.updateInputStamp(context);
        _scope.update(context);

        return _processReport;
    }

    /**
     * Runs each non-empty sub-processor's preparation step; exceptions here are not caught and end
     * process.
     */
    public void preProcessDeletion(Context context) throws Exception {
        _log.trace("preProcessDeletion [Impact] start");
        if(!_reportedAgainstRemoveProcessor.isEmpty()) {
            _reportedAgainstRemoveProcessor.preProcessDeletion(context);
        }
        if(!_introducedInRemoveProcessor.isEmpty()) {
            _introducedInRemoveProcessor.preProcessDeletion(context);
        }
        if(!_fixedInRemoveProcessor.isEmpty()) {
            _fixedInRemoveProcessor.preProcessDeletion(context);
        }
        _log.trace("preProcessDeletion [Impact] end");
    }

    /**
     * Each pointer is validated on its own. On success it joins the valid list. An
     * ECMWarningException becomes a warning and an ECMErrorException becomes an error, both keyed
     * by object id, and any other exception becomes an error under the key "External". A pointer
     * that fails is left out of every later phase.
     */
    public void inProcessValidDeletion(Context context) throws Exception {
        _log.trace("inProcessValidDeletion [Impact] start");
        for(ReportedAgainst reportedAgainst : _reportedAgainstRemoveProcessor.getPointerList()) {
            try {
                _reportedAgainstRemoveProcessor.inProcessValidDeletion(context, reportedAgainst);
                _validReportedAgainst.add(reportedAgainst);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        for(IntroducedIn introducedIn : _introducedInRemoveProcessor.getPointerList()) {
            try {
                _introducedInRemoveProcessor.inProcessValidDeletion(context, introducedIn);
                _validIntroducedIn.add(introducedIn);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        for(FixedIn fixedIn : _fixedInRemoveProcessor.getPointerList()) {
            try {
                _fixedInRemoveProcessor.inProcessValidDeletion(context, fixedIn);
                _validFixedIn.add(fixedIn);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        _log.trace("inProcessValidDeletion [Impact] end");
    }

    /**
     * Compares the window of impact as it is now with the window that would remain once the valid
     * pointers are gone. The IntroducedIn and FixedIn sets passed on are the scope's collections
     * minus the ones being removed. Example: current {A, B, C} and expected {B, C, D} give remove
     * {A} and create {D}.
     */
    public void computeDynamicImpactedBy(Context context) throws Exception {
        _log.trace("computeDynamicImpactedBy start");
        Set<String> currentImpactedByItemIds = _scope.getWindowOfImpactIds(context);
        _log.trace("currentImpactedByItemIds : {}", currentImpactedByItemIds);

        Set<IntroducedIn> remainingIntroducedIn = new HashSet<>(_scope.getIntroducedInCollection());
        remainingIntroducedIn.removeAll(_validIntroducedIn);

        Set<FixedIn> remainingFixedIn = new HashSet<>(_scope.getFixedInCollection());
        remainingFixedIn.removeAll(_validFixedIn);

        // When at least one ReportedAgainst passed validation, the first one is passed in place of
        // the scope's own.
        ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
        if(!_validReportedAgainst.isEmpty()) {
            reportedAgainst = _validReportedAgainst.get(0);
        }

        Set<String> expectedImpactedByItemIdList =
                _scope.getWindowOfImpactIdsBasedOnProvidedPointers(context, reportedAgainst,
                        remainingIntroducedIn, remainingFixedIn);
        _log.trace("expectedImpactedByItemIdList : {}", expectedImpactedByItemIdList);

        _impactedByToRemoveList.addAll(currentImpactedByItemIds);
        _impactedByToRemoveList.removeAll(expectedImpactedByItemIdList);
        _log.trace("_impactedByToRemoveList : {}", _impactedByToRemoveList);

        _impactedByToCreateList.addAll(expectedImpactedByItemIdList);
        _impactedByToCreateList.removeAll(currentImpactedByItemIds);
        _log.trace("_impactedByToCreateList : {}", _impactedByToCreateList);

        // Throws if any id about to be removed is still referenced by a disposition; process
        // catches this before anything is deleted.
        Collection<Disposition> dispositionCollection = _scope.getDispositionCollection();
        for(String impactedByItemId : _impactedByToRemoveList) {
            for(Disposition disposition : dispositionCollection) {
                if(disposition.containsImpactedBy(new XImpactedByKey(impactedByItemId))) {
                    throw new Exception("Dispositioned elements pushed out of the window");
                }
            }
        }
        _log.trace("computeDynamicImpactedBy end");
    }

    /**
     * Deletes only the pointers that passed validation, recording failures with the same warning,
     * error and "External" mapping as inProcessValidDeletion.
     */
    public void inProcessDeletion(Context context) throws Exception {
        _log.trace("inProcessDeletion [Impact] start");
        for(ReportedAgainst reportedAgainst : _validReportedAgainst) {
            try {
                _reportedAgainstRemoveProcessor.inProcessDeletion(context, reportedAgainst);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        for(IntroducedIn introducedIn : _validIntroducedIn) {
            try {
                _introducedInRemoveProcessor.inProcessDeletion(context, introducedIn);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        for(FixedIn fixedIn : _validFixedIn) {
            try {
                _fixedInRemoveProcessor.inProcessDeletion(context, fixedIn);
            }catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            }catch(ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            }catch(Exception exc) {
                _log.trace("Catching external error : {}", exc.getMessage());
                _processReport.addError("External", exc.getMessage());
            }
        }
        _log.trace("inProcessDeletion [Impact] end");
    }

    /**
     * After the sub-processors finish, applies the impacted-by diff computed earlier.
     */
    public void postProcessDeletion(Context context) throws Exception {
        _log.trace("postProcessDeletion [Impact] start");
        if(!_reportedAgainstRemoveProcessor.isEmpty()) {
            _reportedAgainstRemoveProcessor.postProcessDeletion(context);
        }
        if(!_introducedInRemoveProcessor.isEmpty()) {
            _introducedInRemoveProcessor.postProcessDeletion(context);
        }
        if(!_fixedInRemoveProcessor.isEmpty()) {
            _fixedInRemoveProcessor.postProcessDeletion(context);
        }

        // Read after deletion; when the scope returns null here, the computed creations and
        // removals are not applied.
        ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
        if(reportedAgainst==null) {
            return;
        }
        // New impacted-by resources take their type, service and environment from the
        // reported-against resource; only the id changes.
        ResourceHandler refResource = reportedAgainst.getPointedResource();
        String refType = refResource.getType();
        String refService = refResource.getService();
        String refEnv = refResource.getEnvironment();
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        for(String id : _impactedByToCreateList) {
            _log.trace("Adding impacted by for {}", id);
            ImpactedBy impactedBy = new ImpactedBy.InternalBuilder(_scope)
                    .setResourceHandler(resourceFactory.createResourceHandlerFromData(context, id, refType, refService, refEnv))
                    .build();
            // The no-check variant is used because the ids already come from the computed window.
            _scope.addNoCheckImpactedBy(context, impactedBy);
        }
        for(String id : _impactedByToRemoveList) {
            _log.trace("Removing impacted by for {}", id);
            // Ids with no matching impacted-by entry in the scope are skipped.
            ImpactedBy impactedBy = _scope.getImpactedBy(context, new XImpactedByKey(id));
            if(impactedBy!=null) {
                _scope.removeNoCheckImpactedBy(context, impactedBy);
            }
        }
        _log.trace("postProcessDeletion [Impact] end");
    }

}
