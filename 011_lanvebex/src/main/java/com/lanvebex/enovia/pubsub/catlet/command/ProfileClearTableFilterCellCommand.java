/*
 * Clears a filter cell of the profile table while a waiting cursor is shown, then fires a command
 * event. The shared VPMPubSubView is stored by initialize, so start must come after it.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * This Command class is for Filter panel
 */

public class ProfileClearTableFilterCellCommand extends Command {

    /**
     * Stays null until initialize casts the master CATlet's view into it.
     */
    private VPMPubSubView view = null;

    public ProfileClearTableFilterCellCommand() {
        super();
        views = new ViewInterface[1];
    }

    public void initialize() {
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView) views[0];
    }

    public void start() {
        CommonSupport.showWaitingCursor();
        // The view supplies the profile component and also performs the clear, so the view alone
        // decides which table is targeted.
        view.clearTableFilterCell(view.getProfileComp());
        CommonSupport.hideWaitingCursor();
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
