/*
 * Builds referential item pointers for a change order from one resource, choosing the concrete
 * kind by the first resource's handler. A BusinessObjectHandler gives a ReferentialItem3DSpace;
 * any other handler gives a ReferentialItemExternalLink, and validation is dispatched the same
 * way.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.IXReferentialItemBuilder;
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

public class ReferentialItemBuilder extends ResourcePointerBuilder<ReferentialItem,ChangeOrder> implements IXReferentialItemBuilder{
	public ReferentialItemBuilder() {
		// Passes every PointerForbiddenType value to the base builder.
		super(EnumSet.allOf(PointerForbiddenType.class));
	}
	@Override
	public Void consumeRelationship(RelationshipHandler relationship) throws Exception {
		// Relationships cannot be referential items, so supplying one always fails.
		throw new Exception("Referential Item can only points toward a Business Object");
	}
	/**
	 * Object selectables prefetched by the add processor; the 3DSpace validity check reads
	 * physicalid and type from them.
	 */
	public static Collection<String> getQuerySelectables(Context context) { 
		StringList list = new StringList();
		list.add("physicalid");
		list.add("exists");
    	list.add("type");
		return list;
	}
	
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REFERENTIAL_ITEM;
	}
	protected boolean checkIsValid(Context context,QueriesWithResults preFetchedArguments) throws Exception{
		// Only the first resource decides the kind; the called checkIsValid then rejects any list
		// that does not have exactly one element.
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			return ReferentialItem3DSpace.checkIsValid(context, this._resourceList, preFetchedArguments);
		} else {
			return ReferentialItemExternalLink.checkIsValid(context, this._resourceList, preFetchedArguments);
		}
	}
	@Override
	public ReferentialItem buildPointer(Context context, ChangeOrder host ) {
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			// The item is built without a connection; the add processor creates it later through
			// connectToCO.
			return new ReferentialItem3DSpace.InternalBuilder(host).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
		} else {
			return new ReferentialItemExternalLink.InternalBuilder(host).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
			
		}
	}
}
