package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when the sub-objects of a node were read for the links graph. */
public interface WIGraphSubObjectsRetrievedEventListener extends EventListener {
    /**
     * GraphCATlet registers for these through the model in its constructor.
     */
    void wiGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent event);
}
