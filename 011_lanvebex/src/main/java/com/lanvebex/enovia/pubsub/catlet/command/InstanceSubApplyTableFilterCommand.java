/*
 * Command that reruns the instance-subscription query on the PubSub view. start fires the
 * QuerySubInst action with a wait cursor shown, then posts a localized status-bar message and a
 * completion event. initialize must run first, since start uses the cached view.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class InstanceSubApplyTableFilterCommand extends Command {
    private VPMPubSubView view = null;

    public InstanceSubApplyTableFilterCommand() {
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
        view.fireAction("QuerySubInst");
        CommonSupport.hideWaitingCursor();

        // The message is shown whenever fireAction returns without throwing; no result of the
        // query is checked.
        getMasterCATlet().displayStatusBarMessage(
            EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
        this.fireCommandEvent(new CommandEvent(this, this, 1));

    }

    public void stop() {

    }

    public void cleanup() {

    }
}
