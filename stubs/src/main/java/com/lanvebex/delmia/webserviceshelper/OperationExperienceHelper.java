/* Stand-in for the PLM platform's operation experience web service helper. */
package com.lanvebex.delmia.webserviceshelper;

import java.util.Map;

import matrix.db.Context;

public class OperationExperienceHelper {

    /** The experience of an operation: the platform's experience data is not here, so none (its callers answer an empty object). */
    public static Map<String, Object> getOperationExperienceMap(Context context, String operationId) {
        return null;
    }
}
