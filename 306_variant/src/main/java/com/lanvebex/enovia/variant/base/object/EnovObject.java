package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A semantic object of the variant editors: a tree node that holds its data as an
 * <code>XNode</code>, with a UUID, a name and a type.
 */
public interface EnovObject extends MutableTreeNode, com.lanvebex.enovia.variant.base.swing.EnovTreeNode {

  XNode getXNode();

  void setXNode(XNode node);

  Node getNode();

  /**
   * Returned as an EnovOctetSeq so that two objects with the same UUID bytes compare equal and can
   * key a hash table.
   */
  EnovOctetSeq getUUID();

  String getName();

  String getType();

  /**
   * The nearest ancestor of this object that is of the given class, or
   * <code>null</code>.
   */
  TreeNode getAncestor(Class objectClass);

  /**
   * Appends the node as the last child of this object.
   */
  void add(MutableTreeNode child);

  void removeAllChildren();
}
