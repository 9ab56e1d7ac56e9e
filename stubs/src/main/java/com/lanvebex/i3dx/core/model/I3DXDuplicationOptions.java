/* Stand-in for the platform's duplication-engine options of a whole copy. */
package com.lanvebex.i3dx.core.model;

public class I3DXDuplicationOptions {

    private boolean behaveAsRevision;

    public void setBehaveAsRevision(boolean behaveAsRevision) {
        this.behaveAsRevision = behaveAsRevision;
    }
}
