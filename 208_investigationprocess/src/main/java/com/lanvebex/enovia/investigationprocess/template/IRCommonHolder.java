/*
 * Declares the read side of an investigation's related data as small nested contracts. Each one
 * loads one kind of related item from a list through an initialize method, and most also answer
 * membership by key through a contains method. The contracts combine by inheritance:
 * FixedInHolder, IntroducedInHolder and SecondaryScopeAnalysisHolder also require the ImpactedBy
 * methods, and DispositionHolder requires four pointer kinds at once. IssueHolder stands apart,
 * since it does not extend IRCommonHolder and keys issues by plain id strings.
 */
package com.lanvebex.enovia.investigationprocess.template;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.Pair;

public interface IRCommonHolder extends BasicCommonHolder {


    public interface ReportedAgainstHolder extends IRCommonHolder {


        public void initializeReportedAgainst(List<ReportedAgainst> reports);


        public boolean containsReportedAgainst(XReportedAgainstKey key);
    }


    public interface FixedInHolder extends IRCommonHolder, ImpactedByHolder {


        public void initializeFixedIn(List<FixedIn> fixedins);


        public boolean containsFixedIn(XFixedInKey key);
    }


    public interface IntroducedInHolder extends IRCommonHolder, ImpactedByHolder {


        public void initializeIntroducedIn(List<IntroducedIn> introducedInList);


        public boolean containsIntroducedIn(XIntroducedInKey key);
    }


    public interface ImpactedByHolder extends IRCommonHolder {


        public void initializeImpactedBy(List<ImpactedBy> impactedBy);


        public boolean containsImpactedBy(XImpactedByKey key);
    }


    public interface ResolvedByHolder extends IRCommonHolder {


        public void initializeResolvedBy(List<ResolvedBy> resolvedBy);


        public boolean containsResolvedBy(XResolvedByKey key);
    }


    /**
     * Scope analyses are only loaded; unlike the pointer holders, this contract has no contains
     * check by key.
     */
    public interface ScopeAnalysisHolder extends IRCommonHolder {


        public void initializeScope(List<ScopeAnalysis> scopeAnalyses);
    }


    public interface SecondaryScopeAnalysisHolder extends IRCommonHolder, ImpactedByHolder {


        /**
         * The parent and child variants take identical argument types: the scope analyses plus a
         * map from a string key to sets of ImpactedBy key pairs.
         */
        public void initializeParentSecondaryScope(List<ScopeAnalysis> scopeAnalyses,
                Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> referencePairs);


        public void initializeChildSecondaryScope(List<ScopeAnalysis> scopeAnalyses,
                Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> referencePairs);

    }


    /**
     * Disposition data is loaded as three separate lists, each through its own initialize method,
     * alongside the inherited ReportedAgainst, FixedIn, IntroducedIn and ImpactedBy loaders.
     */
    public interface DispositionHolder extends ReportedAgainstHolder, FixedInHolder, IntroducedInHolder, ImpactedByHolder {


        public void initializeDisposition(List<Disposition> dispositions);


        public void initializeRefinedDisposition(List<Disposition> refinedDisposition);

        public void initializeSupersededDisposition(List<Disposition> supersededDispositions);

    }

    /**
     * Because this contract extends nothing, a class can hold issue ids without also implementing
     * BasicCommonHolder.
     */
    public interface IssueHolder {


        public void initializeIssuesPid(List<String> issueToRelate);


        public boolean containsIssuePid(String issuePid);

    }

}
