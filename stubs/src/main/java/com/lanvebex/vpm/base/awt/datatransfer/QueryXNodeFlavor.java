/* Stand-in for the client platform's clipboard content holding an expanded product node: a transferable whose one
 * flavor is this class, answering the node's clipboard form. */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class QueryXNodeFlavor implements Transferable {

    public static final DataFlavor FLAVOR = new DataFlavor(QueryXNodeFlavor.class, "XNode");

    private final XNodeFlavor xnode;

    public QueryXNodeFlavor(XNodeFlavor xnode) {
        this.xnode = xnode;
    }

    public XNodeFlavor getXNodeFlavor() {
        return xnode;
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
        return xnode;
    }
}
