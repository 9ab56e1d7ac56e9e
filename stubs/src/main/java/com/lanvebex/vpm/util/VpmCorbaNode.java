/* Stand-in for the client platform's tree node over a CORBA product node (Node, or an expanded XNode). An expanded
 * XNode is the path of nodes from a root to the object, the object last: a node built from an XNode is that last
 * node; a node built from a Node is the XNode of that one node (its name and type). The tree node's user object is
 * that node (Node). */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.base.util.VpmNode;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class VpmCorbaNode extends VpmNode {

    private Node node;
    private XNode xnode;

    public VpmCorbaNode(Node node) {
        super(node);
        this.node = node;
        this.xnode = node == null ? null : new XNode(node.Name, node.Type, new Node[] {node});
    }

    public VpmCorbaNode(XNode xnode) {
        this.xnode = xnode;
        setUserObject(getNode());
    }

    /** A new node of that name and type, with no attributes. */
    public static Node createNode(String name, String type) {
        Node node = new Node();
        node.UUID = new byte[0];
        node.Ref = new byte[0];
        node.Name = name;
        node.Type = type;
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[0];
        return node;
    }

    /** Shows another node (the XNode of that one node). */
    public void setNode(Node node) {
        setUserObject(node);
        this.node = node;
        this.xnode = node == null ? null : new XNode(node.Name, node.Type, new Node[] {node});
    }

    public Node getNode() {
        if (node == null && xnode != null && xnode.Nodes != null && xnode.Nodes.length > 0) {
            return xnode.Nodes[xnode.Nodes.length - 1];
        }
        return node;
    }

    /** A tree shows the node by its name. */
    @Override
    public String toString() {
        Node shown = getNode();
        return shown == null || shown.Name == null ? "" : shown.Name;
    }

    /** The expanded node this node shows. */
    public XNode getXNode() {
        return xnode;
    }
}
