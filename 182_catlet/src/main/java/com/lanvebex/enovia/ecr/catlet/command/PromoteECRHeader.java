/*
 * Enables this header only when at most one tree row is selected and that row is an ECR or an ECR
 * action.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Header to determine if a single ECR or ECR action row in the ECRs panel is selected.
*/

public class PromoteECRHeader extends TreeSelectionDependentHeader
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    public void wiTreeNodeSelected(ECRTreeSelectionEvent pEvent)
    {
        ECRTrace.println("++++++++++ PromoteECR2ECOHeader is called!!!  ++++++++++", 5);
        boolean tValid = false;
        ECRTreeSubModel tECRTreeSubModel = (ECRTreeSubModel) ((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");


        // The count comes from the tree sub-model, not from the event.
        int selectedSize = tECRTreeSubModel.getTreeSelectionCount();

        // With two selected rows tValid stays false and the header is disabled. A count of 0 also
        // passes this test.
        if (selectedSize <= 1)
        {
            ECRTreeNode tNode = pEvent.getSelectedNode();

            String  tNodeType = ((EnovigatorNode)tNode).getType();

            ECRTrace.println ("The node type is "+tNodeType, 5);

            // Climbs to the nearest ENOVIA_ECR ancestor or to the root.
            while ( !((EnovigatorNode)tNode).getType().equals("ENOVIA_ECR")&& (((DefaultMutableTreeNode)tNode).getParent() != null))
            {
                tNode = (ECRTreeNode)((DefaultMutableTreeNode)tNode).getParent();
            }

            // The originally selected node is checked with case-sensitive equals against two
            // types, ENOVIA_ECR or ENOVIA_AFLAction.
            tValid = ((EnovigatorNode)pEvent.getSelectedNode()).getType().equals("ENOVIA_ECR") || ((EnovigatorNode)pEvent.getSelectedNode()).getType().equals("ENOVIA_AFLAction");

        }

        setEnabled( tValid );
        setValid(tValid);

    }
}
