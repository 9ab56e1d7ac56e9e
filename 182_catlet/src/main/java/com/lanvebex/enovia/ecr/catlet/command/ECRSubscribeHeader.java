/*
 * Makes its command enabled and valid exactly when the selected tree node is of type ENOVIA_ECR,
 * and disables it otherwise.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ECRSubscribeHeader extends TreeSelectionDependentHeader
{
	public void wiTreeNodeSelected(ECRTreeSelectionEvent ECRTreeSelectionEvent)
	{
		boolean enabled = ((EnovigatorNode) ECRTreeSelectionEvent.getSelectedNode()).getType().equals("ENOVIA_ECR");
		this.setEnabled(enabled);
		this.setValid(enabled);
	}
}
