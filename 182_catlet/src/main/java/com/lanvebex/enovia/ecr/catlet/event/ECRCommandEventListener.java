package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when an ECR command has run; the event names the method that handles it. */
public interface ECRCommandEventListener extends EventListener {
    /**
     * Called for each command that ran. The event's method name chooses the handling.
     */
    void wiCommandPerformed(ECRCommandEvent event);
}
