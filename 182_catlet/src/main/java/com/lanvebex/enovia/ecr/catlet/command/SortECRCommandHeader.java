/*
 * Enables the sort command only while the selected tree node has type ECR_TREE_ROOT and has at
 * least one child. When the ECRTrace channel is active, it also dumps the selected node.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class SortECRCommandHeader extends TreeSelectionDependentHeader
{
  private Trace ECRTrace = Trace.getInstance("ECRTrace");

  public void wiTreeNodeSelected(ECRTreeSelectionEvent event)
  {
    // A root with no children leaves the command both disabled and invalid.
    boolean enabled = (((EnovigatorNode)event.getSelectedNode()).getType().equals("ECR_TREE_ROOT")) && (((DefaultMutableTreeNode)event.getSelectedNode()).getChildCount() > 0);

    if (this.ECRTrace.getActive()) {
      event.getSelectedNode().dump();
    }
    setEnabled(enabled);
    setValid(enabled);
  }
}
