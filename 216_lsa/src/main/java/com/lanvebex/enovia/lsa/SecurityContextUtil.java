package com.lanvebex.enovia.lsa;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Exposes security utility methods.
 *
 */
public class SecurityContextUtil
{
    final static String USER_ROLE = "Role";
    final static String USER_COMPANY = "Company";
    final static String USER_PROJECT = "Project";

    private static Map<String, String> splitContext(Context envContext, String context) throws LSAException
    {
        // Expect three elements from list
        Map<String, String> userRCP = new HashMap<String, String>();
        // A context must have exactly three dot-separated parts, so a role, company or project
        // containing a dot is rejected.
        String[] elements = context.split("\\.");
        if (elements.length != 3)
        {
            // The message text is the localized string looked up with this key.
            throw new LSAException(
                    Helper.getI18NString(envContext, Helper.StringResource.LSA, "LSACommonFramework.Message.InvalidContext"));
        }
        // An optional ctx:: prefix on the role is stripped. Example: "ctx::Reviewer.Acme.Default"
        // gives role Reviewer.
        if (elements[0].startsWith("ctx::"))
        {
            // split drops trailing empty strings, so a role of exactly "ctx::" leaves one element
            // and index 1 throws ArrayIndexOutOfBoundsException.
            String[] splitString = elements[0].split("ctx::");
            userRCP.put(USER_ROLE, splitString[1]);
        }
        else
        {
            userRCP.put(USER_ROLE, elements[0]);
        }
        userRCP.put(USER_COMPANY, elements[1]);
        userRCP.put(USER_PROJECT, elements[2]);
        return userRCP;
    }

    /**
     * Helper to split a user context and return User Role
     *
     * Syntax:<br>
     * <Role>.<Company>.<Project>
     *
     * @param context The user context string
     * @return User Role
     * @throws LSAException
     */
    public static String getRole(Context envContext, String context) throws LSAException
    {
        // The string is parsed again on every call; fetching all three parts this way splits it
        // three times.
        return splitContext(envContext, context).get(USER_ROLE);
    }

    /**
     * Helper to split a user context and return User Company context information
     *
     * Syntax:<br>
     * <Role>.<Company>.<Project>
     *
     * @param context The user context string
     * @return User Company context information
     * @throws LSAException
     */
    public static String getCompany(Context envContext, String context) throws LSAException
    {
        return splitContext(envContext, context).get(USER_COMPANY);
    }

    /**
     * Helper to split a user context and return User Project context information
     *
     * Syntax:<br>
     * <Role>.<Company>.<Project>
     *
     *
     * @param context The user context string
     * @return User Project context information
     * @throws LSAException
     */
    public static String getProject(Context envContext, String context) throws LSAException
    {
        return splitContext(envContext, context).get(USER_PROJECT);
    }

}
