/*
 * Read-only view of one scope analysis, built from a snapshot interface plus holder interfaces for
 * people, dispositions, secondary scope analyses and the pointer kinds reported against,
 * introduced in, fixed in and impacted by. Except for getScopeHolder, each getter comes in two
 * forms: one without arguments or with only a key, and one that also takes a database Context and
 * may throw Exception. Introduced-in, fixed-in and impacted-by entries are looked up one at a time
 * by their X...Key type. Reported-against has a keyless single getter beside its collection
 * getter.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.investigationprocess.disposition.DispositionReader;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestReader;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.query.snapshot.IXScopeAnalysisSnapshot;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;

import java.util.Collection;

import matrix.db.Context;

public interface ScopeAnalysisReader extends IXScopeAnalysisSnapshot
	,IRCommonHolder.SecondaryScopeAnalysisHolder
	,BasicCommonHolder.CoordinatorHolder
	,BasicCommonHolder.AssigneeHolder
	,BasicCommonHolder.ContributorHolder
	,BasicCommonHolder.FollowerHolder
	,IRCommonHolder.ReportedAgainstHolder
 	,IRCommonHolder.FixedInHolder
	,IRCommonHolder.IntroducedInHolder
	,IRCommonHolder.DispositionHolder
	,IRCommonHolder.ImpactedByHolder
{
	/**
	 * Returns the investigation request that owns this scope analysis, as its reader view.
	 */
	InvestigationRequestReader getScopeHolder();
	InvestigationPeople getPeople();
	InvestigationPeople getPeople(Context context) throws Exception;

	Collection<? extends DispositionReader> getDispositionCollection();
	Collection<? extends DispositionReader> getDispositionCollection(Context context) throws Exception;

	/**
	 * Unlike the other pointer kinds, the single reported-against getter takes no key.
	 */
	ReportedAgainst getReportedAgainst();
	Collection<ReportedAgainst> getReportedAgainstCollection();
	ReportedAgainst getReportedAgainst(Context context) throws Exception;
	Collection<ReportedAgainst> getReportedAgainstCollection(Context context) throws Exception;

	/**
	 * Each keyed lookup has a matching getter for the whole collection of that pointer kind.
	 */
	IntroducedIn getIntroducedIn(XIntroducedInKey key);
	Collection<IntroducedIn> getIntroducedInCollection();
	IntroducedIn getIntroducedIn(Context context, XIntroducedInKey key) throws Exception;
	Collection<IntroducedIn> getIntroducedInCollection(Context context) throws Exception;

	FixedIn getFixedIn(XFixedInKey key);
	Collection<FixedIn> getFixedInCollection();
	FixedIn getFixedIn(Context context, XFixedInKey key) throws Exception;
	Collection<FixedIn> getFixedInCollection(Context context) throws Exception;

	ImpactedBy getImpactedBy(XImpactedByKey key);
	Collection<ImpactedBy> getImpactedByCollection();
	ImpactedBy getImpactedBy(Context context, XImpactedByKey key) throws Exception;
	Collection<ImpactedBy> getImpactedByCollection(Context context) throws Exception;

}
