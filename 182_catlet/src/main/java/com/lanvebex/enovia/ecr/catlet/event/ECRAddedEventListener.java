package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when ECRs were created on the server. */
public interface ECRAddedEventListener extends EventListener {
    /**
     * The event's getXnSeq holds the server nodes of the new ECRs.
     */
    void ECRAdded(ECRAddedEvent event);
}
