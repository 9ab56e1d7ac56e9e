package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when tree nodes were deleted. */
public interface WITreeNodeDeletedEventListener extends EventListener {
    void wiTreeNodeDeleted(WITreeNodeDeletedEvent event);
}
