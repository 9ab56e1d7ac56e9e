/* Stand-in for the VPM server interface's key of a business object (its type and UUID). */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class BObjectKey {

    public String object_type;
    public byte[] UUID;

    public BObjectKey() {
    }

    public BObjectKey(String s, byte[] bytes) {
        this.object_type = s;
        this.UUID = bytes;
    }
}
