/*
 * Holds the string keys shared by the technical-specification code: JSON field names such as
 * title, labelItem and valueItem, and select names such as name, type, id and current.access.
 * Fields declared in an interface are implicitly final, so these values cannot be reassigned.
 */
package com.lanvebex.enovia.technical_specs.util;

public interface TechSpecConstants {
    public static String PHYSICAL_ID = "physicalid";

    public static String EXPIRATION_DATE = "expirationdate";

    public static String TEMPLATE = "template";

    public static String ATTRIBUTES = "attributes";

    public static String TITLE = "title";

    public static String LABEL_ITEM = "labelItem";
    
    public static String VALUE_ITEM = "valueItem";

    public static String TYPE_HIERARCHY = "typeHierarchy";

    /**
     * The value is camel-cased, unlike the other lowercase keys.
     */
    public static String ACTUAL_TYPE = "actualtypeName";

    public static String SELECT_NAME = "name";

    public static String SELECT_TYPE = "type";
    
    public static String SELECT_DESCRIPTION = "description";
    
    public static String SELECT_ID = "id";
    
    public static String SELECT_POLICY = "policy";
    
    public static String SELECT_REVISION = "revision";
    
    public static String FORMAT_GENERIC = "generic";
    
    public static String SELECT_CURRENT_ACCESS = "current.access";
   
}
