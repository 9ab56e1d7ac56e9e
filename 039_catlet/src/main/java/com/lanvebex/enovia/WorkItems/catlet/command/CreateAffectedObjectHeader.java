/*
 * Enables the create-affected-object context command only for suitable work-item tree selections,
 * and relabels its menu entry when an action is selected. wiTreeNodeSelected remembers the
 * selected node and climbs to its nearest ENOVIA_AFLAction ancestor. It then sets valid and
 * enabled to the same result. createCtxMenuRep reads the remembered node, so a selection event
 * must come before any menu is built.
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

public class CreateAffectedObjectHeader extends TreeSelectionDependentHeader
{
  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace"); 
	private WITreeNode wnode;
  
  public void wiTreeNodeSelected(WITreeSelectionEvent e) 
  {
    WITrace.println("++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++", 5);

	    WITreeNode node = e.getSelectedNode();
		 wnode = node;
		 String ntype = ((EnovigatorNode) node).getType();
		 WITrace.println("The node type is "+ntype,5);

		 // Stops at the first action node or at the root; with no action above, the root's
		 // completion flag is tested instead.
		 while((!((EnovigatorNode) node).getType().equals("ENOVIA_AFLAction"))&&(((DefaultMutableTreeNode) node).getParent() != null)){ 
		 	 node = (WITreeNode) ((DefaultMutableTreeNode) node).getParent(); //navigate up to the action node
		 }
		 WITreeNode actionNode = node;

    WITreeNode[] selectednodes = null;
    if(e.getSource() instanceof WITreeSubModel)
	    selectednodes = ((WITreeSubModel)e.getSource()).getSelectedNodes();  //if its a multiple nodes select get them
    
    // For example, selecting WI_AFF_OBJ_ROOT under an action whose C508_isCompleted is "FALSE"
    // passes, but two selected nodes (length 2) fail.
    boolean isValid = ((((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_AFLAction")||(((EnovigatorNode)e.getSelectedNode()).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")||(((EnovigatorNode)e.getSelectedNode()).getType().equals("WI_AFF_OBJ_ROOT"))))&&(!((EnovigatorNode)actionNode).getStringValue("C508_isCompleted").equals("TRUE"))&&(selectednodes!=null)&&(selectednodes.length==1));

    setValid(isValid);
    setEnabled(isValid);
  }

	public CmdRep createCtxMenuRep(Container caller) 
	{
		CmdRep rep = super.createCtxMenuRep(caller);
		// Only a directly selected action gets the CtxAffObj label; root selections keep the
		// inherited text.
		if (((EnovigatorNode)wnode).getType().equals("ENOVIA_AFLAction") && rep != null)
			rep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxAffObj"));
		return rep;		
	}

}
