/*
 * Stand-in for the PLM platform's factory of lists of change objects whose applicabilities the configuration
 * engine computes. The platform keeps applicability expressions in its own expression storage, which the stand-in's
 * store does not have (see ConfigExpressionFactory): each change object has none, an empty applicability.
 */
package com.lanvebex.plm.config.expression.itf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ConfigNavListOfChangeObjectsFactoryImpl {

    public static ConfigNavListOfChangeObjectsFactoryImpl createChangeObjectsFactory(Context context) {
        return new ConfigNavListOfChangeObjectsFactoryImpl();
    }

    public ListOfChangeObjects createListOfChangeObjects(Context context, List<String> physicalIds) {
        return new ListOfChangeObjects(physicalIds);
    }

    /** A list of change objects, by physical id. */
    public static class ListOfChangeObjects {

        private final List<String> physicalIds;

        ListOfChangeObjects(List<String> physicalIds) {
            this.physicalIds = physicalIds;
        }

        /** The applicability of each change object, by physical id: none is stored, so each is empty. */
        public Map<String, String> getApplicabilities(Context context, boolean fromIndex, EnumTypeExpr format) {
            Map<String, String> applicabilities = new LinkedHashMap<>();
            for (String physicalId : physicalIds) {
                applicabilities.put(physicalId, "");
            }
            return applicabilities;
        }
    }
}
