/* Stand-in for the client platform's transfer model: transfers the ownership of objects on the server. The
 * stand-in has no product server: it transfers nothing. */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.model.Owner;

public class TransferModel extends com.lanvebex.catweb.base.catlet.model.Model {

    /** Set when the server failed a transfer. */
    public boolean vpmSE;

    public TransferModel(String clientID, String serverHost, String markerServer) {
    }

    /** Starts the model's thread of server calls: the stand-in has none. */
    public void startThread() {
    }

    /** The transferred objects: none on the stand-in. */
    public XNode[] transferThisInstance(XNode[] nodes, Owner newOwner, String message, boolean sendMail, int mode) {
        return null;
    }

    private final java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);

    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
