/*
 * Builds context-item pointers for an issue from one resource handler and validates them. A
 * business-object handler leads to a 3DSpace context item, and any other handler leads to an
 * external-link item. Relationship handlers are always refused.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXContextItemBuilder;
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

public class ContextItemBuilder extends ResourcePointerBuilder<ContextItem, Issue> implements IXContextItemBuilder {

	public ContextItemBuilder() {
		// Every PointerForbiddenType value is passed to the base builder.
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeRelationship(RelationshipHandler resourceHandler) throws Exception {
		// Always throws, so a relationship handler can never become a context item.
		throw new Exception("Context Item cannot point towards relationship");
	}

	public IssuePointerType getPointerType() {
		return IssuePointerType.CONTEXT_ITEM;
	}

	/**
	 * Returns a new list on each call. The last select asks whether the object's type is a kind of
	 * the issue type.
	 */
	public static StringList getQuerySelectables(Context context) {
		StringList selects = new StringList();
		selects.add("exists");
		selects.add("physicalid");
		selects.add("majorid");
		selects.add("logicalid");		
		selects.add("type");		
		selects.add("id");	
		selects.add("type.kindof" + "["+PLMJUnifiedChangeUtils.getType_Issue(context) + "]");
		return selects;
	}

	/**
	 * Only the first resource decides which validator runs, but the whole list is passed on, and
	 * the 3DSpace validator then requires the list to hold exactly one entry.
	 */
	protected boolean checkIsValid(Context context, QueriesWithResults queries) throws Exception {
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return ContextItem3DSpace.checkIsValid(context, _resourceList, queries);
		}else{
			return ContextItemExternalLink.checkIsValid(context, _resourceList, queries);
		}
	}

	@Override
	public ContextItem buildPointer(Context context, Issue issue) {

		// Picks the same branch as checkIsValid; a business-object resource is turned into a
		// business-object handler before it is stored.
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return new ContextItem3DSpace.InternalBuilder(issue)
					.setResourceHandler(((ResourceHandler) _resourceList.get(0)).getAsBusinessObjectHandler())
					.build();
		}else{
			return new ContextItemExternalLink.InternalBuilder(issue)
					.setResourceHandler((ResourceHandler) _resourceList.get(0))
					.build();
		}
		
	}


}
