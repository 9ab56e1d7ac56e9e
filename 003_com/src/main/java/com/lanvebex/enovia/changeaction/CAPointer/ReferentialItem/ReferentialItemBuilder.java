/*
 * Builds referential-item pointers from a single business object or external link handler, and
 * rejects relationship handlers. Validation and construction both branch on whether the first
 * resource is a BusinessObjectHandler, choosing ReferentialItem3DSpace or
 * ReferentialItemExternalLink. getQuerySelectables lists the object data that the add processor
 * fetches for validation.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ReferentialItemBuilder extends ResourcePointerBuilder<ReferentialItem,ChangeAction> implements IXReferentialItem.Builder {

	public ReferentialItemBuilder() {
		// Every PointerForbiddenType value is passed to the base builder.
		super(EnumSet.allOf(PointerForbiddenType.class));
	}
	
	/**
	 * Six selectables are fetched for each object, and ReferentialItem3DSpace.checkIsValid reads
	 * physicalid and type from them.
	 */
	public static StringList getQuerySelectables(Context context) {
		StringList l = new StringList();
		l.add("physicalid");		
		l.add("exists");
		l.add("type");
		l.add("majorid");
		l.add("logicalid");
		l.add("updatestamp");
		return l;				
	}
	
	/**
	 * A relationship handler always throws here, so no pointer can be built from one.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler resourceHandler) throws Exception{
		throw new Exception("Referential Item can only points toward a Business Object");
	}
	
	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.REFERENTIAL_ITEM;
	}

	// Business objects are checked as 3DSpace items, anything else as external links
	protected boolean checkIsValid(Context context, QueriesWithResults qwr)	throws Exception {
		// An empty resource list fails here at get(0) with IndexOutOfBoundsException before either
		// size check runs.
		return _resourceList.get(0) instanceof BusinessObjectHandler
				? ReferentialItem3DSpace.checkIsValid(context, _resourceList, qwr)
				: ReferentialItemExternalLink.checkIsValid(context, _resourceList, qwr)
			;
	}

	/**
	 * The built item holds only the owner and the handler, with no relationship id or link yet.
	 */
	@Override
	public ReferentialItem buildPointer(Context context, ChangeAction ca) {
		return _resourceList.get(0) instanceof BusinessObjectHandler
				? (new ReferentialItem3DSpace.InternalBuilder(ca)).setResourceHandler((ResourceHandler) _resourceList.get(0)).build()
				: (new ReferentialItemExternalLink.InternalBuilder(ca)).setResourceHandler((ResourceHandler) _resourceList.get(0)).build()
				;
	}

	
}
