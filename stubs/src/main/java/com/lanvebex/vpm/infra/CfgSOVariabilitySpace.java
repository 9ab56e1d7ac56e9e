/* Stand-in for the configuration object of a variability space: its identifier and that of its configuration view,
 * with the view's name and information. */
package com.lanvebex.vpm.infra;

public class CfgSOVariabilitySpace {

    private final byte[] vsUid;
    private final byte[] cvUid;
    private final String cvName;
    private final String cvInfo;

    public CfgSOVariabilitySpace(byte[] vsUid, byte[] cvUid, String cvName, String cvInfo) {
        this.vsUid = vsUid;
        this.cvUid = cvUid;
        this.cvName = cvName;
        this.cvInfo = cvInfo;
    }

    public byte[] getVSUid() {
        return vsUid;
    }

    public byte[] getCVUid() {
        return cvUid;
    }

    public String getCVName() {
        return cvName;
    }

    public String getCVInfo() {
        return cvInfo;
    }
}
