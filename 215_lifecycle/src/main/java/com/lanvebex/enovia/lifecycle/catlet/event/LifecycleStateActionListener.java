package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Listens to the changes of the state being edited.
 */
public interface LifecycleStateActionListener extends EventListener {

    /**
     * Called with type 7 whenever the edited state's name or sub-state changes.
     */
    void lifecycleStateActionPerformed(LifecycleComponentEvent event);
}
