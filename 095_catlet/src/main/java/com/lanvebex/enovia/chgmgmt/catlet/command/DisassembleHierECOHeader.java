/*
 * Enables this header only when the selected node is hierarchy-related and the nearest ENOVIA_ECO
 * at or above it is not released. The walk climbs from the selected node to that ECO, or to the
 * root if there is none, and the case-insensitive release flag is read from the node where it
 * stops.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DisassembleHierECOHeader extends TreeSelectionDependentHeader {
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
    /**
     *  When the tree selection change , we enable/disable this header
     */                 
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        ECOTrace.println("++++++++++ DisassembleHierECOHeader is called!!!  ++++++++++",5);

		ECOTreeNode selectedNode = event.getSelectedNode();
		String type = ((EnovigatorNode)selectedNode).getType() ;
		ECOTrace.println("The node type is "+type,5);
		
		// If no ENOVIA_ECO ancestor exists, the walk ends at the root, and the root's release flag
		// is used.
		while (!((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO") && ((DefaultMutableTreeNode)selectedNode).getParent() != null)
			selectedNode = (ECOTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
			
    	// The original node comes from the event because selectedNode now points at the ECO or the
    	// root.
    	boolean enabledValue = event.getSelectedNode().isHierarchyRelatedECOType() && !(((EnovigatorNode)selectedNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
        setEnabled(enabledValue); 
        setValid(enabledValue);

    }
}
