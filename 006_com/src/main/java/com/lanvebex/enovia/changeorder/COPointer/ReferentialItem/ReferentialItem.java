package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changeorder.COPointer.IXReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base for the two forms a referential item of a change order can take: a business object joined
 * by a relationship, or an external link. The key superclass lets instances serve as map keys in
 * the loaded item maps.
 */
public abstract class ReferentialItem extends XReferentialItemKey implements IXReferentialItem {
	@Override
	public abstract ResourceHandler getResourceHandler();
	/**
	 * This method connects the Referential Item to the parent CO object.
	 * @param context user context
	 * @param changeO parent CO object
	 * @throws Exception Server Side exception
	 */
	public abstract void connectToCO(Context context, BusinessObject changeO) throws Exception;
	/**
	 * This method disconnects the Referential Item from the parent CO object.
	 * @param context user context
	 * @throws MatrixException Server Side exception
	 */
	public abstract void disconnectFromCO( Context context) throws MatrixException;
}
