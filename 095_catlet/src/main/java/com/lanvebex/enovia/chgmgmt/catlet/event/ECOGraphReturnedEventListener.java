package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when the graph of a change object was returned.
 */
public interface ECOGraphReturnedEventListener extends EventListener
{
    /**
     * Receives the server's graph of the change object as an XNode.
     */
    void ecoGraphReturned(ECOGraphReturnedEvent event);
}
