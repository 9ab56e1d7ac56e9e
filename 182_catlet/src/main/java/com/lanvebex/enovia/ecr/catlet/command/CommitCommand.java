/*
 * Saves the generic session when started and shows a waiting cursor while it runs. It then reports
 * success in the status bar or failure as a message, and records the outcome in the ECR model's
 * dirty flag before firing a completion event. The other lifecycle methods do nothing.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

public class CommitCommand
    extends Command   {


  public void initialize() {
    
  }

  public void start() {

  CommonSupport.showWaitingCursor();

    // If the save fails the model is set dirty so the changes stay flagged as unsaved; if it
    // succeeds the flag is cleared.
    if (!ENOVGenericSession.saveSession()) {
  
  CommonSupport.sendNonAckMessage(
               1,
               VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
  ((ECRCATlet) getMasterCATlet()).getECRModel().setIsDirty(true);
    } else {
  getMasterCATlet().displayStatusBarMessage(
                VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));

  ((ECRCATlet) getMasterCATlet()).getECRModel().setIsDirty(false);
    }

    // Hide "Work in Progress" cursor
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


    public boolean isDeletable()
    {
      return false;
    }


}
