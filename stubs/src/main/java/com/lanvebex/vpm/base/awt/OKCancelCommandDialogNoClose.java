/* Stand-in for the client's OK/Cancel command dialog that OK does not close (the command closes it); Cancel does. */
package com.lanvebex.vpm.base.awt;

public class OKCancelCommandDialogNoClose extends OKCancelCommandDialog {

    public OKCancelCommandDialogNoClose(java.awt.Component attachedGUI, String title) {
        super(attachedGUI, title);
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        if (event.getSource() == cancelButton) {
            closeDialog();
        }
    }
}
