/*
 * Abstract base for pointers that tie a change action to a referential item. Each subclass
 * supplies the handler of the pointed resource and the way the item is attached to and detached
 * from a change action.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.IOPointerItf.IReferentialItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ReferentialItem extends XReferentialItemKey implements IXReferentialItem,IReferentialItem{

	@Override
	public abstract ResourceHandler getResourceHandler();
	public abstract void connectToCA(Context context, BusinessObject ca) throws Exception;
	public abstract void disconnectFromCA(Context context) throws MatrixException,Exception ;
	
}
