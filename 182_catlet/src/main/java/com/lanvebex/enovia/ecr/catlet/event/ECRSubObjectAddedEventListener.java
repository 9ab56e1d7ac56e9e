package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when sub-objects were added under an ECR. */
public interface ECRSubObjectAddedEventListener extends EventListener {
    /**
     * Check both getSubobject and getSubObjects, because the constructor used leaves one of them
     * null.
     */
    void wiSubObjectAdded(ECRSubObjectAddedEvent event);
}
