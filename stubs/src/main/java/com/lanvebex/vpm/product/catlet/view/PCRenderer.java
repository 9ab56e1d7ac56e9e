/* Stand-in for the product class tree renderer. */
package com.lanvebex.vpm.product.catlet.view;

public class PCRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
