/* Stand-in for the product class tree renderer: a node is drawn by its text (a product class by its name). */
package com.lanvebex.vpm.product.catlet.view;

public class PCRenderer extends javax.swing.tree.DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;
}
