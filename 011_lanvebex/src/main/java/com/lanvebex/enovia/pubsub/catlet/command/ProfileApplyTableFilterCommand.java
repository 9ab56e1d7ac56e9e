/*
 * Re-applies the profile table filter by asking the shared VPMPubSubView to run its QueryProfile
 * action again. It then shows a status-bar confirmation and fires a command event. start relies on
 * initialize having stored the master CATlet's view in the view field.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * This Command class is for Apply feature performed for Filter panel
 */

public class ProfileApplyTableFilterCommand extends Command {

    /**
     * Set in initialize from the master CATlet's view; start needs it to be non-null.
     */
    private VPMPubSubView view = null;

    public ProfileApplyTableFilterCommand() {
        super();
        views = new ViewInterface[1];
    }

    public void initialize() {
        views[0] = getMasterCATlet().getView();
        view = (VPMPubSubView) views[0];
    }

    public void start() {
        CommonSupport.showWaitingCursor();

		// query the profiles again so the filter is applied
		view.fireAction("QueryProfile");

        CommonSupport.hideWaitingCursor();
        // The confirmation is shown after fireAction returns and after the cursor is restored, and
        // before the command event fires.
        getMasterCATlet().displayStatusBarMessage(
                EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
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
