package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when one tree node is selected. */
public interface WITreeSelectionEventListener extends EventListener {
    /**
     * Called once for each selection, with the single selected node.
     */
    void wiTreeNodeSelected(WITreeSelectionEvent event);
}
