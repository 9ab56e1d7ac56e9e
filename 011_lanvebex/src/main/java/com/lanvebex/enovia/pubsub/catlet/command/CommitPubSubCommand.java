/*
 * Command that, when started, commits the pending edits held by the master CATlet's view, shows a
 * save confirmation in the status bar, restores the cursor and then fires a command event.
 * initialize must run before start, because it fills the one-slot views and models arrays from the
 * master CATlet, and start casts views[0] to VPMPubSubView.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class CommitPubSubCommand extends Command
{
  // VIEW
  // MODEL
  public CommitPubSubCommand()
  {
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /****************************************************************************/
  //
  // IMPLEMENTATION OF COMMAND INTERFACE
  //
  /****************************************************************************/
  public void suspend()
  {
    // Suspending just delegates to stop, which does nothing here.
    stop();
  }


  public void resume()
  {
  }


  public void start()
  {   
    // change mouse
    CommonSupport.showWaitingCursor();
    
    // do real commit
    ((VPMPubSubView)views[0]).commitChanges();
    
    // inform user about success
    ((VPMPubSubCATlet)getMasterCATlet()).displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("saveOK.InfoMessage"));
    
    // change mouse
    CommonSupport.hideWaitingCursor();
    // Listeners hear about the command only after the commit and the status message are done;
    // nothing here catches an exception from commitChanges, so one skips this event.
    fireCommandEvent(new CommandEvent(this, this, 1));
  }


  public void stop()
  {
  }

  
  public void cleanup()
  {
  }

  public void initialize()
  {
    // Both slots point at the master CATlet's own view and model, so the commit acts on what the
    // user edited there.
    views[0] = getMasterCATlet().getView();
    models[0] = getMasterCATlet().getModel();
  }


}
