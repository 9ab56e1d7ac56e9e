package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** A tree node to redraw (and select again) with its new data. */
public class WITreeNodeUpdateEvent extends EventObject {
    private WITreeNode treeNode;

    public WITreeNodeUpdateEvent(Object source, WITreeNode treeNode) {
        super(source);
        // The node to redraw, stored unchecked; null is passed on as given.
        this.treeNode = treeNode;
    }

    public WITreeNode getTreeNode() {
        return treeNode;
    }
}
