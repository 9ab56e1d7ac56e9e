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
}
