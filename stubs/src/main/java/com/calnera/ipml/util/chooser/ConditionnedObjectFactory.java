/* Stand-in for the PLM platform's policy chooser input: the object (by its type name) a choice is made for. */
package com.calnera.ipml.util.chooser;

import matrix.db.Context;

public final class ConditionnedObjectFactory {

    private ConditionnedObjectFactory() {
    }

    /** The object a choice is made for: its type name. */
    public static String getConditionedObjectBasedOnTypename(Context context, String typeName) {
        return typeName;
    }
}
