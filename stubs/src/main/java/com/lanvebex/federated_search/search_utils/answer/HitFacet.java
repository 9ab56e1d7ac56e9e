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
    public java.util.List<String> object = new java.util.ArrayList<>();
    public String concatenateObject;
    public long count;
    public String enoviaRefineId;
    public long globalCount;

    /** The values of the facet. */
    public java.util.List<String> getObject() {
        return object;
    }

    /** The values joined, as the index gives them. */
    public String getConcatenateObject() {
        return concatenateObject;
    }

    /** The hits of the answer that the facet counts. */
    public long getCount() {
        return count;
    }

    public String getENOVIARefineId() {
        return enoviaRefineId;
    }

    /** The hits of the whole index that the facet counts. */
    public long getGlobalCount() {
        return globalCount;
    }

    public String dispValue;

    /** The display value of the facet. */
    public String getDispValue() {
        return dispValue;
    }
}
