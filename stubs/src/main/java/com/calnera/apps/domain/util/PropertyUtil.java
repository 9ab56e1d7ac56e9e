/* Stand-in for the PLM platform's PropertyUtil: symbolic schema names resolved through the Store's schema. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class PropertyUtil {

    public static String getSchemaProperty(Context context, String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    /** The name of an administrative object's property, such as a state of a policy: state_Failed gives Failed. */
    public static String getSchemaProperty(Context context, String adminType, String adminName, String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    public static String getSchemaProperty(String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    /** The symbolic name (such as type_Part) of an administrative object of the kind (type, policy...). */
    public static String getAliasForAdmin(Context context, String adminType, String name, boolean cached) {
        return Store.get().symbolicName(adminType, name);
    }

    /** A property of the server's environment; the stand-in's server has none (null). */
    public static String getEnvironmentProperty(Context context, String name) {
        return null;
    }
}
