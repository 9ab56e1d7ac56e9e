/*
 * Saves the whole program model through ProgramModel.save when the command is applied, then shows
 * the completion message in the status bar.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Save the program assembly entirely
 * 
 * 
 */
public class ProgramSaveCommand extends ProgramCommand {
    
    /**
     * No setup is needed, so the command always proceeds.
     */
    public boolean subInitialize() {
       	return true;
    }

    /**
     * Save the program model
     */
    public void apply(ProgramObjectController controller) throws ENOVGeneralException {
        getProgramModel().save();
        getMasterCATlet().displayStatusBarMessage (ProgramCATlet.getString ("mSaveDone"));
    }

}
