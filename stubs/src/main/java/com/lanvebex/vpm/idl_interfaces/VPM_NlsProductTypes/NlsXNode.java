/* Stand-in for the platform's CORBA product node with national-language strings (an IDL struct). */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class NlsXNode {

    public NlsXNode() {
    }

    /** The node's name, type, environment and nodes, as the product node it stands for holds them. */
    public String Name;
    public String Type;
    public String Environment;
    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] Nodes;

    public NlsXNode(String Name, String Type, String Environment,
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] Nodes) {
        this.Name = Name;
        this.Type = Type;
        this.Environment = Environment;
        this.Nodes = Nodes;
    }
}
