/* Stand-in for the platform's duplication-engine input of one connection: the source and its options. */
package com.lanvebex.i3dx.core.model;

import matrix.db.Relationship;

public class I3DXCloneReviseRelInput {

    private final Relationship object;
    private final I3DXCloneReviseInputOptions options;

    public I3DXCloneReviseRelInput(Relationship object, I3DXCloneReviseInputOptions options) {
        this.object = object;
        this.options = options;
    }

    public Relationship getObject() {
        return object;
    }

    public I3DXCloneReviseInputOptions getOptions() {
        return options;
    }
}
