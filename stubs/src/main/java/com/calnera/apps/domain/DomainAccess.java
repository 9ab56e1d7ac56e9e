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
    public static com.calnera.apps.domain.util.MapList getAccessSummaryList(Context context, String objectId)
            throws FrameworkException {
        return new com.calnera.apps.domain.util.MapList();
    }

    /** The same; the flag (whether inherited entries count) changes nothing: there are none. */
    public static com.calnera.apps.domain.util.MapList getAccessSummaryList(Context context, String objectId, boolean inherited)
            throws FrameworkException {
        return getAccessSummaryList(context, objectId);
    }

    /** Removes every ownership entry of the object but the primary one; there are none. */
    public static void clearMultipleOwnership(Context context, String objectId) throws FrameworkException {
    }

    /** Copies the object's own ownership entries to the other object; there are none. */
    public static void copyDirectSOV(Context context, String fromId, String toId) throws FrameworkException {
    }

    /** Copies the ownership entries of the object to its clone; there are none. */
    public static void updateOwnershipOnClone(Context context, String fromId, String toId) throws FrameworkException {
    }

    /** The project the user works in by default: the project of the user's default security context ("" where none is set). */
    public static String getDefaultProject(Context context) throws FrameworkException {
        return com.calnera.apps.domain.util.PersonUtil.getDefaultProject(context, context.getUser());
    }

    /** The name of the logical access an owner gets on the object: the stand-in's policies define no logical access (""). */
    public static String getOwnerAccessName(Context context, String objectId) throws FrameworkException {
        return "";
    }

    /** The logical accesses of the object's policy, lowest first: the stand-in's policies define none. */
    public static java.util.List<String> getObjectLogicalAccessRange(Context context, String objectId) throws FrameworkException {
        return new java.util.ArrayList<>();
    }

    /** Grants the organization and project the access on the object; as the other grants, nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String organization, String project,
            String access, String comment) throws FrameworkException {
    }

    /** Makes the object inherit the ownership entries of the other object; as the other grants, nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String fromObjectId, String comment)
            throws FrameworkException {
    }

    /** The same, and the other object's owner too where the flag says so; nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String fromObjectId, String comment, boolean owner)
            throws FrameworkException {
    }

    /** Removes the entries the object inherits from the other object; there are none. */
    public static void deleteObjectOwnership(Context context, String objectId, String fromObjectId, String comment)
            throws FrameworkException {
    }

    /** The same, the other object's owner too where the flag says so; there are none. */
    public static void deleteObjectOwnership(Context context, String objectId, String fromObjectId, String comment, boolean owner)
            throws FrameworkException {
    }

    /** The logical accesses granted on the object: the stand-in's policies define no logical access (none). */
    public static java.util.List<String> getLogicalNames(Context context, String objectId) throws FrameworkException {
        return new java.util.ArrayList<>();
    }

    /** Grants the user group the access on the object; as the other grants, nothing is kept. */
    public static void createObjectOwnershipForUserGroups(Context context, String objectId, String userGroup, String access,
            String comment) throws FrameworkException {
    }

    /** The physical access masks of a logical access on the object: the stand-in's policies define no logical access (""). */
    public static String getPhysicalAccessMasks(Context context, String objectId, String logicalAccess) throws FrameworkException {
        return "";
    }

    /** Grants the person the access on the object (the flag: update an entry there is); as the other grants, nothing is kept. */
    public static void createObjectOwnership(Context context, String objectId, String person, String access, String comment,
            boolean update) throws FrameworkException {
    }
}
