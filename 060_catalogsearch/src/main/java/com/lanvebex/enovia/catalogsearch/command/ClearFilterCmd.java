/*
 * Command that clears the filter view of its master filter catlet when started and then fires a
 * command event to report completion; its other lifecycle hooks do nothing.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;

/**
 *   Class ClearFilterCmd
 */
public class ClearFilterCmd extends Command {

    public ClearFilterCmd() {}

    public void setMasterCATlet(ICATlet iATlet) {
        super.setMasterCATlet(iATlet);
    }

    public void initialize() {

    }

    public void start() {
	    // Both casts assume a filter catlet with a filter view; any other type throws
	    // ClassCastException before anything is cleared.
	    CatalogSearchFilterCATlet theCatlet = (CatalogSearchFilterCATlet)( getMasterCATlet() );
        CatalogSearchFilterView   theView   = (CatalogSearchFilterView)( theCatlet.getView() );

        theView.clearFilter();

        // notify that the command is finished
        fireCommandEvent( new CommandEvent( this, this, 1 ) ) ;
    }

    public void stop() {}

    public void cleanup()  {}

    public void suspend() {}

    public void resume() {}

}
