package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when sub-objects were added to a change object.
 */
public interface ECOSubobjectAddedEventListener extends EventListener
{
    /**
     * Receives the change object, its new sub-objects and the name of the add method.
     */
    void ecoSubobjectAdded(ECOSubobjectAddedEvent event);
}
