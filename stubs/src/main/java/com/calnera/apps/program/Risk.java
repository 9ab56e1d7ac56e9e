/* Stand-in for the PLM platform's program-management risk. */
package com.calnera.apps.program;

import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Risk extends RiskManagement {

    public Risk(String objectId) {
        super(objectId);
    }

    /** Creates a risk in the store with these attribute values. */
    public Risk createRisk(Context context, Map<?, ?> attributes) throws FrameworkException {
        return new Risk(create(context, ProgramCentralConstants.TYPE_RISK, attributes));
    }
}
