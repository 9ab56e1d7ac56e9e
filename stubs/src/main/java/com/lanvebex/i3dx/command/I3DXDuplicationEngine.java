/*
 * Stand-in for the platform's batch duplication engine (clone, copy, revise). The stand-in has no engine: it makes
 * no copy and answers no output, so its callers find nothing created.
 */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXDuplicationOptions;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class I3DXDuplicationEngine {

    private I3DXDuplicationEngine() {
    }

    public static List<I3DXCloneReviseOutput> executeClone(Context context, List<I3DXCloneReviseBoInput> inputs,
            I3DXDuplicationOptions options) throws I3DXCloneReviseException, MatrixException {
        return new ArrayList<>();
    }

    public static List<I3DXCloneReviseOutput> executeCopy(Context context, List<I3DXCloneReviseBoInput> inputs,
            List<I3DXCloneReviseRelInput> relInputs, I3DXDuplicationOptions options)
            throws I3DXCloneReviseException, MatrixException {
        return new ArrayList<>();
    }

    public static List<I3DXCloneReviseOutput> executeRevise(Context context, List<I3DXCloneReviseBoInput> inputs,
            boolean minor, boolean linear) throws I3DXCloneReviseException, MatrixException {
        return new ArrayList<>();
    }

    public static List<I3DXCloneReviseOutput> executeReviseInto(Context context, List<I3DXCloneReviseBoInput> inputs)
            throws I3DXCloneReviseException, MatrixException {
        return new ArrayList<>();
    }
}
