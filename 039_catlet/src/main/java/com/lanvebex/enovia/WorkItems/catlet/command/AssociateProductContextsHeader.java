/*
 * Enables the associate-contexts command for the work-item tree selection. The command is valid
 * only when the selected node is the associated-product root, an action or an associated product,
 * and its owning action is not marked completed.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class AssociateProductContextsHeader extends  TreeSelectionDependentHeader {
    private Trace WITrace = Trace.getInstance("ActionTrace");

    public void wiTreeNodeSelected(WITreeSelectionEvent event_) {
        WITrace.println("++++++++++ AssociateProductContextsHeader is called!!!  ++++++++++", 5);
        EnovigatorNode node = event_.getSelectedNode();
        String type = node.getType();
        WITrace.println("The node type is " + type, 5);
	EnovigatorNode tempParent = event_.getSelectedNode();
        // Walk up the tree until an action node or the root is reached. If no action ancestor
        // exists, the root's completion flag is the one tested.
        while (true) {
            if(tempParent.getType().equals("ENOVIA_AFLAction"))
                break;
            else
            if(((DefaultMutableTreeNode)tempParent).getParent() == null)
                break;
            else
                tempParent = (WITreeNode) ((DefaultMutableTreeNode)tempParent).getParent();
        }

        // Only the exact string "TRUE" counts as completed, so a missing or differently cased
        // value leaves the command enabled.
        boolean flag = (event_.getSelectedNode().getType().equals("WI_ASSO_PROD_ROOT")
                || event_.getSelectedNode().getType().equals("ENOVIA_AFLAction")
                || event_.getSelectedNode().getType().equals("ENOVIA_AFLAssociatedProduct")) 
                && !(tempParent.getStringValue("C508_isCompleted").equals("TRUE"));

        setValid(flag);
        setEnabled(flag);
    }

}
