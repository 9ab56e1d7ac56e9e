/*
 * Collects the resource a new context item will point at and turns it into the matching
 * ContextItem subtype. A business object handler gives ContextItem3DSpace, and any other resource
 * gives ContextItemExternalLink. Relationships are refused.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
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

public class ContextItemBuilder extends ResourcePointerBuilder<ContextItem, ChangeAction> implements IXContextItem.Builder {


	public ContextItemBuilder() {
		// Passes every PointerForbiddenType constant to the base builder.
		super( EnumSet.allOf( PointerForbiddenType.class ) );
	}
	
	@Override
	public Void consumeRelationship( Context context, RelationshipHandler relationshipHandler ) throws Exception {

		// Always throws, so a relationship can never be added as a context item.
		throw new Exception("Context Item can only points toward a Business Object");

	}	

	/**
	 * Fixed list of six object selectables; the context argument is not read.
	 */
	public static StringList getQuerySelectables( Context context ) {
		StringList list = new StringList();
		list.add( "exists" );
		list.add( "physicalid" );
		list.add( "majorid" );
		list.add( "logicalid" );
		list.add( "updatestamp" );
		list.add( "type" );
		return list;
	}

	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.CONTEXT_ITEM;
	}

	protected boolean checkIsValid( Context context, QueriesWithResults queryResults ) throws Exception {

		// Reads the first resource before either delegate checks the count, so _resourceList must
		// hold at least one element or get throws IndexOutOfBoundsException.
		if ( _resourceList.get( 0 ) instanceof BusinessObjectHandler ) {
			return ContextItem3DSpace.checkIsValid( context, _resourceList, queryResults );
		}
		else {
			return ContextItemExternalLink.checkIsValid( context, _resourceList, queryResults );
		}

	}

	@Override
	public ContextItem buildPointer( Context context, ChangeAction parent ) {
		
		// The item is built without a path id or link; connectToCA creates and records it later.
		if ( _resourceList.get( 0 ) instanceof BusinessObjectHandler ) {
			return new ContextItem3DSpace.InternalBuilder( parent )
					.setResourceHandler( (ResourceHandler) _resourceList.get( 0 )  )
					.build()
					;
		}
		else {
			return new ContextItemExternalLink.InternalBuilder( parent )
					.setResourceHandler( (ResourceHandler) _resourceList.get( 0 ) )
					.build()
					;
		}
	}


}
