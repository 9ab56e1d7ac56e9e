/*
 * Copies the current lifecycle tree node to the shared VPM clipboard each time the command starts,
 * with this object acting as both the payload and the clipboard owner. start() gets the tree
 * submodel from the master CATlet. If the current node is copyable, it builds a "LifecycleGraph"
 * XNode named after the node, wraps it in an XNodeFlavor with an empty subtree, shows a status
 * message and registers itself with the clipboard. Clipboard readers then call the flavor methods
 * and getTransferData, which returns copyObject_ only while isOwner holds. The other lifecycle
 * hooks do nothing.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

public class CopyLifecycleCommand extends Command
    implements java.awt.datatransfer.Transferable, java.awt.datatransfer.ClipboardOwner {
    /**
     * True from a start() that copies until the clipboard reports lost ownership; while false
     * getTransferData returns null.
     */
    private boolean isOwner;
    /**
     * Holds the payload from the last successful copy; it stays null until then, and each later
     * copy replaces it.
     */
    XNodeFlavor copyObject_ = null;

    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
        // Each call builds a new one-element array, so the single offered flavor is always
        // XnodeFlavor.
        java.awt.datatransfer.DataFlavor[] dataFlavor =
            new java.awt.datatransfer.DataFlavor[1];
        dataFlavor[0] = com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor;
        return dataFlavor;
    }

    public boolean isDataFlavorSupported(
        java.awt.datatransfer.DataFlavor dataFlavor) {
        // This compares by identity (==), not equals, so only that exact flavor instance is
        // accepted.
        return (dataFlavor ==
        com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
    }

    public Object getTransferData(java.awt.datatransfer.DataFlavor dataFlavor)
        throws java.awt.datatransfer.UnsupportedFlavorException, 
            java.io.IOException {
        // There are three outcomes: an unsupported flavor throws, a supported flavor while owning
        // returns copyObject_, and a supported flavor after ownership is lost falls through to
        // null.
        if (isDataFlavorSupported(dataFlavor)) {
            if (isOwner)
                return copyObject_;
        } else
            throw new java.awt.datatransfer.UnsupportedFlavorException(dataFlavor);

        return null;
    }

    public void lostOwnership(java.awt.datatransfer.Clipboard clipboard,
        java.awt.datatransfer.Transferable transferable) {
        // copyObject_ is left as it is; only the ownership flag changes.
        isOwner = false;
    }

    public void initialize() {
        return;
    }

    public void start() {
        LifecycleTreeSubModel lifecycletreesubmodel_ = null;
        Class cLifecycleTreeSubModel = null;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode XOs =
            null;
        com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] subtree =
            new com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[0];

        try {

            // The submodel is found through its reflected class, and a failure here is only
            // logged.
            cLifecycleTreeSubModel =
                    Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            lifecycletreesubmodel_ =
                    (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(cLifecycleTreeSubModel);

        } catch (Exception e) {
            EnovLogger.exception(this,e,"Exception while processing initialize");
        }

        LifecycleNode ln = lifecycletreesubmodel_.getCurNode();
        // Only a copyable current node replaces copyObject_ and the clipboard contents; otherwise
        // the clipboard keeps what it held.
        if ((ln != null) && (ln.isCopyable())) {

            // Only the node's name and the fixed type "LifecycleGraph" are carried, with an empty
            // Node array and the empty subtree from above, so no descendants go into the copy.
            XOs =
                    new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode(((EnovigatorNode)ln).getNode().Name,
                                                                                        "LifecycleGraph", new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0]);
            copyObject_ =
                    new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor(XOs.Name,
                                                                                    XOs.Type,
                                                                                    subtree);

            
            if (copyObject_ != null){
                ((LifecycleCATlet)getMasterCATlet()).displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("copySucessfull"));
            }
            // Ownership is flagged before this object registers itself as both contents and owner,
            // so the data can be read as soon as the clipboard holds it.
            isOwner = true;
            com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents(this,
                this);
        }
        // This event (code 1) is fired on both paths, whether or not the clipboard changed.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {
        return;
    }

    public void cleanup() {
        return;
    }

    public void suspend() {
        return;
    }

    public void resume() {
        return;
    }
}
