package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * class PubUnsubscribeProfileHeader
 *
 *<br><b>Role:</b> This class implements the header of the command
 * "PubUnsubscribeProfileCommand", enabled according to the PubSub events
 * of the Master Catlet.
 */

public class PubUnsubscribeProfileHeader extends CmdHeader implements PubSubEventListener
{

  /**
   * PubSubCATlet associated with PubUnsubscribeProfileHeader.
   * @see #setMasterCATlet(ICATlet)
   */
  private VPMPubSubCATlet pubSubCATlet;

  /**
   * Register master catlet and retrieve useful data
   * @param dataSource Master Catlet.
   * @see CmdHeader#setMasterCATlet(ICATlet)
   */
  public void setMasterCATlet(ICATlet dataSource)
  {
    super.setMasterCATlet(dataSource);
    pubSubCATlet = (VPMPubSubCATlet) getMasterCATlet();
    // The header registers itself as a listener here, so cleanup must run to remove it again.
    pubSubCATlet.addPubSubEventListener(this);
    // Initial state.
    setEnabled(false);
  }

  /**
   * Disassociates listeners
   * @see #setMasterCATlet(ICATlet)
   */
  public void cleanup() 
  {
    // pubSubCATlet is set only in setMasterCATlet, so cleanup before it throws a
    // NullPointerException.
    pubSubCATlet.removePubSubEventListener(this);
    super.cleanup();
  }

  /**
   * Update state after a pubsub event.
   *
   * @param evt The Event
   * @see PubSubEvent
   * @see PubSubEventListener#pubSubStateChanged(PubSubEvent)
   */
  public void pubSubStateChanged(PubSubEvent evt) 
  {
    // Only action type 2 enables this command; every other event type disables it.
    if(evt.getActionType() == 2)
    {
      setEnabled(true);
    }
    else
    {
      setEnabled(false);
    }
  }
}
