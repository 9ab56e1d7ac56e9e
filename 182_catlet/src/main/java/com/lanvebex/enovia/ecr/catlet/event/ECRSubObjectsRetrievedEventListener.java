package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when the sub-objects of an ECR were read from the server. */
public interface ECRSubObjectsRetrievedEventListener extends EventListener {
    /**
     * The event pairs the server's nodes with the ECR node they belong to.
     */
    void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent event);
}
