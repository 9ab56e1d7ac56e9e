/*
 * Base for command headers driven by graph selection. Setting the master CATlet also registers the
 * header with that CATlet's graph model, and cleanup removes it. Subclasses decide enablement in
 * graphNodeSelected. The master must be a WICATlet.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;

public abstract class GraphSelectionDependentHeader extends CmdHeader implements GraphNodeSelectedEventListener
{
    public abstract void graphNodeSelected(GraphNodeSelectedEvent graphnodeselectedevent);

    public void setMasterCATlet(ICATlet parentcatlet)
    {
        // The superclass must store the master first, because getGraphModel reads it back.
        super.setMasterCATlet(parentcatlet);
        getGraphModel().addGraphNodeSelectedEventListener(this);
    }

    public void cleanup()
    {
        getGraphModel().removeGraphNodeSelectedEventListener(this);
    }

    protected final GraphModel getGraphModel()
    {
        WICATlet WICATlet = (WICATlet)getMasterCATlet();
        return WICATlet.getGraphModel();
    }

}
