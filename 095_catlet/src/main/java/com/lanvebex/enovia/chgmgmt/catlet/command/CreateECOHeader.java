/*
 * Keeps the create-ECO command valid and enabled for every tree selection, and renames its
 * context-menu entry to the CtxECO text when the selected node is an ECO. ecoTreeNodeSelected
 * records the node in enode, which createCtxMenuRep reads, so a selection event must come first.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateECOHeader extends TreeSelectionDependentHeader 
{

  private ECOTreeNode enode;

private Trace ECOTrace = Trace.getInstance("ECOTrace");
  
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    
    ECOTrace.println("++++++++++ CreateECOHeader is called!!!  ++++++++++", 5);
    enode = e.getSelectedNode();
    
    // No type, release or selection-count check applies here.
    setValid(true);
    setEnabled(true);
  }
  
  
  public CmdRep createCtxMenuRep(Container container) 
  {
    CmdRep cmd = super.createCtxMenuRep(container);
    if ( ((EnovigatorNode)enode).getType().equals("ENOVIA_ECO")) {
	
	    if (cmd != null) {
        cmd.setText( EnoviaLanguage.ChangeManagementRB.getString("CtxECO"));
      }
    }
    return(cmd);
  }
  
}
