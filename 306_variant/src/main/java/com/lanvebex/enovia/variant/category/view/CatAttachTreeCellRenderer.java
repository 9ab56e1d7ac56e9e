package com.lanvebex.enovia.variant.category.view;

public class CatAttachTreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
