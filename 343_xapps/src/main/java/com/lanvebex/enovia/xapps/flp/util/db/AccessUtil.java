package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The Class AccessUtil.
 */
public class AccessUtil {

    /**
     * Each constant carries the access bit name exactly as the server lists it under
     * current.access; the comparison is a plain string match, so a changed spelling silently
     * denies that access.
     */
    public static enum ACCESS {
        // 1)modify
        MODIFY("modify"),
        // 2)delete
        DELETE("delete"),
        // 3)promote
        PROMOTE("promote"),
        // 4)majorrevise
        MAJOR_REVISE("majorrevise"),
        // 5)fromconnect
        FROM_CONNECT("fromconnect"),
        // 6)toconnect
        TO_CONNECT("toconnect"),
        // 7)fromdisconnect
        FROM_DISCONNECT("fromdisconnect"),
        // 8)todisconnect
        TO_DISCONNECT("todisconnect"),
        // 9)reserve
        RESERVE("reserve"),
        // 10)unreserve
        UNRESERVE("unreserve");

        /**
         * Only read by the private hasAccess, which compares it against the bits reported for each
         * object.
         */
        private String accessbit;

        ACCESS(String accessbit) {
            this.accessbit = accessbit;
        }

    }

    /**
     * Check access for the object.
     *
     * @param context
     *            The {@link Context} object.
     * @param id
     *            The Object ID.
     * @param access
     *            The ENOVIA Access.
     * @return {@code true} if the user has all the given accesses.
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean hasAccess(Context context, String id,
            ACCESS... access) throws ENOXException {
        // Wraps the single id so every overload shares the same bulk query.
        return hasAccess(context, new String[] { id }, access);
    }

    /**
     * Check access for the objects.
     *
     * @param context
     *            The {@link Context} object.
     * @param ids
     *            The Objects IDs.
     * @param access
     *            The ENOVIA Access.
     * @return {@code true} if the user has all the given accesses.
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean hasAccess(Context context, List<String> ids,
            ACCESS... access) throws ENOXException {
        return hasAccess(context, MiscTools.toArray(ids), access);
    }

    /**
     * Check access for the objects.
     *
     * @param context
     *            The {@link Context} object.
     * @param ids
     *            The Objects IDs.
     * @param access
     *            The ENOVIA Access.
     * @return {@code true} if the user has all the given accesses.
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean hasAccess(Context context, Set<String> ids,
            ACCESS... access) throws ENOXException {
        return hasAccess(context, MiscTools.toArray(ids), access);
    }

    /**
     * Check access for the objects.
     *
     * @param context
     *            The {@link Context} object.
     * @param ids
     *            The Objects IDs.
     * @param access
     *            The ENOVIA Access.
     * @return {@code true} if the user has all the given accesses on every object.
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean hasAccess(Context context, String[] ids,
            ACCESS... access) throws ENOXException {
        String SELECT_CURRENT_ACCESS = "current.access";
        List<Map> bomInfoList = BusMQL.getDomainObjectInfo(context, ids,
                StringList.create(new String[] { SELECT_CURRENT_ACCESS }));
        // Every object must pass; the first object missing a requested access ends the check with
        // false. An empty id list yields no rows and so returns true.
        for (Map info : bomInfoList) {
            // The current.access selectable comes back as one comma separated string, for example
            // "read,modify,delete", and is split into bits before the comparison.
            if (!hasAccess(ENOXMiscTools.splitString(
                    (String) info.get(SELECT_CURRENT_ACCESS), ","), access)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if is instance reserved by others.
     *
     * @param context
     *            The {@link Context} object.
     * @param objectIds
     *            the object ids
     * @return {@code true} if the the instance reserved by others
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean isInstanceReservedByOthers(Context context,
            String... objectIds) throws ENOXException {
        String[] reservedBy = reservedBy(context, false, objectIds);
        // Any single row reserved by another user is enough to return true.
        for (String reservedByUserName : reservedBy) {
            if (isReservedByOthers(context, reservedByUserName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if is reference reserved by others.
     *
     * @param context
     *            The {@link Context} object.
     * @param objectIds
     *            the object ids
     * @return {@code true} if the the reference reserved by others
     * @throws ENOXException
     *             The ENX Exception
     */
    public static boolean isReferenceReservedByOthers(Context context,
            String... objectIds) throws ENOXException {
        String[] reservedBy = reservedBy(context, true, objectIds);
        // Same test as for instances, but the reserved-by value is read from business objects.
        for (String reservedByUserName : reservedBy) {
            if (isReservedByOthers(context, reservedByUserName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reserved by.
     *
     * @param context
     *            The {@link Context} object.
     * @param isBusiness
     *            the is business
     * @param objectIds
     *            the object ids
     * @return the string[]
     * @throws ENOXException
     *             The ENX Exception
     */
    private static String[] reservedBy(Context context, boolean isBusiness,
            String... objectIds) throws ENOXException {
        String RESERVED_BY = "reservedby";
        List<Map> reservedByInfo = null;
        // When true the ids are business objects; when false they are relationship ids, which is
        // how instance ids are looked up in isInstanceReservedByOthers.
        if (isBusiness) {
            reservedByInfo = BusMQL.getDomainObjectInfo(context, objectIds,
                    StringList.create(new String[] { RESERVED_BY }));
        } else {
            reservedByInfo = RelMQL.getDomainRelationshipInfo(context,
                    objectIds, StringList.create(new String[] { RESERVED_BY }));
        }
        // The result keeps one entry per returned row in row order; an unreserved object gives a
        // null or empty entry, not a missing one.
        String[] reservedBy = new String[reservedByInfo.size()];
        for (int i = 0; i < reservedBy.length; i++) {
            reservedBy[i] = (String) (reservedByInfo.get(i)).get(RESERVED_BY);
        }
        return reservedBy;
    }

    /**
     * Check access for the given access list.
     *
     * @return {@code true} if the the user have given accesses.
     */
    private static boolean hasAccess(List<String> accessList,
            ACCESS... accesses) {
        // The server reports "all" in place of the single bits when the user holds every access,
        // so it satisfies any request without checking the list.
        if (accessList.contains("all")) {
            return true;
        }

        List<String> accesssToBeChecked = new ArrayList<String>(accesses.length);
        for (ACCESS access : accesses) {
            accesssToBeChecked.add(access.accessbit);
        }

        // With no accesses requested the list to check is empty and containsAll returns true, so a
        // call with no ACCESS values grants access.
        return accessList.containsAll(accesssToBeChecked);
    }

    /**
     * Checks if is reserved by others.
     *
     * @param context
     *            The {@link Context} object.
     * @param reservedByUserName
     *            the reserved by user name
     * @return true, if is reserved by others
     */
    private static boolean isReservedByOthers(Context context,
            String reservedByUserName) {
        // A null or empty name means nobody holds the reservation, which is not a reservation by
        // others.
        if (ENOXMiscTools.isNullOrEmpty(reservedByUserName)) {
            return false;
        }
        // Only a name different from the context user counts; a reservation held by the current
        // user returns false.
        if (!context.getUser().equals(reservedByUserName)) {
            return true;
        } else {
            return false;
        }
    }

}
