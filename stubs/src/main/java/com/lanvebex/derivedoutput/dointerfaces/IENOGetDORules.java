/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.dointerfaces;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The derived-output rules (which converter makes which output of which type). */
public interface IENOGetDORules {
    /** The rule's details by name, or null where there is no such rule. */
    Map getDORulesCAA(Context context, String ruleId) throws MatrixException;
    List<Map<String, Object>> getDORulesCAA(Context context, List<String> ruleIds) throws MatrixException;
    List<String> getDORulesID(Context context, String type, String sourceOf, String ruleType, boolean all) throws MatrixException;
    /** The id of the rule that applies, or null. */
    String getTheRightRuleId(Context context, String cadType, String ruleType, String release, String type, String sourceType,
            String kind);
}
