/* Stand-in for the client platform's object dialog panel (shows an object through its identity card). */
package com.lanvebex.vpm.command;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class UEDialogPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JButton editButton = new JButton("Edit");

    public UEDialogPanel(String markerServer, String serverHost) {
    }

    /** Shows the object read-only: the stand-in has no identity card to show it in. */
    public void browseModePanel(XNode node, XNode context, String type, String application, String mode) {
    }

    public JButton getEDITButton() {
        return editButton;
    }
}
