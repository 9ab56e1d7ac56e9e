/* Stand-in for the platform's CORBA product node. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

public class XNode implements Cloneable {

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
}
