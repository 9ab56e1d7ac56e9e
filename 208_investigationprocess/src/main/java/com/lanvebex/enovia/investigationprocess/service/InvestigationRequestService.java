/*
 * Adds impacted-by entries for new versions to investigation-process objects that point at those
 * versions' ancestors. duplicateImpactedByForNewVersion runs three private steps in a fixed order:
 * investigation requests, scope analyses, then dispositions. Each step builds an impacted-by
 * pointer query over the ancestors' physical ids and walks its results. Scope analyses and
 * dispositions that match are loaded and given the full ancestor collection through
 * addNewVersionImpactedBy. The steps are synchronized on the service instance, and an exception in
 * one step propagates and skips the steps after it.
 */
package com.lanvebex.enovia.investigationprocess.service;

import com.lanvebex.enovia.investigationprocess.disposition.DispositionItem;
import com.lanvebex.enovia.investigationprocess.query.disposition.BrowseDisposition;
import com.lanvebex.enovia.investigationprocess.query.disposition.DispositionQuery;
import com.lanvebex.enovia.investigationprocess.query.disposition.realtime.DispositionQueryRealTimeParameters;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.InvestigationQuery;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.realtime.InvestigationQueryRealTimeParameters;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.BrowseScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.ScopeAnalysisQuery;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.realtime.ScopeQueryRealTimeParameters;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.disposition.clause.XDispositionKindClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionRefinementClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionStatusClauses;
import com.lanvebex.enovia.service.IXInvestigationRequestService;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationRequestService implements IXInvestigationRequestService {
	
	/** Logger. */
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestService#duplicateImpactedByForNewVersion(matrix.db.Context, java.util.Collection)
	 */
	@Override
	public void duplicateImpactedByForNewVersion(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestors) throws Exception
	{
		_log.trace("duplicateImpactedByForNewVersion start");
		
		// Order matters because every step throws: if the investigation request step fails, scope
		// analyses and dispositions are left untouched.
		this.duplicateImpactedByForNewVersionInvestigationRequest(context, ancestors);
		this.duplicateImpactedByForNewVersionScopeAnalysis(context, ancestors);
		this.duplicateImpactedByForNewVersionDisposition(context, ancestors);
		
		_log.trace("duplicateImpactedByForNewVersion end");
		
	}
	
	/**
	 * Walks the investigation requests impacted by the ancestors of the new versions.
	 * @param context the context
	 * @param ancestors the versioning ancestors
	 * @throws Exception on query failure
	 */
	private synchronized void duplicateImpactedByForNewVersionInvestigationRequest(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestors) throws Exception
	{
		_log.trace("duplicateImpactedByForNewVersionInvestigationRequest start");
		
		// Each ancestor contributes its physical id; the pointer clause then matches investigation
		// requests whose impacted-by pointer refers to any of these ids.
		final List<String> ids = ancestors.stream().map(ancestor -> ancestor.getAncestorPid()).toList();
		InvestigationQueryRealTimeParameters params = new InvestigationQueryRealTimeParameters();
		params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
		
		
		InvestigationQuery query = params.query(context);
		// An empty first page is taken as no matches, and the method returns before building an
		// iterator.
		if(query.getPage(1).isEmpty()) {
			return;
		}
		
		final Iterator<BrowseInvestigationRequest> investigations = query.iterator();
		while(investigations.hasNext()) {
			BrowseInvestigationRequest inv = investigations.next();
		}
		
		_log.trace("duplicateImpactedByForNewVersionInvestigationRequest end");
	}
	
	/**
	 * Adds the new versions as impacted-by on the matching scope analyses.
	 * @param context the context
	 * @param ancestors the versioning ancestors
	 * @throws Exception on query or update failure
	 */
	private synchronized void duplicateImpactedByForNewVersionScopeAnalysis(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestors) throws Exception
	{
		_log.trace("duplicateImpactedByForNewVersionScopeAnalysis start");
		
		final List<String> ids = ancestors.stream().map(ancestor -> ancestor.getAncestorPid()).toList();
		ScopeQueryRealTimeParameters params = new ScopeQueryRealTimeParameters();
		params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
		
		ScopeAnalysisQuery query = params.query(context);
		
		// As in the investigation request step, an empty first page means no matches and the loop
		// is skipped.
		if(query.getPage(1).isEmpty() == false) {
			
			final Iterator<BrowseScopeAnalysis> scopAnalysis = query.iterator();
			while(scopAnalysis.hasNext()) {
				BrowseScopeAnalysis sc = scopAnalysis.next();
				// Each matching scope analysis is reloaded by physical id and receives the whole
				// ancestor collection, not only the ancestors it points to.
				ScopeAnalysis.loadExistingScopeAnalysis(context, sc.getPhysicalId()).addNewVersionImpactedBy(context, ancestors);
			}
		}
	
		_log.trace("duplicateImpactedByForNewVersionScopeAnalysis end");
	}
	
	
	
	/**
	 * Adds the new versions as impacted-by on the matching latest dispositions.
	 * @param context the context
	 * @param ancestors the versioning ancestors
	 * @throws Exception on query or update failure
	 */
	private synchronized void duplicateImpactedByForNewVersionDisposition(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestors) throws Exception
	{
		_log.trace("duplicateImpactedByForNewVersionDisposition start");
		
		// The ids are computed once and reused by all four disposition queries below.
		final List<String> ids = ancestors.stream().map(ancestor -> ancestor.getAncestorPid()).toList();
		
		{
			// Four separate queries, each limited to the latest dispositions, pick pairs of status
			// and kind. Their status groups don't overlap, and within the open, in-work and frozen
			// group their kind sets don't overlap either. So a disposition with one status and one
			// kind is updated by at most one query. A complete disposition of kind FIX is in none
			// of the sets and is not updated.
			DispositionQueryRealTimeParameters params = new DispositionQueryRealTimeParameters();
			params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
			
			params.addStatus(XDispositionStatusClauses.COMPLETE);
			params.addRefinement(XDispositionRefinementClauses.LATEST);
			params.addKind(XDispositionKindClauses.DOCUMENT);
			params.addKind(XDispositionKindClauses.NOFIX);
			params.addKind(XDispositionKindClauses.NONE);
			
			final DispositionQuery query = params.query(context);
			if(query.getPage(1).isEmpty() == false) {
				
				final Iterator<BrowseDisposition> dispositions = query.iterator();
				while(dispositions.hasNext()) {
					BrowseDisposition disposition = dispositions.next();
					  DispositionItem.loadExistingDisposition(context, disposition.getPhysicalId()).addNewVersionImpactedBy(context, ancestors, false);
				}
			}
		}
		
		{
			// Approved dispositions are updated for all four kinds FIX, DOCUMENT, NOFIX and NONE,
			// unlike the complete group, which leaves out FIX.
			DispositionQueryRealTimeParameters params = new DispositionQueryRealTimeParameters();
			params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
			params.addStatus(XDispositionStatusClauses.APPROVED);
			params.addRefinement(XDispositionRefinementClauses.LATEST);
			params.addKind(XDispositionKindClauses.FIX);
			params.addKind(XDispositionKindClauses.DOCUMENT);
			params.addKind(XDispositionKindClauses.NOFIX);
			params.addKind(XDispositionKindClauses.NONE);
			
			final DispositionQuery query = params.query(context);
			if(query.getPage(1).isEmpty() == false) {
				final Iterator<BrowseDisposition> dispositions = query.iterator();
				while(dispositions.hasNext()) {
					BrowseDisposition disposition = dispositions.next();
					  DispositionItem.loadExistingDisposition(context, disposition.getPhysicalId()).addNewVersionImpactedBy(context, ancestors, false);
				}
			}
		}
		
		
		{
			// Open, in-work and frozen dispositions are split by kind: FIX and NONE here with
			// false, and DOCUMENT, NOFIX and NOTIMPACTED in the next block with true.
			DispositionQueryRealTimeParameters params = new DispositionQueryRealTimeParameters();
			params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
			params.addStatus(XDispositionStatusClauses.OPEN);
			params.addStatus(XDispositionStatusClauses.INWORK);
			params.addStatus(XDispositionStatusClauses.FROZEN);
			params.addRefinement(XDispositionRefinementClauses.LATEST);
			params.addKind(XDispositionKindClauses.FIX);
			params.addKind(XDispositionKindClauses.NONE);
			
			final DispositionQuery query = params.query(context);
			if(query.getPage(1).isEmpty() == false) {
				final Iterator<BrowseDisposition> dispositions = query.iterator();
				while(dispositions.hasNext()) {
					BrowseDisposition disposition = dispositions.next();
					  DispositionItem.loadExistingDisposition(context, disposition.getPhysicalId()).addNewVersionImpactedBy(context, ancestors, false);
				}
			}
		}
		
		{
			DispositionQueryRealTimeParameters params = new DispositionQueryRealTimeParameters();
			params.addPointerClause(InvestigationPointerType.IMPACTED_BY, ids);
			params.addStatus(XDispositionStatusClauses.OPEN);
			params.addStatus(XDispositionStatusClauses.INWORK);
			params.addStatus(XDispositionStatusClauses.FROZEN);
			params.addRefinement(XDispositionRefinementClauses.LATEST);
			params.addKind(XDispositionKindClauses.DOCUMENT);
			params.addKind(XDispositionKindClauses.NOFIX);
			params.addKind(XDispositionKindClauses.NOTIMPACTED);
			
			final DispositionQuery query = params.query(context);
			if(query.getPage(1).isEmpty() == false) {
				final Iterator<BrowseDisposition> dispositions = query.iterator();
				while(dispositions.hasNext()) {
					BrowseDisposition disposition = dispositions.next();
					  // This is the only call that passes true, and NOTIMPACTED appears in no
					  // other query.
					  DispositionItem.loadExistingDisposition(context, disposition.getPhysicalId()).addNewVersionImpactedBy(context, ancestors, true);
				}
			}
		}
		
		
		
		
		_log.trace("duplicateImpactedByForNewVersionDisposition end");
	}
	
	

}
