package com.lanvebex.enovia.ecr.catlet;

import java.util.Vector;

/** A growing list of tree nodes, handed on as an array. */
public class ECRTreeNodeArray {
    private Vector nodes;

    /**
     * The capacity only sizes the first allocation, and the list grows past it on add.
     */
    public ECRTreeNodeArray(int initialCapacity) {
        nodes = new Vector(initialCapacity);
    }

    public void add(ECRTreeNode node) {
        nodes.addElement(node);
    }

    public int getLength() {
        return nodes.size();
    }

    /**
     * Each call builds a new array in add order. Later adds do not show in arrays already handed
     * out.
     */
    public ECRTreeNode[] getArray() {
        ECRTreeNode[] array = new ECRTreeNode[nodes.size()];
        nodes.copyInto(array);
        return array;
    }
}
