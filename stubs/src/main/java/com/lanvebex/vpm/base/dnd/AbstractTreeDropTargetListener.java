/* Stand-in for the client platform's drop target of a tree: expanded product nodes dropped on a node of the tree,
 * which the subclass accepts (canDropOn) and takes (handleDrop). */
package com.lanvebex.vpm.base.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public abstract class AbstractTreeDropTargetListener implements DropTargetListener {

    protected JTree tree;

    public AbstractTreeDropTargetListener(JTree tree) {
        this.tree = tree;
    }

    protected abstract boolean canDropOn(Transferable[] transferables, TreePath path);

    protected abstract boolean handleDrop(Transferable[] transferables, TreePath path);

    /** The expanded product nodes the transferables carry (in the XNode flavor); null where one carries none. */
    protected XNode[] getXNodes(Transferable[] transferables) {
        if (transferables == null || transferables.length == 0) {
            return null;
        }
        XNode[] xnodes = new XNode[transferables.length];
        for (int i = 0; i < transferables.length; i++) {
            try {
                Object data = transferables[i].getTransferData(VPMDatasFlavor.XnodeFlavor);
                if (!(data instanceof XNodeFlavor)) {
                    return null;
                }
                xnodes[i] = ((XNodeFlavor) data).toXNode();
            } catch (Exception e) {
                return null;
            }
        }
        return xnodes;
    }

    private TreePath pathAt(Point location) {
        return location == null ? null : tree.getPathForLocation(location.x, location.y);
    }

    public void dragEnter(DropTargetDragEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }

    public void dragExit(DropTargetEvent event) {
    }

    /** Takes the drop when the node under it accepts the nodes dropped; refuses it otherwise. */
    public void drop(DropTargetDropEvent event) {
        TreePath path = pathAt(event.getLocation());
        Transferable[] transferables = event.getTransferables();
        if (!canDropOn(transferables, path)) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        event.dropComplete(handleDrop(transferables, path));
    }
}
