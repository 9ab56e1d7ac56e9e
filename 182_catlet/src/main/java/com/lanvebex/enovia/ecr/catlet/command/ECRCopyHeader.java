package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/** Command header for copying the selected elements to the clipboard.
*/
public class ECRCopyHeader extends TreeSelectionDependentHeader {
	/** When the tree selection event occurs, enables or disables the header depending on the type of the selected node; root nodes cannot be copied. */
	public void wiTreeNodeSelected(ECRTreeSelectionEvent event) {
		boolean submit = true;
		String type = ((EnovigatorNode)event.getSelectedNode()).getType();
        // The four root types group other nodes and have no object of their own to copy, so
        // selecting one turns the header off.
        if(type.equals("ECR_TREE_ROOT") ||  
        	type.equals("ECR_AFF_OBJ_ROOT") || (type.equals("ECR_ATTACH_ROOT")) || (type.equals("ECR_DELIV_ROOT"))) 
        	submit = false;
        
		// Enabled and valid always change together, and both follow only the most recently
		// selected node.
		this.setEnabled (submit);
		this.setValid (submit);
	}
}
