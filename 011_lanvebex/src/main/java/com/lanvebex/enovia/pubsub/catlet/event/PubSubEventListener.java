/* A listener of the Publish/Subscribe screen's events. */
package com.lanvebex.enovia.pubsub.catlet.event;

import java.util.EventListener;

public interface PubSubEventListener extends EventListener {

    /**
     * Receives an event; its action type tells the listener what to do.
     */
    void pubSubStateChanged(PubSubEvent event);
}
