/*
 * Enables or disables the delete header each time the ECO tree selection changes. A selected node
 * qualifies when ValidTreeNode accepts its type. It is then turned off if the nearest ENOVIA_ECO
 * at or above it is released, or if an ECO_VERSION_ROOT node lies above it. With no selected node,
 * both enabled and valid are set to false.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteECOHeader extends TreeSelectionDependentHeader {
    private Trace ECOTrace = Trace.getInstance("ECOTrace");


    /**
     *  When the tree selection change , we are called by the model for enable/disable status
     */                 
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        ECOTrace.println("++++++++++ ChangeMgmtCutHeader is called!!!  ++++++++++",5);
        boolean enabledValue = false;
        ECOTreeNode selectedNode = event.getSelectedNode();
        
    	if(selectedNode != null) {
            if(ValidTreeNode(selectedNode)) {
           		enabledValue = true;
				if ( OnReleasedECO(selectedNode) )
				    enabledValue = false;
				else if ( UnderVersionRoot(selectedNode) )
				    enabledValue = false;
            }
            else
            	enabledValue = false;
    	}
        setEnabled(enabledValue);
        setValid(enabledValue);
    }
        
    /**
     * Returns true for the seven listed node types, for ENOVIA_CMEFFECTIVITY, or when the node
     * reports isRelatedECOType.
     */
    public boolean ValidTreeNode(ECOTreeNode selectedNode) {
    	if (((EnovigatorNode)selectedNode).getType().equals("ENOVIA_AFLAttachement") || ((EnovigatorNode)selectedNode).getType().equals("ENOVIA_AFLAction") ||
       		((EnovigatorNode)selectedNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || ((EnovigatorNode)selectedNode).getType().equals("ENOVIA_CMAFF_PROD") ||
    		((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO") || ((EnovigatorNode)selectedNode).getType().equals("ENOVIA_V506CHANGETEAM") ||
    		selectedNode.isRelatedECOType() || ((EnovigatorNode)selectedNode).getType().equals("ENOVIA_CMEFFECTIVITY") )
    		return true;
    	else
    		return false;
    }

	public boolean OnReleasedECO(ECOTreeNode node) {
		ECOTreeNode selectedNode = node;
		// Walks up from the node itself to the first ENOVIA_ECO node, stopping at the root. If no
		// ECO is found, the type test below fails and the method returns false.
		while (!((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO") 
					&& ((DefaultMutableTreeNode)selectedNode).getParent() != null)
			selectedNode = (ECOTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
			
		// The release flag is compared ignoring case, so both "true" and "TRUE" count as released.
		if (((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO") && ((EnovigatorNode)selectedNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
			return true;
		return false;
	}
	
	public boolean UnderVersionRoot(ECOTreeNode node) {
		ECOTreeNode selectedNode = node;
		// Only ancestors are checked. A node that is itself ECO_VERSION_ROOT ends the loop at once
		// and returns false. The method returns true at the first matching ancestor.
		while (!((EnovigatorNode)selectedNode).getType().equals("ECO_VERSION_ROOT") && ((DefaultMutableTreeNode)selectedNode).getParent() != null){
			selectedNode = (ECOTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
			if (((EnovigatorNode)selectedNode).getType().equals("ECO_VERSION_ROOT"))
				return true;
		}
		return false;
	}
}
