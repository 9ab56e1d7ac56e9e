/*
 * Stand-in for the platform's resource (NLS) services of its web resources. The stand-in ships no NLS resource
 * files: a value is not found ("").
 */
package com.lanvebex.SNResourceServices;

import java.util.Locale;

import matrix.db.Context;

public class SNResourceServices {

    /** The kinds of resources whose names are translated. */
    public enum SNResourceType {
        TYPE
    }

    /** The translation of the resource's name in the locale; "" where there is none. */
    public static String getNLSValue(Context context, SNResourceType type, String name, Locale locale) {
        return "";
    }

    /** The sizes of a type's icon. */
    public enum SNIconSize {
        SMALL, LARGE
    }

    /** The URL of the icon of the object's type in that size: the stand-in ships no icons, so "" (none). */
    public static String getTypeIconProperty(Context context, String objectId, SNIconSize size) {
        return "";
    }
}
