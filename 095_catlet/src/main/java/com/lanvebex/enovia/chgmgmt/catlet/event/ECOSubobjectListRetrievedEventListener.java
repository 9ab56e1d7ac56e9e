package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when the sub-objects of a change object were read.
 */
public interface ECOSubobjectListRetrievedEventListener extends EventListener
{
    /**
     * Receives the sub-objects of one type read for a change object.
     */
    void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event);
}
