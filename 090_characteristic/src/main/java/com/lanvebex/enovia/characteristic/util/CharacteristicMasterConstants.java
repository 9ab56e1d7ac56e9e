/*
 * Gathers the fixed strings the characteristic module uses as map keys, UI element type names,
 * select expressions, separators and resource names, so every class reads the same spelling. The
 * interface has no methods. A class that implements it gets these names, and those of
 * DomainConstants, without qualification. Every value is a compile-time constant, so Java copies
 * it into each class that uses it, and a change here takes effect only after those classes are
 * recompiled.
 */
package com.lanvebex.enovia.characteristic.util;

import com.calnera.apps.domain.DomainConstants;

/**
 * Fields in an interface are implicitly public, static and final, so the mixed modifier orders
 * below ("public static final", "public final static") all mean the same thing.
 */
public interface CharacteristicMasterConstants extends DomainConstants {

	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String LABEL = "label";
	public static final String RELATIONSHIP = "Relationship";
	public static final String INTERFACE = "interface";

	public static final String CHARACTERISTIC_MASTER_STRING_RESOURCE = "enoCharacteristicMasterStringResource" ;
	public static final String CHARACTERISTIC_STRING_RESOURCE = "enoCharacteristicStringResource";

	public static final String TAG_ATTRIBUTE = "attribute";
	public static final String TAG_BASIC = "basic";
	public static final String TAG_COMPUTED = "computed";
	public static final String TAG_RELATIONSHIP = "relationship";
	public static final String TAG_RELATIONSHIP_ID = "relationshipId";
	/**
	 * TAG_PROGRAM and PROGRAM hold the same text "program", so a lookup with either one finds the
	 * same entry. Changing one without the other would split them.
	 */
	public static final String TAG_PROGRAM = "program";
	public static final String PROGRAM = "program";
	public static final String SETTINGS = "settings";
	public static final String REGISTERED_SUITE = "Registered Suite";
	public static final String FIELD_TYPE = "Field Type";
	public static final String FUNCTION = "function";
	public static final String FRAMEWORK_REGISTERED_SUITE = "Framework";
	/**
	 * TRUE and FALSE are Strings, not booleans. Compare them with equals against text values such
	 * as request parameters; == on strings checks identity, not content.
	 */
	public static final String TRUE = "true";
	public final static String FALSE  = "false";
	public static final String INPUT_TYPE = "Input Type";
	public static final String RANGE_PROGRAM = "Range Program";
	public static final String RANGE_FUNCTION = "Range Function";
	public static final String UPDATE_PROGRAM = "Update Program";
	public static final String UPDATE_FUNCTION = "Update Function";

	//Element Types
	public static final String COMBOBOX = "combobox";
	/**
	 * The element type names are all lower case, while REQUIRED, EDITABLE and SUBJECTIVITY start
	 * with a capital letter. A case-sensitive comparison treats "Date" and "date" as different
	 * keys.
	 */
	public static final String TEXTBOX = "textbox";
	public static final String TEXTAREA = "textarea";
	public static final String FORMAT = "format";
	public static final String DATE = "date";
	public static final String TIMESTAMP = "timestamp";
	public static final String BOOLEAN = "boolean";
	public static final String SUBJECTIVITY = "Subjectivity";
	public static final String BUSINESSOBJECT = "businessobject";

	public static final String REQUIRED = "Required";
	public static final String EDITABLE = "Editable";
	
	public static final String VIEW = "view";
	public static final String EDIT = "edit";

	public static final String OWNER = "Owner";
	/**
	 * A single space. The same character separates the three words of TYPE_NAME_REVISION further
	 * down.
	 */
	public static final String SPACE_STRING = " ";

	public static final String REVISE		= "revise";
	public static final String OBJECT_ID	= "objectId";	
	public static final String REQUEST_MAP	= "requestMap";	
    public static final String PARAM_MAP    = "paramMap";
	public static final String FIELD_MAP	= "fieldMap";		
	public static final String PARENT_OID	= "parentOID";	
	/**
	 * Same text as ASCENDING further down. Either constant matches the other under equals.
	 */
	public static final String SORT_ORDER_ASCENDING	= "ascending";
	public static final String STRING = "String";

	public static final String OBJECT_LIST 	= "objectList";
	public static final String COLUMN_MAP 	= "columnMap";
	public static final String ORIGINATED = "Originated";

	public final static String ADMIN_TYPE	= "Admin Type";
	public final static String NAME	= "Name";
	public final static String POLICY	= "Policy";
	public final static String DESCRIPTION	= "Description";
	
	public final static String DIMENSION	= "Dimension";
	public final static String DIMENSION_HIDDEN	= "DimensionHidden";
	
	public static final String PARAMETER_STRING = "Parameter";
	/**
	 * The property key below is this base name plus DOT plus "CreationPanel.TypesList". For
	 * example, paramterpropertiesFile + DOT + "CreationPanel.TypesList" gives
	 * "emxParameter.CreationPanel.TypesList".
	 */
	public final static String paramterpropertiesFile	= "emxParameter";
	public final static String paramterDefaultTypesProperty 	= "emxParameter.CreationPanel.TypesList";
	public static final String NEW_VALUE = "New Value";

	public final static String MODE	= "mode";
	public final static String FIELD_CHOICES	= "field_choices";
	public final static String FIELD_DISPLAY_CHOICES	= "field_display_choices";
	public final static String FIELD_VALUES					= "fieldValues";
	public final static String RANGE_VALUES					= "RangeValues";
	public final static String RANGE_DISPLAY_VALUES					= "RangeDisplayValues";
	public static final String ASTERISK = "*";
	public static final String ACTIVE_IN_ORG = "Active In Org";
	public static final String ACTIVE = "Active";
	public static final String ALL = "All";
	/**
	 * Use this literal bar to join text or to search for it. To split on the bar, use
	 * PIPELINE_REQEXP instead, because String.split reads its argument as a regular expression.
	 */
	public static final String PIPELINE = "|"; 
	
	public static final String COLOR_PARAMETER = "COLORParameter";
	public static final String SUBJECTIVE_PARAMETER="SUBJECTIVEParameter";
	public static final String STRING_PARAMETER="StringParameter";

	public static final String REQUEST_VALUES_MAP = "RequestValuesMap";
	public static final String DISPLAY_UNIT	= "DisplayUnit";
	public static final String DISPLAY_UNIT_TEXT_ID	= "DisplayUnitTextId";
	
	public static final String CHARACTERISTIC_TITLE = "CharacteristicTitle";
	public static final String VALUATION_TYPE = "ValuationType";
	public static final String ROLE = "Role";
	public static final String PRIORITY = "Priority";

	public static final String NOMINAL_VALUE = "NominalValue";
	/**
	 * The two "...IncludedId" keys start in lower case, while MINIMAL_VALUE and MAXIMAL_VALUE
	 * start in upper case. Keys must match exactly, so the case has to stay as written.
	 */
	public static final String MINIMAL_INCLUDED_ID = "minimalIncludedId";
	public static final String MAXIMAL_INCLUDED_ID = "maximalIncludedId";
	public static final String MINIMAL_VALUE = "MinimalValue";
	public static final String MAXIMAL_VALUE = "MaximalValue";
	public static final String HIDDEN_MULTI_VALUE = "hiddenMultiValue";
	public static final String CHARACTERISTIC_CATEGORY	= "CharacteristicCategory";
	public static final String CHARACTERISTIC_NOTES			= "CharacteristicNotes";
	public static final String MEASUREMENT_PRECISION		= "MeasurementPrecision";
	public static final String MISSED_TARGET_ACTION			= "MissedTargetAction";
	public static final String APPLIES_TO_INPROCESS			= "AppliestoInProcess";
	public static final String APPLIES_TO_BULK				= "AppliestoBulk";
	public static final String APPLIES_TO_FINALPACKAGE		= "AppliestoFinalPackage";
	public static final String OVERWRITE_ALLOWED_ON_CHILD	= "OverwriteAllowedOnChild";
	public static final String CHARACTERISTIC_DESCRIPTION	= "CharacteristicDescription";
	public static final String TEST_METHOD_OID				= "TestMethodOID";
	/**
	 * Nine keys, three per colour channel (red, green, blue), each with a nominal, minimal and
	 * maximal entry. Their names follow a colour plus NominalValue, MinimalValue or MaximalValue
	 * pattern.
	 */
	public static final String RED_NOMINAL_VALUE		= "redNominalValue";
	public static final String RED_MINIMAL_VALUE		= "redMinimalValue";
	public static final String RED_MAXIMAL_VALUE		= "redMaximalValue";
	public static final String GREEN_NOMINAL_VALUE		= "greenNominalValue";
	public static final String GREEN_MINIMAL_VALUE		= "greenMinimalValue";
	public static final String GREEN_MAXIMAL_VALUE		= "greenMaximalValue";
	public static final String BLUE_NOMINAL_VALUE		= "blueNominalValue";
	public static final String BLUE_MINIMAL_VALUE		= "blueMinimalValue";
	public static final String BLUE_MAXIMAL_VALUE		= "blueMaximalValue";

	public static final String MY_DESK_CM_CUSTOM_FILTER = "MyDeskCharacteristicMasterCustomFilter";

	/**
	 * These are the operator symbols as plain text: equal, not equal, and logical and. They only
	 * hold the characters; they do not evaluate anything themselves.
	 */
	public static final String IS_EQUAL = "==";
	public static final String IS_NOT_EQUAL = "!=";
	public static final String AND = "&&";

	/**
	 * In a regular expression a bare "|" means alternation. A pattern of just "|" matches the
	 * empty string, so splitting with it would break text apart between every character. The
	 * backslash escape makes it match a literal bar. For example, "a|b".split(PIPELINE_REQEXP)
	 * gives "a" and "b".
	 */
	public static final String PIPELINE_REQEXP = "\\|";
	/**
	 * A single quote has no special meaning in regular expressions, so this pattern matches the
	 * quote character itself.
	 */
	public static final String SINGLE_QUOTE_REGEX = "'";
	public static final String ON = "on";

	public static final String COMMA = ",";
	/**
	 * Selects use the bracket form name[qualifier]. This one and SELECT_ATTRIBUTE_TITLE ask for
	 * the connection id and the Title attribute respectively.
	 */
	public static final String CONNECTION_ID = "id[connection]";

	public static final String PRODUCT_LICENSE_PPD = "ENOCHMT_TP";
	public static final String PRODUCT_LICENSE_RWA = "ENO_BPS_TP";

	/**
	 * These two are dotted property keys ending in ErrorMsg, not the message text itself.
	 */
	public static final String PROPERTY_MANDATORY_ITEM_ID_ERROR = "Characteristic.Mandatory.ItemId.ErrorMsg";
	public static final String PROPERTY_MANDATORY_CONNECTION_ID_ERROR = "Characteristic.Mandatory.ConnectionId.ErrorMsg";
	public static final String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
	public static final String PANTONE = "Pantone";
	public static final String RGB = "RGB";
	public static final String HEXA = "HEXA";

	public static final String ACTUAL_VALUE = "actualValues";

	public static final String DISPLAY_VALUE = "displayValues";
	
	public static final String REVISION = "revision";
	public static final String CURRENT = "current";
	public static final String STATE = "state";
	
	public static final String ORIGINATOR = "originator";
	
	public static final String DOT = ".";
	public static final String REMOVE_CM = "RemoveCM";
	public static final String ADD_EXISTING_OPTIONAL_CM = "AddExistingOptionalCM";
	public static final String ADD_EXISTING_MANDATORY_CM = "AddExistingMandatoryCM";
	public static final String INCLUSIVE = "INCLUSIVE";
	/**
	 * Two commas delimit three empty parts, one per RGB component. Splitting with a limit of -1
	 * keeps all three empty strings. A plain split(",") drops trailing empty strings and returns
	 * none.
	 */
	public static final String RGB_EMPTY = ",,";
	public static final String PLM_PARAMETER_MAGNITUDE = "PlmParameterMagnitude";
	
	public static final String ENO_CHARACTERISTIC_MASTER_UI = "ENOCharacteristicMasterUI";
	public static final String ASCENDING = "ascending";
	public static final String INTEGER = "integer";
	
	/**
	 * A dotted select that reads "current" on the object that "last" refers to.
	 */
	public static final String SELECT_LAST_CURRENT = "last.current";
	public static final String ITEM_ID = "itemId";
	public static final String CHAR_CATEGORY = "charCategory";
	public static final String CATEGORY_NAME = "categoryName";
	
	public static final String IS_DERIVED_CHARACTERISTIC = "isDerivedCharacteristic";
	public static final String DIMENSION_NAME = "dimensionName";

	public static final String TEST_METHOD_ID = "testMethodIds";
	public static final String TEST_METHODS = "testMethods";
	/**
	 * A comma-separated list of four names. Splitting on COMMA gives CMYKFormattedStringParameter,
	 * HEXFormattedStringParameter, RGBFormattedStringParameter and SubjectivityParameter. The last
	 * one equals ITF_SUBJECTIVE. The first three end with the formattedString suffix, so for
	 * example "HEX" + formattedString gives the second entry.
	 */
	public final  static String GLSDefaultMagnitudes = "CMYKFormattedStringParameter,HEXFormattedStringParameter,RGBFormattedStringParameter,SubjectivityParameter";
	public final  static String ITF_SUBJECTIVE = "SubjectivityParameter";
	public final  static String formattedString = "FormattedStringParameter";
	
	/**
	 * These labels contain spaces and use title case, unlike the camel-case request keys above.
	 * Use whichever form the target map was filled with.
	 */
	public final static String PARAM_DISPLAY_UNIT = "Display Unit";
	public final static String PARAM_MIN_STATUS = "Min Status";
	public final static String PARAM_MAX_STATUS = "Max Status";
	public final static String PARAM_VALUATION_TYPE = "Valuation Type";
	public final static String PARAM_VALUE = "Value";
	public final static String PARAM_MIN_VALUE = "Min Value";
	public final static String PARAM_MAX_VALUE = "Max Value";
	public final static String PARAM_AUTHORIZED_VALUES = "Authorized Values";
	
	/**
	 * Three space-separated select words. Separated by SPACE_STRING, they give the type, name and
	 * revision of an object.
	 */
	public static final String TYPE_NAME_REVISION = "type name revision";
	public static final String PHYSICAL_ID = "physicalid";
	
	/**
	 * Ends with a dot so that a caller can append a select directly. For example, appending "name"
	 * gives "from[ParameterAggregation].to.name", and appending PHYSICAL_ID gives
	 * "from[ParameterAggregation].to.physicalid".
	 */
	public static final String MASTER_TO_CHARACTERISTIC_SELECTABLE = "from[ParameterAggregation].to.";
	public static final String ACTUAL_NAME = "actualName";
	public static final String DISPLAY_NAME = "displayName";
	public static final String VISIBILITY = "visibility";
	public static final String EXPAND = "expand";

	/**
	 * Key names used to describe a tabular layout: columns, rows, per-column options and values,
	 * multiple selection, and whether a new configuration is allowed.
	 */
	public static final String LAYOUT = "layout";
	public static final String COLUMNS = "columns";
	public static final String ROWS = "rows";
	public static final String MULTI_SELECT = "multiSelect";
	public static final String COLUMN_NAME = "columnName";
	public static final String COLUMN_OPTIONS = "columnOptions";
	public static final String VALUES = "values";
	public static final String DATA = "data";
	public static final String ALLOW_NEW_CONFIGURATION = "allowNewConfiguration";
	public static final String ROW = "row";
}
