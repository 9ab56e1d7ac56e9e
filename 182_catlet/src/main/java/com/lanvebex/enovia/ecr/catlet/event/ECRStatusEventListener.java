package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Receives the status messages the ECR model sends while it talks to the server. */
public interface ECRStatusEventListener extends EventListener {
    /**
     * Called for each status message, whose text comes from event.getMessage.
     */
    void wiStatus(ECRStatusEvent event);
}
