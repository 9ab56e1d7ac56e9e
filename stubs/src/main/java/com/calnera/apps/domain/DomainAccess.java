/*
 * Stand-in for the PLM platform's DomainAccess: the logical accesses that a policy defines and the
 * ownership entries (organization, project, comment, access) on objects. The stand-in's policies define no
 * logical access, so masks and names are empty; the ownership entries are the store's (Store.Obj.ownerships).
 */
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class DomainAccess {

    public static String getPhysicalAccessMasksForPolicy(Context context, String policy, String logicalAccess)
            throws FrameworkException {
        return "";
    }

    /** Gives the organization and project (null: none) the access on the object under the comment; an entry of theirs under the comment is replaced. */
    public static void createObjectOwnership(Context context, String objectId, String organization, String project,
            String accessMask, String comment, boolean update) throws FrameworkException {
        Store.Obj obj = stored(objectId);
        synchronized (Store.get()) {
            String[] entry = {organization == null ? "" : organization, project == null ? "" : project, comment == null ? "" : comment,
                    "", "", accessMask == null ? "" : accessMask};
            obj.ownerships.removeIf(ownership -> ownership[0].equals(entry[0]) && ownership[1].equals(entry[1])
                    && ownership[2].equals(entry[2]) && ownership[3].isEmpty());
            obj.ownerships.add(entry);
        }
    }

    /** Removes the entry of the organization and project (null: none) under the comment; all their entries where the flag says so. */
    public static void deleteObjectOwnership(Context context, String objectId, String organization, String project,
            String comment, boolean all) throws FrameworkException {
        Store.Obj obj = stored(objectId);
        String org = organization == null ? "" : organization;
        String prj = project == null ? "" : project;
        synchronized (Store.get()) {
            obj.ownerships.removeIf(ownership -> ownership[0].equals(org) && ownership[1].equals(prj) && ownership[3].isEmpty()
                    && (all || ownership[2].equals(comment == null ? "" : comment)));
        }
    }

    /** The stored object of the id; throws where there is none. */
    private static Store.Obj stored(String objectId) throws FrameworkException {
        Store.Obj obj = Store.get().object(objectId);
        if (obj == null) {
            throw new FrameworkException("No business object with id '" + objectId + "'");
        }
        return obj;
    }

    /** The project of a member's entries: a person's (its Person object's id or its name) is NAME_PRJ, any other's (a group) its name. */
    private static String memberProject(String member) {
        Store.Obj obj = Store.get().object(member);
        if (obj == null) {
            return member + "_PRJ";
        }
        return obj.type.equals(DomainConstants.TYPE_PERSON) ? obj.name + "_PRJ" : obj.name;
    }

    public static String getLogicalName(Context context, String policy, String accessMask, matrix.util.List accesses)
            throws FrameworkException {
        return "";
    }

    public static String getLogicalNameForPolicy(Context context, String policy, String accessMask)
            throws FrameworkException {
        return "";
    }


    /** Grants the person (its Person object's id or its name; a group: its object's id) the access on the object (see memberProject). */
    public static void createObjectOwnership(Context context, String objectId, String person, String access, String comment)
            throws FrameworkException {
        createObjectOwnership(context, objectId, null, memberProject(person), access, comment, true);
    }

    /** Removes the ownership entry of the organization and project under the comment. */
    public static void deleteObjectOwnership(Context context, String objectId, String organization, String project,
            String comment) throws FrameworkException {
        deleteObjectOwnership(context, objectId, organization, project, comment, false);
    }

    /** Grants the person (or group) the access on the object, as the form without the flags. */
    public static void createObjectOwnership(Context context, String objectId, String member, String access, String comment,
            boolean unused, boolean update) throws FrameworkException {
        createObjectOwnership(context, objectId, member, access, comment);
    }

    /**
     * The ownership entries of the object, one map each: id (OBJECT:ORGANIZATION:PROJECT:COMMENT, OBJECT the object
     * whose entry it is), org, project and name (its project), username (the person of a NAME_PRJ project, else ""),
     * access, comment, and inheritedId (the object it is inherited from, "" for the object's own); the entries it
     * inherits are the other object's own.
     */
    @SuppressWarnings("unchecked")
    public static com.calnera.apps.domain.util.MapList getAccessSummaryList(Context context, String objectId)
            throws FrameworkException {
        com.calnera.apps.domain.util.MapList entries = new com.calnera.apps.domain.util.MapList();
        Store.Obj obj = stored(objectId);
        synchronized (Store.get()) {
            for (String[] ownership : obj.ownerships) {
                Store.Obj owner = ownership[3].isEmpty() ? obj : Store.get().object(ownership[3]);
                for (String[] entry : owner == null ? new java.util.ArrayList<String[]>() : owner.ownerships) {
                    if (owner == obj ? entry != ownership : !entry[3].isEmpty()) {
                        continue;
                    }
                    java.util.Map<String, String> map = new java.util.HashMap<>();
                    map.put("id", owner.id + ":" + entry[0] + ":" + entry[1] + ":" + entry[2]);
                    map.put("org", entry[0]);
                    map.put("project", entry[1]);
                    map.put("name", entry[1]);
                    map.put("username", entry[1].endsWith("_PRJ") ? entry[1].substring(0, entry[1].length() - 4) : "");
                    map.put("access", entry[5]);
                    map.put("comment", entry[2]);
                    map.put("inheritedId", owner == obj ? "" : owner.id);
                    entries.add(map);
                }
            }
        }
        return entries;
    }

    /** The same, the entries inherited from other objects left out unless the flag says they count. */
    @SuppressWarnings("unchecked")
    public static com.calnera.apps.domain.util.MapList getAccessSummaryList(Context context, String objectId, boolean inherited)
            throws FrameworkException {
        com.calnera.apps.domain.util.MapList entries = getAccessSummaryList(context, objectId);
        if (!inherited) {
            entries.removeIf(entry -> !((java.util.Map<String, String>) entry).get("inheritedId").isEmpty());
        }
        return entries;
    }

    /** Removes every ownership entry of the object (its own and those it inherits); its primary ownership (organization, project) stays. */
    public static void clearMultipleOwnership(Context context, String objectId) throws FrameworkException {
        Store.Obj obj = stored(objectId);
        synchronized (Store.get()) {
            obj.ownerships.clear();
        }
    }

    /** Copies the object's own ownership entries (not those it inherits) to the other object. */
    public static void copyDirectSOV(Context context, String fromId, String toId) throws FrameworkException {
        Store.Obj from = stored(fromId);
        for (String[] ownership : new java.util.ArrayList<>(from.ownerships)) {
            if (ownership[3].isEmpty() && ownership[4].isEmpty()) {
                createObjectOwnership(context, toId, ownership[0], ownership[1], ownership[5], ownership[2], true);
            }
        }
    }

    /**
     * Gives the clone the object's ownership: its primary ownership (organization, project) and its ownership entries
     * (its own, replacing the clone's entry of the same organization, project and comment, and those it inherits).
     */
    public static void updateOwnershipOnClone(Context context, String fromId, String toId) throws FrameworkException {
        Store.Obj from = stored(fromId);
        Store.Obj to = stored(toId);
        synchronized (Store.get()) {
            to.organization = from.organization;
            to.project = from.project;
            for (String[] ownership : new java.util.ArrayList<>(from.ownerships)) {
                if (ownership[3].isEmpty()) {
                    createObjectOwnership(context, toId, ownership[0], ownership[1], ownership[5], ownership[2], true);
                } else if (to.ownerships.stream().noneMatch(entry -> entry[3].equals(ownership[3]) && entry[2].equals(ownership[2]))) {
                    to.ownerships.add(ownership.clone());
                }
            }
        }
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

    /** Grants the organization and project the access on the object under the comment. */
    public static void createObjectOwnership(Context context, String objectId, String organization, String project,
            String access, String comment) throws FrameworkException {
        createObjectOwnership(context, objectId, organization, project, access, comment, true);
    }

    /** Makes the object inherit the ownership entries of the other object, under the comment. */
    public static void createObjectOwnership(Context context, String objectId, String fromObjectId, String comment)
            throws FrameworkException {
        Store.Obj obj = stored(objectId);
        String from = stored(fromObjectId).id;
        synchronized (Store.get()) {
            obj.ownerships.removeIf(ownership -> ownership[3].equals(from) && ownership[2].equals(comment == null ? "" : comment));
            obj.ownerships.add(new String[] {"", "", comment == null ? "" : comment, from, "", ""});
        }
    }

    /** The same; the flag (the other object's owner too) changes nothing: the store gives an owner no entry. */
    public static void createObjectOwnership(Context context, String objectId, String fromObjectId, String comment, boolean owner)
            throws FrameworkException {
        createObjectOwnership(context, objectId, fromObjectId, comment);
    }

    /** Removes the entries the object inherits from the other object under the comment. */
    public static void deleteObjectOwnership(Context context, String objectId, String fromObjectId, String comment)
            throws FrameworkException {
        Store.Obj obj = stored(objectId);
        Store.Obj from = Store.get().object(fromObjectId);
        synchronized (Store.get()) {
            obj.ownerships.removeIf(ownership -> from != null && ownership[3].equals(from.id)
                    && ownership[2].equals(comment == null ? "" : comment));
        }
    }

    /** The same; the flag changes nothing (see the create form). */
    public static void deleteObjectOwnership(Context context, String objectId, String fromObjectId, String comment, boolean owner)
            throws FrameworkException {
        deleteObjectOwnership(context, objectId, fromObjectId, comment);
    }

    /** The logical accesses granted on the object: the stand-in's policies define no logical access (none). */
    public static java.util.List<String> getLogicalNames(Context context, String objectId) throws FrameworkException {
        return new java.util.ArrayList<>();
    }

    /** Grants the user group (its name) the access on the object: the entry of its project, the group's name. */
    public static void createObjectOwnershipForUserGroups(Context context, String objectId, String userGroup, String access,
            String comment) throws FrameworkException {
        createObjectOwnership(context, objectId, null, userGroup, access, comment, true);
    }

    /** The physical access masks of a logical access on the object: the stand-in's policies define no logical access (""). */
    public static String getPhysicalAccessMasks(Context context, String objectId, String logicalAccess) throws FrameworkException {
        return "";
    }

    /** Grants the person the access on the object, as the form without the flag (an entry there is is replaced). */
    public static void createObjectOwnership(Context context, String objectId, String person, String access, String comment,
            boolean update) throws FrameworkException {
        createObjectOwnership(context, objectId, person, access, comment);
    }
}
