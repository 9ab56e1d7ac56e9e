/* The Publish/Subscribe screen's event: what the screen tells its command headers (an action type). */
package com.lanvebex.enovia.pubsub.catlet.event;

import java.util.EventObject;

/**
 * The source is the object that raised the event. The action type is an int shared between senders
 * and listeners.
 */
public class PubSubEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor, so a listener cannot change the event.
     */
    private final int actionType;

    public PubSubEvent(Object source, int actionType) {
        super(source);
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
