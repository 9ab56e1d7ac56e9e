package com.lanvebex.enovia.variant.base.swing;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree node that keeps whether it is shown expanded.
 */
public interface EnovTreeNode extends TreeNode {

  boolean isExpanded();

  void setExpanded(boolean isExpanded);

  TreePath getTreePath();
}
