package com.lanvebex.enovia.chgmgmt.catlet;

/** The nodes a links graph is built from. */
public interface InputData {

    int getNumNodes();

    GraphNode getNode(int index);

    boolean removeNode(GraphNode node);
}
