/*
 * Enables and validates the subscribe header only while the selected tree node's type is
 * "ENOVIA_AFLAction"; any other node type disables it.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class SubscribeWIHeader extends TreeSelectionDependentHeader
{

	public SubscribeWIHeader()
	{
		super();
	}

	public void wiTreeNodeSelected(WITreeSelectionEvent event)
	{
		boolean enabled = ((EnovigatorNode) event.getSelectedNode()).getType()
				.equals("ENOVIA_AFLAction");
		setEnabled(enabled);
		setValid(enabled);
	}
}
