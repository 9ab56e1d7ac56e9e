/* Stand-in for the CORBA configuration structure of a normal value (a value of a configuration criterion): its name,
 * type and identifier. */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class NormalValue {

    public String name;
    public String type;
    public byte[] uid;

    public NormalValue() {
    }

    public NormalValue(String name, String type, byte[] uid) {
        this.name = name;
        this.type = type;
        this.uid = uid;
    }
}
