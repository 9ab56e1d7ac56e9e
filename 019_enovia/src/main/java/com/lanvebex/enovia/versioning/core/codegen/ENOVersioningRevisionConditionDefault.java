/*
 * Condition that accepts every candidate: evaluate returns true without reading the context,
 * services, versions or parameters, and getName reports "default".
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public class ENOVersioningRevisionConditionDefault implements ENOVersioningRevisionCondition {
    public static final String PRECONDITION_NAME = "default";

    /**
     * Shared instance; the class has no state, so one object serves all callers.
     */
    public static final ENOVersioningRevisionCondition SINGLE_INSTANCE = new ENOVersioningRevisionConditionDefault();

    @Override
    public String getName() {
        return PRECONDITION_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningItemVersionServices services, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl venus, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {
        // No argument is inspected, so null inputs also give true.
        return true;
    }
}
