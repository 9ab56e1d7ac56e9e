/* Stand-in for the PLM platform's rich-text editor helper: the store's schema defines no rich-text attributes. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class UIRTEUtil {

    /** Whether objects of the type keep the attribute as rich text: none does. */
    public static boolean isRTEEnabled(Context context, String type, String attribute) {
        return false;
    }
}
