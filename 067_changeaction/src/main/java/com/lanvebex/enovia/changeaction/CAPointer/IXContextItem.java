/*
 * A context-item pointer exposes the resource handler it points to. Its Builder joins the
 * pointer-kind query with the generic resource pointer builder contract.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

public interface IXContextItem extends IXChangeActionResourcePointer {
    IResourceHandler getResourceHandler();

    interface Builder extends IXChangeActionResourcePointer.Builder, IResourcePointerBuilder {
    }
}
