package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when the tree must be loaded again from a new set of nodes. */
public interface WITreeReloadEventListener extends EventListener {
    /**
     * Called with the nodes to reload from and the reload's arguments.
     */
    void wiTreeReloaded(WITreeReloadEvent event);
}
