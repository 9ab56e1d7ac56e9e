/*
 * Cuts the nodes selected in the ECO tree. The same multi-selection checks as for copying run
 * first, then an OK/Cancel dialog asks about each selected node one at a time. The confirmed nodes
 * are put on the shared VPM clipboard as XNode flavors. Only after that is each one recorded as
 * deleted in the notebook sub-model and removed through the master ECOCATlet's cutIt. The base
 * class start() runs doCommand and then fires the completion command event.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * This class implements the cut operation of the Change management Catlet.
 * 
 * 
 */
public class ChangeMgmtCutCommand extends ChangeMgmtCommand
        implements ClipboardOwner {

    private boolean _pending = false;
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private ECOTreeNode[] stagedNodes = null;

    /**
     * doCommand is running the command.
     * It computes the selected nodes validity for the cut operation.
     * It can't cut more than one ECO at a time.
     * Invalid selection is driven by the selection model.
     **/
    public void doCommand() {
        try {
            ECOCATlet ecoCATlet = (ECOCATlet) getMasterCATlet();
            ECOTreeSubModel ecoTSModel = (ECOTreeSubModel) ecoCATlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
            ECOTreeNode[] selNodes = ecoTSModel.getSelectedNodes();

            boolean validToCut = true;

            // A single selected node goes straight to confirmation; only a selection of two or
            // more nodes is checked against the sub-model's validity flag.
            if (selNodes.length > 1) {
                boolean validSelection = ecoTSModel.getSelectionValidity();
                // A valid multi-selection fails only when its first node is an ECO; with any other
                // first-node type it goes on to confirmation.
                if (validSelection) {
                    // assume here, all selected nodes have the same type
                    if (((EnovigatorNode) selNodes[0]).getType().equals("ENOVIA_ECO")) {
                        // do not cut more than 1 eco
                        ecoCATlet.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg1"));
                        // After either error the selection is cleared and validToCut stays false,
                        // so no dialog appears and nothing is cut.
                        ecoTSModel.clearSelection();
                        validToCut = false;
                    }
                } else {
                    ecoCATlet.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));
                    ecoTSModel.clearSelection();
                    validToCut = false;
                }
            }
            if (validToCut) {
                ECOTreeNode[] cutNodes = null;

                // request a confirmation for each selected node
                ECOTreeNode[] temp = new ECOTreeNode[selNodes.length];
                // temp is filled from the front with confirmed nodes only, and j counts them, so
                // temp[0] to temp[j-1] hold the accepted nodes in selection order.
                int j = 0;
                for (int i = 0; i < selNodes.length; i++) {

                    // Each node is wrapped in a one-element array so that the dialog names just
                    // that node, since confirmCutNodes reads only index 0.
                    ECOTreeNode[] tempNodes = new ECOTreeNode[1];
                    tempNodes[0] = selNodes[i];
                    if (confirmCutNodes(tempNodes)) {
                        temp[j] = selNodes[i];
                        j++;
                    }
                }

                // Example: with three nodes selected and the first and third confirmed, j is 2 and
                // a new two-slot cutNodes is copied from temp; if all three are confirmed, temp
                // itself is used and the array allocated just above is discarded.
                if (j > 0) {
                    // store only the confirmed nodes to the cut
                    cutNodes = new ECOTreeNode[j];

                    if (j != temp.length) {
                        for (int i = 0; i < j; i++) {
                            cutNodes[i] = temp[i];
                        }
                    } else {
                        cutNodes = temp;
                    }

                } else {
                    // If every dialog is refused, nothing is copied or cut, yet start() still
                    // fires the completion event.
                    return; // Not confirmed at all !!!	...
                }

                // The clipboard is filled before any node is taken out of the tree.
                copyToClipboard(cutNodes);

                for (int i = 0; i < cutNodes.length; i++) {
                    ((ECONtbkSubModel) ecoCATlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDeletedTreeNode(cutNodes[i]);
                    // setDeletedTreeNode on the notebook sub-model runs for each node just before
                    // cutIt is called on that node.
                    ecoCATlet.cutIt(cutNodes[i]);
                }
            }
        } catch (Exception e) {
            // Exceptions, including the IllegalStateException from copyToClipboard, are only
            // printed, and doCommand then returns normally.
            e.printStackTrace();
        }
    }

    private void copyToClipboard(ECOTreeNode[] selNodes) {
        int listSize = selNodes.length;
        ECOModel model = ((ECOCATlet) getMasterCATlet()).getECOModel();
        XNodeFlavor[] flavors = new XNodeFlavor[listSize];
        for (int i = 0; i < listSize; i++) {
            XNode currentNode;
            // A node directly under the deliverables root or with an empty Ref is resolved by
            // UUID, and any other node by its Ref; unlike the copy command, change-team nodes get
            // no special handling.
            if (((ECOTreeNode) ((DefaultMutableTreeNode) selNodes[i]).getParent()).getType().equals("ECO_DELIV_ROOT")) {
                // if parent is Deliverables Root, keep original
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().UUID);
            } else if (((EnovigatorNode) selNodes[i]).getNode().Ref.length < 1) {
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().UUID);
            } else {
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().Ref);
            }
            // If one node cannot be resolved, the clipboard is left unchanged and the caller ends
            // the cut without removing the nodes.
            if (currentNode == null)
                throw new IllegalStateException("XNode lookup failed");
            flavors[i] = new XNodeFlavor(currentNode);
            ECOTrace.println("~~~ Original Type is : " + ((EnovigatorNode) selNodes[i]).getType());
            ECOTrace.println("~~~ New Type is : " + currentNode.Type);

        }
        Transferable transferable = null;
        // One node gives a QueryXNodeFlavor, and several give a QueryXNodeSeqFlavor over every
        // flavor.
        if (listSize == 1) {
            transferable = new QueryXNodeFlavor(flavors[0]);
        } else {
            transferable = new QueryXNodeSeqFlavor(flavors);
        }
        // The contents are set with a null owner and replace what the shared VPM clipboard held
        // before.
        VPMClipboard.clipboard.setContents(transferable, null);
    }

    /**
     *  Creates a confirmation window (in the true spirit of OvalButtons)
     * when the user wants to cut something
     *
     */
    private boolean confirmCutNodes(ECOTreeNode[] selNodes) {
        boolean delete = false;

        String[] optionStrings = { EnoviaLanguage.ChangeManagementRB.getString("CmdOK"), EnoviaLanguage.ChangeManagementRB.getString("CmdCancel") };
        Object[] args = { ((EnovigatorNode) selNodes[0]).getName() };
        String msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("cutMsg"), args);

        // The options are OK then Cancel, so a result of 0 means OK, and any other value makes the
        // method return false.
        int result = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet) getMasterCATlet(),
                                                                  optionStrings,
                                                                  1,
                                                                  2,
                                                                  -1,
                                                                  msg,
                                                                  BaseLanguage.getWidgetsString("Messages_Warning"),
                                                                  null);

        if (result != 0) { // return false if not 'ok' = result 0
            return delete;
        } else {
            delete = true;
        }
        return delete;
    }

    public boolean isDeletable() {
        return false;
    }

    public void lostOwnership(Clipboard clpbrd, Transferable trnsfrbl) {
    }
}
