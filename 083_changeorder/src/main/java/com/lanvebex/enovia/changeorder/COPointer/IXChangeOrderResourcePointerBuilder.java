/*
 * Shared builder contract that also reports which pointer kind the builder will produce.
 */
package com.lanvebex.enovia.changeorder.COPointer;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

public interface IXChangeOrderResourcePointerBuilder extends IResourcePointerBuilder {

	public ChangeOrderPointerType getPointerType();
}
