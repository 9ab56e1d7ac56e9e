/*
 * Enables the delete command when the selected tree node is an ECR, attachment, affected object or
 * action, unless the nearest ECR at or above the selection has C508_isReleased equal to TRUE.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteECRHeader extends TreeSelectionDependentHeader
{
   private Trace ECRTrace = Trace.getInstance("ActionTrace");

   public DeleteECRHeader()
   {
   }

	public void wiTreeNodeSelected(ECRTreeSelectionEvent evt)
	{
      ECRTrace.println("++++++++++ DeleteECRHeader is called!!!  ++++++++++",5);
   	ECRTreeNode selectedNode = evt.getSelectedNode();

      String type = ((EnovigatorNode) selectedNode).getType();
      ECRTrace.println("The node type is "+type,5);

      // Climbs parents until an ECR or the root is reached; if no ECR lies above, the released
      // check below reads the attribute from the root node.
      while (!((EnovigatorNode) selectedNode).getType().equals("ENOVIA_ECR") &&
             ((DefaultMutableTreeNode) selectedNode).getParent() != null)
      {
         selectedNode = (ECRTreeNode) ((DefaultMutableTreeNode)
                        selectedNode).getParent();
      }
      EnovigatorNode node = evt.getSelectedNode();

      System.out.println("in delete. the type is " + node.getType() );
      boolean enabled = false;
      // The type test uses the originally selected node, while the released test uses the ECR
      // found above. Example: an action under a released ECR ends with enabled false.
      if((node.getType().equals("ENOVIA_ECR"))||
      (node.getType().equals("ENOVIA_AFLAttachement"))||
      (node.getType().equals("ENOVIA_CMAFFECTED_OBJECT"))||
      (node.getType().equals("ENOVIA_AFLAction")))
      {
         enabled = true;

         // Can't delete within a released ECR
      	if(((EnovigatorNode) selectedNode).getStringValue("C508_isReleased").equals("TRUE"))
      	{
      		enabled = false;
      	}
      }

      ((CmdHeader) this).setEnabled(enabled);
   	((CmdHeader) this).setValid(enabled);
	}
}
