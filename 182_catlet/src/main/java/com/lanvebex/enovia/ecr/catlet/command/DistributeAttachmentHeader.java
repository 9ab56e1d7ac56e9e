package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Enables its button only when the selected tree node is itself an ECR that is not released.
 */
public class DistributeAttachmentHeader extends TreeSelectionDependentHeader {

	// Debugging
    private Trace ECRTrace = Trace.getInstance("ECRTrace"); 


	// Called whenever the tree node selection changes
	public void wiTreeNodeSelected(ECRTreeSelectionEvent nodeEvent) {

		ECRTrace.println("++++++++++ DistributeAttachmentHeader is called!!!  ++++++++++", 5);
		
		ECRTreeNode currentNode = nodeEvent.getSelectedNode();
		
		String theType = ((EnovigatorNode)currentNode).getType(); 
		ECRTrace.println("The node type is " + theType, 5);

		// Check to see if this ECR is released.
		// If so, the button should not be enabled.


		// Now, find the parent ECR object's state
		while (true) {
			if ((((EnovigatorNode)currentNode).getType().equals("ENOVIA_ECR")) )
			{
				break;
			} 
			// Walks up the tree until an ENOVIA_ECR node is found; ends with null if no ancestor
			// is one.
			currentNode = (ECRTreeNode)(((DefaultMutableTreeNode)currentNode).getParent());
			if (currentNode  == null)
				break;
		}
		
		// The selected node must be the ECR itself, so the walk above stops at once and
		// currentNode is that same node; a child of an ECR always disables the button.
		if ((((EnovigatorNode)nodeEvent.getSelectedNode()).getType().equals("ENOVIA_ECR")) && 
		    !((((EnovigatorNode)currentNode).getStringValue("C508_isReleased")).equals("TRUE")) )
		{
			setValid(true);
			setEnabled(true);
		} else {
			setValid(false);
			setEnabled(false);
		}

	}
}
