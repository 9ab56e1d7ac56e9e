package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Listens to the selection of a gate or a state in a graph panel.
 */
public interface LifecycleComponentSelectionEventListener extends EventListener {

    /**
     * Called once for each gate or state selected in a graph panel.
     */
    void lifecycleComponentSelected(LifecycleComponentEvent event);
}
