/*
 * Hands the follow-up work for a newly created investigation request version to a background job
 * instead of doing it inline. The single service method runs only when a background-job setting is
 * on and a creation expression holds. It then copies each versioning ancestor into the nested
 * Serializable holder, packs the list into job arguments, and submits a job that calls the
 * duplicateImpactedByForNewVersion method of the InvestigationRequestTriggers program. Failures
 * are logged at trace level and never reach the caller.
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.changecommon.service.IChangeBackgroundJobService;
import com.lanvebex.enovia.unifiedchange.dictionary.InvestigationRequestCreatedExpression;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.Job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeBackgroundJobService implements IChangeBackgroundJobService {

    /**
     * Variables and constants
     */
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    public ChangeBackgroundJobService() {
        // empty constructor
    }

    @Override
    public void startJobDuplicateInvestigationRequestPointerVersion(Context context,
            Collection<ENOVersioningAncestor> listFromCurrentInvestigationRequest) {
        // The caller gets no result or exception either way, so a skipped or failed submission is
        // visible only in trace logging.
        _log.trace("startJobDuplicateInvestigationRequestPointerVersion start");
        try {
            InvestigationRequestCreatedExpression expressionInvestigationRequestCreated =
                    InvestigationRequestCreatedExpression.getInstance();
            boolean isEnableBackgroundJobInvestigationRequestNewVersion = PLMJUnifiedChangeUtils.getEnableBackgroundJobInvestigationRequestNewVersion(context);
            // Both checks must pass; if the setting is off or the expression is false, no job is
            // created and the ancestors are ignored.
            if (!isEnableBackgroundJobInvestigationRequestNewVersion || !expressionInvestigationRequestCreated.expressionIsTrue(context)) {
                return;
            }
            // Each ancestor is reduced to two ids and an intent in a Serializable holder. The
            // result is copied into an ArrayList, which is Serializable, rather than kept as the
            // unmodifiable list from toList(). An empty collection still produces a job with an
            // empty list; a null collection throws here and ends in the catch block.
            List<SerializableENOVersioningAncestor> listTocpyAncestor = new ArrayList<>(listFromCurrentInvestigationRequest.stream()
                    .map(ancestor -> new SerializableENOVersioningAncestor(ancestor)).toList());
            _log.trace("duplicateNewVersion : {}", listTocpyAncestor);
            // The packed strings become the arguments that the job passes to the program method
            // named below.
            String[] args = JPO.packArgsRemote(listTocpyAncestor);
            Job duplicateNewVersionJob = new Job("InvestigationRequestTriggers",
                    "duplicateImpactedByForNewVersion", args, false);
            duplicateNewVersionJob.setTitle("New Version duplicate Impacted By");
            duplicateNewVersionJob.setDescription("Duplicate Impacted By pointer if necessary for newly created version");
            // Re-execution and owner notification are turned off, and the job is archived once it
            // completes.
            duplicateNewVersionJob.setAllowreexecute("No");
            duplicateNewVersionJob.setActionOnCompletion("Archive");
            duplicateNewVersionJob.setNotifyOwner("No");

            duplicateNewVersionJob.setProgressPercent(0);
            // The start date is set only after createAndSubmit, on the job that has just been
            // submitted.
            duplicateNewVersionJob.createAndSubmit(context);
            duplicateNewVersionJob.setStartDate(context);
        } catch (Exception e) {
            _log.trace("message : {}", e.getMessage());
        }

        _log.trace("startJobDuplicateInvestigationRequestPointerVersion end");
    }

    /**
     * Immutable snapshot of an ancestor's physical id, holder id and intent, built either from an
     * ENOVersioningAncestor or from the three raw values.
     */
    public static class SerializableENOVersioningAncestor implements Serializable {
        private final static long serialVersionUID = 1L;
        private final String _ancestorPid;
        private final String _holderPid;
        private final ENOVersioningSemanticRelationType _intent;

        public SerializableENOVersioningAncestor(ENOVersioningAncestor iAncestor) {
            _ancestorPid = iAncestor.getAncestorPhyId();
            _holderPid = iAncestor.getHolderId();
            // Read directly from the ancestor's _intentType field, unlike the two ids, which come
            // from getters.
            _intent = iAncestor._intentType;
        }

        public SerializableENOVersioningAncestor(String iAncestorPid,
                String iHolderPid, ENOVersioningSemanticRelationType iIntentType) {

            _ancestorPid = iAncestorPid;
            _holderPid = iHolderPid;
            _intent = iIntentType;
        }

        public String getAncestorPid() {
            return _ancestorPid;
        }

        public String getHolderPid() {
            return _holderPid;
        }

        public ENOVersioningSemanticRelationType getIntent() {
            return _intent;
        }

        @Override
        public String toString() {
            return "SerializableENOVersioningAncestor [_ancestorPid=" + _ancestorPid + ", _holderPid=" + _holderPid +
                    ", _intent=" + _intent + "]";
        }

    }
}
