/*
 * Carries a multi-selection to WITreeMultiSelectionEventListener: the lead node and all selected
 * nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** Several tree nodes were selected under one parent. */
public class WITreeMultiSelectionEvent extends EventObject {
    private WITreeNode leadSelNode;
    private WITreeNode[] selectedNodes;

    public WITreeMultiSelectionEvent(Object source, WITreeNode leadSelNode, WITreeNode[] selectedNodes) {
        super(source);
        this.leadSelNode = leadSelNode;
        // The array reference is kept as passed, so later changes the sender makes to it show
        // through getSelectedNodes.
        this.selectedNodes = selectedNodes;
    }

    public WITreeNode getLeadSelNode() {
        return leadSelNode;
    }

    public WITreeNode[] getSelectedNodes() {
        return selectedNodes;
    }
}
