/*
 * Command header for adding a filter row that listens to its master filter catlet and, on a
 * "Search Available" action, makes itself valid and enabled only when the catlet reports the one
 * catalog type it accepts; it registers as a listener when attached and unregisters in cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;

public class AddFilterRowCmdHeader extends CmdHeader {
    public AddFilterRowCmdHeader() {
        setEnabled(true);
    }

    public void setMasterCATlet(ICATlet iATlet) {
        super.setMasterCATlet(iATlet);
        ((CatalogSearchFilterCATlet) getMasterCATlet()).addActionListener(this);
    }

    public void cleanup() {
        ((CatalogSearchFilterCATlet) getMasterCATlet()).removeActionListener(this);
        super.cleanup();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        super.actionPerformed(actionEvent);
        // Other action commands only reach the superclass and leave the state unchanged; a null
        // catalog type disables the header.
        if (actionEvent.getActionCommand().equals("Search Available")) {
            String s = ((CatalogSearchFilterCATlet) getMasterCATlet()).getCatalogType();
            boolean flag = false;
            if (s == null)
                flag = false;
            else if (s.equals("EnoviaCatalog"))
                flag = true;
            setValid(flag);
            setEnabled(flag);
        }
    }
}
