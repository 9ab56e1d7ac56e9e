/* Stand-in for the VPM server interface's key of a business object (its UUID). */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class BObjectKey {

    public byte[] UUID;

    public BObjectKey(String s, byte[] bytes) {
    }
}
