/* A graph-model listener: told when the model's data change. */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphModelListener extends EventListener {

    /**
     * Carries no detail; listeners re-read whatever they need from the model.
     */
    void dataChanged();
}
