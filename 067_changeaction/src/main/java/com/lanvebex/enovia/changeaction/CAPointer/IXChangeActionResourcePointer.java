/*
 * Adds a delete operation on a database Context to the pointer key, plus a nested Builder whose
 * only method reports the pointer kind.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import matrix.db.Context;

public interface IXChangeActionResourcePointer extends IXChangeActionResourcePointerKey {
    @Override
    ChangeActionPointerType getPointerType();

    interface Builder {
        ChangeActionPointerType getPointerType();
    }

    void delete(Context ctx) throws Exception;
}
