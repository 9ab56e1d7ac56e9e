/*
 * Command bound to a single view slot: initialize fills it from the master CATlet's view, and
 * start calls deleteProfile on it as a VPMPubSubView, then fires a completion event.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Command that deletes the current profile of the PubSub view.
 *
 */
public class DeleteProfileCommand extends Command{
	public DeleteProfileCommand(){
        views = new ViewInterface[1];
    }

  public void suspend(){
    stop();
  }

  public void resume(){
    // Resuming reruns start, so the delete and the event both happen again.
    start();
  }

  public void start(){
    ((VPMPubSubView)views[0]).deleteProfile();
    this.fireCommandEvent(new CommandEvent(this, this, 1));
  }

  public void stop(){
  }

  public void cleanup(){
  }

  public void initialize(){
    views[0] = getMasterCATlet().getView();
  }
}
