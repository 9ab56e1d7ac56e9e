package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Told when the linked change objects of a change object were read for the graph.
 */
public interface ECOGraphSubobjectListRetrievedEventListener extends EventListener
{
    /**
     * Receives the linked objects read for the graph, not for the tree.
     */
    void ecoGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent event);
}
