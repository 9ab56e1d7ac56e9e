/* Stand-in for the PLM platform's mapping of policy states to OSLC state predicates: the store maps none. */
package com.lanvebex.oslc.utils;

import java.util.Map;

import matrix.db.Context;

public class OslcStatePredicates {

    /** The predicates with their values for the state of the policy: those given, unchanged. */
    public Map getStatePredicateValueMap(Context context, String policy, String state, Map predicates) {
        return predicates;
    }
}
