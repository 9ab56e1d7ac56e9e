/* Stand-in for the client platform's transfer-of-ownership dialog: the new owner, a description and whether to
 * send a mail; it shows the caller's panel between them. The stand-in's dialog holds the panel only. */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.product.command.model.Owner;

public class GenericTransfer extends javax.swing.JDialog {

    private final javax.swing.JTextField description = new javax.swing.JTextField(30);
    private final javax.swing.JCheckBox sendMail = new javax.swing.JCheckBox();

    public GenericTransfer(java.awt.Frame owner, String title, javax.swing.JPanel middlePanel, Owner currentOwner) {
        super(owner, title);
        getContentPane().add(middlePanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(description, java.awt.BorderLayout.SOUTH);
    }

    public boolean isSendMailChecked() {
        return sendMail.isSelected();
    }

    public String getDescription() {
        return description.getText();
    }

    /** Places a component in a grid-bag panel at the given cell, span, weights and insets. */
    public static void makeComponent(java.awt.Container panel, java.awt.Component component, int x, int y, int width,
            int height, double weightx, double weighty, java.awt.Insets insets) {
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.gridheight = height;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = insets;
        panel.add(component, c);
    }
}
