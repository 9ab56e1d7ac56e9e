/*
 * Enables the collapse command for a graph selection, based solely on whether the selected node is
 * currently expanded.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

public class CollapseLinksGraphHeader extends GraphSelectionDependentHeader {
    private Trace WITrace = Trace.getInstance("ActionTrace");

    public void graphNodeSelected(GraphNodeSelectedEvent event_) {
        WITrace.println("++++++++++ CollapseLinksGraphHeader is called!!!  ++++++++++", 5);
        GraphNode node = event_.getSelectedNode();
        WITrace.println("Selected node obtained", 5);
        // A collapsed node leaves the command disabled and invalid.
        boolean flag = (node.isExpanded());
        setValid(flag);
        setEnabled(flag);
    }

}
