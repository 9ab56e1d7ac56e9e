package com.lanvebex.enovia.variant.base.swing;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Base class for Trees with ENOVIA.
 */
public class EnovJTree extends JTree {

    public EnovJTree() {
        // Gives the default tree an empty-labelled root so it is never built without one.
        super(new DefaultMutableTreeNode(""));

        // Line style, scrolling and selection mode
        initialize();
    }

    public EnovJTree(TreeModel newModel) {
        super(newModel);

        // Line style, scrolling and selection mode
        initialize();
    }

    protected void initialize() {
        putClientProperty("JTree.lineStyle", "Angled");
        setScrollsOnExpand(true);
        // Only one path can be selected, which the getLeadSelectionPath override below depends on.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * Fires a selection event for the current path again so listeners refresh without the
     * selection changing; a null path is passed through unchanged.
     */
    public void updateSelection() {
        TreePath selectionPath = getLeadSelectionPath();
        fireValueChanged(new TreeSelectionEvent(this, selectionPath, true, null, selectionPath));
    }

    /**
     * Adds to the selection the descendants of the nodes that are shown: the children of
     * each expanded node, down through the expanded ones.
     */
    public void selectDescendantsOf(EnovTreeNode[] nodes) {
        java.util.Vector paths = new java.util.Vector();
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            addShownDescendants(nodes[i].getTreePath(), nodes[i], paths);
        }
        TreePath[] array = new TreePath[paths.size()];
        paths.copyInto(array);
        addSelectionPaths(array);
    }

    private void addShownDescendants(TreePath path, javax.swing.tree.TreeNode node, java.util.Vector paths) {
        if (!isExpanded(path)) {
            return;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            javax.swing.tree.TreeNode child = node.getChildAt(i);
            TreePath childPath = path.pathByAddingChild(child);
            paths.addElement(childPath);
            addShownDescendants(childPath, child, paths);
        }
    }

    /**
     * Under single selection the lead path is the only selected path.
     */
    public TreePath getLeadSelectionPath() {
        return getSelectionPath();
    }
}
