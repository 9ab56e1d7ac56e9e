/*
 * Collects investigation pointers to be removed from one scope analysis and turns them into a
 * single ECM report. Impacted-by pointers go to an ImpactedByRemoveProcessor, while
 * reported-against, introduced-in and fixed-in pointers go to an ImpactPointerRemoveProcessor;
 * both processors are built on the scope given to the constructor. process runs three passes over
 * the processors that hold pointers: each adds its query parameters to one shared
 * QueriesSelectParams, the batch is built once, the shared results are handed back to each, and
 * then each processor's report is added. Pointers must therefore be added before process is
 * called.
 */
package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ScopeAnalysisRemovePointerEngine {
  protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
  private final ScopeAnalysis _scope;
  private final ImpactPointerRemoveProcessor _impactPointerRemoveProcessor;
  private final ImpactedByRemoveProcessor _impactedByRemoveProcessor;

  public ScopeAnalysisRemovePointerEngine(ScopeAnalysis scope) {
    _scope = scope;
    _impactPointerRemoveProcessor = new ImpactPointerRemoveProcessor(_scope);
    _impactedByRemoveProcessor = new ImpactedByRemoveProcessor(_scope);
  }

  /**
   * Looks up the scope's pointer object for the key and routes it by type, casting the key to the
   * class that matches its reported type, so the two must agree. Reported-against needs no key
   * because the scope returns its reported-against directly. A type with no case here, such as
   * resolved-by, is ignored.
   */
  public void consumePointer(IXInvestigationResourcePointerKey pointer) {
    switch (pointer.getPointerType()) {
      case INTRODUCED_IN -> addIntroducedInPointer(_scope.getIntroducedIn((XIntroducedInKey) pointer));
      case FIXED_IN -> addFixedInPointer(_scope.getFixedIn((XFixedInKey) pointer));
      case IMPACTED_BY -> addImpactedByPointer(_scope.getImpactedBy((XImpactedByKey) pointer));
      case REPORTED_AGAINST -> addReportedAgainstPointer(_scope.getReportedAgainst());
    }
  }

  public void addReportedAgainstPointer(ReportedAgainst reportedAgainst) {
    _impactPointerRemoveProcessor.addReportedAgainstPointer(reportedAgainst);
  }

  public void addIntroducedInPointer(IntroducedIn introducedIn) {
    _impactPointerRemoveProcessor.addIntroducedInPointer(introducedIn);
  }

  public void addFixedInPointer(FixedIn fixedIn) {
    _impactPointerRemoveProcessor.addFixedInPointer(fixedIn);
  }

  public void addImpactedByPointer(ImpactedBy impactedBy) {
    _impactedByRemoveProcessor.addPointer(impactedBy);
  }

  /**
   * A processor with no pointers is skipped in every pass, so with nothing added this returns an
   * empty report without adding any query parameters.
   */
  public ECMReport process(Context context) throws Exception {
    _log.trace("ScopeRemoveEngine process start");
    ECMReport report = new ECMReport();
    QueriesSelectParams queries = new QueriesSelectParams();

    // First pass: both processors write into the same params object, so their queries go to the
    // database together.
    if (!_impactPointerRemoveProcessor.isEmpty()) {
      _impactPointerRemoveProcessor.populateQueryParams(context, queries);
    }
    if (!_impactedByRemoveProcessor.isEmpty()) {
      _impactedByRemoveProcessor.populateQueryParams(context, queries);
    }

    // One build for all collected queries; the processors read their results from this shared
    // object.
    QueriesWithResults queryResults = queries.build(context);

    // Results must be set before process runs, since each processor works from the shared query
    // output.
    if (!_impactPointerRemoveProcessor.isEmpty()) {
      _impactPointerRemoveProcessor.setQueryResults(queryResults);
    }
    if (!_impactedByRemoveProcessor.isEmpty()) {
      _impactedByRemoveProcessor.setQueryResults(queryResults);
    }

    // The impact-pointer report is added before the impacted-by report.
    if (!_impactPointerRemoveProcessor.isEmpty()) {
      report.addReport(_impactPointerRemoveProcessor.process(context));
    }
    if (!_impactedByRemoveProcessor.isEmpty()) {
      report.addReport(_impactedByRemoveProcessor.process(context));
    }
    _log.trace("ScopeRemoveEngine process end");

    return report;
  }

}
