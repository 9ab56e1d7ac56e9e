/*
 * A reported-against pointer that also exposes the resource handler for its pointed object.
 */
package com.lanvebex.enovia.changeorder.COPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

public interface IXReportedAgainst extends IXChangeOrderResourcePointer {

	public IResourceHandler getResourceHandler();
}
