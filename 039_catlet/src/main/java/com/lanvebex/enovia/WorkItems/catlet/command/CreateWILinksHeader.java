/*
 * Enables the create-links context command only for suitable work-item tree selections, and
 * relabels its menu entry when an action is selected. wiTreeNodeSelected saves the selected node
 * and climbs to its nearest ENOVIA_AFLAction ancestor. It sets valid and enabled to the same
 * result. createCtxMenuRep reads the saved node, so a selection event must come before a menu is
 * built.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateWILinksHeader extends TreeSelectionDependentHeader
{
  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace"); 
	private WITreeNode wnode;
  
  public void wiTreeNodeSelected(WITreeSelectionEvent e) 
  {
    WITrace.println("++++++++++ CreateWILinksHeader is called!!!  ++++++++++", 5);
    
    WITreeNode node = e.getSelectedNode();
	 wnode = node;
	
	 String ntype = ((EnovigatorNode) node).getType();
	 WITrace.println("The node type is "+ntype,5);

	 // Climbs until an action or the root is reached; with no action above, the root's completion
	 // flag is tested.
	 while((!((EnovigatorNode) node).getType().equals("ENOVIA_AFLAction"))&&(((DefaultMutableTreeNode) node).getParent() != null)){ 
		 	 node = (WITreeNode) ((DefaultMutableTreeNode) node).getParent(); //navigate up to the action node
	 }
	 WITreeNode actionNode = node;

    WITreeNode[] selectednodes = null;
    if(e.getSource() instanceof WITreeSubModel)
		    selectednodes = ((WITreeSubModel)e.getSource()).getSelectedNodes();  //if its a multiple nodes select get them

    // For example, WI_LINK_ROOT under an uncompleted action passes only when a WITreeSubModel
    // reports exactly one selected node.
    boolean isValid = ((((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_AFLAction")||(((EnovigatorNode)e.getSelectedNode()).getType().equals("WI_LINK_ROOT")))&&(!((EnovigatorNode)actionNode).getStringValue("C508_isCompleted").equals("TRUE"))&&(selectednodes!=null)&&(selectednodes.length==1)); 
	 //if node type is an action and not completed -> we allow the "Create" context menu
    
    setValid(isValid);
    setEnabled(isValid);
  }

	public CmdRep createCtxMenuRep(Container caller) 
	{
		CmdRep rep = super.createCtxMenuRep(caller);
		// The CtxLinks label is used only when an action itself is selected.
		if (((EnovigatorNode)wnode).getType().equals("ENOVIA_AFLAction") && rep != null)
			rep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxLinks"));
		return rep;		
	}

}
