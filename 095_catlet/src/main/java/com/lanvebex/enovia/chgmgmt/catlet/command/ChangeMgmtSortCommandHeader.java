package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Description: Class that controls the header of the ChangeMgmtSort command
 */
public class ChangeMgmtSortCommandHeader
    extends
        TreeSelectionDependentHeader {
  // Handle to trace file
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /** Description: Called when a node in an ECO tree is selected.
   *               Enables the cmd depending on the type of the
   *               selected node and class of object
   */
  public void ecoTreeNodeSelected (ECOTreeSelectionEvent oTreeSelectionEvt) {
    // Sort is enabled only on the ECO tree root, and only when it has at least one child, since
    // there is nothing to sort otherwise.
    boolean enable = ((EnovigatorNode) oTreeSelectionEvt.getSelectedNode()).getType().equals("ECO_TREE_ROOT") && ((DefaultMutableTreeNode) oTreeSelectionEvt.getSelectedNode()).getChildCount() > 0;
    // The node dump is produced only while ECO tracing is active.
    if (this.ECOTrace.getActive()) {
	    oTreeSelectionEvt.getSelectedNode().dump();
	  }

	  setEnabled(enable);
	  setValid(enable);
  }
}
