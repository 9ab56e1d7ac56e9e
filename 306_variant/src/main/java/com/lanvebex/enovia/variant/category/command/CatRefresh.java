/*
 * Refreshes the category model when the command is applied, and opens the refresh dialog on start
 * rather than running at once; apply calls refresh() or refreshLocal() depending on the
 * btnRefreshDB toggle, then shows the RefreshSuc status message.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Refresh a category .
 * 
 * 
 */

public class CatRefresh extends CatCommand {

    public void apply(final CatEdObjectController inController)
            throws ENOVGeneralException {

        // The state of the toggle at the moment apply runs decides which refresh is done.
        if (btnRefreshDB.isSelected())
            getCategoryModel().refresh();
        else
            getCategoryModel().refreshLocal();

        getMasterCATlet().displayStatusBarMessage(
                VariantLanguage.getString("RefreshSuc"));
    }

    public boolean subInitialize() {

        return true;
    }

    public void start() {
        showRefreshDialog();
    }
}
