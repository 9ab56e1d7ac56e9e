/* Stand-in for the platform sourcing services' mapping of a type's states to the baseline states: none is configured. */
package com.lanvebex.dssourcing.services.qualificationlifecycle;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class LifecycleBaselineStateMappingHelper {

    public Map<String, String> getTypeSpecificStateDetails(Context context, String type, String state) {
        return new HashMap<>();
    }
}
