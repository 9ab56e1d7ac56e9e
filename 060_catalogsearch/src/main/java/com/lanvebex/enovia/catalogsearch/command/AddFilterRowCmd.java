/*
 * Command that, when started, asks the filter view of its master catlet to add one filter row and
 * then fires a command event so listeners learn it has finished; its other lifecycle hooks do
 * nothing.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;

public class AddFilterRowCmd extends Command {
    public AddFilterRowCmd() {}

    public void setMasterCATlet(ICATlet iATlet) {
        super.setMasterCATlet(iATlet);
    }

    public void initialize() {}

    public void start() {
        // Both casts assume the master catlet and its view are the filter types; any other type
        // throws ClassCastException before a row is added.
        CatalogSearchFilterCATlet catalogsearchfiltercatlet = (CatalogSearchFilterCATlet) getMasterCATlet();
        ((CatalogSearchFilterView) catalogsearchfiltercatlet.getView()).addFilterRow();
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {}

    public void cleanup() {}

    public void suspend() {}

    public void resume() {}
}
