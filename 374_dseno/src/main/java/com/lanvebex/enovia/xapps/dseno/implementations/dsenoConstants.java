/*
 * Shared string constants for the dseno module: OpenAPI tag names for maturity promote, maturity
 * demote and stream operations, an item version type name, and select expressions for object
 * queries.
 */
package com.lanvebex.enovia.xapps.dseno.implementations;

public class dsenoConstants {

    public static final String OPENAPI_TAG_MATURITY_PROMOTE = "Maturity Promote";
    public static final String OPENAPI_TAG_MATURITY_DEMOTE  = "Maturity Demote";
    public static final String OPENAPI_TAG_STREAM = "Stream";

    public static final String TYPE_3DBOM_ITEM_VERSION = "dseno:EnoItemVersion";

    public static final String SELECT_PHYSICALID = "physicalid";
    public static final String SELECT_TYPE = "type";
    public static final String SELECT_PUBLIC_URI_ATTR   = "PublicResourceURI";
    /**
     * The concatenation yields the select expression type.property[PublicResourceURI].value.
     */
    public static final String SELECT_PUBLIC_URI        = "type.property[" + SELECT_PUBLIC_URI_ATTR + "].value";
}
