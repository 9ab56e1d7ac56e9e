/*
 * Decides, on each tree selection, whether the create-links command is valid and enabled. The
 * selected node must be of type ENOVIA_ECR or ECR_LINK_ROOT, and the tree model must report
 * exactly one selected node. The nearest ENOVIA_ECR ancestor, or the root, must also have a
 * C508_isReleased value that is not exactly "TRUE".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateECRLinksHeader extends TreeSelectionDependentHeader
{
  private Trace  ECRTrace             = Trace.getInstance("ActionTrace");
   public void wiTreeNodeSelected(ECRTreeSelectionEvent e)
   {
       ECRTrace.println("++++++++++ CreateECRLinksHeader is called!!!  ++++++++++",5);        
       
       //Get the selected node
       ECRTreeNode node = e.getSelectedNode();
        
	   //get the selected node and analyze to see if this is allowed
       String selectedNodeType = (((EnovigatorNode)node).getType());
	   ECRTrace.println("The node type is " + selectedNodeType,5);

        //Traverse up the tree to find the ENOVIA_ECR node
        while( (((EnovigatorNode)node).getType().equals("ENOVIA_ECR")) == false && ((DefaultMutableTreeNode)node).getParent() != null )
        {
            node = (ECRTreeNode)((DefaultMutableTreeNode)node).getParent();
        }
        //allowing command for the IP if not released
        boolean onlyValidONroot = false;

       ECRTreeNode [] selNodes = null;
    
       // Any source other than an ECRTreeSubModel leaves selNodes null, which makes the command
       // invalid.
       if (e.getSource ( ) instanceof ECRTreeSubModel)
       {
            ECRTreeSubModel model = (ECRTreeSubModel)e.getSource ( );
            
            selNodes = model.getSelectedNodes ( );
        }

        if((((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECR")) ||
           (((EnovigatorNode)e.getSelectedNode()).getType().equals("ECR_LINK_ROOT")) )
        {
            // This comparison is case-sensitive, so a value of "true" counts as not released and
            // allows the command. The deliverable header ignores case here.
            if
            (
                !(((EnovigatorNode)node).getStringValue("C508_isReleased")).equals("TRUE")
            )
            {
                onlyValidONroot = true;
            }
        }

	    // Example: selecting the ECR_LINK_ROOT of an unreleased ECR as the only node yields true.
	    boolean isValid = onlyValidONroot && selNodes != null && selNodes.length == 1;
        
       setValid(isValid);
       setEnabled(isValid);
   }
}
