/* Stand-in for the platform's builder of one connection input of the duplication engine. */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;

import matrix.db.Relationship;

public class I3DXDuplicationRelInputBuilder {

    private final Relationship source;
    private I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();

    public I3DXDuplicationRelInputBuilder(String relationshipId, String type, Relationship source) {
        this.source = source;
    }

    public I3DXDuplicationRelInputBuilder options(I3DXCloneReviseInputOptions options) {
        this.options = options;
        return this;
    }

    public I3DXCloneReviseRelInput build() {
        return new I3DXCloneReviseRelInput(source, options);
    }
}
