package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

/**
 * Header of the command that expands the current node of the ECOGraph along
 * the "V506ec_corequ" relationship
 *
 */
public class ExpandCRRelECOGraphHeader extends GraphSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	/**
	 * Any selection event enables the command, whatever node it carries. The selected node is read
	 * but not checked.
	 */
	public void graphNodeSelected(GraphNodeSelectedEvent e) {

		ECOTrace.println("++++++++++ ExpandCRRelECOGraphHeader is called!!!  ++++++++++", 5);
		e.getSelectedNode();
		ECOTrace.println("Selected node obtained", 5);

		setValid(true);
		setEnabled(true);
	}
}
