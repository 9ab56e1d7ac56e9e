package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.GraphNode;

import java.util.EventListener;

/** Told when nodes of the links graph model are added, removed or changed. */
public interface GraphModelListener extends EventListener {
    void nodeAdded(GraphNode node);

    void nodeRemoved(GraphNode node);

    void nodeChanged(GraphNode node);
}
