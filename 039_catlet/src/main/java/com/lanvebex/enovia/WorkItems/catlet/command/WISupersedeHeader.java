package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * This header is enabled whenever an un-completed Action is selected.
 */
public class WISupersedeHeader extends TreeSelectionDependentHeader {

    /**
     *  The default constructor
     */
    public WISupersedeHeader() {
    }

    /**
     * Capture selection events from the tree and enable appropriately.
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent evt) {
        EnovigatorNode node = evt.getSelectedNode();
        String     type = node.getType();
        boolean enable = false;
	
        // Enables for an action whose C508_isCompleted is anything other than exactly "TRUE",
        // including lowercase "true".
        if(type.equals("ENOVIA_AFLAction") && 
           !node.getStringValue("C508_isCompleted").equals("TRUE"))
            enable = true;
        
        setEnabled(enable);
        setValid(enable);
    }
}
