/* Stand-in for the PLM platform's index tag service: one tag (its 6W predicate, field, value and data type). */
package com.calnera.search.rss;

public class TAG {

    private String sixw;
    private String field;
    private String value;
    private String datatype;

    public String getSixw() {
        return sixw;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getDatatype() {
        return datatype;
    }
}
