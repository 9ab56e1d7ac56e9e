/* Stand-in for the PLM platform's index tag service: one tag (its 6W predicate, field, value and data type). */
package com.calnera.search.rss;

public class TAG {

    private String sixw;
    private String field;
    private String value;
    private String datatype;

    /** A tag of the predicate with a text value (no field name of its own). */
    public TAG(String sixw, String value) {
        this.sixw = sixw;
        this.value = value;
        this.datatype = "string";
    }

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
