/*
 * Stand-in for the PLM platform's resource lookup: a key of a properties bundle on the classpath. As on
 * the platform, a key that the bundle lacks comes back unchanged.
 */
package com.calnera.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.StringList;

public class EnoviaResourceBundle {

    public static String getProperty(Context context, String bundle, Locale locale, String key) {
        try {
            return ResourceBundle.getBundle(bundle, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * A setting: the key's first part names the properties bundle (emxFramework.x.y: emxFramework). Unlike a
     * text, a setting that is not there is an error.
     */
    public static String getProperty(Context context, String key) throws FrameworkException {
        int dot = key.indexOf('.');
        try {
            return ResourceBundle.getBundle(dot < 0 ? key : key.substring(0, dot), Locale.ROOT).getString(key);
        } catch (MissingResourceException e) {
            throw new FrameworkException("No setting '" + key + "'", e);
        }
    }

    /** The text of a policy's state: emxFramework.State.<Policy>.<State> (blanks as '_') of the framework's strings. */
    public static String getStateI18NString(Context context, String policy, String state, String language) throws FrameworkException {
        return getProperty(context, "emxFrameworkStringResource", new Locale(language),
                "emxFramework.State." + policy.replace(' ', '_') + "." + state.replace(' ', '_'));
    }

    /** The text of an administrative name: emxFramework.<AdminType>.<Name> (blanks as '_'); the key itself where there is none. */
    public static String getAdminI18NString(Context context, String adminType, String name, String language) throws FrameworkException {
        return getProperty(context, "emxFrameworkStringResource", new Locale(language),
                "emxFramework." + adminType + "." + String.valueOf(name).replace(' ', '_'));
    }

    /** The text of a value of an attribute's range: emxFramework.Range.<Attribute>.<Value> (blanks as '_'). */
    public static String getRangeI18NString(Context context, String attribute, String value, String language) throws FrameworkException {
        return getProperty(context, "emxFrameworkStringResource", new Locale(language),
                "emxFramework.Range." + attribute.replace(' ', '_') + "." + String.valueOf(value).replace(' ', '_'));
    }

    /** The text of an attribute's name: emxFramework.Attribute.<Attribute> (blanks as '_'). */
    public static String getAttributeI18NString(Context context, String attribute, String language) throws FrameworkException {
        return getProperty(context, "emxFrameworkStringResource", new Locale(language),
                "emxFramework.Attribute." + attribute.replace(' ', '_'));
    }

    /** The same, the key before the language. */
    public static String getProperty(Context context, String bundle, String key, String language) throws FrameworkException {
        return getProperty(context, bundle, new Locale(language), key);
    }

    /** The texts of values of an attribute's range, in their order (see getRangeI18NString). */
    public static StringList getAttrRangeI18NStringList(Context context, String attribute, StringList values, String language)
            throws FrameworkException {
        StringList texts = new StringList();
        for (String value : values) {
            texts.add(getRangeI18NString(context, attribute, value, language));
        }
        return texts;
    }

    /** The texts of states of a policy, in their order: emxFramework.State.<Policy>.<State> (blanks as '_'). */
    public static StringList getStateI18NStringList(String policy, StringList states, String language) throws FrameworkException {
        StringList texts = new StringList();
        for (String state : states) {
            texts.add(getStateI18NString(null, policy, state, language));
        }
        return texts;
    }


    /** The same, the key before the locale. */
    public static String getProperty(Context context, String bundle, String key, Locale locale) {
        return getProperty(context, bundle, locale, key);
    }

    /**
     * The text of an administrative name that belongs to another one (a state of a policy, a range value of an
     * attribute): emxFramework.<Kind>.<Owner>.<Name> (blanks as '_'); the key itself where there is none.
     */
    public static String getMXI18NString(Context context, String name, String owner, String language, String kind)
            throws FrameworkException {
        return getProperty(context, "emxFrameworkStringResource", new Locale(language),
                "emxFramework." + kind + "." + String.valueOf(owner).replace(' ', '_') + "." + String.valueOf(name).replace(' ', '_'));
    }

    /** The text of a type's name: emxFramework.Type.<Type> (blanks as '_'); the key itself where there is none. */
    public static String getTypeI18NString(Context context, String type, String language) throws FrameworkException {
        return getAdminI18NString(context, "Type", type, language);
    }

    /** A text of the framework's strings (emxFrameworkStringResource); the key itself where there is none. */
    public static String getFrameworkStringResourceProperty(Context context, String key, Locale locale) {
        return getProperty(context, "emxFrameworkStringResource", locale, key);
    }

    /** The strings bundle in the language; a bundle that is not there has no keys. */
    public static ResourceBundle getBundle(Context context, String bundle, String language) {
        try {
            return ResourceBundle.getBundle(bundle, Locale.forLanguageTag(language));
        } catch (MissingResourceException e) {
            return new java.util.ListResourceBundle() {
                @Override
                protected Object[][] getContents() {
                    return new Object[0][];
                }
            };
        }
    }
}
