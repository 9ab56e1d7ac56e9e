/* Stand-in for the client platform's tree of product nodes: Swing's tree over the model. */
package com.lanvebex.vpm.base.awt;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class VpmJTree extends JTree {

    private static final long serialVersionUID = 1L;

    public VpmJTree(TreeModel model) {
        super(model);
    }

    /** Selects the nodes under the given ones (each node's subtree, itself not included). */
    public void selectDescendantsOf(com.lanvebex.vpm.base.util.VpmNode[] nodes) {
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            java.util.Enumeration e = nodes[i].depthFirstEnumeration();
            while (e.hasMoreElements()) {
                Object node = e.nextElement();
                if (node != nodes[i]) {
                    addSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) node).getPath()));
                }
            }
        }
    }
}
