/*
 * Holds the shared keys and names for the requirement services: public business type and
 * relationship names, attribute keys read from expand nodes, and expand options and limits.
 * dsreqExpandHelpers reads the ds6w, plmparam and other attribute keys when it turns expand nodes
 * into JSON, parses the spec.TreeOrder value to order siblings, and wraps each path under the Path
 * key. dsreqTypeHelpers builds its type and relationship lists from the names defined at the end.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.common;

public class dsreqConstants {

    public static String XP_REQUIREMENTSPECIFICATION_EXT = "XP_RequirementSpecification_Ext";

    public static String XP_REQUIREMENT_EXT = "XP_Requirement_Ext";

    public static String CUSTOMER_ATTRIBUTES = "customerAttributes";

    /**
     * Both creation limits are 10 and are held as boxed Integer values, so compare them with
     * equals or after unboxing rather than with ==.
     */
    public static Integer NB_MAX_ITEMS_CREATION = 10;

    public static Integer NB_MAX_USAGES_CREATION = 10;

    /**
     * Labels-Related Constants
     */
    public static final String BUSKEY_LABEL = "ds6w:label";
    public static final String BUSKEY_REVISION = "ds6wg:revision";
    public static final String BUSKEY_TYPE = "ds6w:type";
    public static final String BUSKEY_REDEFINED_INTO = "ds6w:refinedInto";
    public static final String BUSKEY_COVERS = "ds6w:covers";
    /**
     * buildBusCAAResource copies each plmparam key that a node holds into the JSON under a short
     * name: value, max, min, displayunit, itf, minrange and maxrange.
     */
    public static final String BUSKEY_PLMPARAM_VALUE = "plmparam.value";

    public static final String BUSKEY_PLMPARAM_MAX = "plmparam.max";
    public static final String BUSKEY_PLMPARAM_MIN = "plmparam.min";
    public static final String BUSKEY_PLMPARAM_DISPLAY_UNIT = "plmparam.displayunit";
    public static final String BUSKEY_PLMPARAM_ITF = "plmparam.itf";  
    public static final String BUSKEY_PLMPARAM_MIN_RANGE = "plmparam.minrangeprop";
    public static final String BUSKEY_PLMPARAM_MAX_RANGE = "plmparam.maxrangeprop";

    /**
     * Every key from status down to isLastRevision is optional on a node, and buildBusCAAResource
     * adds the matching JSON field only when the node returns a value for it.
     */
    public static final String BUSKEY_STATUS = "ds6w:status";
    public static final String BUSKEY_PRIORITY = "ds6w:priority";
    public static final String BUSKEY_DIFFICULTY = "ds6w:difficulty";
    public static final String BUSKEY_IMPORTANCE = "ds6w:importance";
    public static final String BUSKEY_CLASSIFICATION = "ds6w:classification";
    public static final String BUSKEY_RESERVED = "ds6w:reserved";
    public static final String BUSKEY_RESPONSIBLE = "ds6w:responsible";
    public static final String BUSKEY_PROJECT = "ds6w:project";
    public static final String BUSKEY_ORG_RESP = "ds6w:organizationResponsible";
    public static final String BUSKEY_MODIFIED = "ds6w:modified";
    public static final String BUSKEY_ISLASTREV = "ds6w:isLastRevision";

    /**
     * identifier, policy, cestamp and interface are copied to JSON fields of the same name.
     */
    public static final String BUSKEY_IDENTIFIER = "ds6w:identifier";
    public static final String BUSKEY_PHYSICALID = "physicalid";
    public static final String BUSKEY_POLICY = "policy";
    public static final String BUSKEY_CESTAMP = "cestamp";
    public static final String BUSKEY_INTERFACE = "interface";
    /**
     * This computed key is looked up with getStringValue like the plain keys, and its value is
     * written as type_icon_url.
     */
    public static final String BUSCOMPUTEKEY_THUMBNAIL = "urlstream|thumbnail|2dthb";
    public static final String BUSCOMPUTEKEY_ICONS = "icons";
    public static final String RELKEY_PHYSICALID = "physicalid";

    public static final String RELKEY_TYPE = "ds6w:type";
    /**
     * Every child relationship is sorted by this key after Double.parseDouble, so each
     * relationship must carry a numeric value here or the sort throws.
     */
    public static final String RELKEY_TREEORDER = "spec.TreeOrder";
    /**
     * When a relationship holds a value for this key, it is written to the relationship JSON as
     * businessType.
     */
    public static final String RELKEY_BUSINESS_TYPE = "ds6w:businessType";    
    /**
     * These expand limits are stored as String values, so a caller that needs a number must parse
     * them, for example Integer.parseInt on the timeout gives 15000.
     */
    public static String EXPAND_MAX_DISTANCE_FROM_PREFIX = "10";
    public static String EXPAND_LIMIT_MAX_PATH = "10000";
    public static String EXPAND_LIMIT_TIMEOUT_IN_MS = "15000";
    public static String EXPAND_DEPTH = "expandDepth";
    public static String EXPAND_WITH_CHAPTERS = "withChapters";
    public static String EXPAND_WITH_CHAPTERS_AND_REQUIREMENTS = "withChaptersAndRequirements";
    public static String EXPAND_WITH_PATH = "withPath";

    /**
     * buildPathJson nests each path array under this key, which gives objects such as {"Path":
     * [...]}.
     */
    public static String EXPAND_RESPONSE_PATH = "Path";

    // ***************************************
    // TRM Public Types name
    // ***************************************

    public static final String REQUIREMENTGROUP = "Requirement Group";
    public static final String REQUIREMENT_SPECIFICATION = "Requirement Specification";
    public static final String CHAPTER = "Chapter";
    public static final String REQUIREMENT = "Requirement";
    public static final String COMMENT = "Comment";
    public static final String PARAMETER = "PlmParameter";

    // ***************************************
    //TRM Public Relationships name 
    // ***************************************

    public static final String REQUIREMENT_GROUP_CONTENT = "Requirement Group Content";
    public static final String SUB_REQUIREMENT_GROUP = "Sub Requirement Group";
    public static final String SPECIFICATION_STRUCTURE = "Specification Structure";
    public static final String DERIVED_REQUIREMENT = "Derived Requirement";
    public static final String SUB_REQUIREMENT = "Sub Requirement";
    public static final String PARAMETER_RELATIONSHIP = "ParameterUsage";
    public static final String PARAMETER_AGGREGATION_RELATIONSHIP = "ParameterAggregation";



}
