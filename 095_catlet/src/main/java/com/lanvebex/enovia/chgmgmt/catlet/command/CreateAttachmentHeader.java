/*
 * Decides, on each ECO tree selection, whether the create-attachment command is valid and enabled,
 * and relabels its context-menu entry. ecoTreeNodeSelected stores the selected node in enode,
 * climbs from it to the nearest ENOVIA_ECO ancestor and reads that node's release flag.
 * createCtxMenuRep later reads enode, so a selection event must arrive before the menu entry is
 * built.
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

public class CreateAttachmentHeader extends TreeSelectionDependentHeader {

  private ECOTreeNode enode;

  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    
    ECOTrace.println("++++++++++ CreateAttachmentHeader is called!!!  ++++++++++", 5);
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
    // The selection must be an ECO, an attachment root, or a version root whose parent is an
    // attachment root. The ECO's C508_isReleased must also not equal TRUE in any letter case, so
    // both "true" and "TRUE" block the command.
    boolean enable = (((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECO") || ((EnovigatorNode) e.getSelectedNode()).getType().equals("ECO_ATTACH_ROOT") ||
                      ((((EnovigatorNode) e.getSelectedNode()).getType().equals("ECO_VERSION_ROOT")) &&  ((ECOTreeNode)((DefaultMutableTreeNode) e.getSelectedNode()).getParent()).getType().equals("ECO_ATTACH_ROOT"))) && 
      ! ((EnovigatorNode)ecoNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE");
    
    // A selection from a source other than ECOTreeSubModel leaves nodes null and disables the
    // command, as does selecting more than one node.
    enable = enable && nodes != null && nodes.length == 1;
    
    setValid(enable);
    setEnabled(enable);
  }
  
  
  public CmdRep createCtxMenuRep(Container container) 
  {
    CmdRep cmd = super.createCtxMenuRep(container);
    // The attachment label replaces the inherited text only when the last selected node is itself
    // an ECO.
    if ( ((EnovigatorNode)enode).getType().equals("ENOVIA_ECO")) {
	
	    if (cmd != null) {
        cmd.setText( EnoviaLanguage.ChangeManagementRB.getString("CtxAttach"));
      }
    }
    return(cmd);
  }
  
}
