package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when one tree node is selected.
 */
public interface ECOTreeSelectionEventListener extends EventListener
{
    /**
     * Receives the one node selected; several nodes go to the multi-selection listener.
     */
    void ecoTreeNodeSelected(ECOTreeSelectionEvent event);
}
