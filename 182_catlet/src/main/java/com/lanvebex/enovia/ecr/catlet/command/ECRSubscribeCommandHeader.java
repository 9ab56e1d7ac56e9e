/*
 * Sets the subscribe command both enabled and valid when the selected node's type is ENOVIA_ECR,
 * and clears both flags for any other type.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ECRSubscribeCommandHeader extends TreeSelectionDependentHeader
{
	public void wiTreeNodeSelected(ECRTreeSelectionEvent ECRTreeSelectionEvent)
	{
		boolean enabled = ((EnovigatorNode) ECRTreeSelectionEvent.getSelectedNode()).getType().equals("ENOVIA_ECR");
		this.setEnabled(enabled);
		this.setValid(enabled);
	}
}
