/*
 * Expands the ECO graph's current node along the "V506ec_prerequ" relationship. All the work
 * happens in start(), which then fires the ending event at once, so the other lifecycle methods
 * only trace or do nothing.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

/**
 * Command that expands the current node of the ECO Graph along the
 * "V506ec_prerequ" relationship
 *
 */
public class ExpandRelECOGraphCommand extends Command {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public void initialize() {
		ECOTrace.println("********** ExpandRelECOGraphCommand.initialize() **********",5);
	}

	public void start() {
		ECOTrace.println("********** ExpandRelECOGraphCommand.start() **********",5);

		// The cast needs the master CATlet to be an ECOCATlet, or it throws ClassCastException.
		ECOCATlet ecoCATlet = (ECOCATlet)getMasterCATlet();

		ECOGraphNode node = (ECOGraphNode) ecoCATlet.getGraphModel().getCurrentNode();
		ecoCATlet.getGraphCATlet().expandGraphNode(node, "V506ec_prerequ");

		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop() {
		ECOTrace.println("********** ExpandRelECOGraphCommand.stop() **********",5);
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void cleanup() {
	}

	/**
	 * Returning false keeps the command from being deleted.
	 */
	public boolean isDeletable() {
		return false;
	}
}
