/*
 * Predicate that matches when the candidate's current maturity equals one of the states listed
 * under the "maturity" parameter. Each listed value is first translated through the maturity-state
 * alias lookup of the candidate's policy, which comes from ENOVersioningCache. When there is no
 * policy or no alias, the value itself is used. The comparison ignores case and stops at the first
 * hit. With no candidate, no parameters or no maturity entry the result is false, and the
 * candidate is loaded only when that entry exists.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnMaturity implements ENOVersioningRevisionPredicate {
    public static final String PREDICATE_NAME = "onMaturity";

    public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnMaturity();

    /**
     * Parameter key whose values list the accepted maturity names or aliases.
     */
    public static final String PROPERTY_MATURITY_TAG   = "maturity";

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    @Override
    public String getName() {
        return PREDICATE_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {

        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningRevisionPredicateOnMaturity::evaluate()");
            if (parameters != null) {
                _log.trace(parameters.toString());
            }
        }

        boolean findPredicate = false;

        if (candidate != null && parameters != null) {
            ENOVersioningAttribute maturityAttribute = parameters.get(PROPERTY_MATURITY_TAG);

            if (maturityAttribute != null) {
                candidate.load(context, 1);

                String maturityValue = candidate.getMaturity();

                // The policy is looked up once per call, before the loop, and may come back null.
                ENOVersioningPolicy policy = ENOVersioningCache.getStaticPolicyInformation(context, candidate.getPolicy(), false);

                Iterator<String> list = maturityAttribute.getValues().iterator();
                while (list.hasNext()) {
                    String broadMaturityAlias = list.next();
                    // Starts from the raw value, so a missing policy or a missing alias still
                    // compares the configured text directly.
                    String realMaturityStateName = broadMaturityAlias;

                    if (policy != null) {
                        realMaturityStateName = policy.getMaturityStateAlias(broadMaturityAlias);
                        if (realMaturityStateName == null) {
                            realMaturityStateName = broadMaturityAlias;
                        }
                    }

                    _log.trace("  * State: <{}> vs expected value <{}> / Alias <{}>", maturityValue, broadMaturityAlias, realMaturityStateName);
                    // Example: candidate maturity "stateb" and listed values ["StateA", "StateB"]
                    // with no aliases. The first value fails, the second matches ignoring case,
                    // and the loop stops with true.
                    if (maturityValue.equalsIgnoreCase(realMaturityStateName)) {
                        findPredicate = true;
                        break;
                    }
                }
            }
        }

        _log.trace("<-- ENOVersioningRevisionPredicateOnMaturity::evaluate({})", findPredicate);

        return findPredicate;
    }
}
