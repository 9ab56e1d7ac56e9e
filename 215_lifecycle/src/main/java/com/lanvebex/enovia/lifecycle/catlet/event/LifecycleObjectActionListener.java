package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Listens to the changes of the lifecycle being edited.
 */
public interface LifecycleObjectActionListener extends EventListener {

    /**
     * Called on a rename of the lifecycle, with type 9 when the user renamed it and type 10 when
     * it was renamed while saving.
     */
    void lifecycleObjectActionPerformed(LifecycleComponentEvent event);
}
