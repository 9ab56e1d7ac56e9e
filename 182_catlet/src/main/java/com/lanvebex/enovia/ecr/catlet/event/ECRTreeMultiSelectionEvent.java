/*
 * Holds the lead node and the array of selected nodes exactly as the sender passed them; the
 * constructor neither copies the array nor relates the two.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** Several tree nodes were selected under one parent. */
public class ECRTreeMultiSelectionEvent extends EventObject {
    private ECRTreeNode leadSelNode;
    private ECRTreeNode[] selectedNodes;

    public ECRTreeMultiSelectionEvent(Object source, ECRTreeNode leadSelNode, ECRTreeNode[] selectedNodes) {
        super(source);
        this.leadSelNode = leadSelNode;
        this.selectedNodes = selectedNodes;
    }

    public ECRTreeNode getLeadNode() {
        return leadSelNode;
    }

    /**
     * Returns the stored array itself, so a listener that changes it changes it for every holder.
     */
    public ECRTreeNode[] getSelectedNodes() {
        return selectedNodes;
    }
}
