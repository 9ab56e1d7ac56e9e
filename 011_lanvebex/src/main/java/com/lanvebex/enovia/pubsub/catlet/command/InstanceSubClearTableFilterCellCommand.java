/*
 * Command that clears the filter cell of the instance-subscription table component, wrapping the
 * view call in a wait cursor and then firing a completion event; initialize takes the view from
 * the master CATlet and must run before start.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class InstanceSubClearTableFilterCellCommand extends Command {
    private VPMPubSubView view = null;

    public InstanceSubClearTableFilterCellCommand() {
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
        // The ObjTypeSub variant passes getObjectSubComp here instead.
        view.clearTableFilterCell(view.getInstanceSubComp());
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
