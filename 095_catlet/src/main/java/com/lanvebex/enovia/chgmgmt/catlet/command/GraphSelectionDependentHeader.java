package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener;

/**
 * Base class for the headers of the commands that act in some way on the ECOGraph
 *
 */
public abstract class GraphSelectionDependentHeader extends CmdHeader implements GraphNodeSelectedEventListener {

	/**
	 * This method adds a GraphNodeSelectedEventListener (this object) to the GraphModel.
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// The super call must come first, because getGraphModel reads the master CATlet it stores.
		super.setMasterCATlet(catlet);
		// Each call registers the listener again. Setting the master twice makes events arrive
		// twice, and cleanup removes only one of them.
		getGraphModel().addGraphNodeSelectedEventListener(this);
	}

	/**
	 * Removes the GraphNodeSelectedEventListener from the GraphModel.
	 */
	public void cleanup() {
		// This goes through the current master. If the master changed after registration, the
		// listener stays on the old model.
		getGraphModel().removeGraphNodeSelectedEventListener(this);
	}

	protected final GraphModel getGraphModel() {
		// Throws a ClassCastException if the master is not an ECOCATlet.
		ECOCATlet ecoCATlet = (ECOCATlet)getMasterCATlet();
		return ecoCATlet.getGraphModel();
	}

	public abstract void graphNodeSelected(GraphNodeSelectedEvent e);
}
