package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when a tree node was renamed or edited.
 */
public interface ECOTreeNodeUpdateEventListener extends EventListener
{
    /**
     * Receives the renamed or edited node, whose selection path changed.
     */
    void ecoTreeNodeUpdated(ECOTreeNodeUpdateEvent event);
}
