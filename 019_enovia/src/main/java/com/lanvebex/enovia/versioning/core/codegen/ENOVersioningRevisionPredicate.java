/*
 * Contract for a named boolean test on a candidate version. It receives the database context, a
 * revision sequence, a target version and a map of named attributes, and it may throw
 * ENOVersioningException.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public interface ENOVersioningRevisionPredicate {
    String getName();

    boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException;

}
