/*
 * Turns the transfer command's header on or off each time a node is selected in the change tree. A
 * selected ENOVIA_ECO enables it unless its C508_isReleased value is "TRUE" in any case. A
 * selected ENOVIA_AFLAction enables it unless C508_isCompleted is exactly "TRUE". Any other node
 * type disables it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class TransferECOHeader extends TreeSelectionDependentHeader
{
     private Trace ECOTrace = Trace.getInstance("ECOTrace");

	  
  /**
   * Climbs from the selected node to the nearest ENOVIA_ECO ancestor, or the root; a selected ECO
   * is its own match, and the released flag is read from it.
   */
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt)
  {
  	ECOTrace.println("++++++++++ TransferECOHeader is called!!!  ++++++++++",5);
	
	ECOTreeNode treeNode = evt.getSelectedNode();
	String nodeType= ((EnovigatorNode)treeNode).getType();
	ECOTrace.println("The node type is "+nodeType,5);
	
	while( (!((EnovigatorNode)treeNode).getType().equals("ENOVIA_ECO")) && ((DefaultMutableTreeNode)treeNode).getParent() != null )
	   {
	    treeNode = (ECOTreeNode)(((DefaultMutableTreeNode)treeNode).getParent());
	   }

	// enabled for an unreleased ECO or an uncompleted action
	boolean visibility = 
	(((EnovigatorNode)evt.getSelectedNode()).getType().equals("ENOVIA_ECO") && !((EnovigatorNode)treeNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
    || (((EnovigatorNode)evt.getSelectedNode()).getType().equals("ENOVIA_AFLAction") && !((EnovigatorNode)evt.getSelectedNode()).getStringValue("C508_isCompleted").equals("TRUE"));		

		// Enabled and valid are always set to the same value.
		setEnabled(visibility);
		setValid(visibility);
}
	
}
