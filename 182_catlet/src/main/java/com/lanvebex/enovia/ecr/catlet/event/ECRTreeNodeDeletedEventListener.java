package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when tree nodes were deleted. */
public interface ECRTreeNodeDeletedEventListener extends EventListener {
    /**
     * Receives an ECRTreeNodeDeletedEvent after the nodes were deleted.
     */
    void wiTreeNodeDeleted(ECRTreeNodeDeletedEvent event);
}
