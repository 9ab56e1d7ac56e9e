/* Stand-in for the vault client's services: the conversion of an object id between its text (hexadecimal) and
 * its bytes. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public class VaultServices {

    public static byte[] stringToSeq(String id) {
        return com.lanvebex.vpm.util.AppliOctetSeq.hexToBytes(id);
    }
}
