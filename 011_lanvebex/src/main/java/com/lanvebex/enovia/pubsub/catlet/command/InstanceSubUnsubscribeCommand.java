/*
 * Command that applies the Unsubscribe action to the current instance-subscription rows of the
 * PubSub view under a wait cursor, then fires a completion event; the view is cached from the
 * master CATlet in initialize, so start fails with a NullPointerException if initialize has not
 * run.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class InstanceSubUnsubscribeCommand extends Command {
    private VPMPubSubView view = null;

    public InstanceSubUnsubscribeCommand() {
        views = new ViewInterface[1];
    }

    public void initialize() {
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView)views[0];
    }

    public void suspend() {

    }

    public void resume() {

    }

    public void start() {
        CommonSupport.showWaitingCursor();
        view.setCurSubRows("Unsubscribe", 1); // 1: Instance Subscription
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
