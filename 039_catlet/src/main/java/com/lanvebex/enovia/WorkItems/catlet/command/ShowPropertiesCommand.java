/*
 * Runs the show-properties action for the node selected in the work-item tree. It takes the
 * current node from the master catlet's tree sub-model and fires a "showProperties" work-item
 * event carrying it. Only after that event does it collapse the catlet's properties view and fire
 * a generic command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public class ShowPropertiesCommand extends WICommand
{
	private WICATlet catlet = null;
	private WITreeNode tNode = null;
	private WITreeSubModel sModel = null;
	private Trace WITrace = Trace.getInstance("ActionTrace");

	public void doCommand()
	{

		WITrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++",
				5);
		catlet = (WICATlet) getMasterCATlet();

		// The tree sub-model is looked up with its class name as the key, and the cast assumes
		// that key maps to a WITreeSubModel.
		WITreeNode currentNode = ((WITreeSubModel) (catlet.getSubModel(WITreeSubModel.class
				.getName()))).getCurrentNode();
		fireWICommandEvent(new WICommandEvent(this, currentNode, null,
				"showProperties"));
		catlet.collapsePropertiesView();
		fireCommandEvent(new CommandEvent(this,this,1));
	}

	public boolean isDeletable()
	{
		return false;
	}
}
