package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Listens to the events of the lifecycle tree and of the lifecycle model.
 */
public interface LifecycleTreeEventListener extends EventListener {

    /**
     * One method serves both the tree and the model. The event type tells which of the kinds
     * listed on LifecycleTreeEvent arrived.
     */
    void lifecycleTreeActionPerformed(LifecycleTreeEvent event);
}
