package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when an ECR must be saved; the event names the save method. */
public interface ECRPersistenceEventListener extends EventListener {
    /**
     * Called for each save request, dispatching on the event's method name.
     */
    void workItemsPersistenceEventPerformed(ECRPersistenceEvent event);
}
