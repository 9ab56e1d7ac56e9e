/* Stand-in for the platform's federated search: a facet of an answer (its 6W predicate, field and type). */
package com.lanvebex.federated_search.search_utils.answer;

public class HitFacet {

    public String sixw;
    public String field;
    public String type;

    public String getSixw() {
        return sixw;
    }

    public String getField() {
        return field;
    }

    public String getType() {
        return type;
    }
}
