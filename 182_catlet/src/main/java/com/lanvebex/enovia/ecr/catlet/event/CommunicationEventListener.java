package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Receives requests that name a method of the receiver and carry its arguments. */
public interface CommunicationEventListener extends EventListener {
    /**
     * The receiver answers through event.returnResults, so a waiting callback is told.
     */
    void communicationEventReceived(CommunicationEvent event);
}
