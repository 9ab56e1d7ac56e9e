/*
 * Collapses the node currently selected in the links graph by passing it to the graph catlet. Its
 * menu entry is enabled by CollapseLinksGraphHeader only while that node is expanded.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

public class CollapseLinksGraphCommand extends WICommand {
    
    private Trace WITrace = Trace.getInstance("ActionTrace");

    public CollapseLinksGraphCommand() {
        super();
    }

    public void doCommand() {
        WITrace.println("++++++++++  CollapseLinksGraphCommand:  doCommand  ++++++++++", 5);
        WICATlet c = (WICATlet) getMasterCATlet();
        // The graph model's current node is cast to WIGraphNode, so only work-item graph nodes are
        // expected here.
        WIGraphNode node= (WIGraphNode)c.getGraphModel().getCurrentNode();
        c.getGraphCATlet().collapseGraphNode(node);
    }

     public boolean isDeletable() {   
     return false;
     }
}
