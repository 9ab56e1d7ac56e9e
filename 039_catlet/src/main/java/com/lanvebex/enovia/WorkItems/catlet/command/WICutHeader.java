/*
 * Enables the cut command for the node selected in the work-item tree. It first walks up the
 * parents to the nearest ENOVIA_AFLAction node, which may be the selected node itself, or to the
 * topmost node if there is none. Cut is disabled when the selected node is one of the six
 * WI_*_ROOT types or an ENOVIA_AFLAction. It is also disabled when the node found by the walk has
 * C508_isCompleted equal to "TRUE". For example, an attachment under an action whose
 * C508_isCompleted is "TRUE" cannot be cut.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class WICutHeader extends TreeSelectionDependentHeader
{
	private Trace WITrace = Trace.getInstance("ActionTrace");

    public WICutHeader() {}

    public void wiTreeNodeSelected(WITreeSelectionEvent evt)
    {
 		WITrace.println("++++++++++ WICutHeader is called!!!  ++++++++++", 5);

		WITreeNode nodeRoot = null;
		WITreeNode node   =	evt.getSelectedNode();

        // walk up to the enclosing AFL Action, or to the tree root
        while(!((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
        {
        	// Stopping at the node with no parent ends the walk when there is no enclosing action.
        	// The completion flag is then read from the tree's topmost node.
        	if(((DefaultMutableTreeNode)node).getParent() == null)
        		break;

        	node =	(WITreeNode) ((DefaultMutableTreeNode) node).getParent();
      	}

		nodeRoot =	node;
        boolean enable = true;
        // The type check uses the selected node, not the node found by the walk.
        String type = ((EnovigatorNode)evt.getSelectedNode()).getType();

        // root nodes, AFL Actions and nodes of a completed action cannot be cut
        if (type.equals("WI_TREE_ROOT")
            || type.equals("WI_AFF_OBJ_ROOT")
            || type.equals("WI_AFF_OBJ_SUBTYPE_ROOT")
            || type.equals("WI_ATTACH_ROOT")
            || type.equals("WI_LINK_ROOT")
            || type.equals("WI_ASSO_PROD_ROOT")
            || type.equals("ENOVIA_AFLAction")
            || ((EnovigatorNode)nodeRoot).getStringValue("C508_isCompleted").equals("TRUE")
	
        ) {
            enable = false;
        }

        setEnabled(enable);
        setValid(enable);
    }
}
