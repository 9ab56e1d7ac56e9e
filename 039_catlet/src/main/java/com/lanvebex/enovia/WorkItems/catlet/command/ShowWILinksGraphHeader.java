/*
 * Enables and validates the links-graph header when the selected tree node's type is
 * "ENOVIA_AFLAction" or "WI_LINK_ROOT". These are the same two node types that
 * ShowWILinksGraphCommand handles. The header also logs the selected type to the action trace.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowWILinksGraphHeader extends TreeSelectionDependentHeader
{
    private Trace WITrace = Trace.getInstance("ActionTrace");  
    public ShowWILinksGraphHeader()
    {
        super();
    }
    
    
    public void wiTreeNodeSelected(WITreeSelectionEvent event)
    {
        WITrace.println("++++++++++ ShowWILinksGraphHeader is called!!!  ++++++++++",5);        
        WITreeNode currentNode = event.getSelectedNode();
        String type = ((EnovigatorNode)currentNode).getType();
        WITrace.println("The node type is "+type,5);        
        // Climbs parent by parent until it reaches an "ENOVIA_AFLAction" node or a node with no
        // parent. For example, a node two levels below an action stops at that action after two
        // steps.
        while( !((EnovigatorNode)currentNode).getType().equals("ENOVIA_AFLAction") && ((DefaultMutableTreeNode)currentNode).getParent()!=null) {
        	currentNode = (WITreeNode)((DefaultMutableTreeNode)currentNode).getParent();
        }
        
        // The check reads the originally selected node, not the node reached by the loop.
        boolean valid = ((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_AFLAction") 
        				|| ((EnovigatorNode) event.getSelectedNode()).getType().equals("WI_LINK_ROOT");
        setValid(valid);
        setEnabled(valid);
    }
}
