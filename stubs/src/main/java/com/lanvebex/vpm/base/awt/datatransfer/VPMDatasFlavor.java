/* Stand-in for the client platform's data flavors of product nodes: a sequence of XNodes (XNode[]) and the clipboard
 * form of one node (XNodeFlavor, the flavor of QueryXNodeFlavor contents). */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class VPMDatasFlavor {

    public static final DataFlavor xnodeSeqDataFlavor = new DataFlavor(XNode[].class, "XNode sequence");

    public static final DataFlavor XnodeSeqFlavor = xnodeSeqDataFlavor;

    public static final DataFlavor XnodeFlavor = QueryXNodeFlavor.FLAVOR;

    /** The clipboard form of a configured product (productClass). */
    public static final DataFlavor configuratedPRCFlavor = new DataFlavor(Object.class, "Configured product");
}
