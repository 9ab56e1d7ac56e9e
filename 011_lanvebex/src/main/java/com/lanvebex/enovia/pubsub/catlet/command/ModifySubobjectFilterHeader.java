/*
 * Command header that tracks PubSub events to set its own enabled state: setMasterCATlet registers
 * it with the master VPMPubSubCATlet and disables it, pubSubStateChanged updates it per action
 * type, and cleanup removes the listener.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

public class ModifySubobjectFilterHeader extends CmdHeader implements PubSubEventListener {
    private VPMPubSubCATlet pubSubCATlet;

    public void setMasterCATlet(ICATlet parent) {
        super.setMasterCATlet(parent);
        pubSubCATlet = (VPMPubSubCATlet)getMasterCATlet();
        pubSubCATlet.addPubSubEventListener(this);
        setEnabled(false);
    }

    public void cleanup() {
        pubSubCATlet.removePubSubEventListener(this);
        super.cleanup();
    }

    public void pubSubStateChanged(PubSubEvent event) {
        // enabled only for action types 11 and 12
        switch (event.getActionType()) {
            // Example: type 11 or 12 enables it, while type 10, which enables ModifyFilterHeader,
            // falls to default and disables this one.
            case 11:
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
