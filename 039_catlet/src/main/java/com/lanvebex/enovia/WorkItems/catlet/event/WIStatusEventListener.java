package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Receives the status messages the work item model sends while it talks to the server. */
public interface WIStatusEventListener extends EventListener {
    /**
     * Gets one message per event through getMessage.
     */
    void wiStatus(WIStatusEvent event);
}
