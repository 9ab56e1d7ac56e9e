package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when several tree nodes are selected at once. */
public interface ECRTreeMultiSelectionEventListener extends EventListener {
    /**
     * The event gives the lead node and all nodes selected under one parent.
     */
    void ecrTreeMultiNodeSelected(ECRTreeMultiSelectionEvent event);
}
