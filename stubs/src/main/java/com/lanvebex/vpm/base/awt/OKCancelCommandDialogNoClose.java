/* Stand-in for the client's OK/Cancel command dialog that OK does not close (the command closes it); Cancel does. */
package com.lanvebex.vpm.base.awt;

public class OKCancelCommandDialogNoClose extends OKCancelCommandDialog {

    /** A third button, after the others, that the command names and listens to (hidden until it shows it). */
    public com.lanvebex.catweb.base.swing.CATJOvalButton middleButton;

    public OKCancelCommandDialogNoClose(java.awt.Component attachedGUI, String title) {
        super(attachedGUI, title);
        middleButton = new com.lanvebex.catweb.base.swing.CATJOvalButton("");
        middleButton.setVisible(false);
        addToSouthPanel(middleButton);
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        if (event.getSource() == cancelButton) {
            closeDialog();
        }
    }
}
