/* Stand-in for the tree model of the client platform's tree widgets: the elements added, under a hidden root, in the
 * order they are added. */
package com.lanvebex.vpm.xswing;

import javax.swing.tree.DefaultTreeModel;

public class ArboTreeModel extends DefaultTreeModel {

    private static final long serialVersionUID = 1L;

    public ArboTreeModel() {
        super(new ArboMutableTreeNode(""));
    }

    /** Adds the element; answers its node. */
    public ArboMutableTreeNode add(ItfArboable element) {
        ArboMutableTreeNode root = (ArboMutableTreeNode) getRoot();
        ArboMutableTreeNode node = new ArboMutableTreeNode(element);
        insertNodeInto(node, root, root.getChildCount());
        return node;
    }

    /** Removes all the elements. */
    public void clear() {
        ((ArboMutableTreeNode) getRoot()).removeAllChildren();
        reload();
    }
}
