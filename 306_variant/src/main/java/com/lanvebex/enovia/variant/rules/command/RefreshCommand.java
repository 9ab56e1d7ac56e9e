/*
 * Command that reloads rules data, either fully or locally depending on the choice made in the
 * refresh dialog, and then reports success on the status bar.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class RefreshCommand extends RulesCommand {



    public RefreshCommand() {
    }
    public boolean subInitialize(){
        return true;
    }
    public void apply(RulesController controller) throws ENOVGeneralException{
        RulesModel model = this.getRulesModel();
        // btnRefreshDB belongs to the inherited refresh dialog. When it is selected the model does
        // a full refresh; otherwise it uses refreshLocal.
        if (this.btnRefreshDB.isSelected()) {
            model.refresh();
        }
        else {
            model.refreshLocal();
        } 
        getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("RefreshSuc"));
    }
    public void start(){
        // start only opens the dialog; the refresh itself happens in apply.
        showRefreshDialog();
    }
}
