package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JComponent;

/**
 * A view of the data of a category editor object.
 */
public interface CatEdObjectView {

    JComponent getGUI();

    /** Shows the object. */
    void display(CatEdObject object);

    /**
     * Empties the view of the shown object's values.
     */
    void clearValues();

    /** The data of the object as the view has modified it. */
    XNode getModifiedXNode();

    void addContextualMenuListener(ContextualMenuListener listener);

    void removeContextualMenuListener(ContextualMenuListener listener);

    /**
     * Releases what the view holds once it is no longer needed.
     */
    void cleanup();
}
