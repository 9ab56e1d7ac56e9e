package com.lanvebex.enovia.variant.base.sorting;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * List view on the children of a tree node, so that they can be sorted in
 * place while keeping their expanded state.
 */
public class TreeNodeList implements List {

  /**
   * The tree to display changes.
   */
  protected JTree tree;

  /**
   * The model.
   */
  protected DefaultTreeModel model;

  /**
   * The parent holding the node.
   */
  protected MutableTreeNode parent;

  /**
   * Class constructor.
   * @param tree a {@link JTree}.
   * @param parent a {@link MutableTreeNode}.
   */
  public TreeNodeList(JTree tree, MutableTreeNode parent) {
    this.tree = tree;
    // The tree must use a DefaultTreeModel, otherwise this cast throws.
    this.model = (DefaultTreeModel) tree.getModel();
    this.parent = parent;
  }

  /**
   * Gets the number of the elements.
   * @return an <code>int</code> which contains the number of children of the
   *         parent node, 0 if there is no parent.
   */
  public int getSize() {
    int size = 0;

    if (parent != null) {
      size = parent.getChildCount();
    }

    return size;
  }

  /**
   * Gets the child node of the parent at the row specified.
   * @param row an <code>int</code> which represents the row index in the model.
   * @return the node the row target node.
   */
  public Object getElementAt(int row) {
    // This needs a parent; with a null parent getSize returns 0 but this throws.
    return parent.getChildAt(row);
  }

  /**
   * Moves the node to the row specified under the parent, keeping its
   * expanded descendants expanded.
   * @param object a {@link Object} that is actually a {@link MutableTreeNode}.
   * @param row an <code>int</code> which represents the row index in the model.
   */
  public void setElementAt(Object object, int row) {
    MutableTreeNode node = (MutableTreeNode) object;
    TreeNode[] path = model.getPathToRoot(node);
    TreePath treePath = new TreePath(path);
    // The expanded paths must be read before removal, since removing the node collapses its
    // subtree in the tree.
    Enumeration expendedChilds = tree.getExpandedDescendants(treePath);

    model.removeNodeFromParent(node);
    // After removal the row indexes are those of the remaining children, so row counts among the
    // other nodes.
    model.insertNodeInto(node, parent, row);

    if (expendedChilds != null) {
      while (expendedChilds.hasMoreElements()) {
         tree.expandPath((TreePath) expendedChilds.nextElement());
      }
    }
  }
}
