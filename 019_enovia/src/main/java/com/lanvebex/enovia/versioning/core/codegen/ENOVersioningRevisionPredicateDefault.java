/*
 * Predicate that matches every case: evaluate returns true regardless of the sequence, versions or
 * parameters, and getName reports "default".
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public class ENOVersioningRevisionPredicateDefault implements ENOVersioningRevisionPredicate {
    public static final String PREDICATE_NAME = "default";

    /**
     * Shared instance; the class holds no state, so one object serves every caller.
     */
    public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateDefault();

    @Override
    public String getName() {
        return PREDICATE_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {
        // Always true...
        return true;
    }
}
