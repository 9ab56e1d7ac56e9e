/*
 * Holds the shared string constants for the audit trail code: action labels, a character set name,
 * two string resource names, direction values, and keys such as objectId and the audit history
 * start and end dates. The fields are implicitly public static final because they are declared in
 * an interface, so the explicit modifiers change nothing. A class can reach them by implementing
 * the interface or by qualifying the name.
 */
package com.lanvebex.enovia.audittrail;

public interface AuditTrailConstants 
{
    /**
     * The first four ACTION_ values are plain labels, while ACTION_MODE holds the lower-case name
     * actionMode.
     */
    public static final String ACTION_JAVASCRIPT = "JavaScript";
    public static final String ACTION_INCLUDEJSP = "IncludeJSP";
    public static final String ACTION_INCLUDEJAVASCRIPT = "IncludeJavaScript";
    public static final String ACTION_AJAX = "Ajax";
    public static final String ACTION_MODE = "actionMode";
    /**
     * UTF-8 is a standard charset name that Java charset lookups accept.
     */
    public static final String SELECT_UTF8_ENCODING = "UTF-8";
    public static final String OBJECTID = "objectId";
    public static final String ITEM = "Item";
    public static final String PREVIOUS_VALUE = "PreviousValue";
    public static final String NEW_VALUE = "NewValue";
    public static final String DIRECTION = "Direction";
    public static final String ID = "id";
    /**
     * Its value is enoAuditTrailStringResource, and the constant name spells AUDT without the I.
     */
    public static final String AUDT_TRAIL_STRING_RESOURCE = "enoAuditTrailStringResource";
    public static final String SELECT_TIME = "time";
    public static final String SELECT_USER = "user";
    public static final String SELECT_ACTION = "action";
    public static final String FRAMEWORK_STRING_RESOURCE = "emxFrameworkStringResource";
    public static final String SELECT_MODIFIED_NAME = "modifiedName";
    public static final String OBJECTLIST = "objectList";
    public static final String STRUCTURAL_HISTORY = "structuralHistory";
    public static final String PARAMLIST = "paramList";
    public static final String REPORTFORMAT = "reportFormat";
    /**
     * DIRECTION_TO and DIRECTION_FROM are the two values paired with the DIRECTION label, and BOTH
     * stands apart from them.
     */
    public static final String DIRECTION_TO = "To";
    public static final String DIRECTION_FROM = "From";
    public static final String SELECT_RELATIONSHIP = "relationship";
    public static final String SELECT_LIMIT = "limit";
    public static final String RELATED_TYPE = "RelatedType";
    public static final String BOTH = "Both";
    public static final String RELATIONSHIP = "Relationship";
    public static final String JPO = "JPO";
    public static final String SHOW = "Show";
    public static final String SUB_RELATED_TYPE = "SubRelatedType";
    public static final String MODE = "mode";
    public static final String SELECT_PARENT_TYPE = "parentType";
    /**
     * The constant name does not match its value, so anything matching on it compares against
     * AuditSearchFilter.
     */
    public static final String SELECT_SEARCHFILTER = "AuditSearchFilter";
    public static final String AUDIT_HISTORY_START_DATE = "AuditHistoryStartDate";
    public static final String AUDIT_HISTORY_END_DATE = "AuditHistoryEndDate";
}
