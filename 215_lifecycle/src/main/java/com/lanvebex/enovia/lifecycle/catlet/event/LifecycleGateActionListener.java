package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Listens to the actions on the gate being edited.
 */
public interface LifecycleGateActionListener extends EventListener {

    /**
     * Called for each action on the edited gate, with the event describing it.
     */
    void lifecycleGateActionPerformed(LifecycleComponentEvent event);
}
