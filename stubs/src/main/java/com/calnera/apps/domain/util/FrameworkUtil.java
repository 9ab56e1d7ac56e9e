/* Stand-in for the PLM platform's FrameworkUtil. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.JPO;

public class FrameworkUtil {

    /**
     * The platform lets a request call only the programs and methods it allows; the stand-in allows a program
     * of the build that has the method, and refuses any other.
     */
    public static void validateMethodBeforeInvoke(Context context, String program, String method, String kind)
            throws FrameworkException {
        Class<?> programClass = JPO.programClass(program);
        if (programClass != null) {
            for (java.lang.reflect.Method candidate : programClass.getMethods()) {
                if (candidate.getName().equals(method)) {
                    return;
                }
            }
        }
        throw new FrameworkException("Method '" + method + "' of " + kind + " '" + program + "' may not be invoked");
    }

    /** The pieces of the string between the occurrences of the delimiter (a literal string); empty pieces are left out. */
    public static matrix.util.StringList split(String value, String delimiter) {
        matrix.util.StringList pieces = new matrix.util.StringList();
        if (value == null) {
            return pieces;
        }
        int start = 0;
        for (int at = value.indexOf(delimiter); at >= 0 && !delimiter.isEmpty(); at = value.indexOf(delimiter, start)) {
            if (at > start) {
                pieces.add(value.substring(start, at));
            }
            start = at + delimiter.length();
        }
        if (start < value.length()) {
            pieces.add(value.substring(start));
        }
        return pieces;
    }

    /** The symbolic name (such as type_Part) of an administrative object of the kind (type, policy...). */
    public static String getAliasForAdmin(Context context, String adminType, String name, boolean cached)
            throws FrameworkException {
        return matrix.db.Store.get().symbolicName(adminType, name);
    }

    /**
     * The platform names and creates an object through the object generator of its type; the stand-in
     * creates nothing and answers no object id (null).
     */
    public static String autoName(Context context, String symbolicType, String series, String symbolicPolicy,
            String vault, String customRevision, boolean uniqueNameOnly, boolean useSuperUser) throws FrameworkException {
        return null;
    }

    /** The range values of the attribute; the stand-in's schema holds no ranges (empty). */
    public static matrix.util.StringList getRanges(Context context, String attribute) throws FrameworkException {
        return new matrix.util.StringList();
    }

    /** The pieces of the string between the occurrences of the delimiter (a literal string), empty pieces kept. */
    public static matrix.util.StringList splitString(String value, String delimiter) {
        matrix.util.StringList pieces = new matrix.util.StringList();
        if (value == null) {
            return pieces;
        }
        for (String piece : value.split(java.util.regex.Pattern.quote(delimiter), -1)) {
            pieces.add(piece);
        }
        return pieces;
    }

    public static String join(String[] values, String separator) {
        return String.join(separator, values);
    }

    public static String join(java.util.Collection<String> values, String separator) {
        return String.join(separator, values);
    }

    /** The text with every occurrence of the target replaced. */
    public static String findAndReplace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    /** The state name of the policy behind a symbolic state name (state_X), from the store's schema names. */
    public static String lookupStateName(Context context, String policy, String symbolicState) {
        return symbolicState == null ? null : PropertyUtil.getSchemaProperty(context, "policy", policy, symbolicState);
    }

    /** The same, with the default series, vault and revision. */
    public static String autoName(Context context, String symbolicType, String symbolicPolicy) throws FrameworkException {
        return autoName(context, symbolicType, null, symbolicPolicy, null, null, true, false);
    }

    /** Whether an application suite is installed; the stand-in has none of the platform's suites. */
    public static boolean isSuiteRegistered(Context context, String suiteProperty, boolean cached, String version,
            String build) throws FrameworkException {
        return false;
    }

    /** The symbolic name (state_X) of a state of the policy, from the store's schema names: the reverse of lookupStateName. */
    public static String reverseLookupStateName(Context context, String policy, String state) {
        return state == null ? null : matrix.db.Store.get().symbolicName("state", state);
    }

    /** The licence check: the stand-in holds no licence, so it always refuses. */
    public static void checkLicenseReserved(Context context, String license) throws FrameworkException {
        FrameworkLicenseUtil.checkLicenseReserved(context, license);
    }

    /** The URL of the platform's application launcher: none stands behind the stand-in (empty). */
    public static String getMyAppsURL(Context context, jakarta.servlet.http.HttpServletRequest request,
            jakarta.servlet.http.HttpServletResponse response) {
        return "";
    }

    /** The current state of the object. */
    public static matrix.db.State getCurrentState(Context context, matrix.db.BusinessObject object) throws FrameworkException {
        matrix.db.Store.Obj obj = matrix.db.Store.get().object(object.getObjectId());
        if (obj == null) {
            throw new FrameworkException("No business object with id '" + object.getObjectId() + "'");
        }
        return new matrix.db.State(obj.state);
    }
}
