/* Stand-in for the platform's builder of copy options of the duplication engine (which connections and composees). */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXDuplicationOptions;

import java.util.Set;

public class I3DXExecuteCopyOptionsBuilder {

    public enum CompMode { FULL, NONE, PARTIAL_BO_TYPE }

    private final I3DXDuplicationOptions options = new I3DXDuplicationOptions();

    public I3DXExecuteCopyOptionsBuilder partialRelTypes(Set<String> relTypes) {
        return this;
    }

    public I3DXExecuteCopyOptionsBuilder partialCompMode(CompMode mode, Set<String> types, Set<String> composees) {
        return this;
    }

    public I3DXExecuteCopyOptionsBuilder behaveAsRevision() {
        options.setBehaveAsRevision(true);
        return this;
    }

    public I3DXDuplicationOptions build() {
        return options;
    }
}
