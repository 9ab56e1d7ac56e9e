package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when a tree node was expanded or collapsed.
 */
public interface ECOTreeNodeExpandedEventListener extends EventListener
{
    /**
     * Called both for expanding and for collapsing a tree node.
     */
    void ecoTreeNodeExpanded(ECOTreeNodeExpandedEvent event);
}
