/*
 * Abstract base for a change action's context items: each one exposes the resource it points to
 * and can be attached to or detached from a change action object in the database.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ContextItem extends XContextItemKey implements IXContextItem {
	
	@Override
	public abstract ResourceHandler getResourceHandler();
	
	public abstract void connectToCA( Context context, BusinessObject busCA ) throws Exception;
	
	public abstract void disconnectFromCA( Context context ) throws MatrixException, Exception;

	
}
