/*
 * Full read-write contract for an investigation request. It extends IXInvestigationRequestReader
 * with calls that manage people, move the request between business states, create scope analyses
 * and dispositions, and add or remove resource pointers. Dispositions are created from an
 * XImpactedByKey or a secondary impacted-by builder, and scope analyses from an
 * XReportedAgainstKey. Collection getters are redeclared with writable element types, and older
 * List getters remain as deprecated alternatives. Every operation beyond the plain property
 * getters takes a Context and declares throws Exception.
 */
package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.modeler.state.IXInvestigationRequestTransition;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.IXSecondaryImpactedByBuilder;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.IXScopeAnalysis;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract interface IXInvestigationRequest extends IXInvestigationRequestReader {

	@Override
	public abstract String getPhysicalId();

	@Override
	public abstract BusinessObject getBusinessObject();

	@Override
	public abstract String getType();

	@Override
	public abstract String getName();

	@Override
	public abstract String getOrganization();

	@Override
	public abstract String getProject();

	@Override
	public abstract String getPolicy();

	@Override
	public abstract String getCurrent();

	@Override
	public abstract String getBusinessStateName();

	@Override
	public abstract String getTitle();

	@Override
	public abstract AttributeList getAttributeList();

	@Override
	public abstract IXInvestigationPeople getPeople(Context paramContext) throws Exception;

	/**
	 * The coordinator is set as one value. Assignees, contributors and followers instead each have
	 * add and remove calls, for persons and separately for groups.
	 */
	public abstract void setCoordinator(Context paramContext, String paramString) throws Exception;

	public abstract void addAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void addGroupAsAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void removeAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void removeGroupAsAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void addContributor(Context paramContext, String paramString) throws Exception;

	public abstract void addGroupAsContributor(Context paramContext, String paramString) throws Exception;

	public abstract void removeContributor(Context paramContext, String paramString) throws Exception;

	public abstract void removeGroupAsContributor(Context paramContext, String paramString) throws Exception;

	public abstract void addFollower(Context paramContext, String paramString) throws Exception;

	public abstract void addGroupAsFollower(Context paramContext, String paramString) throws Exception;

	public abstract void removeFollower(Context paramContext, String paramString) throws Exception;

	public abstract void removeGroupAsFollower(Context paramContext, String paramString) throws Exception;

	/**
	 * Looks up the transition toward one target business state;
	 * getAllowedInvestigationStateTransitions returns the allowed transitions as an Iterable.
	 */
	public abstract IXInvestigationRequestTransition getTransitionTo(Context paramContext,
			InvestigationRequestBusinessState paramInvestigationRequestBusinessState) throws Exception;

	public abstract Iterable<? extends IXInvestigationRequestTransition> getAllowedInvestigationStateTransitions(
			Context paramContext) throws Exception;

	public abstract Iterable<String> getTransitionCommentHistory(Context paramContext) throws Exception;

	/**
	 * Deprecated; the reader's getIssueCollection returns the issues as an Iterable of String.
	 */
	@Deprecated
	public abstract List<String> getIssuesList(Context paramContext) throws Exception;

	/**
	 * Each new scope analysis is keyed by an XReportedAgainstKey, the same key type that
	 * getReportedAgainst accepts.
	 */
	public abstract IXScopeAnalysis createScopeAnalysis(Context paramContext, XReportedAgainstKey paramXReportedAgainstKey)
			throws Exception;

	/**
	 * Overrides the reader method with the narrower element type IXScopeAnalysis in place of
	 * IXScopeAnalysisReader, which Java allows for return types. getDispositionCollection does the
	 * same with IXDisposition.
	 */
	@Override
	public abstract Iterable<? extends IXScopeAnalysis> getScopeAnalysisCollection(Context paramContext)
			throws Exception;

	@Deprecated
	public abstract List<? extends IXScopeAnalysis> getScopeAnalysisList(Context paramContext) throws Exception;

	/**
	 * Deprecated form without a DispositionType. The overload below takes the kind explicitly as
	 * FIX, NO_FIX, DOCUMENT, NOT_IMPACTED or NONE.
	 */
	@Deprecated
	public abstract IXDisposition createDisposition(Context paramContext, XImpactedByKey paramXImpactedByKey)
			throws Exception;

	public abstract IXDisposition createDisposition(Context paramContext, XImpactedByKey paramXImpactedByKey,
			DispositionType paramDispositionType) throws Exception;

	/**
	 * Creates a disposition from an IXSecondaryImpactedByBuilder instead of from an
	 * XImpactedByKey.
	 */
	public abstract IXDisposition createDispositionThroughVerticalAssessment(Context paramContext,
			IXSecondaryImpactedByBuilder paramIXSecondaryImpactedByBuilder) throws Exception;

	@Override
	public abstract Iterable<? extends IXDisposition> getDispositionCollection(Context paramContext) throws Exception;

	@Deprecated
	public abstract List<? extends IXDisposition> getDispositionList(Context paramContext) throws Exception;

	/**
	 * The same four resource-pointer operations as on a disposition: builders to add, keys to
	 * remove, single or Collection, each returning an IECMReport.
	 */
	public abstract IECMReport addResourcePointer(Context paramContext,
			IXInvestigationResourcePointerBuilder paramIXInvestigationResourcePointerBuilder) throws Exception;

	public abstract IECMReport addResourcePointer(Context paramContext,
			Collection<? extends IXInvestigationResourcePointerBuilder> paramCollection) throws Exception;

	public abstract IECMReport removeResourcePointer(Context paramContext,
			IXInvestigationResourcePointerKey paramIXInvestigationResourcePointerKey) throws Exception;

	public abstract IECMReport removeResourcePointer(Context paramContext,
			Collection<? extends IXInvestigationResourcePointerKey> paramCollection) throws Exception;

	@Override
	public abstract IXReportedAgainst getReportedAgainst(Context paramContext,
			XReportedAgainstKey paramXReportedAgainstKey) throws Exception;

	/**
	 * Deprecated; getReportedAgainstCollection and getImpactedByCollection are inherited from the
	 * reader and are not redeclared here.
	 */
	@Deprecated
	public abstract List<? extends IXReportedAgainst> getReportedAgainstList(Context paramContext) throws Exception;

	@Deprecated
	public abstract List<? extends IXImpactedBy> getImpactedByList(Context paramContext) throws Exception;

	/**
	 * Returns access flags keyed by String, as IXDisposition.getAccessMap also does.
	 */
	public abstract Map<String, Boolean> getAccessMap(Context paramContext) throws Exception;
}
