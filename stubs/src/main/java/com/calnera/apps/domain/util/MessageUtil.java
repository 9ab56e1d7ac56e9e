/* Stand-in for the PLM platform's message helper: a text of a properties bundle with its arguments put in ({0}, {1}...). */
package com.calnera.apps.domain.util;

import java.util.Locale;

import matrix.db.Context;

public class MessageUtil {

    /** The key's text in the bundle (the key itself where the bundle lacks it), each {i} replaced by the i-th argument. */
    public static String getMessage(Context context, String objectId, String key, String[] arguments, String[] objectIds,
            Locale locale, String bundle) throws FrameworkException {
        String text = EnoviaResourceBundle.getProperty(context, bundle, locale, key);
        if (arguments != null) {
            for (int i = 0; i < arguments.length; i++) {
                text = text.replace("{" + i + "}", String.valueOf(arguments[i]));
            }
        }
        return text;
    }

    /** The locale of the context (its session's where none is set). */
    public static Locale getLocale(Context context) {
        return context.getLocale();
    }

    /** The key's text in the bundle (the key itself where the bundle lacks it), each ${KEY} of the keys replaced by its value. */
    public static String getMessage(Context context, String objectId, String key, String[] keys, String[] values, String basetype,
            Locale locale, String bundle) throws FrameworkException {
        String text = EnoviaResourceBundle.getProperty(context, bundle, locale, key);
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                text = text.replace("${" + keys[i] + "}", String.valueOf(values[i]));
            }
        }
        return text;
    }

    /** The key's text in the bundle (the key itself where the bundle lacks it). */
    public static String getMessage(Context context, String objectId, String key, Locale locale, String bundle)
            throws FrameworkException {
        return getMessage(context, objectId, key, null, null, locale, bundle);
    }


    /** The key's text in the bundle, in the context's locale, each ${KEY} of the keys replaced by its value (see above). */
    public static String getMessage(Context context, String key, String[] keys, String[] values, String basetype, String bundle)
            throws FrameworkException {
        return getMessage(context, null, key, keys, values, basetype, context.getLocale(), bundle);
    }

    /** The key's text, without a bundle named: the bundle the key's first part names (KEY.x.y: KEYStringResource). */
    public static String getMessage(Context context, String key, String objectId, String[] arguments, String[] objectIds,
            Locale locale) throws FrameworkException {
        int dot = key.indexOf('.');
        return getMessage(context, objectId, key, arguments, objectIds, locale,
                (dot < 0 ? key : key.substring(0, dot)) + "StringResource");
    }

    /** The key's text in the bundle, each ${KEY} of the keys replaced by its value (see above), no object named. */
    public static String getMessage(Context context, String key, String[] keys, String[] values, String basetype, Locale locale,
            String bundle) throws FrameworkException {
        return getMessage(context, null, key, keys, values, basetype, locale, bundle);
    }
}
