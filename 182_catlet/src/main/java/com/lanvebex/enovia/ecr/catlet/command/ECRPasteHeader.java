/*
 * Turns a paste command on or off each time a tree node is selected. It compares the type of
 * whatever is on the shared VPM clipboard with the type of the selected node. wiTreeNodeSelected
 * reads the clipboard in one of three flavors (single node, node sequence or configured product
 * class) and passes each copied type to checkEnableBasedOnSelectedNode. That method decides per
 * folder type, and for the affected-object and attachment folders it looks up allowed types in
 * properties through ShouldPasteBeEnabled. Paste ends up enabled only when the type check passes
 * and exactly one node is selected.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ECRPasteHeader extends TreeSelectionDependentHeader
{
	private Trace ECRTrace = Trace.getInstance("ActionTrace");

	public void wiTreeNodeSelected(ECRTreeSelectionEvent ECRTreeSelectionEvent)
	{
		ECRTrace.println("+++++ ECRPasteHeader:wiTreeNodeSelected +++++", 5);

		boolean enabled = false;

		// The selected node's type decides which pasted types are accepted.
		String selectedNodeType = ((EnovigatorNode) ECRTreeSelectionEvent.getSelectedNode()).getType();
		// An empty type means nothing usable was copied, so a null single node or one with an
		// empty type leaves paste disabled.
		String pasteObjectType = "";

		try
		{

			// A null result means the clipboard is empty, so enabled stays false.
			Transferable transferable = VPMClipboard.clipboard.getContents(this);

			if (transferable != null)
			{
				ECRTrace.println("*** DataFlavor is : " + transferable.getTransferDataFlavors()[0].getHumanPresentableName());

				// Flavors are tried in order (single node, then sequence, then product class), and
				// only the first supported one is examined.
				if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
				{
					XNodeFlavor xfn = (XNodeFlavor) transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);

					if (xfn != null)
						pasteObjectType = xfn.getType();

					if (!pasteObjectType.equals(""))
						enabled = checkEnableBasedOnSelectedNode(selectedNodeType, pasteObjectType);
				}

				// multiple wis copy for paste
				else if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{

					// Every copied node must pass. An entry with an empty type skips the check and
					// keeps the previous result: [empty, ok] stays false and breaks at once, while
					// [ok, empty] stays true.
					XNodeFlavor xfn[] = (XNodeFlavor[]) transferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

					if (xfn != null)
					{
						for (int index = 0; index < xfn.length; index++)
						{
							String xnodetype = xfn[index].getType();
							if (!xnodetype.equals(""))
								enabled = checkEnableBasedOnSelectedNode(selectedNodeType, xnodetype);
							// One incompatible node disables paste for the whole copied set.
							if (!enabled)
								break;
						}
					}
				}

				else if (transferable.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
				{
					productClass cPRC = (productClass) transferable.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
					// A configured product class is judged by the Type field of its XNode.
					String xnodetype = cPRC.getXNode().Type;

					enabled = checkEnableBasedOnSelectedNode(selectedNodeType, xnodetype);
				}
			}
		} catch (UnsupportedFlavorException ufe)
		{
			System.out.println("+++++ WIPasteHeader:UnsupportedFlavorException +++++");
			ufe.printStackTrace();
		} catch (IOException ioe)
		{
			System.out.println("+++++ WIPasteHeader:IOException +++++");
			ioe.printStackTrace();
		}

		// If the event source is not the tree sub-model, selectedNodes stays null and paste is
		// disabled.
		ECRTreeNode[] selectedNodes = null;
		if (ECRTreeSelectionEvent.getSource() instanceof ECRTreeSubModel)
		{
			ECRTreeSubModel ECRTreeSubModel = (ECRTreeSubModel) ECRTreeSelectionEvent.getSource();
			selectedNodes = ECRTreeSubModel.getSelectedNodes();
		}

		boolean valid = (enabled && (selectedNodes != null && selectedNodes.length == 1));
		this.setEnabled(valid);
		this.setValid(valid);
	}

	/**
	 * Maps the selected folder type to what may be pasted into it. The tree root accepts only
	 * ENOVIA_ECR, the deliverables root only ENOVIA_AFLAction, and any other node rejects
	 * everything.
	 */
	private boolean checkEnableBasedOnSelectedNode(String selectedNodeType, String pasteObjectType)
	{
		ECRTrace.println("*** selectedType is : " + selectedNodeType);
		ECRTrace.println("*** pasteObjectType is : " + pasteObjectType);

		// if Affected Objects folder selected, then only allow Affected Object
		if (selectedNodeType.equals("ECR_AFF_OBJ_ROOT"))
			return ShouldPasteBeEnabled(pasteObjectType, "AffObjType");
		
		/// if Attachment folder selected, then only allow Attachments
		else if (selectedNodeType.equals("ECR_ATTACH_ROOT"))
		{
			// Actions are checked against the attachment list under the base action type name.
			if (pasteObjectType.equals("ENOVIA_AFLAction"))
				pasteObjectType = "ENOVIA_AFLBaseAction";

			return ShouldPasteBeEnabled(pasteObjectType, "AttObjType");
		}

		else if (selectedNodeType.equals("ECR_TREE_ROOT")
				&& pasteObjectType.equals("ENOVIA_ECR"))
		{
			return true;
		}
		
		else if (selectedNodeType.equals("ECR_DELIV_ROOT")
				&& pasteObjectType.equals("ENOVIA_AFLAction"))
		{
			return true;
		}
		else
			return false;
	}


	/*
	 * Function: Checks whether the object type is in the list of allowed types read from the properties
	 * 
	 * Parameters:
	 * 1. String objectType - the type to determine whether the paste is allowed or not
	 * 2. String configKey - the key used to access the properties file entries holding the allowed types
	 */

	private boolean ShouldPasteBeEnabled(String objectType, String configKey)
	{
		boolean shouldPasteBeEnable = false;

		// Reads configKey.NumEntries, then configKey.0 up to configKey.(n-1); for example,
		// AffObjType.NumEntries=2 reads AffObjType.0 and AffObjType.1. A count of 0 allows
		// nothing, and a non-numeric count throws NumberFormatException out of this method.
		String attr_numEntries = ECRConstants.getString(configKey + ".NumEntries");
		int numEntries = Integer.parseInt(attr_numEntries);
		String[] listOfTypes = new String[numEntries];

		for (int i = 0; i < numEntries; i++)
		{
			listOfTypes[i] = ECRConstants.getString(configKey + "." + i);
			ECRTrace.println("listOfTypes[" + i + "] = " + listOfTypes[i]);
			ECRTrace.println("objectType = " + objectType);

			// Uses an exact, case-sensitive match and stops at the first listed type that matches.
			if (objectType.equals(listOfTypes[i]))
			{
				shouldPasteBeEnable = true;
				ECRTrace.println("Setting the flag to TRUE ");
				break;
			}
		}
		return shouldPasteBeEnable;
	}
}
