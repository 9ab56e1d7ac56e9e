package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * The linked change objects of a change object were read from the server for the graph.
 */
public class ECOGraphSubobjectListRetrievedEvent extends ECOSubobjectListRetrievedEvent
{
    public ECOGraphSubobjectListRetrievedEvent(Object source, ECOTreeNode eco, String subobjectType, ECOTreeNode[] subobjects)
    {
        // Same data as the plain list event; the separate class lets listeners tell a list read
        // for the graph from one read for the tree.
        super(source, eco, subobjectType, subobjects);
    }
}
