/*
 * Copies the nodes selected in the ECO tree onto the shared VPM clipboard as XNode flavors.
 * doCommand, run by the base class start(), checks a multi-node selection against the tree
 * sub-model. copyToClipboard then resolves each tree node to an XNode from the ECO model, except a
 * change-team node, whose XNode it builds by hand from the current ECO's responsibility data.
 * After copying, an ECO node is stored in the tree sub-model and a displayCopyStatus event goes to
 * the registered listeners, and start() then fires the completion command event.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * This class implements Copy Command of the Change Management Catlet.
 * 
 * 
 */
public class ChangeMgmtCopyCommand extends ChangeMgmtCommand implements ClipboardOwner {

    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    /**
     * doCommand is running the command.
     * It computes the selected nodes validity for the copy operation.
     * It can't copy more than one ECO at a time.
     * Invalid selection is driven by the selection model.
     **/
    public void doCommand() {

        ECOTrace.println("++++++++++  ChangeMgmtCopyCommand:  doCommand ++++++++++", 5);
        try {
            boolean validToCopy = true;
            ECOCATlet ecoCATlet = (ECOCATlet) getMasterCATlet();
            ECOTreeSubModel ecoTSModel = (ECOTreeSubModel) ecoCATlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
            ECOTreeNode[] selNodes = ecoTSModel.getSelectedNodes();
            // A single selected node goes straight to the copy; only a selection of two or more
            // nodes is checked against the sub-model's validity flag.
            if (selNodes.length > 1) {
                boolean validSelection = ecoTSModel.getSelectionValidity();

                // A valid multi-selection fails only when its first node is an ECO; with any other
                // first-node type it goes on to the copy.
                if (validSelection) {
                    // assume here, all selected nodes have the same type
                    if (((EnovigatorNode) selNodes[0]).getType().equals("ENOVIA_ECO")) {
                        // do not copy more than 1 eco
                        ecoCATlet.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg1"));
                        // The selection is cleared after either error, and validToCopy stays
                        // false, so nothing reaches the clipboard or the listeners.
                        ecoTSModel.clearSelection();
                        validToCopy = false;
                    }
                } else {
                    ecoCATlet.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));
                    ecoTSModel.clearSelection();
                    validToCopy = false;
                }
            }
            if (validToCopy) {
                // The first selected node stands for the whole selection, both in the ECO check
                // and in the status event.
                ECOTreeNode selectedVal = selNodes[0];
                copyToClipboard(selNodes);
                if (((EnovigatorNode) selectedVal).getType().equals("ENOVIA_ECO")) {
                    // Only an ECO node is stored as the copy node in the tree sub-model; copying
                    // any other type leaves that value unchanged.
                    ecoTSModel.setEcoCopyNode(selectedVal);
                }
                // Listeners added through addChangeMgmtCommandEventListener receive this event,
                // among them the master ECOCATlet that initialize registers.
                ChangeMgmtCommandEvent ecoCmdEvent = new ChangeMgmtCommandEvent(this, selectedVal, "displayCopyStatus");
                fireChangeMgmtCommandEvent(ecoCmdEvent);
            }
        } catch (Exception e) {
            // Any exception thrown while checking or copying stops here: it is printed and logged,
            // doCommand returns normally, and start() still fires the completion event.
            e.printStackTrace();

            EnovLogger.exception(this, e,"Exception while in ChangeMgmtCopyCommand");
        }
    }

    private void copyToClipboard(ECOTreeNode[] selNodes) {
        int listSize = selNodes.length;
        ECOModel model = ((ECOCATlet) getMasterCATlet()).getECOModel();
        // Holds one flavor per selected node, so flavors[i] always matches selNodes[i].
        XNodeFlavor[] flavors = new XNodeFlavor[listSize];

        for (int i = 0; i < listSize; i++) {

            XNode currentNode;

            // A change-team node is not looked up in the model; its XNode is put together from the
            // current ECO's responsibility XNode instead.
            if (((EnovigatorNode) selNodes[i]).getType().equals("ENOVIA_V506CHANGETEAM")) {
                XNode masterXNode = model.getRespDragDrop(((ECOTreeSubModel) ((ECOCATlet) getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentEco());

                EnovigatorNode tempNode = null;

                // get correct UUID to copy -> original changeTeam
                for (int k = 1; k < (masterXNode.Nodes).length; k++) {
                    // Entries from index 1 upward are compared by name with the selected node; if
                    // several match, the last one wins.
                    if (masterXNode.Nodes[k].Name.equals(((EnovigatorNode) selNodes[i]).getName())) {
                        tempNode = new ECOTreeNode(masterXNode.Nodes[k]);
                    }
                }

                // Each of the three sub-nodes carries only a UUID and a type, and every other Node
                // field is empty or zero.
                Node realCtNode = new Node(tempNode.getNode().UUID, "".getBytes(), "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_V506CHANGETEAM", "", (short) 0, 0, expandedType.NOTEXPANDED);

                // The person and role UUIDs come from the x_person_uuid and x_role_uuid octet
                // attributes of the matched team entry.
                Node realCtPersonNode = new Node(tempNode.getOctetSeqValue("x_person_uuid"), "".getBytes(), "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscPerson", "", (short) 0, 0, expandedType.NOTEXPANDED);

                Node realCtRoleNode = new Node(tempNode.getOctetSeqValue("x_role_uuid"), "".getBytes(), "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscContext", "", (short) 0, 0, expandedType.NOTEXPANDED);

                Node[] subNodes = new Node[3];

                subNodes[0] = realCtNode;
                subNodes[1] = realCtPersonNode;
                subNodes[2] = realCtRoleNode;

                // The new XNode keeps the selected node's name and lists the team, person and role
                // sub-nodes in that order.
                currentNode = new XNode(((EnovigatorNode) selNodes[i]).getNode().Name, "ENOVIA_V506CHANGETEAM", subNodes);

            } else if (((ECOTreeNode) ((DefaultMutableTreeNode) selNodes[i]).getParent()).getType().equals("ECO_DELIV_ROOT")) {
                // if parent is Deliverables Root, keep original
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().UUID);
            } else if (((EnovigatorNode) selNodes[i]).getNode().Ref.length < 1) {
                // A node with an empty Ref is looked up by its own UUID; otherwise the Ref is
                // used, while nodes under the deliverables root above always use their UUID.
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().UUID);
            } else {
                currentNode = model.getXNode(((EnovigatorNode) selNodes[i]).getNode().Ref);
            }

            // If any node resolves to null, the method returns before the clipboard is touched,
            // and the flavors built so far are dropped.
            if (currentNode == null)
                return;
            flavors[i] = new XNodeFlavor(currentNode);
            ECOTrace.println("~~~ Original Type is : " + ((EnovigatorNode) selNodes[i]).getType());
            ECOTrace.println("~~~ New Type is : " + currentNode.Type);

        }

        Transferable transferable = null;

        // Example: one selected node gives a QueryXNodeFlavor over flavors[0], and three give a
        // QueryXNodeSeqFlavor over all three.
        if (listSize == 1) {
            transferable = new QueryXNodeFlavor(flavors[0]);
        } else {
            transferable = new QueryXNodeSeqFlavor(flavors);
        }

        // The contents are set with a null owner and replace whatever the shared VPM clipboard
        // held before.
        VPMClipboard.clipboard.setContents(transferable, null);

    }

    public boolean isDeletable() {
        return false;
    }

    public void lostOwnership(Clipboard clpbrd, Transferable trnsfrbl) {
    }
}
