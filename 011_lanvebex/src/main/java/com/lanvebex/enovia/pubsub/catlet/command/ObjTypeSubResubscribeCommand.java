/*
 * Command that applies the ReSubscribe action to the current object-type subscription rows of the
 * PubSub view under a wait cursor, then fires a completion event; start depends on initialize
 * having cached the master CATlet's view.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubResubscribeCommand extends Command
{
    private VPMPubSubView view = null;

    public ObjTypeSubResubscribeCommand() {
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
        // InstanceSubResubscribeCommand sends the same action name with type 1.
        view.setCurSubRows("ReSubscribe", 2); // 2: Object Type Subscription
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
