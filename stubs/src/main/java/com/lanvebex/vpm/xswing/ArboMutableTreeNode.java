/* Stand-in for the tree node of the tree widgets. */
package com.lanvebex.vpm.xswing;

public class ArboMutableTreeNode extends javax.swing.tree.DefaultMutableTreeNode {
}
