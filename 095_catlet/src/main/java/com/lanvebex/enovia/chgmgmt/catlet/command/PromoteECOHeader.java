/*
 * Enables or disables a tree-dependent command header each time the change tree selection changes.
 * On each event it asks the tree sub-model how many nodes are selected. With zero or one selected
 * node, the header is enabled only when the event's node has type ENOVIA_ECO or ENOVIA_AFLAction.
 * With several selected, it is disabled. Enabled and valid are always set to the same value.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class PromoteECOHeader extends TreeSelectionDependentHeader{	
  private Trace ECOTrace=Trace.getInstance("ECOTrace");
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
    boolean isEnabled;

    ECOTrace.println("++++++++++ PromoteECOHeader is called!!!  ++++++++++", 5);
    // The sub-model is looked up by class name on the master CATlet, so the header must be
    // attached to an ECOCATlet before selection events arrive.
    if(((ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).
        getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).
        getTreeSelectionCount()<=1) {
      ECOTreeNode selNode = e.getSelectedNode();
      String eType= ((EnovigatorNode) selNode).getType();
      ECOTrace.println("The node type is "+eType, 5);
      System.out.println("PromoteECOHeader() - Dump node");
      selNode.dump();
      for(;(!((EnovigatorNode) selNode).getType().equals("ENOVIA_ECO")) &&
        (((DefaultMutableTreeNode) selNode).getParent()) != null;
        selNode=(ECOTreeNode) ((DefaultMutableTreeNode) selNode).getParent());
      // The test reads the type of the node carried by the event: a selected ENOVIA_AFLAction node
      // enables the header, and any type other than the two listed disables it.
      isEnabled = (((EnovigatorNode) e.getSelectedNode()).getType().equals("ENOVIA_ECO")) ||
          (((EnovigatorNode) e.getSelectedNode()).getType().equals("ENOVIA_AFLAction"));
    } else {
      //disable the header for multiselect
      isEnabled = false;
    }
    setEnabled(isEnabled);
    setValid(isEnabled);
  }
}
