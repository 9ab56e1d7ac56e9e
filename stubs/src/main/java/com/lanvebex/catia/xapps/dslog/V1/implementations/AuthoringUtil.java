/* Stand-in for the PLM platform's logical-definition (dslog) services: authoring checks. */
package com.lanvebex.catia.xapps.dslog.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public final class AuthoringUtil {

    private AuthoringUtil() {
    }

    /** Refuses a link from the parent to the child that would make a cycle; the stand-in checks no structure. */
    public static void checkCyclicLink(Context context, String parentId, String childId) throws ENOXException {
    }
}
