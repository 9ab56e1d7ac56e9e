/* Stand-in for the client platform's clipboard form of an expanded product node: its name, type and nodes. */
package com.lanvebex.vpm.base.awt.datatransfer;

public class XNodeFlavor {

    public String name;
    public String type;
    public NodeFlavor[] nodes;

    public XNodeFlavor(String name, String type, NodeFlavor[] nodes) {
        this.name = name;
        this.type = type;
        this.nodes = nodes;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public NodeFlavor[] getNodeFlavor() {
        return nodes;
    }
}
