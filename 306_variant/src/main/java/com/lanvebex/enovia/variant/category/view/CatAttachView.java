package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.Cat;

import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

/**
 * A view of the attachments of categories to products, one of the views of the
 * attachment pane; it may refuse a change of the selection (as a vetoable change
 * listener) while it has unsaved edits.
 */
public interface CatAttachView extends VetoableChangeListener {

    /** Shows the attachments of the category. */
    void setCategory(Cat category);

    /** Shows the attachments of the categories. */
    void setCategories(Cat[] categories);

    /** The categories shown. */
    Cat[] getCategories();

    /** The component of the view. */
    JComponent getGUI();

    /**
     * Releases what the view holds once it is no longer needed.
     */
    void cleanup();
}
