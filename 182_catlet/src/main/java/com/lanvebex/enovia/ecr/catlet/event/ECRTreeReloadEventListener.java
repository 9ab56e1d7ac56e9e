package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when the tree must be loaded again from a new set of nodes. */
public interface ECRTreeReloadEventListener extends EventListener {
    /**
     * Use isFromInitialization to tell the first load from a query reload.
     */
    void wiTreeReloaded(ECRTreeReloadEvent event);
}
