/* Stand-in for the client platform's tree node over a CORBA product node (Node, or an expanded XNode). */
package com.lanvebex.vpm.util;

import javax.swing.tree.DefaultMutableTreeNode;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class VpmCorbaNode extends DefaultMutableTreeNode {

    private Node node;
    private XNode xnode;

    public VpmCorbaNode(Node node) {
        this.node = node;
    }

    public VpmCorbaNode(XNode xnode) {
        this.xnode = xnode;
    }

    /** A new node of that type and name, with no attributes. */
    public static Node createNode(String type, String name) {
        Node node = new Node();
        node.UUID = new byte[0];
        node.Ref = new byte[0];
        node.Name = name;
        node.Type = type;
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[0];
        return node;
    }

    public Node getNode() {
        return node;
    }
}
