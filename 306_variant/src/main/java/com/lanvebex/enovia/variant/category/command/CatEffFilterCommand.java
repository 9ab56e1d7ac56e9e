package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.command.EffFilterCommand;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Class definition for the Category Effectivity Filter Command.
 *
 */

public class CatEffFilterCommand extends EffFilterCommand {

    /**
     * Constructor.
     */
    public CatEffFilterCommand() {
        super();
    }

    /**
     * Refreshes the category model after the filter has been applied.
     **/
    public void postOkAction() {
        // A refresh failure is only printed; the filter stays applied.
        try {
            ((CategoryCATlet)getMasterCATlet()).getCategoryModel().refreshLocal();
        }
        catch (ENOVGeneralException enovEx) {
            enovEx.printStackTrace();
        }
    }

} // CatEffFilterCommand
