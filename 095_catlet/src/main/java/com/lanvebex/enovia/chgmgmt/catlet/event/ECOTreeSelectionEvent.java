/*
 * Carries the one selected tree node for ECOTreeSelectionEventListener.ecoTreeNodeSelected; a
 * selection of several nodes uses ECOTreeMultiSelectionEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * One tree node was selected.
 */
public class ECOTreeSelectionEvent extends EventObject
{
    private ECOTreeNode selectedNode = null;

    /**
     * The node is set only here, since the class has no setter.
     */
    public ECOTreeSelectionEvent(Object source, ECOTreeNode selectedNode)
    {
        super(source);
        this.selectedNode = selectedNode;
    }

    public ECOTreeNode getSelectedNode()
    {
        return selectedNode;
    }
}
