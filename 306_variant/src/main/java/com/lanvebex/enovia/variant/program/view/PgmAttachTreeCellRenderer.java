package com.lanvebex.enovia.variant.program.view;

public class PgmAttachTreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
