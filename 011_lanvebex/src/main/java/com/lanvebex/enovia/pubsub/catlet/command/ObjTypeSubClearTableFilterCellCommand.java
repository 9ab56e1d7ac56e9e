/*
 * Command that clears the filter cell of the object-type subscription table component under a wait
 * cursor, then fires a completion event; initialize caches the master CATlet's view, which start
 * needs.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ObjTypeSubClearTableFilterCellCommand extends Command {
    private VPMPubSubView view = null;

    public ObjTypeSubClearTableFilterCellCommand() {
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
        // Only the component differs from InstanceSubClearTableFilterCellCommand, which passes
        // getInstanceSubComp.
        view.clearTableFilterCell(view.getObjectSubComp());
        CommonSupport.hideWaitingCursor();
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {

    }

    public void cleanup() {

    }
}
