/* Stand-in for the client platform's clipboard content holding a sequence of expanded product nodes: a
 * transferable whose one flavor is this class, answering the nodes' clipboard forms. */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class QueryXNodeSeqFlavor implements Transferable {

    public static final DataFlavor FLAVOR = new DataFlavor(QueryXNodeSeqFlavor.class, "XNode sequence");

    private final XNodeFlavor[] xnodes;

    public QueryXNodeSeqFlavor(XNodeFlavor[] xnodes) {
        this.xnodes = xnodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return xnodes;
    }
}
