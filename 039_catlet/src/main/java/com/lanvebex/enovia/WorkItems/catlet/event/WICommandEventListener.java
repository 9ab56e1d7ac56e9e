package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told when a work item command has run; the event names the method that handles it. */
public interface WICommandEventListener extends EventListener {
    /**
     * The same callback gets every command; getMethodName tells them apart.
     */
    void wiCommandPerformed(WICommandEvent event);
}
