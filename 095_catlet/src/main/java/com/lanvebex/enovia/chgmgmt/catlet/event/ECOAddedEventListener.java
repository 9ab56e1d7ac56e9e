package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when a change object was added.
 */
public interface ECOAddedEventListener extends EventListener
{
    /**
     * Receives the event that describes the change object just added.
     */
    void ecoAdded(ECOAddedEvent event);
}
