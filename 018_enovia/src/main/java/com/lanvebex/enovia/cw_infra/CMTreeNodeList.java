/*
 * Exposes the children of one tree node as a CMList so CMQuickSort can reorder them; every write
 * goes through the DefaultTreeModel so the JTree sees the change.
 */
package com.lanvebex.enovia.cw_infra;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class		CMTreeNodeList
    implements		CMList
{
  protected		JTree			tree;
  protected		DefaultTreeModel	model;
  protected		MutableTreeNode		parent;

  public		CMTreeNodeList (JTree t, MutableTreeNode n)
  {
    this.tree = t;
    this.model = (DefaultTreeModel)(t.getModel());
    this.parent = n;
  }

  public int getSize ()
  {
    int i = 0;
    if (this.parent != null)
    {
      i = this.parent.getChildCount ();
    }

    return i;
  }

  public Object getElementAt (int index)
  {
    return this.parent.getChildAt (index);
  }

  /**
   * Moves the node to position by removal and reinsertion, so position counts among the remaining
   * children; a sort's swap still works, e.g. [a, x, b] with (b, 0) then (a, 2) becomes [b, x, a].
   * Expanded descendant paths are captured before removal and re-expanded afterwards, because
   * removing a node from the model drops the tree's expansion state for it.
   */
  public void setElementAt (Object object, int position)
  {
    MutableTreeNode mtn = (MutableTreeNode)object;
    TreeNode[] tn = this.model.getPathToRoot (mtn);
    TreePath tp = new TreePath (tn);
    Enumeration expandedNodes = this.tree.getExpandedDescendants (tp);

    this.model.removeNodeFromParent (mtn);
    this.model.insertNodeInto (mtn, this.parent, position);

    if (expandedNodes != null)
    {
      while (expandedNodes.hasMoreElements ())
      {
        TreePath tpe = (TreePath)(expandedNodes.nextElement ());
        this.tree.expandPath (tpe);
      }
    }
  }

}
