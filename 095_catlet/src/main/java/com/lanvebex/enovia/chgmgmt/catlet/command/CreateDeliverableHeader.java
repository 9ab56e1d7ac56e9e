/*
 * Decides, on each ECO tree selection, whether the create-deliverable command is valid and
 * enabled, and renames its context-menu entry. ecoTreeNodeSelected keeps the selection in enode
 * and walks up from it to the owning ENOVIA_ECO node, or to the root if there is none. It allows
 * the command only for an ECO, a deliverable root, or a version root directly under a deliverable
 * root. The owning ECO must not be released, and exactly one node must be selected.
 * createCtxMenuRep depends on enode having been set by an earlier selection.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateDeliverableHeader extends TreeSelectionDependentHeader {

  private ECOTreeNode enode;

  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    
    ECOTrace.println("++++++++++ CreateDeliverableHeader is called!!!  ++++++++++", 5);
    enode = e.getSelectedNode();
    ECOTreeNode ecoNode = enode;
    
    String type = ((EnovigatorNode)ecoNode).getType();
    ECOTrace.println("The node type is " + type, 5);
    // walk up to the owning ECO node
    while(! ((EnovigatorNode)ecoNode).getType().equals("ENOVIA_ECO") &&  ((DefaultMutableTreeNode)ecoNode).getParent() != null) {
      ecoNode = (ECOTreeNode)((DefaultMutableTreeNode)ecoNode).getParent();
    }
    ECOTreeNode[] nodes = null;

   if (e.getSource() instanceof ECOTreeSubModel) {
      nodes = ((ECOTreeSubModel)e.getSource()).getSelectedNodes();
    } 
    boolean enable = (((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECO") ||
                      ((EnovigatorNode) e.getSelectedNode()).getType().equals("ECO_DELIV_ROOT") ||
                      ((((EnovigatorNode) e.getSelectedNode()).getType().equals("ECO_VERSION_ROOT")) && 
                       ((ECOTreeNode)((DefaultMutableTreeNode) e.getSelectedNode()).getParent()).getType().equals("ECO_DELIV_ROOT"))) && 
      ! ((EnovigatorNode)ecoNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE");
    
    // nodes stays null unless the event came from ECOTreeSubModel, and a null or multi-node
    // selection disables the command.
    enable = enable && nodes != null && nodes.length == 1;
    
    setValid(enable);
    setEnabled(enable);
  }

  public CmdRep createCtxMenuRep(Container container) 
  {
    CmdRep cmd = super.createCtxMenuRep(container);
    // The CtxAction label is applied only when the recorded node is an ECO and the inherited
    // representation is not null.
    if ( ((EnovigatorNode)enode).getType().equals("ENOVIA_ECO")) {
	
	    if (cmd != null) {
        cmd.setText( EnoviaLanguage.ChangeManagementRB.getString("CtxAction"));
      }
    }
    return(cmd);
  }
  

}
