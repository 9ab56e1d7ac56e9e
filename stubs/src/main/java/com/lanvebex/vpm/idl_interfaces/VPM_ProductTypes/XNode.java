/* Stand-in for the platform's CORBA product node. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

public class XNode implements Cloneable, com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject {

    public String Name;
    public String Type;
    public Node[] Nodes;
    public String Environment;

    public XNode() {
    }

    public XNode(String Name, String Type, Node[] Nodes) {
        this.Name = Name;
        this.Type = Type;
        this.Nodes = Nodes;
    }

    /** A copy of the node (its nodes are shared). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getName() {
        return Name;
    }

    public XNode(String Name, String Type, String Environment, Node[] Nodes) {
        this(Name, Type, Nodes);
        this.Environment = Environment;
    }

    /** The product node of the national-language one. */
    public XNode(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode node) {
        this(node.Name, node.Type, node.Environment, node.Nodes);
    }

    /** The national-language form of the node. */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode convertToNlsXNode() {
        return new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode(Name, Type, Environment, Nodes);
    }

    public static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] convertToNlsXNodeSeq(XNode[] nodes) {
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] converted =
                new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[nodes == null ? 0 : nodes.length];
        for (int i = 0; i < converted.length; i++) {
            converted[i] = nodes[i].convertToNlsXNode();
        }
        return converted;
    }

    private Node last() {
        return Nodes == null || Nodes.length == 0 ? null : Nodes[Nodes.length - 1];
    }

    /** The type of the object the node stands for (its last node's). */
    public String getBaseType() {
        Node node = last();
        return node == null ? Type : node.Type;
    }

    /** The identifier of the object the node stands for (its last node's). */
    public byte[] getUUID() {
        Node node = last();
        return node == null ? null : node.UUID;
    }
}
