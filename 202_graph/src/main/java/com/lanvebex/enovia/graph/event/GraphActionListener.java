/* A graph action listener: told when the user changes the graph (drags a transition). */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphActionListener extends EventListener {

    /**
     * Called once the user has changed the graph, such as by dragging a transition.
     */
    void graphModified(GraphComponentEvent event);
}
