/* Stand-in for the client platform's transferable of an expanded product node (what a drag of a node carries): its
 * clipboard form (XNodeFlavor) in the XNode flavor. */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class XNodeSelection extends QueryXNodeFlavor {

    public XNodeSelection(XNode xnode) {
        super(new XNodeFlavor(xnode));
    }
}
