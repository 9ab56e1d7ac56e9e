/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.dointerfaces;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENODOFactory {

    /** The rules service: no derived-output rule is defined here. */
    public static IENOGetDORules CreateIENOGetDORules() {
        return new IENOGetDORules() {
            public Map getDORulesCAA(Context context, String ruleId) {
                return null;
            }

            public List<Map<String, Object>> getDORulesCAA(Context context, List<String> ruleIds) {
                return Collections.emptyList();
            }

            public List<String> getDORulesID(Context context, String type, String sourceOf, String ruleType, boolean all) {
                return Collections.emptyList();
            }

            public String getTheRightRuleId(Context context, String cadType, String ruleType, String release, String type,
                    String sourceType, String kind) {
                return null;
            }
        };
    }
}
