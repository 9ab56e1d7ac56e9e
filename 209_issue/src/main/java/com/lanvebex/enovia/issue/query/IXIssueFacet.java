package com.lanvebex.enovia.issue.query;

import java.util.List;

/**
 * A facet (aggregation) of the issue query results.
 */
public interface IXIssueFacet {

    /**
     * Both getCount and getGlobalCount are long, so counts above the int range are kept.
     */
    String getSixw();

    String getConcatenateObject();

    /**
     *  Return the count of object for that aggregation.
     */
    long getCount();

    String getEnoviaRefineId();

    String getField();

    /** Global count of object for that aggregation */
    long getGlobalCount();

    String getType();

    List<String> getObject();

}
