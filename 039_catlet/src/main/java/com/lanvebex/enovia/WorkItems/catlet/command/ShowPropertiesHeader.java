/*
 * Enables and validates the show-properties header only while the selected tree node's type is
 * "ENOVIA_AFLAction", and dumps the selected node on every selection event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ShowPropertiesHeader extends TreeSelectionDependentHeader
{

	public ShowPropertiesHeader()
	{
		super();
	}

	public void wiTreeNodeSelected(WITreeSelectionEvent event)
	{
		boolean enabled = ((EnovigatorNode) event.getSelectedNode()).getType()
				.equals("ENOVIA_AFLAction");
		
		event.getSelectedNode().dump();
		setEnabled(enabled);
		setValid(enabled);
	}
}
