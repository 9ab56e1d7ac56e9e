/* Stand-in for the client platform's clipboard form of one product node: its key, type, name and level. */
package com.lanvebex.vpm.base.awt.datatransfer;

public class NodeFlavor {

    public byte[] oid;
    public String type;
    public String name;
    public short level;
    public String label;

    public NodeFlavor(byte[] oid, String type, String name, short level, String label) {
        this.oid = oid;
        this.type = type;
        this.name = name;
        this.level = level;
        this.label = label;
    }
}
