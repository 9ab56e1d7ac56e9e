/*
 * Enables and validates the sort header only for a "WI_TREE_ROOT" node that has at least one
 * child, so a root with no children leaves sorting disabled. The selected node is dumped only
 * while the "WITrace" trace is active.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class SortWICommandHeader extends TreeSelectionDependentHeader
{

	private Trace WITrace = Trace.getInstance("WITrace");
	
	public SortWICommandHeader()
	{
		super();
	}

	public void wiTreeNodeSelected(WITreeSelectionEvent event)
	{
		boolean enabled = ((EnovigatorNode) event.getSelectedNode()).getType()
				.equals("WI_TREE_ROOT") && ((DefaultMutableTreeNode)event.getSelectedNode()).getChildCount()>0;
		if (WITrace.getActive())
			event.getSelectedNode().dump();
		setEnabled(enabled);
		setValid(enabled);
	}
}
