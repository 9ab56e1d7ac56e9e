package com.lanvebex.enovia.variant.rules.view;

public class RuleRenderer extends javax.swing.DefaultListCellRenderer {
}
