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


    /** Whether one of the template's tasks (its Route Node connections) is an approval (Route Action "Approve"). */
    public boolean containsApprovalTask(matrix.db.Context context) throws com.calnera.apps.domain.util.FrameworkException {
        for (matrix.db.Store.Rel node : matrix.db.Store.get().rels(matrix.db.Store.get().object(getObjectId()).id,
                RELATIONSHIP_ROUTE_NODE, true)) {
            if ("Approve".equals(node.attributes.get(ATTRIBUTE_ROUTE_ACTION))) {
                return true;
            }
        }
        return false;
    }

    /** The template's members (the objects its Route Node connections lead to), each with the selects of the member and its connection. */
    public com.calnera.apps.domain.util.MapList getRouteTemplateMembers(matrix.db.Context context, matrix.util.StringList objectSelects,
            matrix.util.StringList relationshipSelects, boolean unused) throws com.calnera.apps.domain.util.FrameworkException {
        return getRelatedObjects(context, RELATIONSHIP_ROUTE_NODE, "*", objectSelects, relationshipSelects, false, true, (short) 1,
                null, null, 0, null, null, null);
    }
}
