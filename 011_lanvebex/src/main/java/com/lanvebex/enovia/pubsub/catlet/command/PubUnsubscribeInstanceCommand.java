package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * class PubUnsubscribeInstanceCommand
 *
 *<br><b>Role:</b> This class implements the synchronous command
 * "PubUnsubscribeInstanceCommand" that applies the instance unsubscribe action
 * to the current publication rows of the view associated with the Master Catlet.
 */

public class PubUnsubscribeInstanceCommand extends Command 
{

  /**
   * The unique view associated with PubUnsubscribeInstanceCommand
   * @see #initialize()
   */
  private VPMPubSubView view = null;


  /**
   * Default Constructor
   */
  public PubUnsubscribeInstanceCommand() 
  {
    // The views array is sized for exactly one view, which initialize fills from the master
    // catlet.
    super();
    // protected ViewInterface[] views (initialized in Command)
    super.views = new ViewInterface[1];
  }

  /**
   * Initialize
   */
  public void initialize() 
  {
    // Retrieve view (but does not dissociate)
    super.views[0] = getMasterCATlet().getView();
    // This is useful for casting not to do it very time
    view = (VPMPubSubView) super.views[0];
  }

  /**
   * Applies the "UnsubscribeInstance" action to the current publication rows of the view
   *
   * @see #stop()
   */
  public void start() 
  {
    CommonSupport.showWaitingCursor();
    // "UnsubscribeInstance" is the action key the view receives; it must match a key the view
    // recognises.
    view.setCurPubRows("UnsubscribeInstance");
    // The cursor is restored only if setCurPubRows returns normally; an exception leaves the
    // waiting cursor shown.
    CommonSupport.hideWaitingCursor();
    // The event is fired only after the view has been updated, so listeners see the changed rows.
    fireCommandEvent(new CommandEvent(this,this, 1));
  }
  
  public void stop() 
  {
  }  

  public void cleanup() 
  {
  }

  /**
   * Inherited from Command
   * Unused
   */    
  public void suspend() 
  {
  }  

  /**
   * Inherited from Command
   * Unused
   */  
  public void resume() 
  {  
  }
}
