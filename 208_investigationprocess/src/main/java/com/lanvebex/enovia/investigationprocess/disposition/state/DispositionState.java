/*
 * Base for the state objects of a disposition: each concrete state answers permission checks for
 * one symbolic state using the access table taken from its disposition, while this class supplies
 * the checks and events that do not vary by state. Route templates are validated through a
 * single-object query of their type, lifecycle state and attributes. Impacted-by entries must
 * belong to the holding scope analysis. Removal, refinement and deletion events rewire the
 * disposition inside its ScopeAnalysis holder and then refresh that holder's input or output
 * stamps.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionAccessTable;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.calnera.apps.common.RouteTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class DispositionState {

  protected static final XLogger      _log = XLoggerFactory.getXLogger("InvestigationRequest");
  protected final Disposition         _disposition;
  /**
   * Read from the disposition once at construction, so every check of this state object uses that
   * same table.
   */
  protected final DispositionAccessTable _table;
  private final DispositionSymbolicState _state;

  /**
   * The disposition must be non-null, because its access table is read right here.
   */
  public DispositionState(Disposition disposition, DispositionSymbolicState state) {
    _disposition = disposition;
    _table = _disposition.getDispositionAccessTable();
    _state = state;
  }

  public DispositionSymbolicState getSymbolicState() {
    return _state;
  }

  // Disposition
  // Type Management
  public abstract void checkEditDispositionTypeManagement(Context context) throws Exception;

  // Assignee Management
  public abstract void checkAssigneeManagement(Context context) throws Exception;

  // Reviewer Management
  public abstract void checkReviewerManagement(Context context) throws Exception;

  // Follower Management
  public abstract void checkFollowerManagement(Context context) throws Exception;

  // Route Template Management
  public abstract void checkRouteTemplateManagement(Context context) throws Exception;

  /**
   * Runs one query for the template's object id and rejects it with a plain Exception at the first
   * failing rule, in this order: not a kind of Route Template, lifecycle state not Active, no
   * approval task, completion action set to anything other than Promote Connected Object. A null
   * completion action passes, so an Active approval template with no completion value is accepted.
   */
  public void checkRouteTemplateValid(Context context, RouteTemplate routeTemplate) throws Exception {
    SingleObjectQuerySelectParams bsQueryParams = new SingleObjectQuerySelectParams();
    bsQueryParams.addPid(routeTemplate.getObjectId());
    bsQueryParams.addSelectable("physicalid", 
          "current", 
           "type.kindof[Route Template]",
           "attribute[Route Base Purpose]", 
           "attribute[Route Completion Action]");
    // Results are read back by the same object id that was added as the pid, so the single element
    // returned is the template itself.
    BusinessObjectWithSelect bows = bsQueryParams.query(context).getElementWithSelect(routeTemplate.getObjectId());
    String physicalId = bows.getSelectData("physicalid");
    _log.trace("physicalId : {}", physicalId);
    String current = bows.getSelectData("current");
    _log.trace("current : {}", current);
    String isKindOfRouteTemplate = bows.getSelectData("type.kindof[Route Template]");
    _log.trace("isKindOfRouteTemplate : {}", isKindOfRouteTemplate);
    String routeTemplateBasePurposeAttribute = bows.getSelectData("attribute[Route Base Purpose]");
    _log.trace("routeTemplateBasePurposeAttribute : {}", routeTemplateBasePurposeAttribute);
    String routeTemplateCompletionActionAttribute = bows.getSelectData("attribute[Route Completion Action]");
    _log.trace("routeTemplateCompletionActionAttribute : {}", routeTemplateCompletionActionAttribute);

    // The kind-of flag is compared as text, ignoring case.
    if (!isKindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
      throw new Exception("not route template");
    }
    if (!current.equals("Active")) {
      throw new Exception("route template not active");
    }
    if (!routeTemplate.containsApprovalTask(context)) {
      throw new Exception("not approval route template");
    }
    if (routeTemplateCompletionActionAttribute != null
        && !routeTemplateCompletionActionAttribute.equals("Promote Connected Object")) {
      throw new Exception("not promote route template");
    }
  }

  // Promotion Management
  public abstract void checkPromotionManagement(Context context) throws Exception;

  public abstract void performStateInitPromoteAction(Context context) throws Exception;

  // Demotion Management
  public abstract void checkDemotionManagement(Context context) throws Exception;

  public abstract void performStateInitDemoteAction(Context context) throws Exception;

  // ImpactedBy
  public void checkImpactedByValid(Context context, Collection<ImpactedBy> invalidImpactedByCollection, ImpactedBy impactedBy) throws Exception {
    // the impacted by must be part of the scope analysis holding this disposition
    if (!_disposition.getDispositionHolder().containsImpactedBy(impactedBy.getKey())) {
      // The error is tied to the pointed resource's URI rather than to the disposition's physical
      // id, so the notice names the out-of-scope input.
      throw new ECMErrorException(impactedBy.getPointedResource().getURI(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, impactedBy.getPointedResource().getURI(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.ImpactedByNotInScope"));
    }
  }

  /**
   * If the disposition no longer holds any impacted-by entry, it is deleted. If that check or the
   * deletion fails, the given entry is added back without checks and the exception is rethrown, so
   * a failed delete leaves the entry in place.
   */
  public void removeImpactedByEvent(Context context, ImpactedBy impactedBy) throws Exception {
    try {
      if (_disposition.getImpactedByCollection().isEmpty()) {
        _disposition.deleteDisposition(context);
      }
    } catch (Exception e) {
      _disposition.addNoCheckImpactedBy(context, impactedBy);
      throw e;
    }
  }

  // ResolvedBy
  public abstract void checkResolvedByManagement(Context context) throws Exception;

  /**
   * No rule applies to resolved-by entries at this level, so any entry passes unless a state
   * overrides this method.
   */
  public void checkResolvedByValid(Context context, Collection<ResolvedBy> invalidResolvedByCollection, ResolvedBy resolvedBy) throws Exception {
    // nothing to check
  }

  // Refine
  public abstract void checkRefineManagement(Context context) throws Exception;

  /**
   * Works on this state's own disposition: it is reconnected to its ScopeAnalysis holder without
   * checks, and then the holder's output stamp is refreshed.
   */
  public void refineDispositionEvent(Context context, Disposition disposition) throws Exception {
    ScopeAnalysis scopeAnalysis = _disposition.getDispositionHolder();
    scopeAnalysis.reconnectNoCheckRefinedDisposition(context, _disposition);
    // update the state of the output
    scopeAnalysis.updateOutputStamp(context);
  }

  // Delete
  public abstract void checkDeleteManagement(Context context) throws Exception;

  /**
   * The disposition is first detached from its scope analysis. Its impacted-by entries are copied,
   * and any that a single reconnected parent version already holds are dropped. The remaining
   * entries are re-added as scope inputs, and finally both stamps are updated.
   */
  public void deleteDispositionPreProcessEvent(Context context) throws Exception {
    _log.trace("deleteDispositionPreProcessEvent start : {}", _disposition.getPhysicalId());
    // disconnect delete disposition from scope analysis
    ScopeAnalysis scopeAnalysis = _disposition.getDispositionHolder();
    scopeAnalysis.removeNoCheckDisposition(context, _disposition);
    // reconnect input only if not already held by the reconnected parent disposition
    List<ImpactedBy> recreateImpactedByCollection = new ArrayList<>(_disposition.getImpactedByCollection());
    // reconnect
    List<String> nextPidList = VersionGraphService.getVersionDirectParent(context, _disposition.getPhysicalId());
    // Only a single direct parent version is handled. With none or several parents, no disposition
    // is reconnected and every copied impacted-by entry is re-added.
    if (nextPidList.size() == 1) {
      String nextPid = nextPidList.get(0);
      // The parent is found among the scope analysis's refined dispositions by its physical id and
      // reconnected before its entries are compared.
      Disposition nextDisposition = scopeAnalysis.getRefinedDispositionCollection(context).get(nextPid);
      scopeAnalysis.reconnectNoCheckDisposition(context, nextDisposition);
      // Removing through the iterator of the copy leaves the disposition's own collection
      // untouched. For example, with entries A, B and C, and the parent already holding B, only A
      // and C remain to be re-added.
      Iterator<ImpactedBy> listIterator = recreateImpactedByCollection.listIterator();
      while (listIterator.hasNext()) {
        // check if it should be recreated
        if (nextDisposition.containsImpactedBy(listIterator.next().getKey())) {
          listIterator.remove();
        }
      }
    }
    
    // Entries not covered by the reconnected parent go back to the scope analysis as inputs
    // without checks.
    for (ImpactedBy impactedBy : recreateImpactedByCollection) {
      // reconnect Input
      scopeAnalysis.addNoCheckImpactedBy(context, impactedBy);
    }
    // Both stamps are refreshed only after all dispositions and inputs have been rewired.
    scopeAnalysis.updateInputStamp(context);
    scopeAnalysis.updateOutputStamp(context);
    _log.trace("deleteDispositionPreProcessEvent end : {}", _disposition.getPhysicalId());
  }
}
