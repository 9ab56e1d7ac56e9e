/*
 * Collects the target resource of one reported-against pointer and turns it into a pointer object.
 * The constructor passes every PointerForbiddenType value to the base builder. Validation and
 * construction both look at the first resource: a BusinessObjectHandler leads to a 3DSpace
 * pointer, and any other handler leads to an external link pointer. consumeRelationship always
 * throws, so a relationship can never be a target.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainstBuilder;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Collection;
import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ReportedAgainstBuilder extends ResourcePointerBuilder<ReportedAgainst, ChangeOrder> implements IXReportedAgainstBuilder {
	public ReportedAgainstBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	/**
	 * These object selectables are added by the add processor to its query, and they provide the
	 * physicalid that checkIsValid looks up.
	 */
	public static Collection<String> getQuerySelectables(Context context) {
		StringList result = new StringList();
		result.add("physicalid");
		result.add("exists");
		return result;
	}

	@Override public Void consumeRelationship(RelationshipHandler relHandler) throws Exception {
		throw new Exception("Reported Against can only points toward a Business Object");
	}
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REPORTED_AGAINST;
	}
	protected boolean checkIsValid(Context context, QueriesWithResults queryResults) throws Exception {
		// Only the first resource decides the branch; the rule of exactly one resource is enforced
		// inside the delegated checkIsValid.
		if(_resourceList.get(0) instanceof BusinessObjectHandler)
			return ReportedAgainst3DSpace.checkIsValid(context, _resourceList, queryResults);
		else
			return ReportedAgainstExternalLink.checkIsValid(context, _resourceList, queryResults);
	}
	/**
	 * The add processor calls this only after checkPointerIsValid succeeds, so the first resource
	 * is the single validated one; no relationship or link id is set here.
	 */
	@Override public ReportedAgainst buildPointer(Context context, ChangeOrder co) {
		if(_resourceList.get(0) instanceof BusinessObjectHandler)
			return new ReportedAgainst3DSpace.InternalBuilder(co).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
		else
			return new ReportedAgainstExternalLink.InternalBuilder(co).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
	}
}
