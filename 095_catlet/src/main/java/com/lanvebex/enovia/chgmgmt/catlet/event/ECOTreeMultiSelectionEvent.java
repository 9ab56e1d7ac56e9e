package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * Several tree nodes were selected; the lead node is the one the selection was made from.
 */
public class ECOTreeMultiSelectionEvent extends EventObject
{
    private ECOTreeNode leadNode = null;
    private ECOTreeNode[] selectedNodes = null;

    public ECOTreeMultiSelectionEvent(Object source, ECOTreeNode leadNode, ECOTreeNode[] selectedNodes)
    {
        super(source);
        this.leadNode = leadNode;
        // The array is stored and returned as given, not copied; whether it also holds the lead
        // node is up to the sender.
        this.selectedNodes = selectedNodes;
    }

    public ECOTreeNode getLeadNode()
    {
        return leadNode;
    }

    public ECOTreeNode[] getSelectedNodes()
    {
        return selectedNodes;
    }
}
