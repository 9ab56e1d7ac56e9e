/*
 * Each ECO tree selection sets the co-requisite graph command to valid and enabled only if the
 * selected node's type is ENOVIA_ECO or ECO_RELATEDEC_ROOT. Both flags always receive the same
 * value.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowCRRelatedECOGraphHeader extends TreeSelectionDependentHeader {

    private com.lanvebex.catweb.base.util.Trace ECOTrace=com.lanvebex.catweb.base.util.Trace.getInstance("ECOTrace");


    public ShowCRRelatedECOGraphHeader() {
    }

    /**
    *   Enables the command when an ECO node or a related-ECO root node is selected.
    */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event){
        ECOTrace.println("++++++++++ ShowCRRelatedECOGraphHeader is called!!!  ++++++++++",5);

        ECOTreeNode selectedNode = event.getSelectedNode();

        String currentType = ((EnovigatorNode)selectedNode).getType();
        ECOTrace.println("The node type is "+currentType,5);

        // Climbs tree parents until a node of type ENOVIA_ECO is reached, and stops at null above
        // the root. The enable decision below tests the event's own selected node.
        while(!((EnovigatorNode)selectedNode).getType().equals("ENOVIA_ECO")){
            // get the parent of current node
            selectedNode =( ECOTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
            if(selectedNode==null) break;
        }


        boolean enabled = (((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_ECO"))||
        (((EnovigatorNode)event.getSelectedNode()).getType().equals("ECO_RELATEDEC_ROOT"));

        setValid(enabled);
        setEnabled(enabled);
    }
}
