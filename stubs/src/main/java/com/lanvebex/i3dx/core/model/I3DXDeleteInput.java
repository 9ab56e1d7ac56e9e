/* Stand-in for the platform's delete-engine input: the id of an object or connection. */
package com.lanvebex.i3dx.core.model;

public class I3DXDeleteInput {

    private final String pid;
    private final boolean rel;

    public I3DXDeleteInput(String pid, boolean rel) {
        this.pid = pid;
        this.rel = rel;
    }

    public String getPid() { return pid; }

    public boolean isRel() { return rel; }
}
