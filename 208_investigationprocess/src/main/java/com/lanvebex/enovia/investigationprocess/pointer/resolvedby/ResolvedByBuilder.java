/*
 * Turns a single input resource into a Resolved By pointer for the shared pointer framework. It
 * lists the object selectables that ResolvedBy.checkIsValid reads, checks that exactly one
 * resource was supplied, and then builds a pointer from it without a connection. The DAO attaches
 * the connection later, when it saves the pointer.
 */
package com.lanvebex.enovia.investigationprocess.pointer.resolvedby;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedByBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.EnumSet;

import matrix.db.Context;

public class ResolvedByBuilder extends ResourcePointerBuilder<ResolvedBy,IRCommonManager.ResolvedByManager> implements IXResolvedByBuilder,InvestigationResourcePointerBuilder {
	
	public ResolvedByBuilder() {
		// An empty set means no pointer kinds are forbidden for this builder.
		super(EnumSet.noneOf(PointerForbiddenType.class));
	}
	
	@Override
	public InvestigationPointerType getPointerType() {
		return InvestigationPointerType.RESOLVED_BY;
	}

	/**
	 * Must match the getSelectData names read in ResolvedBy.checkIsValid. A selectable missing
	 * here would read as null there, so a kind-of flag would count as false.
	 */
	public static void populateQuerySelectables(Context context, QueriesSelectParams allParam) {
		allParam.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList(
			"policy",
			"current",
			"type.kindof[Change]",
			"type.kindof[Task]",
			"type.kindof[Project Space]",
			"type.kindof[SRCComponentRequest]"
		));
	}
	
	protected boolean checkIsValid(Context context, QueriesWithResults allResults) throws Exception {
		// Zero or several resources are rejected before anything is validated, so the first
		// element read below always exists.
		if(_resourceList.size() != 1) {
			throw new Exception("Exactly one element must be provided");
		}
		return ResolvedBy.checkIsValid(context, _resourceList.get(0), allResults);
	}
	
	@Override
	public ResolvedBy buildPointer(Context context, IRCommonManager.ResolvedByManager holder) {
		// Uses the only resource and sets no connection. The context argument is unused.
		return new ResolvedBy.InternalBuilder(holder)
				.setResourceHandler(_resourceList.get(0))
				.build();
	}
	
	@Override
	public String toString() {
		return "ResolvedByBuilder []";
	}
}
