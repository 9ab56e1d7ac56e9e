package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.GraphNode;

import java.util.EventObject;

/** A node of the links graph was selected. */
public class GraphNodeSelectedEvent extends EventObject {
    private GraphNode selectedNode;

    public GraphNodeSelectedEvent(Object source, GraphNode selectedNode) {
        super(source);
        this.selectedNode = selectedNode;
    }

    public GraphNode getSelectedNode() {
        return selectedNode;
    }
}
