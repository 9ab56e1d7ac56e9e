/*
 * Extends the holder contracts with write operations, each taking a matrix Context. For most
 * related kinds, a manager offers a check that takes only the context, a validity check that
 * receives the current collection and the candidate item, and add and remove methods that receive
 * only the item and return a boolean. Because add and remove never see the current collection, any
 * rule that depends on existing items has to be enforced by calling the validity check first. The
 * manager hierarchy mirrors the holder hierarchy, so a DispositionManager must implement every
 * operation of four pointer managers as well.
 */
package com.lanvebex.enovia.investigationprocess.template;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;

import java.util.Collection;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;

public interface IRCommonManager extends BasicCommonManager, IRCommonHolder {


    /**
     * This is the only kind with separate validity checks for adding and for removing; the other
     * kinds that have a validity check use one method for both.
     */
    public interface ReportedAgainstManager extends IRCommonManager, ReportedAgainstHolder {


        public void checkReportedAgainstManagement(Context context) throws Exception;


        public void checkAddReportedAgainstValid(Context context, Collection<ReportedAgainst> relateds, ReportedAgainst data)
                throws Exception;


        public void checkRemoveReportedAgainstValid(Context context, Collection<ReportedAgainst> reportedAgainst, ReportedAgainst data)
                throws Exception;


        /**
         * The add and remove methods here declare Exception, while the FixedIn, IntroducedIn and
         * Disposition operations declare only MatrixException. Callers of this interface must
         * therefore handle the broader type.
         */
        public boolean addNoCheckReportedAgainst(Context context, ReportedAgainst data) throws Exception;


        public boolean removeNoCheckReportedAgainst(Context context, ReportedAgainst data) throws Exception;

    }


    /**
     * Because it extends ImpactedByManager, an implementation also carries the full ImpactedBy set
     * of checks, add and remove.
     */
    public interface FixedInManager extends IRCommonManager, FixedInHolder, ImpactedByManager {


        public void checkFixedInManagement(Context context) throws Exception;


        public void checkFixedInValid(Context context, Collection<FixedIn> relateds, FixedIn data) throws Exception;


        public boolean addNoCheckFixedIn(Context context, FixedIn data) throws MatrixException;


        public boolean removeNoCheckFixedIn(Context context, FixedIn data) throws MatrixException;

    }


    public interface IntroducedInManager extends IRCommonManager, IntroducedInHolder, ImpactedByManager {


        public void checkIntroducedInManagement(Context context) throws Exception;


        public void checkIntroducedInValid(Context context, Collection<IntroducedIn> relateds, IntroducedIn data) throws Exception;


        public boolean addNoCheckIntroducedIn(Context context, IntroducedIn data) throws MatrixException;


        public boolean removeNoCheckIntroducedIn(Context context, IntroducedIn data) throws MatrixException;

    }


    public interface ImpactedByManager extends IRCommonManager, ImpactedByHolder {


        public void checkImpactedByManagement(Context context) throws Exception;


        public void checkImpactedByValid(Context context, Collection<ImpactedBy> relateds, ImpactedBy data) throws Exception;


        public boolean addNoCheckImpactedBy(Context context, ImpactedBy data) throws Exception;


        public boolean removeNoCheckImpactedBy(Context context, ImpactedBy data) throws Exception;

    }


    public interface ResolvedByManager extends IRCommonManager, ResolvedByHolder {


        public void checkResolvedByManagement(Context context) throws Exception;


        public void checkResolvedByValid(Context context, Collection<ResolvedBy> relateds, ResolvedBy data) throws Exception;


        public boolean addNoCheckResolvedBy(Context context, ResolvedBy data) throws Exception;


        public boolean removeNoCheckResolvedBy(Context context, ResolvedBy data) throws Exception;

    }


    /**
     * Has no validity check over existing analyses; adding declares Exception, but removing
     * declares only MatrixException.
     */
    public interface ScopeAnalysisManager extends IRCommonManager, ScopeAnalysisHolder {


        public void checkScopeAnalysisManagement(Context context) throws Exception;


        public boolean addNoCheckScopeAnalysis(Context context, ScopeAnalysis data) throws Exception;


        public boolean removeNoCheckScopeAnalysis(Context context, ScopeAnalysis data) throws MatrixException;

    }


    /**
     * Declares no check methods of its own, only add and remove operations for child analyses and
     * for single ImpactedBy key pairs attached to an analysis. The pair argument has the same type
     * as one element of the sets passed to the holder's initialize methods.
     */
    public interface SecondaryScopeAnalysisManager extends IRCommonManager, SecondaryScopeAnalysisHolder, ImpactedByManager {


        public boolean addNoCheckChildSecondaryScopeAnalysis(Context context, ScopeAnalysis data) throws MatrixException;


        public boolean addNoCheckSecondaryImpactedByReferencePair(Context context, ScopeAnalysis data,
                Pair<XImpactedByKey, XImpactedByKey> referencePair) throws MatrixException;


        public boolean removeNoCheckChildSecondaryScopeAnalysis(Context context, ScopeAnalysis data) throws MatrixException;


        public boolean removeNoCheckSecondaryImpactedByReferencePair(Context context, ScopeAnalysis data,
                Pair<XImpactedByKey, XImpactedByKey> referencePair) throws MatrixException;

    }


    /**
     * Besides add and remove, dispositions have three separate reconnect methods. Two check
     * methods take only the context, and there is no validity check over existing dispositions.
     */
    public interface DispositionManager extends ReportedAgainstManager, FixedInManager, IntroducedInManager,
            ImpactedByManager, DispositionHolder {


        public void checkDispositionManagement(Context context) throws Exception;


        public void checkRefineDispositionManagement(Context context) throws Exception;


        public boolean addNoCheckDisposition(Context context, Disposition data) throws MatrixException;


        public boolean removeNoCheckDisposition(Context context, Disposition data) throws MatrixException;


        public boolean reconnectNoCheckDisposition(Context context, Disposition data) throws MatrixException;


        public boolean reconnectNoCheckRefinedDisposition(Context context, Disposition data) throws MatrixException;


        public boolean reconnectNoCheckSupersededDisposition(Context context, Disposition data) throws MatrixException;

    }

    /**
     * Adds no methods; it only joins the manager base with the issue id contract.
     */
    public interface IssueManager extends IRCommonManager, IssueHolder {

    }

}
