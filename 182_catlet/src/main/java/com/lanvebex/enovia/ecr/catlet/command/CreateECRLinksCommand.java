package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Prepares the notebook for creating a new link from the currently selected tree node.
 */
public class CreateECRLinksCommand extends ECRCommand
{
    private Trace  ECRTrace             = Trace.getInstance("ActionTrace");

	/*--------------------------------------------------------------
	Method:     doCommand
	Description: Fills the notebook model with the link types of the
	current node and displays a new link node.
	--------------------------------------------------------------*/
	public void doCommand()
	{
        ECRTrace.println("++++++++++  CreateECRLinksCommand:  doCommand  ++++++++++",5);

		// Get access to the master catlet.
		ECRCATlet theMasterCat = (ECRCATlet) getMasterCATlet();
		//Access sub models
		//Access the tree sub model so that we can figure out who we are going to be linking to
		ECRTreeSubModel treeModel = (ECRTreeSubModel)theMasterCat.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        
        ECRTreeNode parentNode = treeModel.getCurrentNode();

		ECRNtbkSubModel theRBMainModel = (ECRNtbkSubModel)theMasterCat.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");

		//First check to see if we selected a link root
		if (((EnovigatorNode)parentNode).getType().equals("ECR_LINK_ROOT"))
			{
                // A link root is only a grouping node, so its link types and derived type are
                // taken from its parent object.
                ECRTreeNode parent = (ECRTreeNode)((DefaultMutableTreeNode)parentNode).getParent();;                 		
			//use the link root's parent object
			theRBMainModel.setStorageArray( theMasterCat.fillWiLinkTypes( parent ), parent.getDerivedType() );
			}
		else
			{
			//process accordingly                       
			theRBMainModel.setStorageArray(theMasterCat.fillWiLinkTypes(parentNode), ((EnovigatorNode)parentNode).getDerivedType());
			}

		//create a ECRTreeNode and set the display node
		EnovigatorNode newNode = new ECRTreeNode ("ENOVIA_ECR");
		// The placeholder node is named NEW_LINK with an empty derived type, and the notebook
		// shows it as the link being created.
		newNode.setName("NEW_LINK");
		newNode.setDerivedType("");
		ECRTrace.println("[CreateECRLinksCommand:   Setting the displaynode on the NTBKSUBMODEL]");
		theRBMainModel.setDisplayNode( (ECRTreeNode) newNode);
	}


	   
	public boolean isDeletable()
	{
		return false;
	}
}
