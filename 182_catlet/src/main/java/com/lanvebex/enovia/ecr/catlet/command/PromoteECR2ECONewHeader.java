package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Header to determine if a row in the ECRs panel is selected
 * so the related ECOs can be promoted from Create New Delete Original.
*/
public class PromoteECR2ECONewHeader extends TreeSelectionDependentHeader{

  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  /**
   * Same rule as PromoteECR2ECOHeader: enabled only when the selected node is of type ENOVIA_ECR,
   * case ignored.
   */
  public void wiTreeNodeSelected(ECRTreeSelectionEvent pEvent)
  {
    ECRTrace.println("++++++++++ PromoteECR2ECONewHeader is called!!!  ++++++++++", 5);

    ECRTreeNode tNode = pEvent.getSelectedNode();
    String  tNodeType = ((EnovigatorNode)tNode).getType();

    ECRTrace.println ("The node type is "+tNodeType, 5);

    // The walk to the ECR ancestor does not influence the result below.
    while ( !((EnovigatorNode)tNode).getType().equals("ENOVIA_ECR")
        && (((DefaultMutableTreeNode)tNode).getParent() != null))
    {
      tNode = (ECRTreeNode)((DefaultMutableTreeNode)tNode).getParent();

    }
    boolean tValid = ((EnovigatorNode)pEvent.getSelectedNode()).getType().equalsIgnoreCase("ENOVIA_ECR");

    setEnabled( tValid );
    setValid(tValid);

  }
}
