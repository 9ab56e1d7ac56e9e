/* Stand-in for the platform's duplication-engine input of one business object: the source and its options. */
package com.lanvebex.i3dx.core.model;

import matrix.db.BusinessObject;

public class I3DXCloneReviseBoInput {

    private final BusinessObject object;
    private final I3DXCloneReviseInputOptions options;

    public I3DXCloneReviseBoInput(BusinessObject object, I3DXCloneReviseInputOptions options) {
        this.object = object;
        this.options = options;
    }

    public BusinessObject getObject() {
        return object;
    }

    public I3DXCloneReviseInputOptions getOptions() {
        return options;
    }
}
