/* Stand-in for the PLM platform's translation helper. The stand-in holds no translations: a value stands for itself. */
package com.calnera.apps.domain.util;

import matrix.util.StringList;

public class i18nNow {

    /** The display values of an attribute's ranges in the language, in their order. */
    public static StringList getAttrRangeI18NStringList(String attribute, StringList ranges, String language) {
        return new StringList(ranges);
    }

    /** The display name of a role in the language. */
    public static String getRoleI18NString(String role, String language) {
        return role;
    }

    /** The display name of a type in the language. */
    public static String getTypeI18NString(String type, String language) {
        return type;
    }

    /** The locale of the language (such as "en" or "fr-FR"). */
    public static java.util.Locale getLocale(String language) {
        return language == null || language.isEmpty() ? java.util.Locale.getDefault() : java.util.Locale.forLanguageTag(language.trim());
    }

    /** The text of the key in the bundle in the language; the key itself where the bundle has none. */
    public String GetString(String bundle, String language, String key) {
        return EnoviaResourceBundle.getProperty(null, bundle, new java.util.Locale(language), key);
    }

    /** The name of a month or day in the language. */
    public static String getCalendarI18NString(String name, String language) {
        return name;
    }

    /** The display name of a state of a policy in the language (see EnoviaResourceBundle.getStateI18NString). */
    public static String getStateI18NString(String policy, String state, String language) throws FrameworkException {
        return EnoviaResourceBundle.getStateI18NString(null, policy, state, language);
    }

    /** The text of the key in the bundle in the language; the key itself where the bundle has none. */
    public static String getI18nString(String key, String bundle, String language) {
        return EnoviaResourceBundle.getProperty(null, bundle, getLocale(language), key);
    }

    /** The display name of an administrative object (type, policy...) in the language: the name itself. */
    public static String getAdminI18NString(String adminType, String name, String language) {
        return name;
    }

    /** The display name of a viewer in the language: the name itself. */
    public static String getViewerI18NString(String viewer, String language) {
        return viewer;
    }
}
