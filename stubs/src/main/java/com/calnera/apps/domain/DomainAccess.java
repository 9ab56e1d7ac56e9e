/*
 * Stand-in for the PLM platform's DomainAccess: the logical accesses that a policy defines and the
 * ownership entries (project, access, comment) on objects. The stand-in's policies define no logical
 * access and its store keeps no ownership entries, so masks and names are empty and grants do nothing.
 */
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class DomainAccess {

    public static String getPhysicalAccessMasksForPolicy(Context context, String policy, String logicalAccess)
            throws FrameworkException {
        return "";
    }

    public static void createObjectOwnership(Context context, String objectId, String organization, String project,
            String accessMask, String comment, boolean update) throws FrameworkException {
    }

    public static void deleteObjectOwnership(Context context, String objectId, String organization, String project,
            String comment, boolean all) throws FrameworkException {
    }

    public static String getLogicalName(Context context, String policy, String accessMask, matrix.util.List accesses)
            throws FrameworkException {
        return "";
    }

    public static String getLogicalNameForPolicy(Context context, String policy, String accessMask)
            throws FrameworkException {
        return "";
    }


    /** Grants the person the access on the object; as the other grants, nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String person, String access, String comment)
            throws FrameworkException {
    }

    /** Removes the ownership entry of the organization and project; there is none to remove. */
    public static void deleteObjectOwnership(Context context, String objectId, String organization, String project,
            String comment) throws FrameworkException {
    }

    /** Grants the person (or project) the access on the object; as the other grants, nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String member, String access, String comment,
            boolean unused, boolean update) throws FrameworkException {
    }

    /** The access entries (maps of id, access...) granted on the project's objects; the store keeps no ownership access: none. */
    public static java.util.List<java.util.Map<String, String>> getAccessSummaryList(Context context, String objectId)
            throws FrameworkException {
        return new java.util.ArrayList<>();
    }
}
