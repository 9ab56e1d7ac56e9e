package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** A tree node to redraw (and select again) with its new data. */
public class ECRTreeNodeUpdateEvent extends EventObject {
    private ECRTreeNode treeNode;

    public ECRTreeNodeUpdateEvent(Object source, ECRTreeNode treeNode) {
        super(source);
        this.treeNode = treeNode;
    }

    /**
     * The node already carries its new data, and listeners redraw and reselect it from this.
     */
    public ECRTreeNode getTreeNode() {
        return treeNode;
    }
}
