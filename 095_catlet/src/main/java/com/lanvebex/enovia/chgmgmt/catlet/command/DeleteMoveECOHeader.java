/*
 * Enables this header only when the selected node is hierarchy-related and the nearest ENOVIA_ECO
 * at or above it is not released. The walk climbs from the selected node to that ECO, or to the
 * root if there is no ECO, and the release flag is read from the node where the walk stops.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteMoveECOHeader extends TreeSelectionDependentHeader {
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
    /**
     *  When the tree selection change , we enable/disable this header
     */                 
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        ECOTrace.println("++++++++++ DeleteMoveECOHeader is called!!!  ++++++++++",5);
		ECOTreeNode selectedNode = event.getSelectedNode();
		String type = ((EnovigatorNode)selectedNode).getType() ;
		ECOTrace.println("The node type is "+type,5);
		
		// If no ENOVIA_ECO ancestor exists, the walk ends at the root, and the root's
		// C508_isReleased is read.
		while (!((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO") && ((DefaultMutableTreeNode)selectedNode).getParent() != null)
			selectedNode = (ECOTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
			
    	// The event's node is fetched again because the walk has moved selectedNode up the tree.
    	boolean enabledValue = event.getSelectedNode().isHierarchyRelatedECOType() && !(((EnovigatorNode)selectedNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
        setEnabled(enabledValue); 
        setValid(enabledValue);

    }
}
