/*
 * A referential-item pointer has the same shape as a context item: it exposes the resource handler
 * it points to. Its Builder joins the pointer-kind query with the generic resource pointer builder
 * contract.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

public interface IXReferentialItem extends IXChangeActionResourcePointer {
    public IResourceHandler getResourceHandler() ;

    interface Builder extends IXChangeActionResourcePointer.Builder, IResourcePointerBuilder { }
}
