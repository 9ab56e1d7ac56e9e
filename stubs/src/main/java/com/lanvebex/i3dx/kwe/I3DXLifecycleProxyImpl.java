/* Stand-in for the platform's lifecycle part of an object proxy: the revision and orders the object is to be made with. */
package com.lanvebex.i3dx.kwe;

public class I3DXLifecycleProxyImpl {

    private int majorOrder;
    private int minorOrder;
    private String revision;

    public void setMajorOrder(int majorOrder) { this.majorOrder = majorOrder; }
    public void setMinorOrder(int minorOrder) { this.minorOrder = minorOrder; }
    public void setRevision(String revision) { this.revision = revision; }
    public int getMajorOrder() { return majorOrder; }
    public int getMinorOrder() { return minorOrder; }
    public String getRevision() { return revision; }
}
