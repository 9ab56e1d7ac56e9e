package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class SubscriberApplyTableFilterCommand extends Command {

  private VPMPubSubView view = null;
  
  /**
   * Constructor of the class.
   */
  public SubscriberApplyTableFilterCommand() {
    super();
    // A single slot is allocated here; initialize() fills it with the master CATlet's view, so
    // start() must not run before initialize().
    views = new ViewInterface[1];
  }
  
  /**
   * Business entry point.  Allows for business initialization logic.
   */
  public void initialize() {
    views[0] = getMasterCATlet().getView();
    view = (VPMPubSubView) views[0];
  }

  /**
   * Business entry point.  Launched via event by master CATlet.
   */
  public void start() {
    
    CommonSupport.showWaitingCursor();
    
    // Re-running the subscriber query is what applies the table filter.
    view.fireAction("QuerySubscriber");

    CommonSupport.hideWaitingCursor();
    
    getMasterCATlet().displayStatusBarMessage(
      EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
    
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
