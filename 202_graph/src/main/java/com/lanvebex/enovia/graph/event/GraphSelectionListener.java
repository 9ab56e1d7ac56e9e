/* A graph selection listener: told when a state or transition is clicked. */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphSelectionListener extends EventListener {

    /**
     * Called when a state or transition is clicked; the event tells which kind.
     */
    void graphSelected(GraphComponentEvent event);
}
