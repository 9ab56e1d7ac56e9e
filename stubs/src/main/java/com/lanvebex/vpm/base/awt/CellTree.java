/* Stand-in for the client platform's cell of a product structure tree: the expanded product node it shows. */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CellTree {

    private final XNode xnode;

    public CellTree(XNode xnode) {
        this.xnode = xnode;
    }

    public XNode getXNode() {
        return xnode;
    }

    /** The kind of node the cell shows (2: product, 3: component, 4: part instance...): the stand-in's cells are of
     * no known kind (0). */
    public int getType() {
        return 0;
    }
}
