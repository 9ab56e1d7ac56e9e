package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Same rule as DistributeAttachmentHeader: enabled only for a selected ECR node that is not
 * released.
 */
public class DistributeObjectHeader extends TreeSelectionDependentHeader {

	// Debugging
    private Trace ECRTrace = Trace.getInstance("ECRTrace"); 


	// Called whenever the tree node selection changes
	public void wiTreeNodeSelected(ECRTreeSelectionEvent nodeEvent) {

		ECRTrace.println("++++++++++ DistributeObjectHeader is called!!!  ++++++++++", 5);
		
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
			// Walks up to the nearest ENOVIA_ECR ancestor; ends with null if there is none.
			currentNode = (ECRTreeNode)(((DefaultMutableTreeNode)currentNode).getParent());
			if (currentNode  == null)
				break;
		}
		
		// Requires the selected node itself to be the ECR, so currentNode equals it whenever this
		// holds.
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
