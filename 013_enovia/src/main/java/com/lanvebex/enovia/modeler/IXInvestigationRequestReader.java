/*
 * Read-only contract for an investigation request. Plain properties come back without a Context.
 * People, issues, scope analyses, dispositions, and reported-against and impacted-by pointers come
 * through calls that take a Context and may throw Exception. Scope analyses and dispositions are
 * typed as their reader interfaces, which IXInvestigationRequest narrows to writable types.
 */
package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.disposition.IXDispositionReader;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.IXScopeAnalysisReader;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract interface IXInvestigationRequestReader {

	public abstract String getPhysicalId();

	public abstract BusinessObject getBusinessObject();

	public abstract String getType();

	public abstract String getName();

	public abstract String getOrganization();

	public abstract String getProject();

	public abstract String getPolicy();

	public abstract String getCurrent();

	public abstract String getBusinessStateName();

	public abstract String getTitle();

	public abstract AttributeList getAttributeList();

	/**
	 * Returns IXInvestigationPeople, a different people type from the IXDispositionPeople that a
	 * disposition returns.
	 */
	public abstract IXInvestigationPeople getPeople(Context paramContext) throws Exception;

	public abstract Iterable<String> getIssueCollection(Context paramContext) throws Exception;

	public abstract Iterable<? extends IXScopeAnalysisReader> getScopeAnalysisCollection(Context paramContext)
			throws Exception;

	public abstract Iterable<? extends IXDispositionReader> getDispositionCollection(Context paramContext)
			throws Exception;

	/**
	 * Reported-against pointers can be read singly by XReportedAgainstKey or as a collection,
	 * while impacted-by pointers are read here only as a collection.
	 */
	public abstract IXReportedAgainst getReportedAgainst(Context paramContext,
			XReportedAgainstKey paramXReportedAgainstKey) throws Exception;

	public abstract Iterable<? extends IXReportedAgainst> getReportedAgainstCollection(Context paramContext)
			throws Exception;

	public abstract Iterable<? extends IXImpactedBy> getImpactedByCollection(Context paramContext) throws Exception;
}
