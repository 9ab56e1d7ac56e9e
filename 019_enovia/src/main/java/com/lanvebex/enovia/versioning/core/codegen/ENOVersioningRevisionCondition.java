/*
 * Contract for a named boolean check on a candidate version. Implementations receive the database
 * context, the item-version services, a second version and a map of named attributes, and they may
 * throw ENOVersioningException.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public interface ENOVersioningRevisionCondition {
    /**
     * Name by which the condition identifies itself.
     */
    String getName();

    boolean evaluate(Context context, ENOVersioningItemVersionServices services, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl venus, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException;

}
