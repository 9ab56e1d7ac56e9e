package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when the tree is to be rebuilt.
 */
public interface ECOTreeReloadEventListener extends EventListener
{
    /**
     * Receives the new list of change objects to rebuild the tree from.
     */
    void ecoTreeReloaded(ECOTreeReloadEvent event);
}
