/* Stand-in for the PLM platform's access helper: reads of an access mask, revokes of the store's grants. */
package com.calnera.apps.domain.util;

import matrix.db.Access;

public class AccessUtil {

    /** Whether the mask lets its holder remove content from a folder: it needs the from-disconnect access. */
    public static boolean hasContentRemoveAccess(Access access) {
        return access.hasFromDisconnectAccess();
    }

    /** Revokes the access the users were granted on the objects. */
    public static void revokeAccess(matrix.db.Context context, matrix.db.BusinessObjectList objects, matrix.util.StringList users)
            throws FrameworkException {
        for (matrix.db.BusinessObject object : objects) {
            matrix.db.Store.Obj obj = matrix.db.Store.get().object(object.getObjectId());
            if (obj == null) {
                throw new FrameworkException("No business object with id '" + object.getObjectId() + "'");
            }
            synchronized (matrix.db.Store.get()) {
                obj.userGrants.removeIf(grant -> users.contains(grant[1]));
            }
        }
    }

    /**
     * The accesses of the list that the users lack on the object: the store grants every access on an object that
     * exists (as its access masks do), so none is lacking (an empty list).
     */
    @SuppressWarnings("rawtypes")
    public static java.util.ArrayList hasAccess(matrix.db.Context context, String objectId, java.util.ArrayList users,
            java.util.ArrayList accesses) throws FrameworkException {
        return new java.util.ArrayList();
    }
}
