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

    /** The expanded product node of this clipboard form: one node a clipboard node, with its key, type, name and level. */
    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode toXNode() {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] list =
                new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[nodes == null ? 0 : nodes.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
            list[i].UUID = nodes[i].s_uuid;
            list[i].Type = nodes[i].s_type;
            list[i].Name = nodes[i].s_name;
            list[i].Level = nodes[i].s_level;
            list[i].AttributeList = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0];
        }
        return new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode(name, type, list);
    }

    /** The clipboard form of the expanded product node: one clipboard node a node. */
    public XNodeFlavor(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
        this.name = xnode.Name;
        this.type = xnode.Type;
        this.nodes = new NodeFlavor[xnode.Nodes == null ? 0 : xnode.Nodes.length];
        for (int i = 0; i < this.nodes.length; i++) {
            this.nodes[i] = new NodeFlavor(xnode.Nodes[i].UUID, xnode.Nodes[i].Type, xnode.Nodes[i].Name,
                    xnode.Nodes[i].Level, xnode.Nodes[i].Name);
        }
    }
}
