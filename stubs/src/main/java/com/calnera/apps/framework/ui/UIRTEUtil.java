/* Stand-in for the PLM platform's rich-text editor helper: the store's schema defines no rich-text attributes. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class UIRTEUtil {

    /** Whether objects of the type keep the attribute as rich text: none does. */
    public static boolean isRTEEnabled(Context context, String type, String attribute) {
        return false;
    }

    /** Whether the (HTML-encoded) value holds rich-text tags: rich text is kept by no attribute of the store, so none. */
    public static boolean containsRTETags(Context context, String value) throws com.calnera.apps.domain.util.FrameworkException {
        return false;
    }

    /** The value with its encoded rich-text tags decoded: it holds none, so the value itself. */
    public static String decodeRTESupportedTags(Context context, String value) throws com.calnera.apps.domain.util.FrameworkException {
        return value;
    }
}
