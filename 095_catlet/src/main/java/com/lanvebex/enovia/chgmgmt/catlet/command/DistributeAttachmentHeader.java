package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DistributeAttachmentHeader extends TreeSelectionDependentHeader 
{

	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
	/**
	 *
	 * Called when the tree selection changes. The header is
	 * valid and enabled only when the selected node is an
	 * ECO that is not released.
	 *
	 * @param evt  The ECOTreeSelectionEvent that carries the
	 * selected node.
	 * 
	 * @see ECOTreeSelectionEvent
	 */

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt) 
	{
        ECOTrace.println("++++++++++ DistributeAttachmentHeader is called!!!  ++++++++++", 5);
        boolean valid = false;
        ECOTreeNode node = evt.getSelectedNode();
		String nodeType = ((EnovigatorNode)node).getType();
		ECOTrace.println("The node type is " + nodeType, 5);
		
		// Walks up to the nearest ECO ancestor; when none is found, node ends as null.
		while (((EnovigatorNode)node).getType().equals("ENOVIA_ECO") == false) {
			node = (ECOTreeNode)((DefaultMutableTreeNode)node).getParent();
			if (node != null) {
				continue;
			} else {
				break;
			}
		}
		
		// Valid only when the selection itself is an ECO, and then the walk stopped at once on the
		// selected node.
		if(((((EnovigatorNode)evt.getSelectedNode()).getType()).equals("ENOVIA_ECO")) 
			&& !(((EnovigatorNode)node).getStringValue("C508_isReleased")).equalsIgnoreCase("TRUE"))
		{
			valid = true;
		}
		
		CmdHeader header = this;
		header.setValid(valid);
		
		if (valid) {
			header.setEnabled(true);
		} else {
			header.setEnabled(false);
		}
		
		
	}

}
