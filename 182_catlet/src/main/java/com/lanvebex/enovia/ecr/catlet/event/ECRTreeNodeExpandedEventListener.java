package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when a tree node is expanded. */
public interface ECRTreeNodeExpandedEventListener extends EventListener {
    /**
     * Receives an ECRTreeNodeExpandedEvent when a tree node is expanded.
     */
    void wiTreeNodeExpanded(ECRTreeNodeExpandedEvent event);
}
