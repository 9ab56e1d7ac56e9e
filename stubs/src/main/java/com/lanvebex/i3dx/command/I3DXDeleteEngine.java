/* Stand-in for the platform's batch delete engine: removes each object or connection from the store. */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXDeleteInput;
import com.lanvebex.i3dx.core.model.I3DXDeleteOptions;
import com.lanvebex.i3dx.core.model.I3DXDeleteOutputs;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public final class I3DXDeleteEngine {

    private I3DXDeleteEngine() {
    }

    /** Deletes each input; the result lists "B:id" or "R:id" for each one deleted. */
    public static I3DXDeleteOutputs executeDelete(Context context, List<I3DXDeleteInput> inputs, I3DXDeleteOptions options)
            throws MatrixException {
        I3DXDeleteOutputs outputs = new I3DXDeleteOutputs();
        for (I3DXDeleteInput input : inputs) {
            if (input.isRel()) {
                new Relationship(input.getPid()).remove(context);
                outputs.getDeletedObjectIDs().add("R:" + input.getPid());
            } else {
                new BusinessObject(input.getPid()).remove(context);
                outputs.getDeletedObjectIDs().add("B:" + input.getPid());
            }
        }
        return outputs;
    }
}
