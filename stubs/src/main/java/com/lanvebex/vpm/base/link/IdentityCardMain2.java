/* Stand-in for the client platform's identity card (the form of an object's attributes, defined per type on the
 * server): with no server, no identity card is defined, so none initializes (NullPointerException, which its
 * callers take for "no identity card") and it has no panel. */
package com.lanvebex.vpm.base.link;

import javax.swing.JPanel;

import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class IdentityCardMain2 {

    public IdentityCardMain2(String application, String type) {
    }

    public void setServerParameters(String markerServer, String serverHost) {
    }

    public void InitializeIdentityCard(UEDialogPanel panel, XNode node, String type, String application, String mode) {
        throw new NullPointerException("No identity card of type " + type + ": the stand-in has no server");
    }

    public JPanel getUI() {
        return null;
    }
}
