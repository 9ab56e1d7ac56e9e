/*
 * Carries the single node a selection chose to each WITreeSelectionEventListener, such as the
 * catlet the tree factory registers, plus the firing object.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** One tree node was selected. */
public class WITreeSelectionEvent extends EventObject {
    private WITreeNode selectedNode;

    public WITreeSelectionEvent(Object source, WITreeNode selectedNode) {
        super(source);
        this.selectedNode = selectedNode;
    }

    public WITreeNode getSelectedNode() {
        return selectedNode;
    }
}
