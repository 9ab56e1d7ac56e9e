package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when a tree node was deleted.
 */
public interface ECOTreeNodeDeletedEventListener extends EventListener
{
    /**
     * Receives the event of the tree node that was deleted.
     */
    void ecoTreeNodeDeleted(ECOTreeNodeDeletedEvent event);
}
