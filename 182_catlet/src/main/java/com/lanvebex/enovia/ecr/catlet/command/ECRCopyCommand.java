package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class implements the functionality of copying nodes to the clipboard.
*/
public class ECRCopyCommand extends ECRCommand implements ClipboardOwner {
	private Trace ECRTrace;
	public ECRCopyCommand() {
		super();
		ECRTrace = Trace.getInstance("ActionTrace");
	}
	/** Overridden method of the Command class. Puts the currently selected nodes on the clipboard.
	 	An ECR node cannot be copied together with other nodes; an invalid multiple selection is rejected and cleared.
	 */
	public void doCommand() {
		ECRTrace.println("++++++++++  ECRCopyCommand:  doCommand ++++++++++", 5);

		try {
			ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
			ECRTreeSubModel treeModel = (ECRTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
			ECRTreeNode[] selectedNodes =  treeModel.getSelectedNodes();
			boolean noProblemWithSelection = true;
			// Only a multiple selection is checked; a single node, including an ECR, is always
			// copied.
			if (selectedNodes.length > 1) {

				if (treeModel.getSelectionValidity()) {

					// Only the first selected node is tested, so an ECR in a later position is not
					// rejected here.
					if (((EnovigatorNode)selectedNodes[0]).getType().equals("ENOVIA_ECR")) {
						masterCATlet.displayError (EnoviaLanguage.ECRRB.getString("selErrMsg1"));
						treeModel.clearSelection();	
						noProblemWithSelection = false;
					}
				} else {
					masterCATlet.displayError (EnoviaLanguage.ECRRB.getString("selErrMsg"));
					treeModel.clearSelection();	
					noProblemWithSelection = false;
				}

			}
			// The selection is assumed non-empty: with no nodes selected, selectedNodes[0] throws
			// and the catch below only logs it.
			if (noProblemWithSelection) { 
				copyToClipboard(selectedNodes);
				fireECRCommandEvent(new ECRCommandEvent(this, null, selectedNodes[0], "displayCopyStatus"));
				// The ECR node is remembered on the tree model only after the clipboard has been
				// filled.
				if (((EnovigatorNode)selectedNodes[0]).getType().equals("ENOVIA_ECR")) {
					treeModel.setEcrCopyNode(selectedNodes[0]);
				}
			}
		} catch (Exception e) {
			EnovLogger.exception(this, e, "Exception while in ECRCopyCommand");
		}
		
	}
	
	/** Copies the contents of the selected nodes to the clipboard. */
	private void copyToClipboard(ECRTreeNode[] selectedNodes) {
		XNodeFlavor[] flavor;
		DefaultMutableTreeNode n1 = null;
		
		int nNodes = selectedNodes.length;
		ECRModel ecrModel = ((ECRCATlet)getMasterCATlet()).getECRModel();
		flavor = new XNodeFlavor[nNodes];
		XNode tempXNode;
		for(int i=0; i<nNodes; i++) {
			n1 = (DefaultMutableTreeNode)selectedNodes[i];
			// Every selected node is assumed to have an ECRTreeNode parent; a top-level node would
			// fail on the next line.
			ECRTreeNode nP = (ECRTreeNode)n1.getParent();
			// Deliverables are looked up by UUID rather than by reference
			if(nP.getType().equals ("ECR_DELIV_ROOT")) {
				((EnovigatorNode)selectedNodes[i]).getNode().Ref = new byte[0];
			}
			
			// An empty Ref means the node is looked up by UUID; a deliverable was forced to this
			// path just above.
			if (((EnovigatorNode)selectedNodes[i]).getNode().Ref.length < 1)
				tempXNode = ecrModel.getXNode(((EnovigatorNode)selectedNodes[i]).getNode().UUID);		
			else
				tempXNode = ecrModel.getXNode(((EnovigatorNode)selectedNodes[i]).getNode().Ref);
				
			// If any node cannot be resolved the whole copy is abandoned and the clipboard keeps
			// its previous contents.
			if (tempXNode == null)
				throw new IllegalStateException("Selected node could not be resolved");
			flavor[i] = new XNodeFlavor(tempXNode);	
			ECRTrace.println("~~~ Original Type is : "+((EnovigatorNode)selectedNodes[i]).getType());
			ECRTrace.println("~~~ New Type is : "+tempXNode.Type);
		}
		
		// Create an instance for the Transferable
		Object copied = null;
		// A single node goes on the clipboard as a plain query flavor, two or more are wrapped in
		// a sequence flavor.
		if(nNodes == 1) {
			copied = new QueryXNodeFlavor(flavor[0]);
		}
		else {	// Wrap within sequence
			copied = new QueryXNodeSeqFlavor(flavor);
		}
		// No owner is passed, so lostOwnership on this command is not called for this transfer.
		VPMClipboard.clipboard.setContents ((Transferable)copied, null);
	}
	
	/** Informs about losing control of clipboard. */
	public void lostOwnership(Clipboard aClipboard, Transferable aContents) { }
	
	/** Overriding the isDeletable method of the Command class.
    	@return false Indicates the command cannot be deleted.
   		*/
	public boolean isDeletable() {
		return false;
	}
	
}
