/*
 * Enables the create-ECO-version command only when the selected node is itself an ECO whose
 * C508_isReleased value is TRUE, ignoring case, and it is the only node selected.
 * ecoTreeNodeSelected climbs from the selection to the nearest ENOVIA_ECO ancestor and reads the
 * flag there. When the selection already is an ECO, the climb takes no steps. The node is held in
 * a local variable rather than a field.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateECOVerHeader extends TreeSelectionDependentHeader {

private Trace ECOTrace = Trace.getInstance("ECOTrace");
  
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    
    ECOTrace.println("++++++++++ CreateECOVerHeader is called!!!  ++++++++++", 5);
    ECOTreeNode enode = e.getSelectedNode();
    
    String type = ((EnovigatorNode)enode).getType();
    ECOTrace.println("The node type is " + type, 5);
    // walk up to the owning ECO node
    while(! ((EnovigatorNode)enode).getType().equals("ENOVIA_ECO") &&  ((DefaultMutableTreeNode)enode).getParent() != null) {
      enode = (ECOTreeNode)((DefaultMutableTreeNode)enode).getParent();
    }
    ECOTreeNode[] nodes = null;

    if (e.getSource() instanceof ECOTreeSubModel) {
      nodes = ((ECOTreeSubModel)e.getSource()).getSelectedNodes();
    } 
    boolean enable = ((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECO") && 
      ((EnovigatorNode)enode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE");
    
    // A selection from a source other than ECOTreeSubModel leaves nodes null and so disables the
    // command.
    enable = enable && nodes != null && nodes.length == 1;
    
    
    setEnabled(enable);
    setValid(enable);
  }
  

}
