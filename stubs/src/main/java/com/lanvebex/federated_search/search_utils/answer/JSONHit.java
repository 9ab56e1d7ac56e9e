/* Stand-in for the platform's federated search: one hit of an answer, with its attributes. */
package com.lanvebex.federated_search.search_utils.answer;

import java.util.ArrayList;
import java.util.List;

public class JSONHit {

    /** One attribute of the hit: its name, values and, for facets, its format, field and type. */
    public static class HitAttribute {
        public String name;
        public List<String> value = new ArrayList<>();
        public String format;
        public String field;
        public String type;

        public String getName() {
            return name;
        }

        /** The first value, or null where there is none. */
        public String getValue() {
            return value.isEmpty() ? null : value.get(0);
        }

        /** The values, in their order. */
        public List<String> getValueHierarchical() {
            return value;
        }

        public String getField() {
            return field;
        }

        /** The kind of the attribute ("attribute", "internal"...). */
        public String getFormat() {
            return format;
        }

        public String getType() {
            return type;
        }
    }

    /** One link (CSL) of the hit: its type, the service and URI of the resource it points to, and its attributes. */
    public static class CSL {
        public String type;
        public String service;
        public String URI;
        public java.util.Map<String, String> attributes = new java.util.HashMap<>();
    }

    public List<HitAttribute> attributes = new ArrayList<>();

    /** The links of the hit (CSL elements); null where the search selected none. */
    public List<CSL> csls;
}
