package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements a top-level header for the WorkItems publish modification command.  The header is
 * valid only when the selected node is an action, attachment, affected object, associated product
 * or link, and its enclosing action is not completed.
 */
public class PublishModificationCommandHeader extends TreeSelectionDependentHeader 
{
    private Trace WITrace = Trace.getInstance("ActionTrace");
        
    public void wiTreeNodeSelected(WITreeSelectionEvent wiTSEvent)
    {
      WITrace.println("++++++++++ PublishModificationCommandHeader is called!!!  ++++++++++",5);
    	boolean newValidValue = false;
      
    	WITreeNode selectedNode = wiTSEvent.getSelectedNode();
        String type = ((EnovigatorNode) selectedNode).getType();
        WITrace.println("The node type is " + type,5);
        // walk up to the enclosing action node
        while(!((EnovigatorNode) selectedNode).getType().equals("ENOVIA_AFLAction")
              && ((DefaultMutableTreeNode)selectedNode).getParent() != null)
        {
          selectedNode = (WITreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
        }      
        WITreeNode clickedNode = wiTSEvent.getSelectedNode();
        WITrace.println("++++++++++ PublishModificationCommandHeader getSelectedNode!!!  ++++++++++",5);
        // Valid when the clicked node's type qualifies and the enclosing action is not completed.
        // This assumes C508_isCompleted returns non-null on that node.
        newValidValue = (((EnovigatorNode)clickedNode).getType().equals("ENOVIA_AFLAction") ||
                        ((EnovigatorNode)clickedNode).getType().equals("ENOVIA_AFLAttachement") || 
                        Utilities.isaKindofAff(clickedNode) ||
                       (((EnovigatorNode)clickedNode).getType().equals("ENOVIA_AFLAssociatedProduct") || 
                        Utilities.isaKindofLnk(clickedNode))) &&
                        !(((EnovigatorNode)selectedNode).getStringValue("C508_isCompleted").equals("TRUE"));
                        
        WITrace.println("++++++++++ PublishModificationCommandHeader enable",5);
	    // Update the header based on the new result
	    setEnabled(newValidValue);
	    setValid(newValidValue);
        
	}
}
