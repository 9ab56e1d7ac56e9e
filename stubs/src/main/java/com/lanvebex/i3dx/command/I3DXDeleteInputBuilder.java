/* Stand-in for the platform's builder of one delete-engine input. */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXDeleteInput;

public class I3DXDeleteInputBuilder {

    private final String pid;
    private final boolean rel;

    public I3DXDeleteInputBuilder(String pid, boolean rel) {
        this.pid = pid;
        this.rel = rel;
    }

    public I3DXDeleteInput build() {
        return new I3DXDeleteInput(pid, rel);
    }
}
