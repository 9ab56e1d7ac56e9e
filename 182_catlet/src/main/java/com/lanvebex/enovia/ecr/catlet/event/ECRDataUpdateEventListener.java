package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when the data of an ECR changed on the server. */
public interface ECRDataUpdateEventListener extends EventListener {
    /**
     * Reads the changed ECR's node through event.getWi.
     */
    void wiDataUpdated(ECRDataUpdateEvent event);
}
