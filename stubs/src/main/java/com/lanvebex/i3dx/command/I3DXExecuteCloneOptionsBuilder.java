/* Stand-in for the platform's builder of clone options of the duplication engine. */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXDuplicationOptions;

public class I3DXExecuteCloneOptionsBuilder {

    private final I3DXDuplicationOptions options = new I3DXDuplicationOptions();

    public I3DXExecuteCloneOptionsBuilder behaveAsRevision() {
        options.setBehaveAsRevision(true);
        return this;
    }

    public I3DXDuplicationOptions build() {
        return options;
    }
}
