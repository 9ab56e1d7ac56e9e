package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.CatEdObject;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Listener of the changes of the category model.
 */
public interface CatListener extends EventListener {

    /** An object was created (on the server). */
    void catObjectCreated(CatEdObject object);

    /** An existing object was added to the tree. */
    void catObjectAdded(CatEdObject object);

    /**
     * Called with an existing object whose data changed.
     */
    void catObjectModified(CatEdObject object);

    /** The attachments of objects to products changed. */
    void catAttachmentsModified();

    /** The tree was loaded again from the given root. */
    void catObjectListReloaded(TreeNode root);
}
