package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when a work item must be saved; the event names the save method. */
public interface WIPersistenceEventListener extends EventListener {
    /**
     * Every save comes here; getMethodName says which one.
     */
    void workItemsPersistenceEventPerformed(WIPersistenceEvent event);
}
