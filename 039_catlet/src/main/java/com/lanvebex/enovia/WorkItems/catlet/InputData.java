package com.lanvebex.enovia.WorkItems.catlet;

/** The nodes a links graph is built from. */
public interface InputData {

    int getNumNodes();

    /**
     * Indexes run from 0 to getNumNodes() - 1, as GraphCATlet reads them.
     */
    GraphNode getNode(int index);

    boolean removeNode(GraphNode node);
}
