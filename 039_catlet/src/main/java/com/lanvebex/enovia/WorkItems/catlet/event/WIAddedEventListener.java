package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when work items were created on the server. */
public interface WIAddedEventListener extends EventListener {
    /**
     * The created nodes come from event.getXnSeq, which may be null.
     */
    void wiAdded(WIAddedEvent event);
}
