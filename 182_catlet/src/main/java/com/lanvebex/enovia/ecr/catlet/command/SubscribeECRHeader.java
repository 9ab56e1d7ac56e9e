/*
 * Enables and validates the subscribe command only while the selected tree node has type
 * ENOVIA_ECR; any other selection disables it.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class SubscribeECRHeader extends TreeSelectionDependentHeader
{
  public void wiTreeNodeSelected(ECRTreeSelectionEvent event)
  {
    boolean isECR = ((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_ECR");
    setEnabled(isECR);
    setValid(isECR);
  }
}
