/* Stand-in for the PLM platform's UI infrastructure helper. The stand-in has no semantic (RDF) dictionary: a value is its own translation. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class InfraUtil {

    /** The display text of an attribute's value from the semantic dictionary; the value itself. */
    public static String getRDFTranslation(Context context, String attribute, String value) {
        return value;
    }
}
