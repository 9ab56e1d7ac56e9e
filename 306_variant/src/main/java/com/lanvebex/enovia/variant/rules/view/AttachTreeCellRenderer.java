package com.lanvebex.enovia.variant.rules.view;

public class AttachTreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
