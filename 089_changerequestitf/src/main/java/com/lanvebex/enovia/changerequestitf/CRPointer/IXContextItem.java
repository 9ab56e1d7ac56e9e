package com.lanvebex.enovia.changerequestitf.CRPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * A context item has no why attribute and does not extend its own key interface, unlike an
 * affected item.
 */
public interface IXContextItem extends IXChangeRequestResourcePointer {

    /**
     * Access the Pointed object. {@link IResourceHandler} is provided to avoid direct access to the tnr attributes...
     * This handler is the standard way in a XL ChangeOrchestration definition to access attributes of the pointer Object.
     */
    IResourceHandler getResourceHandler();

}
