/*
 * Gives the graph-reset header the PS-compare trace name and listens for EnovViewEvents on the
 * tree sub-model of the master catlet's tree view, not on the catlet itself. Install and uninstall
 * take the same path to reach that sub-model, so the listener is removed from the same object it
 * was added to. A failure in either step is written to the trace and the stack trace printed, and
 * is not thrown to the caller.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ZeroGraphHeaderBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;

/**
 * Command Header used to reset / home the graph, collapsing all nodes
 * to the root and rejigging the zoom
 *
 */
public class ZeroGraphHeader extends ZeroGraphHeaderBase {

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.iirbrowser.command.ZeroGraphHeaderBase#createTraceInstance()
	 */
	protected Trace createTraceInstance () {
		return Trace.getInstance("PS_Compare_Command");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.iirbrowser.command.ZeroGraphHeaderBase#installListener()
	 */
	protected void installListener () {
		try {
			// The cast fails if the master catlet is not a PSCompareCATlet, and a missing catlet,
			// view or sub-model causes a NullPointerException; the catch below handles both.
			PSCompareTreeView treeView = ((PSCompareCATlet)getMasterCATlet()).getTreeView();
			treeView.getTreeSubModel().addEnovViewEventListener(this);
		} catch (Exception e) {
			super.cmdTrace.println("ZeroGraphHeader::installListener",0);
			super.cmdTrace.println("- failed to add self as EnovViewEvent listener",0);
			e.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.iirbrowser.command.ZeroGraphHeaderBase#uninstallListener()
	 */
	protected void uninstallListener () {
		try {
			PSCompareTreeView treeView = ((PSCompareCATlet)getMasterCATlet()).getTreeView();
			treeView.getTreeSubModel().removeEnovViewEventListener(this);
		} catch (Exception e) {
			super.cmdTrace.println("ZeroGraphHeader::uninstallListener",0);
			super.cmdTrace.println("- failed to remove self as EnovViewEvent listener",0);
			e.printStackTrace();
		}
	}
}
