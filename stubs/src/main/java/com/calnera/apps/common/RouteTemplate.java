/* Stand-in for the PLM platform's RouteTemplate bean: a route template object of the in-memory Store. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;

public class RouteTemplate extends DomainObject {

    public RouteTemplate() {
        super();
    }

    public RouteTemplate(String objectId) {
        super(objectId);
    }

    /** Whether the user may work on route templates of the base purpose (owned by the owner given): the stand-in keeps no access rules (allowed). */
    public static boolean isOperationAllowed(matrix.db.Context context, String routeBasePurpose, String owner)
            throws com.calnera.apps.domain.util.FrameworkException {
        return true;
    }
}
