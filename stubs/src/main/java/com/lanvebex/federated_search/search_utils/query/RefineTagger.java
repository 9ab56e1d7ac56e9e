/* Stand-in for the platform's federated search: one refinement of a search (values of a field). */
package com.lanvebex.federated_search.search_utils.query;

import java.util.List;

public class RefineTagger {

    private final List<String> values;
    private final String type;
    private final List<String> fields;

    public RefineTagger(String id, List<String> values, String type, List<String> fields, boolean unused) {
        this.values = values;
        this.type = type;
        this.fields = fields;
    }

    public List<String> getValues() {
        return values;
    }
}
