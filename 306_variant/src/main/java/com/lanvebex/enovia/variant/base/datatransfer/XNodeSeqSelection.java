/* The variant editors' transferable sequence of nodes (flavor VPMDatasFlavor.xnodeSeqDataFlavor), as the client
 * platform's. */
package com.lanvebex.enovia.variant.base.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * It only passes the nodes on to the platform's selection; all behaviour is inherited.
 */
public class XNodeSeqSelection extends com.lanvebex.vpm.base.awt.datatransfer.XNodeSeqSelection {

    public XNodeSeqSelection(XNode[] xnodes) {
        super(xnodes);
    }
}
