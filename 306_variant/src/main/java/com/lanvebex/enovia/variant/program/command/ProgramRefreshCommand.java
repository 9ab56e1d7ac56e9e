package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.AbstractButton;

/**
 * Refreshes the program 
 * 
 */
public class ProgramRefreshCommand extends ProgramCommand {
    
    public boolean subInitialize() {
       	return true;
    }

    /**
     * Reload the program 
     */
    public void apply(ProgramObjectController controller) throws ENOVGeneralException {

        // Has user asked for a refresh from the database?
        if (((AbstractButton)btnRefreshDB).isSelected())
        {
            getProgramModel().refresh();
        }
        else
        {   
            // Otherwise refresh the local model only
            getProgramModel().refreshLocal();
        }
        	getMasterCATlet().displayStatusBarMessage (VariantLanguage.getString ("RefreshSuc"));
    }
    
    /**
     * Shows the refresh dialog.
     */
    public void start() {
    	// Starts by showing the dialog; apply runs later with the chosen option.
    	showRefreshDialog();
    }
}
