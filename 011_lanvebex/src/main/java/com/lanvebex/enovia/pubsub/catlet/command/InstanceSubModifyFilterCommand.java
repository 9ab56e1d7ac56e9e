/*
 * Command that opens the PubSub filter dialog for instance subscriptions with a wait cursor shown
 * around it, then fires a completion event; initialize must have cached the master CATlet's view
 * first.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class InstanceSubModifyFilterCommand extends Command {
    private VPMPubSubView view = null;
    private static final int SUBSCRIPTION_TYPE = 1;  // 1: Instance Subscription

    public InstanceSubModifyFilterCommand() {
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
        // Passing false is the only difference from InstanceSubModifySubobjectFilterCommand, which
        // passes true with the same type.
        view.showPubSubFilterDialog(SUBSCRIPTION_TYPE, false);
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
