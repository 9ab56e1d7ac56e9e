/*
 * Enables its command header when the selected node is a connection in the IIRBrowserModel and the
 * catlet mode is 0; the branch header requires the opposite connection result. It registers for
 * EnovCATletEvents the same way, re-registering when the master catlet is replaced and
 * unregistering on cleanup. It starts disabled.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class SynchronizeConnexionCommandHeader extends CmdHeader implements
		EnovCATletEventListener {

	/*******************************
	 * The Trace
	 */
	protected Trace cmdTrace = Trace
			.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	/**********************************
	 * The Constructor.
	 */
	public SynchronizeConnexionCommandHeader() {
		cmdTrace
				.println(
						"SynchronizeConnexionCommandHeader::SynchronizeConnexionCommandHeader",
						10);
		setEnabled(false);
	}

	@Override
	public void setMasterCATlet(ICATlet catlet) {
		cmdTrace.println(
				"SynchronizeConnexionCommandHeader::setMasterCATlet( ICATlet catlet )",
				10);

		// Detach from the previous catlet first so it stops sending events to this header.
		if (getMasterCATlet() != null) {
			uninstallListener();
		}

		super.setMasterCATlet(catlet);

		// Must follow super.setMasterCATlet so registration targets the new catlet; failures are
		// traced and swallowed.
		installListener();
	}

	@Override
	public void cleanup() {
		cmdTrace.println(
				"SynchronizeConnexionCommandHeader::cleanup()", 10);
		// Skipped when no catlet was set, avoiding a call on a null catlet.
		if (getMasterCATlet() != null) {
			uninstallListener();
		}
		super.cleanup();
	}

	protected void installListener() {
		cmdTrace.println(
				"SynchronizeConnexionCommandHeader::installListener", 10);
		try {
			((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
		} catch (Exception ex) {
			cmdTrace.println(
					"- failed to add self as EnovCATletEvent listener", 0);
			ex.printStackTrace();
		}
	}

	protected void uninstallListener() {
		cmdTrace.println(
				"SynchronizeConnexionCommandHeader::uninstallListener", 10);
		try {
			((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener(this);
		} catch (Exception ex) {
			cmdTrace.println(
					"- failed to remove self as EnovCATletEvent listener", 0);
			ex.printStackTrace();
		}
	}

	public void handleEnovCATletEvent(EnovCATletEvent event) {
		// Only NEW_SELECTION events change the enabled state.
		if (EnovCATletEvent.NEW_SELECTION == event.getType()) {
			cmdTrace
					.println(
							"SynchronizeConnexionCommandHeader::handleEnovCATletEvent",
							10);
			EnovigatorNode rNode = (EnovigatorNode) event
					.getNewValue();
			// A cleared selection disables the command and returns before the model is consulted.
			if (rNode == null) {
				cmdTrace.println("The node is null");
				setEnabled(false);
				return;
			}
			IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
			IIRBrowserModel model = catlet.getIIRBrowserModel();
			// No parent, type or UUID checks apply here: any connection node enables in mode 0,
			// while the same node selected with mode 1 stays disabled.
			if (model.isConnection(rNode)
					&& catlet.getMode() == 0) {
				cmdTrace.println(rNode.getName() + " is a connexion", 10);
				setEnabled(true);
			} else {
				cmdTrace.println(rNode.getName() + " is not a connexion", 10);
				setEnabled(false);
			}
		}
	}
}
