/* Stand-in for the PLM platform's document bean CommonDocument: its selectables. */
package com.calnera.apps.common;

public class CommonDocument {

    /** Whether a document object is a version object (of another document). */
    public static final String SELECT_IS_VERSION_OBJECT = "attribute[Is Version Object]";
}
