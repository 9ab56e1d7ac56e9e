/*
 * Holds the string keys that ProcessStepsReferential inherits by implementing this interface; they
 * name fields in the referential JSON pages, and many also name entries in the caller's params map
 * or in maps returned by invoked programs.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

/**
 * String constants used by the referential classes.
 * 
 */
public interface ReferentialConstants {

    /**
     * When passed as pageSuffix, this is inserted before .json, so page Steps becomes
     * Steps_Recents.json, or P1_Steps_Recents.json for person P1.
     */
    public static final String REFERENTIAL_PAGE_SUFFIX = "_Recents";
    public static final String DESIGN_PAGE_SUFFIX = "_Design";

    public static final String NUMBER_OF_OBJECTS = "number of objects";
    public static final String POLICY = "policy";
    /**
     * Also serves as the select in DomainObject.getInfo and as the admin kind in getAliasForAdmin.
     */
    public static final String TYPE = "type";

    public static final String IMAGE = "image";
    public static final String TOOLTIP = "tooltip";
    public static final String PATH = "path";
    public static final String ICON = "icon";
    public static final String NAME = "name";
    public static final String HREF = "href";
    public static final String EXPRESSION = "expression";
    public static final String IDENTIFIER = "identifier";
    public static final String PROGRAM = "program";
    public static final String LINKS = "links";
    public static final String GROUP1 = "group1";
    public static final String GROUP2 = "group2";
    public static final String GROUP3 = "group3";
    public static final String OBJECTID = "objectId";
    public static final String MCSURL = "mcsurl";
    /**
     * Read as text and parsed with Integer.parseInt; when it is empty, two items stay on the main
     * toolbar.
     */
    public static final String GROUPSIZE = "groupsize";
    public static final String DROPDOWNARROW = "dropdownarrow";
    public static final String DROPDOWN = "dropdown";
    public static final String TYPES = "types";
    public static final String RELATIONSHIP = "relationship";
    public static final String DROP_TYPE_DIRECTION = "typedirection";
    public static final String DROP = "drop";
    public static final String TOOLBAR = "toolbar";
    public static final String DRAGOBJECTID="dragObjectId";
    public static final String DROPOBJECTID="dropObjectId";
    public static final String DRAGGABLE = "draggable";
    public static final String DROPPABLE = "droppable";
    public static final String MESSAGE = "message";
    public static final String REGISTEREDSUITE = "registeredsuite";
	/**
	 * Lookups are case-sensitive, so the JSON key must be exactly alertMessages.
	 */
	public static final String ALERT_MESSAGE = "alertMessages";


   

}
