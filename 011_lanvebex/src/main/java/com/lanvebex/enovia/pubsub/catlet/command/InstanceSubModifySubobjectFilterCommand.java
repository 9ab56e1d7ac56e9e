/*
 * Command that opens the PubSub filter dialog for instance subscriptions with its boolean flag
 * set, showing a wait cursor around the call and then firing a completion event; the view is taken
 * from the master CATlet in initialize.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class InstanceSubModifySubobjectFilterCommand extends Command {
    private VPMPubSubView view = null;
    private static final int SUBSCRIPTION_TYPE = 1;  // 1: Instance Subscription

    public InstanceSubModifySubobjectFilterCommand() {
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
        // Same subscription type as InstanceSubModifyFilterCommand; only this true flag differs.
        view.showPubSubFilterDialog(SUBSCRIPTION_TYPE, true);
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
