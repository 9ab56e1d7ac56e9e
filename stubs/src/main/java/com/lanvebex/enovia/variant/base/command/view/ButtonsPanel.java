/* Stand-in for the variant client's OK/Cancel button panel. */
package com.lanvebex.enovia.variant.base.command.view;

public class ButtonsPanel extends javax.swing.JPanel {
}
