/*
 * Collects the string keys the structure browser shares between its parts: URL parameter names,
 * component property names, column setting labels, allowed values for column types, input types
 * and formats, object select names, per-column flag names, option keys and logging switch names.
 * Each constant is a fixed literal, so any code that reads or writes one of these keys gets the
 * same spelling. Several constants in different groups hold identical text, such as "program" or
 * "appendColumns", so a lookup keyed by one of them also matches the others.
 */
package com.lanvebex.enovia.bps.structure_browser.constants;

/**
 * The interface has only constant fields, so Java makes every field public, static and final, and
 * the modifiers written on each field repeat that. Any class that implements it can use the names
 * without qualification.
 */
public interface ENXSBComponentConstants {
    /**
     * Boolean flags are kept as the lower-case text "true" and "false", so they can be compared
     * with string values of properties or parameters. Boolean.parseBoolean accepts either value
     * regardless of case.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Property keys are single lower-case words or snake_case phrases, unlike the multi-word
     * column setting labels further down.
     */
    public static final String PROPERTY_HIDDEN = "hidden";
    public static final String PROPERTY_SORT_TYPE = "sorttype";
    public static final String PROPERTY_ROLES = "roles";
    public static final String PROPERTY_NAME = "name";
    /**
     * PROPERTY_EXPRESSION_BUS and PROPERTY_EXPRESSION_REL carry the same text as
     * EXPRESSION_BUSINESSOBJECT and EXPRESSION_RELATIONSHIP below, so both pairs name the same
     * keys.
     */
    public static final String PROPERTY_EXPRESSION_BUS = "expression_businessobject";
    public static final String PROPERTY_EXPRESSION_REL = "expression_relationship";
    public static final String PROPERTY_LABEL = "label";
    public static final String PROPERTY_HREF = "href";

    public static final String TYPE_REPRESENTATION = "typeRepresentation";

    /**
     * URL parameter names are camel-case and are spelled differently from the matching setting
     * labels. For example, the auto-filter parameter is "autoFilter" while the column setting is
     * "Auto Filter", so the two cannot be swapped.
     */
    public static final String URL_PARAM_FILTER = "autoFilter";
    public static final String URL_PARAM_SELECTION = "selection";
    public static final String URL_PARAM_TABLE = "table";
    public static final String URL_PARAM_TABLE_MENU = "tableMenu";
    public static final String URL_PARAM_SELECTED_TABLE = "selectedTable";
    /**
     * The pinned-column parameter is passed under the name "freezePane", not under a name derived
     * from the constant.
     */
    public static final String URL_PARAM_PINNED_COLUMN = "freezePane";
    /**
     * URL_PARAM_APPEND_COLUMN and URL_PARAM_APPEND_COLUMNS both hold "appendColumns", so either
     * constant reads the same request parameter.
     */
    public static final String URL_PARAM_APPEND_COLUMN = "appendColumns";
    public static final String URL_PARAM_SORT_COLUMN_NAME = "sortColumnName";
    public static final String URL_PARAM_SORT_DIRECTION = "sortDirection";
    public static final String URL_PARAM_LAZY_LOAD = "lazyLoad";
    public static final String URL_PARAM_OID = "objectId";
    public static final String URL_PARAM_APPEND_COLUMNS = "appendColumns";
    public static final String URL_PARAM_COLUMNS = "columns";
    public static final String URL_PARAM_FAST_COLUMNS = "fastColumns";
    public static final String URL_PARAM_INSERT_NEW_ROW = "insertNewRow";
    public static final String URL_PARAM_LOOKUP_JPO = "lookupJPO";
    public static final String URL_PARAM_PROGRAM = "program";
    public static final String URL_PARAM_PROGRAM_LABEL = "programLabel";
    public static final String URL_PARAM_SELECTED_PROGRAM = "selectedProgram";
    /**
     * Each expand option has a plain key and a key ending in "Menu", for example
     * "expandLevelFilter" and "expandLevelFilterMenu".
     */
    public static final String URL_PARAM_EXPAND_LEVEL_FILTER_MENU = "expandLevelFilterMenu";
    public static final String URL_PARAM_EXPAND_LEVEL_FILTER = "expandLevelFilter";
    public static final String URL_PARAM_EXPAND_PROGRAM = "expandProgram";
    public static final String URL_PARAM_EXPAND_PROGRAM_MENU = "expandProgramMenu";
    public static final String URL_PARAM_EXPAND_LEVEL = "expandLevel";
    public static final String URL_PARAM_EMX_EXPAND_FILTER = "emxExpandFilter";
    public static final String URL_PARAM_PRE_PROCESS_JPO = "preProcessJPO";
    public static final String URL_PARAM_POST_PROCESS_JPO = "postProcessJPO";
    public static final String URL_PARAM_HEADER = "header";
    public static final String URL_PARAM_SUB_HEADER = "subHeader";
    public static final String URL_SUITE_KEY = "suiteKey";
    public static final String URL_PARAM_CANCEL_LABEL = "cancelLabel";
    public static final String URL_PARAM_SUBMIT_LABEL = "submitLabel";
    /**
     * The language parameter is read under the key "languageStr", and its constant has no
     * URL_PARAM prefix, unlike the others above.
     */
    public static final String PARAM_LANGUAGE = "languageStr";

    /**
     * COLUMNS holds the same text as URL_PARAM_COLUMNS, so one key, "columns", serves both uses.
     */
    public static final String COLUMNS = "columns";
    public static final String COL_LABEL = "label";
    public static final String COL_ALT = "alt";
    /**
     * Setting labels are mostly title-case words with spaces, such as "Row Select". A few, such as
     * "format", "function", "program" and "displayMode", are lower-case or camel-case instead.
     */
    public static final String SETTING_LEVEL = "Level";
    public static final String SETTING_ROW_SELECT = "Row Select";
    public static final String SETTING_RANGE_VALUES = "Range Values";
    public static final String SETTING_COLUMNTYPE = "Column Type";
    public static final String SETTING_FORMAT = "format";
    public static final String SETTING_IMAGE_SIZE = "Image Size";
    public static final String SETTING_ADMIN_TYPE = "Admin Type";
    public static final String SETTING_SHOW_TYPE_ICON = "Show Type Icon";
    public static final String SETTING_REGISTERED_SUITE = "Registered Suite";
    public static final String SETTING_STYLE_COLUMN = "Style Column";
    public static final String SETTING_STYLE_PROGRAM = "Style Program";
    public static final String SETTING_STYLE_FUNCTION = "Style Function";
    public static final String SETTING_TYPE_AHEAD_PROGRAM = "TypeAhead Program";
    public static final String SETTING_TYPE_AHEAD_FUNCTION = "TypeAhead Function";
    public static final String SETTING_FUNCTION = "function";
    public static final String SETTING_COLUMN_ICON = "Column Icon";
    /**
     * SETTING_PROGRAM, COLUMNTYPE_PROGRAM and URL_PARAM_PROGRAM all hold "program", so a value
     * equal to one of them equals the others.
     */
    public static final String SETTING_PROGRAM = "program";
    public static final String SETTING_ALTERNATE_TYPE_EXPRESSION = "Alternate Type expression";
    public static final String SETTING_TYPE_ICON_FUNCTION = "Type Icon Function";
    public static final String SETTING_TYPE_ICON_PROGRAM = "Type Icon Program";
    public static final String SETTING_SHOW_ALTERNATE_ICON = "Show Alternate Icon";
    public static final String SETTING_TARGET_LOCATION = "Target Location";
    public static final String SETTING_POPUP_MODAL = "Popup Modal";
    public static final String SETTING_WINDOW_WIDTH = "Window Width";
    public static final String SETTING_WINDOW_HEIGHT = "Window Height";
    public static final String SETTING_ALTERNATE_OID_EXPRESSION = "Alternate OID expression";
    public static final String SETTING_EDITABLE = "Editable";
    public static final String SETTING_EXPORTABLE = "Export";
    public static final String SETTING_EDIT_ACCESS_MASK = "Edit Access Mask";
    public static final String SETTING_EDIT_ACCESS_PROGRAM = "Edit Access Program";
    public static final String SETTING_EDIT_ACCESS_FUNCTION = "Edit Access Function";
    public static final String SETTING_WIDTH = "Width";
    public static final String SETTING_SORTABLE = "Sortable";
    public static final String SETTING_DISPLAY_TIME = "Display Time";
    public static final String SETTING_DISPLAY_FORMAT = "Display Format";
    public static final String SETTING_DISPLAY_VIEW = "Display View";
    public static final String SETTING_DISPLAY_MODE = "Display Mode";
    /**
     * SETTING_DISPLAY_MODES is the camel-case "displayMode", a different key from
     * SETTING_DISPLAY_MODE ("Display Mode") despite the similar names.
     */
    public static final String SETTING_DISPLAY_MODES = "displayMode";
    /**
     * Program and Function settings come in pairs, for example "Update Program" with "Update
     * Function" and "Range Program" with "Range Function".
     */
    public static final String SETTING_UPDATE_PROGRAM = "Update Program";
    public static final String SETTING_UPDATE_FUNCTION = "Update Function";
    public static final String SETTING_RELOAD_PROGRAM = "Reload Program";
    public static final String SETTING_RELOAD_FUNCTION = "Reload Function";
    public static final String SETTING_FIELD_TYPE = "Field Type";
    public static final String SETTING_INPUT_TYPE = "Input Type";
    public static final String SETTING_DEFAULT = "Default";
    public static final String SETTING_VALIDATE = "Validate";
    public static final String SETTING_VALIDATE_TYPE = "Validate Type";
    public static final String SETTING_ONCHANGE_HANDLER = "On Change Handler";
    public static final String SETTING_RANGE_PROGRAM = "Range Program";
    public static final String SETTING_RANGE_FUNCTION = "Range Function";
    public static final String SETTING_ROW_GROUPING_RANGE_PROG = "Row Grouping Range Program";
    public static final String SETTING_ROW_GROUPING_RANGE_FUN = "Row Grouping Range Function";
    public static final String SETTING_DECIMAL_FORMAT = "Decimal Format";
    public static final String SETTING_CURRENCY_EXPRESSION = "Currency Expression";
    public static final String SETTING_SORT_RANGE_VALUES = "Sort Range Values";
    public static final String SETTING_DYNAMIC_COLUMN_PROGRAM = "Dynamic Column Program";
    public static final String SETTING_DYNAMIC_COLUMN_FUNCTION = "Dynamic Column Function";
    public static final String SETTING_SORT_TYPE = "Sort Type";
    public static final String SETTING_AUTO_FILTER = "Auto Filter";
    public static final String SETTING_GROUP_HEADER = "Group Header";
    public static final String SETTING_REQUIRED = "Required";
    public static final String SETTING_MASS_UPDATE = "Mass Update";
    public static final String SETTING_BUS_EXPRESSIONS = "BUS Expressions";
    public static final String SETTING_REL_EXPRESSIONS = "REL Expressions";
    public static final String SETTING_DRAGGABLE = "Draggable";
    public static final String SETTING_DROPPABLE = "Droppable";
    public static final String SETTING_DROP_TYPES = "Drop Types";
    public static final String SETTING_DROP_RELATIONSHIPS = "Drop Relationships";
    public static final String SETTING_DROP_DIRECTIONS = "Drop Directions";
    public static final String SETTING_DROP_ACTION = "Drop Action";
    public static final String SETTING_DROP_ITEMS = "Drop Items";

    /**
     * Input type values are all lower-case. INPUT_TYPE_LISTMANUAL is "listboxmanual", which begins
     * with the text of INPUT_TYPE_LISTBOX, so a prefix test on "listbox" would match both.
     */
    public static final String INPUT_TYPE_COMBOBOX = "combobox";
    public static final String INPUT_TYPE_RADIOBUTTON = "radiobutton";
    public static final String INPUT_TYPE_CHECKBOX = "checkbox";
    public static final String INPUT_TYPE_LISTBOX = "listbox";
    public static final String INPUT_TYPE_LISTMANUAL = "listboxmanual";
    public static final String INPUT_TYPE_TEXTBOX = "textbox";
    /**
     * SORT_DIRECTION holds the same text as URL_PARAM_SORT_DIRECTION.
     */
    public static final String SORT_DIRECTION = "sortDirection";
    /**
     * Column type values mix cases: "program", "icon", "checkbox" and "separator" are lower-case,
     * while "Image", "File" and "Dynamic" are capitalised. The value "checkbox" also equals
     * INPUT_TYPE_CHECKBOX.
     */
    public static final String COLUMNTYPE_PROGRAM = "program";
    public static final String COLUMNTYPE_ICON = "icon";
    public static final String COLUMNTYPE_PROGRAM_HTML = "programHTMLOutput";
    public static final String COLUMNTYPE_IMAGE = "Image";
    public static final String COLUMNTYPE_FILE = "File";
    public static final String COLUMNTYPE_CHECKBOX = "checkbox";
    public static final String COLUMNTYPE_SEPARATOR = "separator";
    public static final String COLUMNTYPE_DYNAMIC = "Dynamic";
    public static final String COLUMN_SETTINGS = "settings";
    /**
     * Format values do not all follow their constant names: FORMAT_TEXTAREA is "editor", and
     * FORMAT_PERCENTAGE is the multi-word "Percentage Format".
     */
    public static final String FORMAT_DATE = "date";
    public static final String FORMAT_DATETIME = "datetime";
    public static final String FORMAT_URL = "url";
    public static final String FORMAT_STRING = "string";
    public static final String FORMAT_TEXT_BLOCK = "textBlock";
    public static final String FORMAT_TEXTAREA = "editor";
    public static final String FORMAT_USER = "user";
    public static final String FORMAT_NUMERIC = "numeric";
    public static final String FORMAT_PERCENTAGE = "Percentage Format";
    public static final String FIELD_TYPE_BASIC = "basic";
    public static final String FIELD_TYPE_ATTRIBUTE = "attribute";
    /**
     * Select names are single lower-case words. SELECT_NAME equals PROPERTY_NAME, and
     * SELECT_DESCRIPTION_RTE appends "_RTE" to the description select.
     */
    public static final String SELECT_NAME = "name";
    public static final String SELECT_TYPE = "type";
    public static final String SELECT_REVISION = "revision";
    public static final String SELECT_POLICY = "policy";
    public static final String SELECT_DESCRIPTION = "description";
    public static final String SELECT_DESCRIPTION_RTE = "description_RTE";
    public static final String SELECT_OWNER = "owner";
    public static final String SELECT_VAULT = "vault";
    public static final String EXPRESSION_BUSINESSOBJECT = "expression_businessobject";
    public static final String EXPRESSION_RELATIONSHIP = "expression_relationship";
    /**
     * Flag names end in "Flag" except ALLOW_HTML_FLAG, whose text is "allowUnsafeHTMLContent", and
     * EDITION_POLICY, whose text is "editionPolicy".
     */
    public static final String SORTABLE_FLAG = "sortableFlag";
    public static final String RESIZABLE_FLAG = "resizableFlag";
    public static final String AUTOROWHEIGHT_FLAG = "autoRowHeightFlag";
    public static final String EDITABLE_FLAG = "editableFlag";
    public static final String EXPORTABLE_FLAG = "exportableFlag";
    public static final String VISIBLE_FLAG = "visibleFlag";
    public static final String ALLOW_HTML_FLAG = "allowUnsafeHTMLContent";
    public static final String EDITION_POLICY = "editionPolicy";
    public static final String MASS_UPDATE_FLAG = "massUpdateAllowedFlag";
    public static final String OPTION_TEXT = "text";
    public static final String OPTION_WIDTH = "width";
    public static final String OPTION_ICON = "icon";
    public static final String OPTION_ICONSIZE = "iconSize";
    public static final String OPTION_TOOLTIP = "tooltip";
    public static final String LOGS_GENERATE_COLUMN_DETAILS = "generateColumnDetails";
    public static final String LOGS_GENERATE_OBJECT_IDS = "generateObjectIds";
    public static final String LOGS_GENERATE_COLUMN_VALUES = "generateColumnValues";
    public static final String LOGS_GENERATE_OBJECT_SELECTS = "generateObjectSelects";
    /**
     * The list keys are distinct camel-case strings. CURTABLEATTR_LIST and CURTABLERELATTR_LIST
     * use the exact spelling written here, which any reader of the same key must match character
     * for character.
     */
    public static final String HIDDEN_COLUMN = "hiddenColumn";
    public static final String EXPRESSION_LIST = "expressionList";
    public static final String BASIC_LIST = "basicList";
    public static final String CURTABLEATTR_LIST = "currenTableAttributeList";
    public static final String CURTABLERELATTR_LIST = "currentTableRelationshipAttributeList";
    
    public static final String LOGS_EXECUTE_JPOS = "executeJPOs";
    /**
     * LOGS_PRE_PROCESS_JPO holds the same text as URL_PARAM_PRE_PROCESS_JPO, so both name the key
     * "preProcessJPO".
     */
    public static final String LOGS_PRE_PROCESS_JPO = "preProcessJPO";
}
