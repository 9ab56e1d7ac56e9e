/* Stand-in for the client platform's tree node: a Swing tree node that knows whether its children are loaded and shown (expanded). */
package com.lanvebex.vpm.base.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class VpmNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private boolean expanded;

    public VpmNode() {
    }

    public VpmNode(Object userObject) {
        super(userObject);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The path from the root of the node's tree to the node. */
    public TreePath getTreePath() {
        return new TreePath(getPath());
    }
}
