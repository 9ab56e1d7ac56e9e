/*
 * Builds the pointer that records one business object as a context item of a change request.
 * Resources gather in the inherited _resourceList. checkIsValid accepts only a list holding
 * exactly one business-object handler, then hands that list to ContextItem.checkIsValid.
 * buildPointer wraps that handler in a ContextItem owned by the given request.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ContextItem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXContextItemBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;

/**
 * Builder for context item pointers; a context item points toward a 3DSpace business object only.
 */
public class ContextItemBuilder extends ResourcePointerBuilder<ContextItem, ChangeRequest> implements IXContextItemBuilder {

	/**
	 * Passes every PointerForbiddenType constant to the base builder.
	 */
	public ContextItemBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public ChangeRequestPointerType getPointerType() {
		return ChangeRequestPointerType.CONTEXT_ITEM;
	}

	/**
	 * Throws on every call, so a relationship never reaches _resourceList and only business
	 * objects can be collected.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler rel) throws Exception {
		throw new Exception("Context Item can only points toward a Business Object");
	}

	protected boolean checkIsValid(Context context, QueriesWithResults queryResults) throws Exception {
		// An empty list or a list of two fails the size test. A single handler of any other kind
		// fails the instanceof test.
		if (_resourceList.size() != 1 || !(_resourceList.get(0) instanceof BusinessObjectHandler)) {
			throw new Exception("Context Item must contain exactly one Business Object");
		}
		return ContextItem.checkIsValid(context, _resourceList, queryResults);
	}

	@Override
	public ContextItem buildPointer(Context context, ChangeRequest owner) {
		return new ContextItem.InternalBuilder(owner)
				.setResourceHandler(_resourceList.get(0).getAsBusinessObjectHandler()).build();
	}
}
