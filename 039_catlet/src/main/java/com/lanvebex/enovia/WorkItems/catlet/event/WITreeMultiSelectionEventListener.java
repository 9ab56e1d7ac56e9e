package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when several tree nodes are selected at once. */
public interface WITreeMultiSelectionEventListener extends EventListener {
    /**
     * Gets all selected nodes at once rather than one event per node.
     */
    void wiTreeMultiNodeSelected(WITreeMultiSelectionEvent event);
}
