/*
 * Saves the whole generic session when the command starts, then reports the outcome and keeps the
 * ECO model's dirty flag in step with it: a failed save shows an error, a successful one shows a
 * status-bar message. The other lifecycle methods do nothing.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

/**
 * <p> <strong>Purpose:</strong> Commit command that save the actions.
 */
public class CommitCommand extends Command {

	public void initialize() {
		//Do nothing
	}
	public void start() {

		CommonSupport.showWaitingCursor();

        // A false return means the save failed, so the model is marked dirty to keep its changes
        // flagged as unsaved.
        if (!ENOVGenericSession.saveSession()) {
        	CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
            ((ECOCATlet) this.getMasterCATlet()).getECOModel().setIsDirty(true);
        }else{
        	this.getMasterCATlet().displayStatusBarMessage( VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
			 ((ECOCATlet) this.getMasterCATlet()).getECOModel().setIsDirty(false);
        }

		CommonSupport.hideWaitingCursor();
		// Fired after the cursor is restored, whether or not the save succeeded.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}
	public void suspend() {
		//Do nothing
	}
	public void resume() {
		//Do nothing
	}
	public void stop() {
		//Do nothing
	}
	public void cleanup() {
		//Do nothing
	}
	public boolean isDeletable() {
		return false;
	}

}
