/*
 * Command that opens the PubSub filter dialog for object-type subscriptions with its boolean flag
 * set, showing a wait cursor around the call, then fires a completion event; the view comes from
 * the master CATlet via initialize.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubModifySubobjectFilterCommand extends Command {
    private VPMPubSubView view = null;
    private static final int SUBSCRIPTION_TYPE = 2;  // 2: Object Type Subscription

    public ObjTypeSubModifySubobjectFilterCommand() {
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
        // Only this true flag separates it from ObjTypeSubModifyFilterCommand, which uses the same
        // type.
        view.showPubSubFilterDialog(SUBSCRIPTION_TYPE, true);
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
