package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DistributeEffectivityHeader extends TreeSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
	/**
	 *
	 * Called when the tree selection changes. The header is
	 * enabled and valid only when the selected node is an
	 * ECO that is not released.
	 *
	 * @param evt  The ECOTreeSelectionEvent that carries the
	 * selected node.
	 * 
	 * @see ECOTreeSelectionEvent
	 */

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt) 
	{
        ECOTrace.println("++++++++++ DistributeEffectivityHeader is called!!!  ++++++++++", 5);
        boolean valid = false;
		ECOTreeNode node = evt.getSelectedNode();
		String nodeType = ((EnovigatorNode)node).getType();
		ECOTrace.println("The node type is " + nodeType, 5);


		// Stops at the root, so node is never null here, unlike the attachment header.
		while (((EnovigatorNode)node).getType().equals("ENOVIA_ECO") == false) 
		{
			if (((DefaultMutableTreeNode)node).getParent() != null)
			{
				node = (ECOTreeNode)((DefaultMutableTreeNode)node).getParent();
			} else {
				break;
			}
		}
		
		// Enabled only when the selection itself is an ECO that is not marked released, case
		// ignored.
		if(((((EnovigatorNode)evt.getSelectedNode()).getType()).equals("ENOVIA_ECO"))
			&& !(((EnovigatorNode)node).getStringValue("C508_isReleased")).equalsIgnoreCase("TRUE"))
		{
			valid = true;
		}

		CmdHeader header = this;
		header.setEnabled(valid);
		header.setValid(valid);
	}
}
