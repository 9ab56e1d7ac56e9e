package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when several tree nodes are selected.
 */
public interface ECOTreeMultiSelectionEventListener extends EventListener
{
    /**
     * Receives the lead node and all nodes selected with it.
     */
    void ecoTreeMultiNodeSelected(ECOTreeMultiSelectionEvent event);
}
