package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The <code>CatAttachTreePaneClosure</code> class implements the tree of
 * an attach tree pane, which decides whether a path is editable.
 */
final class CatAttachTreePaneClosure
    extends EnovJTree
{
    /**
     * The parent attach tree pane of this tree.
     */
    private final CatAttachTreePane pane;


    /**
     * Constructs a <code>CatAttachTreePaneClosure</code> instance.
     *
     * @param pane      the parent attach tree pane
     * @param treeModel the tree model of this tree
     */
    CatAttachTreePaneClosure (CatAttachTreePane pane, TreeModel treeModel)
    {
        // The model is handed to the base tree unchanged.
        super(treeModel);

        this.pane = pane;
    }

    /**
     * Returns <code>true</code> if the specified path is editable.
     *
     * @param path  a tree path
     * @return      <code>true</code> if the path is editable
     * @see         javax.swing.JTree#isPathEditable
     */
    public boolean isPathEditable (TreePath path)
    {
        // Editability is decided per path by the pane, so the tree itself holds no editing rules.
        return pane.isPathEditable(path);
    }
}
