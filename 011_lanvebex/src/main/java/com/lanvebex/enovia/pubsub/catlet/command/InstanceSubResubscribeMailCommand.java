/*
 * Command that applies the ReSubscribeMail action to the current instance-subscription rows of the
 * PubSub view under a wait cursor, then fires a completion event; start relies on initialize
 * having cached the master CATlet's view.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class InstanceSubResubscribeMailCommand extends Command {
    private VPMPubSubView view = null;

    public InstanceSubResubscribeMailCommand() {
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
        // Differs from InstanceSubResubscribeCommand only in this action name.
        view.setCurSubRows("ReSubscribeMail", 1); // 1: Instance Subscription
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
