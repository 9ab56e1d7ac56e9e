package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when the data of a change object was updated.
 */
public interface ECODataUpdateEventListener extends EventListener
{
    /**
     * Receives the node whose data was updated, through the event.
     */
    void ecoDataUpdated(ECODataUpdateEvent event);
}
