package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when sub-objects were added under a work item. */
public interface WISubObjectAddedEventListener extends EventListener {
    void wiSubObjectAdded(WISubObjectAddedEvent event);
}
