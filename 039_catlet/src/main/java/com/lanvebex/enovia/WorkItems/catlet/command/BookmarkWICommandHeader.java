/*
 * Enables the bookmark command according to the type of the node selected in the work-item tree.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class BookmarkWICommandHeader extends TreeSelectionDependentHeader {

    public BookmarkWICommandHeader() {
        super();
    }

    public void wiTreeNodeSelected(WITreeSelectionEvent event_) {

        // bookmarking is enabled only for action nodes
        boolean is_valid1_  = ( ((EnovigatorNode)event_.getSelectedNode()).getType().equals("ENOVIA_AFLAction"));

        // The same flag drives both enabled and valid, so they always agree.
        setEnabled(is_valid1_);
        setValid(is_valid1_);
    }

}
