/*
 * Command header that enables or disables itself from PubSub events. Attaching it to a master
 * CATlet registers it as a listener and starts it disabled, each event then sets its state from
 * the action type, and cleanup unregisters it before the base cleanup.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

public class ModifyFilterHeader extends CmdHeader implements PubSubEventListener {
    private VPMPubSubCATlet pubSubCATlet;

    public void setMasterCATlet(ICATlet parent) {
        super.setMasterCATlet(parent);
        // Reads back what super stored, so super.setMasterCATlet must come first; the cast fails
        // if the master is not a VPMPubSubCATlet.
        pubSubCATlet = (VPMPubSubCATlet)getMasterCATlet();
        pubSubCATlet.addPubSubEventListener(this);
        setEnabled(false);
    }

    public void cleanup() {
        pubSubCATlet.removePubSubEventListener(this);
        super.cleanup();
    }

    public void pubSubStateChanged(PubSubEvent event) {
        // enabled only for action types 10 and 12
        switch (event.getActionType()) {
            case 10:
            case 12: {
                setEnabled(true);

                break;
            }
            default: {
                setEnabled(false);
            }
        }
    }
}
