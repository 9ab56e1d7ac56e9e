package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Told when one tree node is selected. */
public interface ECRTreeSelectionEventListener extends EventListener {
    /**
     * Called with the single selected node, read through event.getSelectedNode.
     */
    void wiTreeNodeSelected(ECRTreeSelectionEvent event);
}
