/* Stand-in for the platform's list of bytes as server commands take them. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATOctetList {

    private final byte[] octets;

    public CATOctetList(byte[] octets) {
        this.octets = octets;
    }
}
