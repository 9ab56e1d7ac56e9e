package com.lanvebex.enovia.variant.category.view;

public class CatAttachmentRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
