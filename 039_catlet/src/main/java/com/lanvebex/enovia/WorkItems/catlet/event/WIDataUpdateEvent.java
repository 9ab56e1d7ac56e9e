package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** The data of a work item changed on the server. */
public class WIDataUpdateEvent extends EventObject {
    private WITreeNode wi;

    public WIDataUpdateEvent(Object source, WITreeNode wi) {
        super(source);
        // The changed work item as a tree node, stored unchecked.
        this.wi = wi;
    }

    public WITreeNode getWi() {
        return wi;
    }
}
