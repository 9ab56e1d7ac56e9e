/* Stand-in for the client platform's clipboard form of one product node: its key, type, name and level. */
package com.lanvebex.vpm.base.awt.datatransfer;

public class NodeFlavor {

    public byte[] s_uuid;
    public String s_type;
    public String s_name;
    public short s_level;
    public String s_label;

    public NodeFlavor(byte[] uuid, String type, String name, short level, String label) {
        this.s_uuid = uuid;
        this.s_type = type;
        this.s_name = name;
        this.s_level = level;
        this.s_label = label;
    }
}
