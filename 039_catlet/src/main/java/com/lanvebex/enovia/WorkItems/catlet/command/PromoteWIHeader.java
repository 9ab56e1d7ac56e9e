/*
 * Recomputes the promote header's state on each tree selection. With more than one node selected
 * the header is disabled and invalid. Otherwise it is enabled only when the selected node is an
 * action, an affected object, or a type that Utilities accepts as an affected-object subtype.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements a top-level header for the WorkItems promote command.  The header is valid
 * only for a single selected action or affected object node.
 */
public class PromoteWIHeader extends TreeSelectionDependentHeader 
{
    private Trace WITrace = Trace.getInstance("ActionTrace");
        
    public void wiTreeNodeSelected(WITreeSelectionEvent wiTSEvent)
    {
      WITrace.println("++++++++++ PromoteWIHeader is called!!!  ++++++++++",5);
    	boolean newValidValue = false;
      
      WITreeSubModel model = (WITreeSubModel) ((WICATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
      // Selection count comes from the tree sub-model, not from the event, so multi-selection is
      // detected even when the event carries one node.
      int selCount = model.getTreeSelectionCount();
      if(selCount>1)
         newValidValue = false;
      else
      {
        WITreeNode selectedNode = wiTSEvent.getSelectedNode();
      
        String type = ((EnovigatorNode) selectedNode).getType();
        WITrace.println("The node type is " + type,5);
        while(!((EnovigatorNode) selectedNode).getType().equals("ENOVIA_AFLAction")
              && ((DefaultMutableTreeNode)selectedNode).getParent() != null)
        {
          selectedNode = (WITreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
        }
      
      // The test uses the node from the event itself, not the node reached by the upward walk.
      newValidValue = ((EnovigatorNode)wiTSEvent.getSelectedNode()).getType().equals("ENOVIA_AFLAction") ||
                      ((EnovigatorNode)wiTSEvent.getSelectedNode()).getType().equals("ENOVIA_AFLAffected_Object") ||
                      Utilities.isaKindofAffSubType(((EnovigatorNode)wiTSEvent.getSelectedNode()).getType());
      }
	    // Update the header based on the new result
	    setEnabled(newValidValue);
	    // Enabled and valid are set to the same value, so the header is never enabled while
	    // invalid.
	    setValid(newValidValue);
     
    }
}
