package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when a tree node must be redrawn with new data. */
public interface ECRTreeNodeUpdateEventListener extends EventListener {
    /**
     * The node to redraw comes from event.getTreeNode with its new data.
     */
    void wiTreeNodeUpdated(ECRTreeNodeUpdateEvent event);
}
