/*
 * Collects tree nodes in insertion order and copies them out as an array.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import java.util.Vector;

/**
 * A growing list of tree nodes, handed on as an array.
 */
public class ECOTreeNodeArray
{
    private Vector nodes;

    public ECOTreeNodeArray(int initialCapacity)
    {
        nodes = new Vector(initialCapacity);
    }

    public void add(ECOTreeNode node)
    {
        nodes.addElement(node);
    }

    public int getLength()
    {
        return nodes.size();
    }

    public ECOTreeNode[] getArray()
    {
        // The array is sized to the count, so an empty list gives an empty array, not null.
        ECOTreeNode[] array = new ECOTreeNode[nodes.size()];
        nodes.copyInto(array);
        return array;
    }
}
