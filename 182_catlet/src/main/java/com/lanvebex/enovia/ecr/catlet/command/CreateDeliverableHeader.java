/*
 * Decides, on each tree selection, whether the add-deliverable command is valid and enabled. It
 * climbs from the selected node to the nearest ENOVIA_ECR ancestor, or to the root. The command is
 * valid only when the selected node is of type ENOVIA_ECR or ECR_DELIV_ROOT, that ECR's
 * C508_isReleased value is not "TRUE" in any letter case, and the tree model reports exactly one
 * selected node. The selected node is also kept so the context-menu label can change for ECR
 * nodes.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateDeliverableHeader extends TreeSelectionDependentHeader
{
  private Trace  ECRTrace             = Trace.getInstance("ActionTrace");
  private ECRTreeNode enode = null;

   public void wiTreeNodeSelected(ECRTreeSelectionEvent e) 
   {
       ECRTrace.println("++++++++++ CreateDeliverableHeader is called!!!  ++++++++++",5);

       //Get the selected node  
       ECRTreeNode node = e.getSelectedNode();

       // Kept for createCtxMenuRep, which reads its type; that method therefore relies on a
       // selection event having set it.
       enode = node;
        
	   //get the selected node and analyze to see if this is allowed
       String selectedNodeType = ((EnovigatorNode)node).getType();

        ECRTrace.println("The node type is " + selectedNodeType,5);
       
        //Traverse up the tree to find the ENOVIA_ECR node
        while( !((EnovigatorNode)node).getType().equals("ENOVIA_ECR") && ((DefaultMutableTreeNode)node).getParent() != null )
        {
            node = (ECRTreeNode)((DefaultMutableTreeNode)node).getParent();
        }
        //allowing command for the IP if not released
        boolean onlyValidONroot = false;
       
       ECRTreeNode [] selNodes = null;

       // The selection count comes only from an ECRTreeSubModel source; any other source leaves
       // selNodes null and the command invalid.
       if (e.getSource ( ) instanceof ECRTreeSubModel)
       {
            ECRTreeSubModel model = (ECRTreeSubModel)e.getSource ( );
            
            selNodes = model.getSelectedNodes ( );
        }

        if(((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECR") ||
           ((EnovigatorNode)e.getSelectedNode()).getType().equals("ECR_DELIV_ROOT") )
        {
            // equalsIgnoreCase means "true" or "True" also count as released and keep the command
            // disabled.
            if(
                !((EnovigatorNode)node).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
            {
                onlyValidONroot = true;
            }
        }
        

	    // Example: a single selected, unreleased ECR gives true, while the same ECR with two nodes
	    // selected gives false.
	    boolean isValid = onlyValidONroot && selNodes != null && selNodes.length == 1;

       setValid(isValid);
       setEnabled(isValid);
   }

    public CmdRep createCtxMenuRep(Container container)
    {
        CmdRep cmdRep = super.createCtxMenuRep( container );

        // Only ENOVIA_ECR selections get the "CtxAction" label; other node types keep the label
        // from the base class.
        if( ((EnovigatorNode)enode).getType().equals( "ENOVIA_ECR" ) && cmdRep != null )
        {
            cmdRep.setText( EnoviaLanguage.ECRRB.getString( "CtxAction" ) );
        }

        return cmdRep;
    }
}
