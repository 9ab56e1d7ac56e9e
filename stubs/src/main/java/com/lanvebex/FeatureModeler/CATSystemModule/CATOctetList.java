/* Stand-in for the platform's list of bytes as server commands take them. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATOctetList {

    private final byte[] octets;

    public CATOctetList(byte[] octets) {
        this.octets = octets;
    }

    public int size() {
        return octets == null ? 0 : octets.length;
    }

    /** The bytes, into the array when it is big enough. */
    public byte[] toArray(byte[] array) {
        byte[] result = (array != null && array.length >= size()) ? array : new byte[size()];
        if (octets != null) {
            System.arraycopy(octets, 0, result, 0, octets.length);
        }
        return result;
    }
}
