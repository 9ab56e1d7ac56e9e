/* Stand-in for the configuration commands' wrapper of an expanded product node: its top-most node. */
package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DefaultVpmXNodeInterface {

    private final XNode xnode;

    public DefaultVpmXNodeInterface(XNode xnode) {
        this.xnode = xnode;
    }

    public XNode getXNode() {
        return xnode;
    }

    /** The last node of the expanded node, null where it has none. */
    public Node getNode() {
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0) {
            return null;
        }
        return xnode.Nodes[xnode.Nodes.length - 1];
    }
}
