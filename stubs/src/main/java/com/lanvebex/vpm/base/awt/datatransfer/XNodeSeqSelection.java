/* Stand-in for the client platform's transferable sequence of product nodes (flavor VPMDatasFlavor.xnodeSeqDataFlavor). */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class XNodeSeqSelection implements Transferable {

    private final XNode[] xnodes;

    public XNodeSeqSelection(XNode[] xnodes) {
        this.xnodes = xnodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {VPMDatasFlavor.xnodeSeqDataFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return VPMDatasFlavor.xnodeSeqDataFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return xnodes;
    }
}
