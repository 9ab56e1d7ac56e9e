package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/** Told when a node of the links graph is selected. */
public interface GraphNodeSelectedEventListener extends EventListener {
    void graphNodeSelected(GraphNodeSelectedEvent event);
}
