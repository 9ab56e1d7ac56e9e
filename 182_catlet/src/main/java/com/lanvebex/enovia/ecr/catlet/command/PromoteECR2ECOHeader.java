/*
 * Enables this header and marks it valid only while the node selected in the tree is of type
 * ENOVIA_ECR, compared ignoring case.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Header to determine if a row in the ECRs panel is selected
 * so the related ECOs can be promoted accordingly.
*/
public class PromoteECR2ECOHeader extends TreeSelectionDependentHeader{

  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  public void wiTreeNodeSelected(ECRTreeSelectionEvent pEvent)
  {
    ECRTrace.println("++++++++++ PromoteECR2ECOHeader is called!!!  ++++++++++", 5);

    ECRTreeNode tNode = pEvent.getSelectedNode();
    String  tNodeType = ((EnovigatorNode)tNode).getType();

    ECRTrace.println ("The node type is "+tNodeType, 5);

    // Climbs to the nearest ENOVIA_ECR ancestor or the root. Each parent is cast to ECRTreeNode.
    while ( !((EnovigatorNode)tNode).getType().equals("ENOVIA_ECR")
        && (((DefaultMutableTreeNode)tNode).getParent() != null))
    {
      tNode = (ECRTreeNode)((DefaultMutableTreeNode)tNode).getParent();

    }
    // Validity comes from the originally selected node, not from the climbed one, so selecting a
    // child row disables the header.
    boolean tValid = ((EnovigatorNode)pEvent.getSelectedNode()).getType().equalsIgnoreCase("ENOVIA_ECR");

    setEnabled( tValid );
    setValid(tValid);

  }
}
