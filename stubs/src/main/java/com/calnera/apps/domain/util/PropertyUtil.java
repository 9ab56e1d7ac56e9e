/* Stand-in for the PLM platform's PropertyUtil: symbolic schema names resolved through the Store's schema. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class PropertyUtil {

    public static String getSchemaProperty(Context context, String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }
}
