/*
 * Enables and validates the Copy command for the selected ECO tree node, but turns both flags off
 * when that node is one of the eight grouping root types.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Implements header for the Copy Command in Change mgt Catlet
 * 
 */
public class  ChangeMgmtCopyHeader extends TreeSelectionDependentHeader {


	public void ecoTreeNodeSelected(ECOTreeSelectionEvent ecotse) {
		boolean buttonsState = true;
		ECOTreeNode selNode = ecotse.getSelectedNode();
		String selNodeType = ((EnovigatorNode) selNode).getType();

		// Any type not listed here, such as ENOVIA_ECO, leaves the command enabled and valid.
		if (selNodeType.equals("ECO_TREE_ROOT")
			|| selNodeType.equals("ECO_RESP_ROOT")
			|| selNodeType.equals("ECO_DELIV_ROOT")
			|| selNodeType.equals("ECO_ATTACH_ROOT")
			|| selNodeType.equals("ECO_AFF_OBJ_ROOT")
			|| selNodeType.equals("ECO_AFF_OBJ_SUBTYPE_ROOT")
			|| selNodeType.equals("ECO_RELATEDEC_ROOT")
			|| selNodeType.equals("ECO_EFF_ROOT")
			)
		{
			buttonsState = false;
		}

		setEnabled(buttonsState);
		setValid(buttonsState);
	}

 }
