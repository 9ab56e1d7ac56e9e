package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstBuilder;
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
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Handles the addition of reported against, introduced in and fixed in pointers together,
 * because impacted by is automatically created based on the window of impact which must be computed during
 * this process
 */
public class ImpactPointerAddProcessor
{
  protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
  private final ScopeAnalysis _scope;
  private ECMReport _processReport;

  // Variable used during process, prepare a correct list of data
  private final ReportedAgainstAddProcessor _reportedAgainstAddProcessor;
  private final List<ReportedAgainst> _validReportedAgainst;
  private final IntroducedInAddProcessor _introducedInAddProcessor;
  private final List<IntroducedIn> _validIntroducedIn;
  private final FixedInAddProcessor _fixedInAddProcessor;
  private final List<FixedIn> _validFixedIn;
  private final Set<String> _impactedByToCreateList;
  private final Set<String> _impactedByToRemoveList;

  /**
   * Constructor
   *
   * @param some_analysis
   *     Analysis
   */
  public ImpactPointerAddProcessor(ScopeAnalysis some_analysis)
  {
    _scope = some_analysis;
    _reportedAgainstAddProcessor = new ReportedAgainstAddProcessor(some_analysis);
    _validReportedAgainst = new ArrayList<>();
    _introducedInAddProcessor = new IntroducedInAddProcessor(some_analysis);
    _validIntroducedIn = new ArrayList<>();
    _fixedInAddProcessor = new FixedInAddProcessor(some_analysis);
    _validFixedIn = new ArrayList<>();
    _impactedByToCreateList = new HashSet<>();
    _impactedByToRemoveList = new HashSet<>();
  }

  /**
   * Ask if we need to compute new value
   *
   * @return true if empty (nothing to compute)
   */
  public boolean isEmpty()
  {
    // True only when all three queues have no builders. Each phase below skips an empty
    // sub-processor the same way.
    return _reportedAgainstAddProcessor.isEmpty()
        && _introducedInAddProcessor.isEmpty()
        && _fixedInAddProcessor.isEmpty();
  }

  /**
   * We can ask the underlying process to fill whatever it needs
   * The caller must declare the {@link QueriesSelectParams} first
   *
   * @param some_context
   * @param some_selects
   */
  public void populateQueryParams(Context some_context, QueriesSelectParams some_selects)
  {
    if (!_reportedAgainstAddProcessor.isEmpty()) {
      _reportedAgainstAddProcessor.populateQueryParams(some_context, some_selects);
    }
    if (!_introducedInAddProcessor.isEmpty()) {
      _introducedInAddProcessor.populateQueryParams(some_context, some_selects);
    }
    if (!_fixedInAddProcessor.isEmpty()) {
      _fixedInAddProcessor.populateQueryParams(some_context, some_selects);
    }
  }

  /**
   * Once the query is executed, proceed with the raw result
   *
   * @param some_raw_results
   */
  public void setQueryResults(QueriesWithResults some_raw_results)
  {
    if (!_reportedAgainstAddProcessor.isEmpty()) {
      _reportedAgainstAddProcessor.setQueryResults(some_raw_results);
    }
    if (!_introducedInAddProcessor.isEmpty()) {
      _introducedInAddProcessor.setQueryResults(some_raw_results);
    }
    if (!_fixedInAddProcessor.isEmpty()) {
      _fixedInAddProcessor.setQueryResults(some_raw_results);
    }
  }

  /**
   * Add into the queue the builder
   *
   * @param some_builder
   *     Some builder object
   */
  public void addReportedAgainstBuilder(ReportedAgainstBuilder some_builder)
  {
    _reportedAgainstAddProcessor.addBuilder(some_builder);
  }

  /**
   * Add into the queue the builder
   *
   * @param some_builder
   *     Some builder object
   */
  public void addIntroducedInBuilder(IntroducedInBuilder some_builder)
  {
    _introducedInAddProcessor.addBuilder(some_builder);
  }

  /**
   * Add into the queue the builder
   *
   * @param some_builder
   *     Some builder object
   */
  public void addFixedInBuilder(FixedInBuilder some_builder)
  {
    _fixedInAddProcessor.addBuilder(some_builder);
  }

  /**
   * Create the requests in DB
   * <p>
   * Process consist to :
   * - Execute pre-process phase
   * - Build the valid list of requests out of builders
   * - Compute the impacted by to add and to remove
   * - Execute in-process phase (update DB)
   * - Execute post-process phase (connects, unconnect, others)
   *
   * @param some_context
   *     User Credentials
   *
   * @return report (Warning / Errors)
   *
   * @throws Exception
   */
  public ECMReport process(Context some_context)
      throws Exception
  {
    _processReport = new ECMReport();

    // lock the analysis object for update
    _scope.lockForUpdate(some_context);

    // pre-process all actions
    // but the impacted by computation which needs the list of valid fixed in and introduced in
    preProcessCreation(some_context);

    // Validation must run before computeDynamicImpactedBy, which reads the validated introduced
    // in, fixed in and reported against lists.
    inProcessValidAddition(some_context);

    // then compute impacted by
    if (_scope.getImpactedByCollection().isEmpty() && _scope.getDispositionCollection().isEmpty()) {
      _scope.computeImpactedBy(some_context);
    }

    // and perform some calculus to see if anything in impacted by needs to be removed
    try {
      // On failure the method returns early, so inProcessCreation, postProcessCreation and update
      // are skipped. The lock taken above is not released by this method.
      computeDynamicImpactedBy(some_context);
    } catch (Exception e) {
      // The same message is reported against every validated pointer, because the failure concerns
      // the window as a whole and no single pointer can be blamed.
      for (ReportedAgainst builder : _validReportedAgainst) {
        _processReport.addError(builder.getPointedResource().getURI(), e.getMessage());
      }
      for (IntroducedIn builder : _validIntroducedIn) {
        _processReport.addError(builder.getPointedResource().getURI(), e.getMessage());
      }
      for (FixedIn builder : _validFixedIn) {
        _processReport.addError(builder.getPointedResource().getURI(), e.getMessage());
      }
      return _processReport;
    }

    // perform all the processes needed
    inProcessCreation(some_context);

    // then perform post action
    postProcessCreation(some_context);

    // finally update object itself
    _scope.updateInputStamp(some_context);
    // The input stamp is refreshed before the final update so that both are persisted together.
    _scope.update(some_context);

    return _processReport;
  }

  /**
   * Basically ask the object to prepare the query and/or check something
   *
   * @param some_context
   * @throws Exception
   */
  public void preProcessCreation(Context some_context)
      throws Exception
  {
    _log.trace("preProcessCreation [Impact] start");
    if (!_reportedAgainstAddProcessor.isEmpty()) {
      _reportedAgainstAddProcessor.preProcessCreation(some_context);
    }
    if (!_introducedInAddProcessor.isEmpty()) {
      _introducedInAddProcessor.preProcessCreation(some_context);
    }
    if (!_fixedInAddProcessor.isEmpty()) {
      _fixedInAddProcessor.preProcessCreation(some_context);
    }
    _log.trace("preProcessCreation [Impact] end");
  }

  /**
   * Build the valid pointers out of the queued builders, reporting warnings and errors
   *
   * @param some_context
   */
  public void inProcessValidAddition(Context some_context)
  {
    _log.trace("inProcessValidAddition [Impact] start");

    // The raw cast is needed because getBuilderList has no element type matching this builder.
    // Each builder is validated on its own, so one failure only adds a report entry and the loop
    // continues.
    for (ReportedAgainstBuilder builder : (List<ReportedAgainstBuilder>) (List) _reportedAgainstAddProcessor.getBuilderList()) {
      try {
        Optional<ReportedAgainst> validReportedAgainst = _reportedAgainstAddProcessor.buildValidPointer(some_context, builder);
        if (validReportedAgainst.isPresent()) {
          _validReportedAgainst.add(validReportedAgainst.get());
        }
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        // Unexpected exceptions carry no object id, so they are filed under the fixed key
        // "External".
        _processReport.addError("External", e.getMessage());
      }
    }

    for (IntroducedInBuilder builder : (List<IntroducedInBuilder>) (List) _introducedInAddProcessor.getBuilderList()) {
      try {
        Optional<IntroducedIn> validIntroducedIn = _introducedInAddProcessor.buildValidPointer(some_context, builder);
        if (validIntroducedIn.isPresent()) {
          _validIntroducedIn.add(validIntroducedIn.get());
        }
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        _processReport.addError("External", e.getMessage());
      }
    }

    for (FixedInBuilder builder : (List<FixedInBuilder>) (List) _fixedInAddProcessor.getBuilderList()) {
      try {
        Optional<FixedIn> validFixedIn = _fixedInAddProcessor.buildValidPointer(some_context, builder);
        if (validFixedIn.isPresent()) {
          _validFixedIn.add(validFixedIn.get());
        }
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        _processReport.addError("External", e.getMessage());
      }
    }
    _log.trace("inProcessValidAddition [Impact] end");
  }

  /**
   * See if non disposed impacted by must be removed, this implies that a new impacted by must be added
   *
   * @param some_context
   * @throws Exception
   */
  public void computeDynamicImpactedBy(Context some_context)
      throws Exception
  {
    _log.trace("computeDynamicImpactedBy start");
    // Snapshot of the window of impact before this request's pointers are applied. It is diffed
    // against the expected window below, so it must be read before any pointer is written.
    Set<String> currentImpactedByItemIds = _scope.getWindowOfImpactIds(some_context);
    _log.trace("currentImpactedByItemIds : {}", currentImpactedByItemIds);

    // Sets merge the pointers already stored on the analysis with the newly validated ones, so a
    // pointer present in both is counted once, as far as the pointer types' equality allows.
    Set<IntroducedIn> computedIntroducedInList = new HashSet<>(_scope.getIntroducedInCollection());
    computedIntroducedInList.addAll(_validIntroducedIn);

    // Now that we have all information, check what should be the final impacted by list
    Set<FixedIn> computedFixedInList = new HashSet<>(_scope.getFixedInCollection());
    computedFixedInList.addAll(_validFixedIn);

    // get the correct Reported Against
    ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
    if (!_validReportedAgainst.isEmpty()) {
      // prefer the first newly validated reported against over the current one
      reportedAgainst = _validReportedAgainst.get(0);
    }

    // now we get the full window of impacted by based on external data
    Set<String> expectedImpactedByItemIdList = _scope.getWindowOfImpactIdsBasedOnProvidedPointers(
        some_context,
        reportedAgainst,
        computedIntroducedInList,
        computedFixedInList);
    _log.trace("expectedImpactedByItemIdList : {}", expectedImpactedByItemIdList);
    // Items to remove are current minus expected. For example, current {A,B,C} and expected
    // {B,C,D} give remove {A}.
    _impactedByToRemoveList.addAll(currentImpactedByItemIds);
    _impactedByToRemoveList.removeAll(expectedImpactedByItemIdList);
    _log.trace("_impactedByToRemoveList : {}", _impactedByToRemoveList);

    // Items to create are expected minus current. With the same example this gives create {D}.
    // Both sets accumulate across calls and are never cleared here, so one instance should serve a
    // single process run.
    _impactedByToCreateList.addAll(expectedImpactedByItemIdList);
    _impactedByToCreateList.removeAll(currentImpactedByItemIds);
    _log.trace("_impactedByToCreateList : {}", _impactedByToCreateList);

    // Any item leaving the window that already carries a disposition aborts the whole computation.
    // process() turns this exception into one error per validated pointer and returns before
    // anything is written to the database.
    Collection<Disposition> collectionOfDispositions = _scope.getDispositionCollection();
    for (String itemId : _impactedByToRemoveList) {
      for (Disposition disposition : collectionOfDispositions) {
        if (disposition.containsImpactedBy(new XImpactedByKey(itemId))) {
          throw new Exception("Dispositioned elements pushed out of the window");
        }
      }
    }
    _log.trace("computeDynamicImpactedBy end");
  }

  /**
   * inProcess action, here we can update / create items
   *
   * @param some_context
   */
  public void inProcessCreation(Context some_context)
      throws Exception
  {
    _log.trace("inProcessCreation [Impact] start");
    // Creation errors are collected per pointer and never abort the run. The analysis is still
    // updated afterwards, even if some pointers failed.
    for (ReportedAgainst pointer : _validReportedAgainst) {
      try {
        _reportedAgainstAddProcessor.inProcessCreation(some_context, pointer);
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        _processReport.addError("External", e.getMessage());
      }
    }

    for (IntroducedIn pointer : _validIntroducedIn) {
      try {
        _introducedInAddProcessor.inProcessCreation(some_context, pointer);
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        _processReport.addError("External", e.getMessage());
      }
    }

    for (FixedIn pointer : _validFixedIn) {
      try {
        _fixedInAddProcessor.inProcessCreation(some_context, pointer);
      } catch (ECMWarningException e) {
        _log.trace("Catching warning : {}", e.getMessage());
        _processReport.addWarning(e.getObjectId(), e.getMessage());
      } catch (ECMErrorException e) {
        _log.trace("Catching error : {}", e.getMessage());
        _processReport.addError(e.getObjectId(), e.getMessage());
      } catch (Exception e) {
        _log.trace("Catching external error : {}", e.getMessage());
        _processReport.addError("External", e.getMessage());
      }
    }
    _log.trace("inProcessCreation [Impact] end");
  }

  /**
   * After creation we perform all needed other processes like connections
   *
   * @param some_context
   * @throws Exception
   */
  public void postProcessCreation(Context some_context)
      throws Exception
  {
    _log.trace("postProcessCreation [Impact] start");
    if (!_reportedAgainstAddProcessor.isEmpty()) {
      _reportedAgainstAddProcessor.postProcessCreation(some_context);
    }
    if (!_introducedInAddProcessor.isEmpty()) {
      _introducedInAddProcessor.postProcessCreation(some_context);
    }
    if (!_fixedInAddProcessor.isEmpty()) {
      _fixedInAddProcessor.postProcessCreation(some_context);
    }

    // Impacted-by changes are applied only when the analysis has a reported against, since new
    // impacted-by resources take their type, service and environment from it. Without one, the
    // create and remove lists are dropped silently.
    ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
    if (reportedAgainst == null) {
      return;
    }

    // here we just perform some addition and deletion in the impacted by collection
    ResourceHandler resourceHandler = reportedAgainst.getPointedResource();
    // The resource type is passed as the "service" argument and getService as the partition, in
    // the order createResourceHandlerFromData takes them.
    String service = resourceHandler.getType();
    String servicePartition = resourceHandler.getService();
    String environment = resourceHandler.getEnvironment();
    ResourceFactory factory = ResourceFactory.getInstance();
    for (String itemId : _impactedByToCreateList) {
      _log.trace("Adding impacted by for {}", itemId);
      ImpactedBy impactedBy = new ImpactedBy.InternalBuilder(_scope)
          .setResourceHandler(factory.createResourceHandlerFromData(some_context, itemId, service, servicePartition, environment))
          .build();
      // The NoCheck variants are used because the window was already validated in
      // computeDynamicImpactedBy.
      _scope.addNoCheckImpactedBy(some_context, impactedBy);
    }
    for (String itemId : _impactedByToRemoveList) {
      _log.trace("Removing impacted by for {}", itemId);
      ImpactedBy impactedBy = _scope.getImpactedBy(some_context, new XImpactedByKey(itemId));
      // An item in the remove list may have no stored impacted by, so null is skipped rather than
      // treated as an error.
      if (impactedBy != null) {
        _scope.removeNoCheckImpactedBy(some_context, impactedBy);
      }
    }
    _log.trace("postProcessCreation [Impact] end");
  }
}
