package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when the sub-objects of a work item were read from the server. */
public interface WISubObjectsRetrievedEventListener extends EventListener {
    /**
     * Separate from the graph listener, which gets WIGraphSubObjectsRetrievedEvent.
     */
    void wiSubObjectsRetrieved(WISubObjectsRetrievedEvent event);
}
