/*
 * Describes one "resolved by" target for an issue and turns it into a concrete pointer. The first
 * resource handler picks the implementation: a business object handler gives a 3DSpace pointer and
 * anything else gives an external link. Both the validity check and the build use that same
 * choice. Relationship targets are always rejected, and the static selectables serve the query of
 * the add processor.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXResolvedByBuilder;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ResolvedByBuilder extends ResourcePointerBuilder<ResolvedBy, Issue> implements IXResolvedByBuilder {

	public ResolvedByBuilder() {
		// An empty forbidden set, so the base class forbids no pointer kind here.
		super(EnumSet.noneOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeRelationship(RelationshipHandler handler) throws Exception {
		// Relationships can never be resolved-by targets, so consuming one always throws.
		throw new Exception("Resolved By cannot point towards relationship");
	}

	public IssuePointerType getPointerType() {
		return IssuePointerType.RESOLVED_BY;
	}

	public static StringList getQuerySelectables(Context context) {
		StringList l = new StringList();
		l.add("exists");
		l.add("physicalid");
		l.add("majorid");
		l.add("logicalid");
		l.add("type");
		l.add("id");
		// The kind-of select tells whether the target is itself of the issue type, whose name is
		// looked up through the context.
		l.add("type.kindof["+PLMJUnifiedChangeUtils.getType_Issue(context)+"]");

		return l;
	}

	protected boolean checkIsValid(Context context, QueriesWithResults results) throws Exception {
		// Only the first resource decides which validator runs, but that validator receives the
		// whole list. The external-link check then rejects any list whose size is not one.
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return ResolvedBy3DSpace.checkIsValid(context, _resourceList, results);
		}
		return ResolvedByExternalLink.checkIsValid(context, _resourceList, results);
	}

	@Override
	public ResolvedBy buildPointer(Context context, Issue pointerOwner) {
		// The same first-resource test as checkIsValid. Only that first handler is used to build
		// the pointer.
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return new ResolvedBy3DSpace.InternalBuilder(pointerOwner).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
		}
		return new ResolvedByExternalLink.InternalBuilder(pointerOwner).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
	}
}
