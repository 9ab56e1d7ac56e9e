package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * The header enables the remove command only for publish/subscribe states whose action type is
 * neither 2 nor -1.
 */
public class PubRemoveHeader extends CmdHeader implements PubSubEventListener
{
    //Instance variables
    private VPMPubSubCATlet pubSubCATlet;

    //These are sent when this widget is first constructed (and hooked up)
    public void setMasterCATlet(ICATlet catlet)
    {
        // The base class must store the CATlet first, because getMasterCATlet is read on the next
        // line. The cast requires a VPMPubSubCATlet.
        super.setMasterCATlet(catlet);
        //Register for notification of significant events.
        this.pubSubCATlet = (VPMPubSubCATlet)this.getMasterCATlet();
        pubSubCATlet.addPubSubEventListener(this);
        // The header starts disabled until the first state event arrives.
        setEnabled(false);
    }

    //Clean up the header when it is no longer required.
    public void cleanup()
    {
        //Unregister for notification of significant events.
        pubSubCATlet.removePubSubEventListener(this);
        // The listener is removed before the base cleanup runs. setMasterCATlet must have run
        // first, or pubSubCATlet is null.
        super.cleanup();
    }

    //Called when the publish/subscribe state has changed.
    public void pubSubStateChanged(PubSubEvent pubSubEvent)
    {
        // disabled for action types 2 and -1, enabled for all others
        int actionType = pubSubEvent.getActionType();
        if (actionType != 2 && actionType != -1)
        {
            this.setEnabled(true);
        }
        else
        {
            this.setEnabled(false);
        }
    }
}
