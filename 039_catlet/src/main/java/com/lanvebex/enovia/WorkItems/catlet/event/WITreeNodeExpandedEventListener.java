package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when a tree node is expanded. */
public interface WITreeNodeExpandedEventListener extends EventListener {
    void wiTreeNodeExpanded(WITreeNodeExpandedEvent event);
}
