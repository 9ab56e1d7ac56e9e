package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when a tree node must be redrawn with new data. */
public interface WITreeNodeUpdateEventListener extends EventListener {
    /**
     * The node comes from event.getTreeNode.
     */
    void wiTreeNodeUpdated(WITreeNodeUpdateEvent event);
}
