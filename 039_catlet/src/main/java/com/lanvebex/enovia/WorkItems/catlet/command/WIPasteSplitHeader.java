/*
 * Decides whether the paste-as-split command header is enabled each time a tree node is selected,
 * by reading what sits in the shared VPM clipboard. A single clipboard object is resolved to its
 * full node through the work item model so its completion flag and derived type can be read; a
 * sequence of objects is checked by type alone. Each pasted type is matched against the selected
 * node type, and completed objects are further screened against a configured list of split
 * completion types. The result is finally gated on exactly one node being selected.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
The header applies only when the work item tree root alone is selected and
an action that may be pasted is in the clipboard.
 */
public class WIPasteSplitHeader extends TreeSelectionDependentHeader {

    private Trace WITrace = Trace.getInstance("ActionTrace");

    public WIPasteSplitHeader() {
    }

    public void wiTreeNodeSelected(WITreeSelectionEvent event) {
        WITrace.println("+++++ WIPasteSplitHeader:wiTreeNodeSelected +++++", 5);

        // Stays false unless a clipboard check below sets it, so an empty clipboard, an unknown
        // flavor or a caught transfer exception all leave the header disabled.
        boolean enable = false;
        String selectedType = ((EnovigatorNode) event.getSelectedNode()).getType();
        // Empty strings mean nothing was read: an empty paste type skips every check, and an empty
        // completion state counts as not completed.
        String pasteObjectType = "";
        String compState = "";
        String pasteDerivedType = "";
        try {
            // Get a clipboard contents
            Transferable contents = VPMClipboard.clipboard.getContents(this);

            if (contents != null) {
                WITrace.println("*** DataFlavor is : " + contents.getTransferDataFlavors()[0].getHumanPresentableName());
                if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                    XNodeFlavor data = (XNodeFlavor) contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
                    if (data != null) {
                        pasteObjectType = data.getType();
                        // Only the first node of the pasted XNode is used; its UUID is looked up
                        // again through the work item model, so the completion flag and derived
                        // type come from the full node rather than from the clipboard copy.
                        XNode pastedNode = data.toXNode();
                        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode fullXNode = 
                            ((WICATlet) getMasterCATlet()).getWIModel().getFullXNode(pastedNode.Nodes[0].UUID, true);
                        com.lanvebex.enovia.enovigator.object.EnovigatorNode pasteObj = new WITreeNode(fullXNode.Nodes[0]);
                        compState = pasteObj.getStringValue("C508_isCompleted");
                        pasteDerivedType = ((WITreeNode) pasteObj).getDerivedType();
                    }

                    if (!pasteObjectType.equals("")) {
                        // A completed object must pass both tests, so a completed ENOVIA_AFLAction
                        // pasted onto WI_TREE_ROOT is still refused if its derived type appears in
                        // the SplitCompType list.
                        if (compState.equalsIgnoreCase("TRUE")) {
                            enable = checkEnableBasedOnSelectedNode(selectedType,
                                                                    pasteObjectType);
                            if (enable) {
                                enable = checkEnableIfComplete(pasteDerivedType);
                            }
                        } else {
                            enable = checkEnableBasedOnSelectedNode(selectedType,
                                                                    pasteObjectType);
                        }
                    }
                } else if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
                    XNodeFlavor[] nodes =
                        (XNodeFlavor[]) contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                    if (nodes != null) {
                        // Every node in the sequence must pass, because the loop stops at the
                        // first failure: for types ENOVIA_AFLAction then any other type, the
                        // result ends false. An empty type keeps the previous result, which is
                        // false for the first node, and so also stops the loop.
                        for (int i = 0; i < nodes.length; i++) {
                            pasteObjectType = nodes[i].getType();
                            if (!pasteObjectType.equals("")) {
                                enable = checkEnableBasedOnSelectedNode(selectedType,
                                                                        pasteObjectType);
                            }               
                            if (!enable) {
                                break;
                            }
                        }
                    }
                    
                }
            }
        } catch (UnsupportedFlavorException exc) {
            System.out.println("+++++ WIPaste_SplitHeader:UnsupportedFlavorException +++++");
            exc.printStackTrace();

        } catch (IOException exc) {
            System.out.println("+++++ WIPaste_SplitHeader:IOException +++++");
            exc.printStackTrace();
        }

        WITreeNode[] selected = null;
        Object source = event.getSource();

        // Only a WITreeSubModel source supplies the selection; any other source leaves it null,
        // which keeps the header disabled.
        if (source instanceof WITreeSubModel) {
            selected =
                    ((WITreeSubModel) source).getSelectedNodes();
        }

        // Enabled and valid flags are set together, so a multi-selection disables the header even
        // when the clipboard content qualifies.
        enable = enable && (selected != null) && selected.length == 1;
        setEnabled(enable);
        setValid(enable);
    }

    /**
     * True only for a WI_TREE_ROOT selection paired with an ENOVIA_AFLAction paste; every other
     * pairing returns false.
     */
    private boolean checkEnableBasedOnSelectedNode(String selectedType,
                                          String pasteObjectType) {
        boolean enable = false;
        WITrace.println("*** selectedType is : " + selectedType);
        WITrace.println("*** pasteObjectType is : " + pasteObjectType);

        
        if ((selectedType.equals("WI_TREE_ROOT")) &&
                (pasteObjectType.equals("ENOVIA_AFLAction"))) {
            enable = true;
        }
        return enable;
    }
    
    /**
     * Returns false when the derived type equals one of the entries SplitCompType.0 to
     * SplitCompType.(n-1), n being SplitCompType.NumEntries. If that count is not a number, n
     * stays 0, nothing is compared and the method returns true. Example: with NumEntries 2, a
     * derived type equal to SplitCompType.1 returns false after the second comparison.
     */
    private boolean checkEnableIfComplete(String pasteDerivedType) {
        int num_system_cfgs = 0;
        boolean enable = true;
        try {
            num_system_cfgs = Integer.
            parseInt(WIConstants.getString("SplitCompType.NumEntries"));
        } catch (NumberFormatException e) {
            System.out.println("Error while converting string to integer");
        }

        String[] splitCompTypes = new String[num_system_cfgs];
        for (int i = 0; i < num_system_cfgs; i++) {
            splitCompTypes[i] =
                    WIConstants.getString("SplitCompType." + i);
            if (pasteDerivedType.equals(splitCompTypes[i])) {
                enable = false;
                WITrace.println("Setting the flag to TRUE ");
                break;
            }
        }
        return enable;
    }

}
