/*
 * Enables the transfer command for a request node that is not released, or for an action node that
 * is not completed. The selected node's type picks which string flag is read, and any value other
 * than "TRUE" counts as open.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class TransferECRHeader extends TreeSelectionDependentHeader
{
  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  public void wiTreeNodeSelected(ECRTreeSelectionEvent event)
  {
    this.ECRTrace.println("++++++++++ TransferECRHeader is called!!!  ++++++++++", 5);

    boolean enabled = false;

    ECRTreeNode ecrNode = (ECRTreeNode)event.getSelectedNode();

    String type = ecrNode.getType();
    this.ECRTrace.println("The node type is " + type, 5);

    // climb to the enclosing ECR node
    while (!ecrNode.getType().equals("ENOVIA_ECR") && ((DefaultMutableTreeNode)ecrNode).getParent() != null) {
      ecrNode = (ECRTreeNode)((DefaultMutableTreeNode)ecrNode).getParent();
    }

    // When the selection is itself an ENOVIA_ECR node, the climb stops at once, so the released
    // flag is read from that node.
    ECRTreeNode selectedNode = (ECRTreeNode)event.getSelectedNode();

    // "x ^ true" negates x. An ECR with C508_isReleased "FALSE" enables the command; an action
    // with C508_isCompleted "TRUE" disables it.
    enabled = ((selectedNode.getType().equals("ENOVIA_ECR")) && (ecrNode.getStringValue("C508_isReleased").equals("TRUE")) ^ true) || ((event.getSelectedNode().getType().equals("ENOVIA_AFLAction")) && (event.getSelectedNode().getStringValue("C508_isCompleted").equals("TRUE")) ^ true);

    setEnabled(enabled);
    setValid(enabled);
  }
}
