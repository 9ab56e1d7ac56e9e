/* Stand-in for the PLM platform's operation experience web service helper, on the store. */
package com.lanvebex.delmia.webserviceshelper;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class OperationExperienceHelper {

    /**
     * The experience of an operation: what the store keeps on the operation, its attributes by name. An id that is no
     * object's fails as the kernel does (#1500572).
     */
    public static Map<String, Object> getOperationExperienceMap(Context context, String operationId) throws MatrixException {
        Store.Obj operation = Store.get().object(operationId);
        if (operation == null)
            throw new MatrixException("System Error: #1500572: No business object with id '" + operationId + "'");
        return new LinkedHashMap<>(operation.attributes);
    }
}
