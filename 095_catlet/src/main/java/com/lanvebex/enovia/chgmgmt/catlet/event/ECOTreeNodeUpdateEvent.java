package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * A tree node was renamed or edited, so the selection path changed.
 */
public class ECOTreeNodeUpdateEvent extends EventObject
{
    private ECOTreeNode treeNode = null;

    public ECOTreeNodeUpdateEvent(Object source, ECOTreeNode treeNode)
    {
        super(source);
        // The node after its rename or edit; its selection path has changed.
        this.treeNode = treeNode;
    }

    public ECOTreeNode getTreeNode()
    {
        return treeNode;
    }
}
