/*
 * Enables or disables the delete command header whenever a tree node is selected. It walks up from
 * the selected node to the nearest action and enables the header only for deletable kinds of node
 * whose action is not completed.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteWIHeader extends TreeSelectionDependentHeader
{
   private Trace WITrace = Trace.getInstance("ActionTrace");

   public void wiTreeNodeSelected(WITreeSelectionEvent event)
   {
      WITrace.println("++++++++++ DeleteWIHeader is called!!!  ++++++++++",5);
      WITreeNode node = event.getSelectedNode();
      String nodeType = ((EnovigatorNode)node).getType();
      WITrace.println("The node type is " + nodeType, 5);
      
      // Stops at the first action, which may be the selected node itself; when there is no action
      // ancestor the walk ends at the tree root, and the root's completion value is used instead.
      while(!((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction") && (((DefaultMutableTreeNode)node).getParent() != null))
      {
         node = (WITreeNode)((DefaultMutableTreeNode)node).getParent();
      }
      // Now node should be the parent Action Node
      
      // Enable the header for actions, attachments, affected objects, associated products
      // and links, unless the parent action is completed.
      
      WITreeNode eventNode = event.getSelectedNode();
            
      // For example, an attachment under an action whose C508_isCompleted is "TRUE" is disabled,
      // while the same attachment under an action with any other value is enabled; enabled and
      // valid always receive the same value.
      boolean envalidator = ( ( ( ((EnovigatorNode)eventNode).getType().equals("ENOVIA_AFLAction") || 
                                  ((EnovigatorNode)eventNode).getType().equals("ENOVIA_AFLAttachement") || 
                                  Utilities.isaKindofAff(eventNode) || 
                                  ((EnovigatorNode)eventNode).getType().equals("ENOVIA_AFLAssociatedProduct") ) ||
                                  Utilities.isaKindofLnk(eventNode) )
                                  &&
                              ( (((EnovigatorNode)node).getStringValue("C508_isCompleted").equals("TRUE")) == false ));      

      setEnabled(envalidator);

      setValid(envalidator);
   }
}
