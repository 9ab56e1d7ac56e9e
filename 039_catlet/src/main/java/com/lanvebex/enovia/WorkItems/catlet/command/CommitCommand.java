/*
 * Commits the generic session and records the result in the work-item model's dirty flag. A failed
 * save reports an error and keeps the model dirty; a successful save shows a status message and
 * clears the flag.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

public class CommitCommand extends Command {

    public void initialize() {
    }

    public void start() {
        CommonSupport.showWaitingCursor();
        // The dirty flag follows the save result, so after a failure it stays set and the changes
        // remain marked as unsaved.
        if(ENOVGenericSession.saveSession() == false) {
            CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
            ((WICATlet) getMasterCATlet()).getWIModel().setIsDirty(true);
        } else {
            getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
            ((WICATlet) getMasterCATlet()).getWIModel().setIsDirty(false);
        }
        CommonSupport.hideWaitingCursor();
        // The event is fired whether or not the save succeeded.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {}

    public void cleanup() {}

    public void suspend() {}

    public void resume() {}
    public boolean isDeletable() {   
     return false;
     }
}
