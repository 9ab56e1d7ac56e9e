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

    /** The organization that owns a route template, and its name. */
    public static final String SELECT_OWNING_ORGANIZATION_ID = "to[" + RELATIONSHIP_ROUTE_TEMPLATES + "].from.id";
    public static final String SELECT_OWNING_ORGANIZATION_NAME = "to[" + RELATIONSHIP_ROUTE_TEMPLATES + "].from.name";
    /** Whom a route template is for (the attribute Type of its routes), and whom its members are restricted to. */
    public static final String SELECT_ROUTE_TEMPLATES_TYPE = "attribute[" + matrix.db.Store.get().schemaName("attribute_Type") + "]";
    public static final String SELECT_RESTRICT_MEMBERS = "attribute[" + matrix.db.Store.get().schemaName("attribute_RestrictMembers") + "]";
}
