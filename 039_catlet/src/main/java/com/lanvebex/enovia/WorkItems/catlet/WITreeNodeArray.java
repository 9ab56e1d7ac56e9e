package com.lanvebex.enovia.WorkItems.catlet;

import java.util.Vector;

/** A growing list of tree nodes, handed on as an array. */
public class WITreeNodeArray {
    private Vector nodes;

    public WITreeNodeArray(int initialCapacity) {
        nodes = new Vector(initialCapacity);
    }

    public void add(WITreeNode node) {
        nodes.addElement(node);
    }

    public int getLength() {
        return nodes.size();
    }

    public WITreeNode[] getArray() {
        // A new array on each call; later adds don't change it, but the nodes in it are the same
        // objects.
        WITreeNode[] array = new WITreeNode[nodes.size()];
        nodes.copyInto(array);
        return array;
    }
}
