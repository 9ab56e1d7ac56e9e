/*
 * Enables the cut action on each tree selection change, unless the selected node is one of the
 * structural root nodes, the ECR itself, or lies under an ECR whose C508_isReleased value is TRUE.
 * The enabled and valid flags are always set to the same value.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ECRCutHeader extends TreeSelectionDependentHeader
{
  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  public void wiTreeNodeSelected(ECRTreeSelectionEvent event)
  {
    ECRTrace.println("++++++++++ ECRCutHeader is called!!!  ++++++++++", 5);

    ECRTreeNode ecrTarget = event.getSelectedNode();

    // When no ancestor is an ENOVIA_ECR, the loop stops at the tree root, and the release check
    // then reads that root node's attribute.
    while ((!((EnovigatorNode)ecrTarget).getType().equals("ENOVIA_ECR")) && (((DefaultMutableTreeNode)ecrTarget).getParent() != null))
    {
      ecrTarget = (ECRTreeNode)((DefaultMutableTreeNode)ecrTarget).getParent();
    }
    boolean enable = true;

    String selectedType = ((EnovigatorNode)event.getSelectedNode()).getType();

    if ((selectedType.equals("ECR_TREE_ROOT")) || (selectedType.equals("ECR_AFF_OBJ_ROOT")) || (selectedType.equals("ECR_ATTACH_ROOT")) || (selectedType.equals("ECR_DELIV_ROOT")) || (selectedType.equals("ENOVIA_ECR")) || (((EnovigatorNode)ecrTarget).getStringValue("C508_isReleased").equals("TRUE")))
    {
      enable = false;
    }

    setEnabled(enable);

    setValid(enable);
  }
}
