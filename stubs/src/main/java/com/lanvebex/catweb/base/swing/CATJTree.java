/* Stand-in for the desktop client framework's tree: a plain Swing tree. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class CATJTree extends JTree {

    public CATJTree(TreeNode root) {
        super(root);
    }
}
