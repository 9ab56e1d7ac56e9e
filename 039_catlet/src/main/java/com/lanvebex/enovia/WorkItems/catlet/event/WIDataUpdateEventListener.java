package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when the data of a work item changed on the server. */
public interface WIDataUpdateEventListener extends EventListener {
    /**
     * The changed item is read with event.getWi.
     */
    void wiDataUpdated(WIDataUpdateEvent event);
}
