/*
 * Command that reruns the object-type subscription query on the PubSub view. start fires the
 * QuerySubType action under a wait cursor, then shows a localized status-bar message and fires a
 * completion event. It uses the view cached by initialize, which must run first.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class ObjTypeSubApplyTableFilterCommand extends Command {
    private VPMPubSubView view = null;

    public ObjTypeSubApplyTableFilterCommand() {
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
        view.fireAction("QuerySubType");
        CommonSupport.hideWaitingCursor();

        // Uses the same resource key as the instance variant; the message follows any normal
        // return of fireAction.
        getMasterCATlet().displayStatusBarMessage(
                EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
        this.fireCommandEvent(new CommandEvent(this, this, 1));

    }

    public void stop() {

    }

    public void cleanup() {

    }
}
