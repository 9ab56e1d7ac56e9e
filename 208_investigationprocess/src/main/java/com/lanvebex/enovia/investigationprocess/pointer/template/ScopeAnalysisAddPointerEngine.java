package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Engine to handle the ScopeAnalysis addPointerList process
 */
public class ScopeAnalysisAddPointerEngine {

    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");


    private final ImpactPointerAddProcessor _impactPointerAddProcessor;
    private final ImpactedByAddProcessor _impactedByAddProcessor;

    /**
     * Constructor
     */
    public ScopeAnalysisAddPointerEngine(ScopeAnalysis scopeAnalysis) {
        _impactPointerAddProcessor = new ImpactPointerAddProcessor(scopeAnalysis);
        _impactedByAddProcessor = new ImpactedByAddProcessor(scopeAnalysis);
    }

    /**
     * Sort the InvestigationResourcePointerBuilder and feed individual add processor
     * @param input the InvestigationResourcePointerBuilder to be sorted
     */
    public void consumePointerBuilder(InvestigationResourcePointerBuilder input) {
        // The cast assumes the reported type matches the builder class. Any other pointer type is
        // silently ignored.
        switch (input.getPointerType()) {
            case REPORTED_AGAINST:
                addReportedAgainstBuilder((ReportedAgainstBuilder) input);
                break;
            case INTRODUCED_IN:
                addIntroducedInBuilder((IntroducedInBuilder) input);
                break;
            case FIXED_IN:
                addFixedInBuilder((FixedInBuilder) input);
                break;
            case IMPACTED_BY:
                addImpactedByBuilder((ImpactedByBuilder) input);
                break;
            default:
                break;
        }
    }

    /**
     * Add a reported against builder to creation stack
     * @param input the builder to be added to creation stack
     */
    public void addReportedAgainstBuilder(ReportedAgainstBuilder input) {
        _impactPointerAddProcessor.addReportedAgainstBuilder(input);
    }

    /**
     * Add an introduced in builder to creation stack
     * @param input the builder to be added to creation stack
     */
    public void addIntroducedInBuilder(IntroducedInBuilder input) {
        _impactPointerAddProcessor.addIntroducedInBuilder(input);
    }

    /**
     * Add a fixed in builder to creation stack
     * @param input the builder to be added to creation stack
     */
    public void addFixedInBuilder(FixedInBuilder input) {
        _impactPointerAddProcessor.addFixedInBuilder(input);
    }

    /**
     * Add an impactedByBuilder to the creation stack
     * @param input the builder to be added to creation stack
     */
    public void addImpactedByBuilder(ImpactedByBuilder input) {
        _impactedByAddProcessor.addBuilder(input);
    }

    /**
     * Process added pointers. Instantiate and populate queries, build results and feed the gathered info to the individual processors
     * @return A report with info regarding add process
     */
    public ECMReport process(Context context) throws Exception {
        _log.trace("ScopeAddEngine process start");
        ECMReport mainReport = new ECMReport();
        QueriesSelectParams queriesSelectParams = new QueriesSelectParams();

        if(!_impactPointerAddProcessor.isEmpty()) {
            _impactPointerAddProcessor.populateQueryParams(context, queriesSelectParams);
        }

        if(!_impactedByAddProcessor.isEmpty()) {
            _impactedByAddProcessor.populateQueryParams(context, queriesSelectParams);
        }



        // Must come after every populateQueryParams call, since selects added later would not be
        // in the results.
        QueriesWithResults queriesWithResults = queriesSelectParams.build(context);


        // Results must be set before process, which relies on them.
        if(!_impactPointerAddProcessor.isEmpty()) {
            _impactPointerAddProcessor.setQueryResults(queriesWithResults);
        }
        if(!_impactedByAddProcessor.isEmpty()) {
            _impactedByAddProcessor.setQueryResults(queriesWithResults);
        }

        // Impact pointers are processed before impacted-by builders, and both reports are merged
        // into one.
        if(!_impactPointerAddProcessor.isEmpty()) {
            mainReport.addReport(_impactPointerAddProcessor.process(context));
        }
        if(!_impactedByAddProcessor.isEmpty()) {
            mainReport.addReport(_impactedByAddProcessor.process(context));
        }

        _log.trace("ScopeAddEngine process end");
        return mainReport;
    }

}
