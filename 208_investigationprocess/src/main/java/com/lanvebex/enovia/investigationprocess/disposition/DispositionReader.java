/*
 * Defines the read view of a disposition by merging the snapshot interface with the people, route
 * template, Impacted By and Resolved By holder contracts. Each pointer lookup comes in two forms:
 * one that takes only a key or no argument, and an overriding one that also takes a Context and
 * may throw. The overrides narrow the inherited return types to DispositionPeople, ImpactedBy and
 * ResolvedBy.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.investigationprocess.disposition.people.DispositionPeople;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisReader;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.query.snapshot.IXDispositionSnapshot;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;

import java.util.Collection;

import matrix.db.Context;

public interface DispositionReader extends IXDispositionSnapshot, BasicCommonHolder.AssigneeHolder, BasicCommonHolder.FollowerHolder,
		BasicCommonHolder.ReviewerHolder, BasicCommonHolder.RouteTemplateHolder, IRCommonHolder.ImpactedByHolder, IRCommonHolder.ResolvedByHolder {

	/**
	 * Returns the scope analysis that holds this disposition, typed as its reader interface.
	 */
	public ScopeAnalysisReader getDispositionHolder();

	@Override
	public DispositionPeople getPeople(Context ctx) throws Exception;

	public ImpactedBy getImpactedBy(XImpactedByKey key);

	@Override
	public ImpactedBy getImpactedBy(Context ctx, XImpactedByKey key) throws Exception;

	public Collection<ImpactedBy> getImpactedByCollection();

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context ctx) throws Exception;

	public ResolvedBy getResolvedBy(XResolvedByKey key);

	@Override
	public ResolvedBy getResolvedBy(Context ctx, XResolvedByKey key) throws Exception;

	public Collection<ResolvedBy> getResolvedByCollection();

	@Override
	public Collection<ResolvedBy> getResolvedByCollection(Context ctx) throws Exception;
}
