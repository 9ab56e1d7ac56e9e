/*
 * Menu header for `OpenIIRBrowserCommand` that enables it only while something is selected. When
 * given a master catlet, it registers itself as an instance-selected listener on that catlet's
 * item instance model. Each selection event then switches the header on or off, and `cleanup`
 * removes the registration.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class OpenIIRBrowserCommandHeader extends CmdHeader implements InstanceSelectedEventListener {
    protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    protected CmdSubmenuRep menuRep;

    public OpenIIRBrowserCommandHeader() {
        // Stays disabled until the first selection event arrives.
        setEnabled(false);
    }

    /*-[ Override ]-------------------------------------------------------------*/

    /** Set master catlet. */
    public void setMasterCATlet(ICATlet catlet) {
        // Called first so that `getMasterCATlet` below returns the new catlet; the cast assumes it
        // implements `VpmApplicationCATletInterface`.
        super.setMasterCATlet(catlet);

        VpmApplicationCATletInterface appCatlet = (VpmApplicationCATletInterface)getMasterCATlet();
        ItemInstanceModelInterface model = appCatlet.getItemInstanceModelInterface();

        // Without a model, no selection events arrive, so the header stays disabled.
        if(model != null)
            model.addInstanceSelectedListener(this);
        else {
            cmdTrace.println("OpenIIRBrowserCommandHeader::setMasterCATlet",0);
            cmdTrace.println("- failed to add self as item selected listener");
        }
    }

    /** Cleanup. */
    public void cleanup() {

        VpmApplicationCATletInterface appCatlet = (VpmApplicationCATletInterface)getMasterCATlet();
        ItemInstanceModelInterface model = appCatlet.getItemInstanceModelInterface();

        // Mirrors the registration made in `setMasterCATlet`.
        if(model != null)
            model.removeInstanceSelectedListener(this);
        else {
            cmdTrace.println("OpenIIRBrowserCommandHeader::setMasterCATlet",0);
            cmdTrace.println("- failed to remove self as item selected listener");
        }
        super.cleanup();
    }

    public void InstanceSelected(InstanceSelectedEvent selectionEvent)
    {
        cmdTrace.println("OpenIIRBrowserCommand::InstanceSelected", 3);
        
        boolean enable = false;

        // Retrieves selected instances
        CellTree[] selected=selectionEvent.getCellsSelected();
        // A null or empty array disables the command; one or more selected cells, e.g. length 1,
        // enable it.
        if (selected!=null && selected.length>0)
            enable = true;

        if (enable)
            cmdTrace.println(" - command enabled", 3);
        else
            cmdTrace.println(" - command disabled", 3);
        setEnabled(enable);

    }

}
