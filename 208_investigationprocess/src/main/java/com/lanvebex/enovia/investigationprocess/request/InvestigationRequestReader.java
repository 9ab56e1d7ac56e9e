/*
 * Read-only view of an investigation request, grouping getters for people, issues, scope analyses,
 * dispositions, reported-against and impacted-by entries with the holder interfaces for
 * coordinators, assignees, contributors and followers. Most getters come in two forms, one without
 * arguments and one taking a Context. Every Context form except getIssueCollection is marked as an
 * override of an inherited holder declaration. InvestigationRequest extends this view and narrows
 * the scope-analysis and disposition return types to its own collection classes.
 */
package com.lanvebex.enovia.investigationprocess.request;

import com.lanvebex.enovia.investigationprocess.disposition.DispositionReader;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisReader;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.modeler.IXInvestigationRequestReader;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;

import java.util.Collection;

import matrix.db.Context;

/**
 * Expose only the methods that are needed
 *
 */
public interface InvestigationRequestReader extends IXInvestigationRequestReader, BasicCommonHolder.CoordinatorHolder, BasicCommonHolder.AssigneeHolder, BasicCommonHolder.ContributorHolder, BasicCommonHolder.FollowerHolder, IRCommonHolder.ReportedAgainstHolder, IRCommonHolder.ScopeAnalysisHolder, IRCommonHolder.IssueHolder {

	public InvestigationPeople getPeople();

	@Override
	public InvestigationPeople getPeople(Context ctx) throws Exception;

	/**
	 * Issues are exposed only as String values through Iterable, so callers get iteration but no
	 * size or lookup.
	 */
	Iterable<String> getIssueCollection();

	Iterable<String> getIssueCollection(Context ctx) throws Exception;

	/**
	 * The wildcard return type is what lets InvestigationRequest override this with
	 * ScopeAnalysisCollection; getDispositionCollection works the same way with
	 * DispositionCollection.
	 */
	public Collection<? extends ScopeAnalysisReader> getScopeAnalysisCollection();

	@Override
	public Collection<? extends ScopeAnalysisReader> getScopeAnalysisCollection(final Context ctx) throws Exception;

	public Collection<? extends DispositionReader> getDispositionCollection();

	@Override
	public Collection<? extends DispositionReader> getDispositionCollection(final Context ctx) throws Exception;

	public ReportedAgainst getReportedAgainst(XReportedAgainstKey key);

	public Collection<ReportedAgainst> getReportedAgainstCollection();

	@Override
	public ReportedAgainst getReportedAgainst(Context ctx, XReportedAgainstKey key) throws Exception;

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context ctx) throws Exception;

	public Collection<ImpactedBy> getImpactedByCollection();

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context ctx) throws Exception;

}
