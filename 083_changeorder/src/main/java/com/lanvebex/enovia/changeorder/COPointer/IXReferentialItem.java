/*
 * A referential-item pointer that also exposes the resource handler for its pointed object.
 */
package com.lanvebex.enovia.changeorder.COPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

public interface IXReferentialItem extends IXChangeOrderResourcePointer {

	public IResourceHandler getResourceHandler();
}
