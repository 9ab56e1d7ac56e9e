package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** The sub-objects of one node read for the links graph, and the kind of link they are. */
public class WIGraphSubObjectsRetrievedEvent extends EventObject {
    private XNode[] xnArray;
    private WITreeNode node;
    private String type;

    public WIGraphSubObjectsRetrievedEvent(Object source, XNode[] xnArray, WITreeNode node, String type) {
        super(source);
        // Kept as given; GraphCATlet reads only the Nodes of the first entry and never reads type.
        this.xnArray = xnArray;
        this.node = node;
        this.type = type;
    }

    public XNode[] getXnArray() {
        return xnArray;
    }

    public WITreeNode getNode() {
        return node;
    }

    public String getType() {
        return type;
    }
}
