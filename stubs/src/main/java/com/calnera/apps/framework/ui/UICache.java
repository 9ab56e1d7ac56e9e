/* Stand-in for the PLM platform's UI cache: the object generator of a type, from the store's eService Object Generator objects. */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class UICache {

    /** The name of the object generator of the type (its symbolic name, such as type_Part); throws where the store holds none. */
    public static String getObjectGenerator(Context context, String symbolicType, String series) throws FrameworkException {
        for (Store.Obj generator : Store.get().find("eService Object Generator", symbolicType, null, null, null)) {
            if (generator.name.equals(symbolicType)) {
                return generator.name;
            }
        }
        throw new FrameworkException("No object generator for '" + symbolicType + "'");
    }

    /** The command's definition (href, label, settings, access): the store holds no commands, so it is empty. */
    public static java.util.HashMap getCommand(Context context, String name) {
        return new java.util.HashMap();
    }

    /** Whether the assignments grant access to the command: a command that the store does not hold grants none. */
    public static boolean checkAccess(java.util.Map command, java.util.List<String> assignments) {
        return !command.isEmpty();
    }

    /** Whether the assignments hold one of the roles (or groups). */
    public static boolean checkRoleBasedAccess(java.util.List<String> assignments, matrix.util.StringList roles) {
        for (String role : roles) {
            if (assignments.contains(role.trim())) {
                return true;
            }
        }
        return false;
    }


    /** Drops the tenant's cached UI definitions: the stand-in caches none, so there is nothing to drop. */
    public static void clearTenantCache(Context context) {
    }

    /** The parent type of the type in the store's schema ("" for a type without one). */
    public static String getParentTypeName(Context context, String type) throws FrameworkException {
        String parent = Store.get().parentType(type);
        return parent == null ? "" : parent;
    }
}
