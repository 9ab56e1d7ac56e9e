/*
 * Carries one selected tree node to ECRTreeSelectionEventListener receivers; the node is stored as
 * given, with no check on it.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** One tree node was selected. */
public class ECRTreeSelectionEvent extends EventObject {
    private ECRTreeNode selectedNode;

    public ECRTreeSelectionEvent(Object source, ECRTreeNode selectedNode) {
        super(source);
        this.selectedNode = selectedNode;
    }

    public ECRTreeNode getSelectedNode() {
        return selectedNode;
    }
}
