/* Stand-in for the platform's delete-engine result: the ids deleted ("B:" or "R:" and the id), or the failing input. */
package com.lanvebex.i3dx.core.model;

import java.util.ArrayList;
import java.util.List;

public class I3DXDeleteOutputs {

    private final List<String> deleted = new ArrayList<>();
    private String errorTag;
    private I3DXDeleteInput failingInput;
    private final List<String> parameters = new ArrayList<>();

    public boolean isSuccessfull() { return errorTag == null; }
    public List<String> getDeletedObjectIDs() { return deleted; }
    public String getErrorTag() { return errorTag; }
    public I3DXDeleteInput getFailingInput() { return failingInput; }
    public List<String> getParameters() { return parameters; }

    public void fail(String tag, I3DXDeleteInput input) {
        errorTag = tag;
        failingInput = input;
    }
}
