/* Stand-in for the PLM platform's components UI helper: texts of properties bundles. */
package com.calnera.apps.common.util;

import java.util.Locale;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MessageUtil;

import matrix.db.Context;

public class ComponentsUIUtil {

    /** The key's text in the bundle for the language (the key itself where the bundle lacks it), each {i} replaced by the i-th argument. */
    public static String getI18NString(Context context, String language, String bundle, String key, String[] arguments)
            throws FrameworkException {
        return MessageUtil.getMessage(context, null, key, arguments, null, language == null ? Locale.ROOT : new Locale(language), bundle);
    }
}
