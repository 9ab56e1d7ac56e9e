package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** The sub-objects of one ECR, read from the server, and the kind of sub-object they are. */
public class ECRSubObjectsRetrievedEvent extends EventObject {
    private XNode[] xnArray;
    private ECRTreeNode node;
    private String type;

    /**
     * Holds the server's nodes, the tree node they belong under and the sub-object kind. The array
     * is kept as passed, not copied.
     */
    public ECRSubObjectsRetrievedEvent(Object source, XNode[] xnArray, ECRTreeNode node, String type) {
        super(source);
        this.xnArray = xnArray;
        this.node = node;
        this.type = type;
    }

    public XNode[] getXnArray() {
        return xnArray;
    }

    public ECRTreeNode getNode() {
        return node;
    }

    public String getType() {
        return type;
    }
}
