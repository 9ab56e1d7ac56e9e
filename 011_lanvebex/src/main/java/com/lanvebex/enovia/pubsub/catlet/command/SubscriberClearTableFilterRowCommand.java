package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class SubscriberClearTableFilterRowCommand extends Command {

  private Trace                  pubSubTrace = Trace.getInstance("PubSubTrace");

  private VPMPubSubView          view = null;
  
  /**
   * Constructor of the class.
   */
  public SubscriberClearTableFilterRowCommand() {
    super();
    
    pubSubTrace.println("SubscriberClearTableFilterRowCommand::SubscriberClearTableFilterRowCommand()");
    
    // A single slot is allocated here; initialize() fills it with the master CATlet's view.
    views = new ViewInterface[1];
  }
  
  /**
   * Business entry point.  Allows for business initialization logic.
   */
  public void initialize() {
    
    pubSubTrace.println("SubscriberClearTableFilterRowCommand::initialize()");
    
    views[0] = getMasterCATlet().getView();
    // The cast fails unless the master CATlet's view is a VPMPubSubView, and start() relies on
    // this field being set.
    view = (VPMPubSubView) views[0];
  }

  /**
   * Business entry point.  Launched via event by master CATlet.
   */
  public void start() {
    
    pubSubTrace.println("SubscriberClearTableFilterRowCommand::start()");
    
    CommonSupport.showWaitingCursor();
    
    // Only the subscriber component's filter row is cleared; no query is re-run here.
    view.clearTableFilterRow(view.getSubscriberComp());

    CommonSupport.hideWaitingCursor();
    
    // The event tells the master CATlet this command has finished.
    fireCommandEvent(new CommandEvent(this, this, 1));
  }

  /**
   * Business entry point.  Launched via event by master CATlet.
   */
  public void stop() {

  }

  /**
   * Business entry point.  Launched via event by master CATlet.
   */
  public void suspend() {

  }

  /**
   * Business entry point.  Launched via event by master CATlet.
   */
  public void resume() {

  }

  /**
   * Business entry point.  Allows for business shutdown logic.  This method is called by master catlet.
   */
  public void cleanup() {

  }
}
