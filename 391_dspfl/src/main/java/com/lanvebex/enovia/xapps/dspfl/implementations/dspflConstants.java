/*
 * Collects the fixed strings and numbers the dspfl code shares, grouped by kind. It holds bare
 * type, policy, relationship and attribute names, and select expressions built by wrapping such
 * names in attribute[...], relationship[...], to[...] or from[...] and appending .from or .to plus
 * a field. It also holds JSON and map keys, XML fragments and tag names for effectivity
 * expressions, symbolic names, limits and error codes. Nearly every member is a static final
 * constant. The one method, getParameterInterfaces, returns a freshly built list on each call, so
 * no mutable state is shared. Many values repeat under different field names, so a value edited in
 * one field is not changed in its look-alikes.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations;

import com.calnera.apps.domain.DomainConstants;

import matrix.util.StringList;

/**
 * Implementing DomainConstants puts that interface's fields in scope without qualification, which
 * is how ORIGINATOR, SELECT_IMAGE_ID and the derivation selects below read ATTRIBUTE_ORIGINATOR,
 * RELATIONSHIP_PRIMARY_IMAGE and ATTRIBUTE_DERIVATION_LEVEL. A field declared here with the same
 * name as an inherited one hides it: ATTRIBUTE_SEQUENCE_ORDER is declared in this class, so
 * dspflConstants.ATTRIBUTE_SEQUENCE_ORDER gives "Sequence Order", not the interface's value.
 */
public class dspflConstants implements DomainConstants {

	/**
	 * name() returns each identifier exactly as written, so a key built from these keeps the
	 * lowercase first letter of enforceBaseConfiguration and the capitals of the others.
	 * PublicCfgRuleEnabled.name() equals PROPERTY_CFG_RULE_ENABLE, so either form gives the same
	 * string. Reordering the constants changes their ordinal() values and compareTo results.
	 */
	public enum FeatureNames
	{
		REQEnabled,
		PCCompleteCfgEnabled,
		RefineModeEnabled,
		PublicCfgRuleEnabled,
		ModelCompositionEnabled,
		enforceBaseConfiguration;
	}
	/**
	 * name() yields identifiers such as XP_Variant_Ext verbatim, underscores and case included;
	 * valueOf accepts only that exact spelling and throws IllegalArgumentException for any other.
	 */
	public enum EnterpriseExtensions
	{
		XP_Variant_Ext,
		XP_VariantValue_Ext,
		XP_OptionGroup_Ext,
		XP_Option_Ext,
		XP_VariantParameter_Ext
	}
    /**
     * These tokens are the pieces many selects below are concatenated from:
     * ATTRIBUTEBRACKET_STRING + "Minimum Quantity" + CLOSE_SQUAREBRACKET gives "attribute[Minimum
     * Quantity]". ATTRIBUTEBRACKET_STRING is a literal rather than ATTRIBUTE_STRING +
     * OPEN_SQUAREBRACKET, so editing one does not change the other.
     */
    public static final String ATTRIBUTE_STRING = "attribute";
    public static final String ATTRIBUTEBRACKET_STRING = "attribute[";
    public static final String RELATIONSHIPBRACKET_STRING = "relationship[";
    public static final String TOBRACKET_STRING = "to[";
    public static final String OPEN_SQUAREBRACKET = "[";
    public static final String CLOSE_SQUAREBRACKET = "]";
    /**
     * EMPTY_SPACE_STRING is one space, not an empty string. TO_DOT ends in a dot, so a field can
     * follow at once: TO_DOT + "physicalid" is "to.physicalid", the same as SELECT_TO_PHYSICAL_ID.
     */
    public static final String EMPTY_SPACE_STRING = " ";
    public static final String TO_DOT = "to.";
    public static final String JSONKEY_PARAMETER = "parameter";
    /**
     * This format name is embedded inside format[...] in SELECT_IMAGE_FILE and
     * SELECT_IMAGEHOLDER_FILE below, so changing it changes which file format those two selects
     * read.
     */
    public static final String VALUE_FILE_FORMAT_THUMBNAIL = "mxLarge Image";
    public static final String JSONKEY_FEATURES="features";

    /**
     * Bare attribute names. The bracketed select for the second is
     * SELECT_ATTRIB_CONFIGURATION_SELECTION_CRITERIA, which repeats the literal rather than
     * referencing this field, so the two match by value only.
     */
    public static final String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "Configuration Selection Type";
    public static final String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = "Configuration Selection Criteria";

    //Cache Map
    public static final String DSPFL_PREFIX = "DSPFL_";
    /**
     * Both cache keys begin with the same text as DSPFL_PREFIX but spell it out in full, so a
     * change to the prefix leaves them as they are.
     */
    public static final String KEY_ORGTITLE_CACHEMAP = "DSPFL_ORGANIZATIONTITLE";
    public static final String KEY_COLLABSPACETITLE_CACHEMAP = "DSPFL_COLLABSPACETITLE";

    public static final String KEY = "key";
    
    //Constant
    public static final String CONST_PRODUCTS = "Products";
    /**
     * Type words come in two spellings, capitalised (Integer, Real) and lowercase (integer, real,
     * boolean, string, array); String.equals is case-sensitive, so "Real" does not equal "real".
     */
    public static final String CONST_INTEGER = "Integer";
    public static final String CONST_REAL = "Real";
    public static final String CONST_REAL_ALLSMALL = "real";
    public static final String CONST_INTEGER_ALLSMALL = "integer";
    public static final String CONST_BOOLEAN_ALLSMALL = "boolean";
    public static final String CONST_STRING_ALLSMALL = "string";
    public static final String CONST_ARRAY_ALLSMALL = "array";
    public static final String MASK_APPLIES_TO = "maskAppliesTo";
    
    /**
     * Bare attribute names; wrapped in ATTRIBUTEBRACKET_STRING and CLOSE_SQUAREBRACKET they give
     * the select form, for example "attribute[Layout Data]". KEY_PROPERTY, KEY_MASK and KEY_FETYPE
     * are lowercase or camel-case keys, not attribute names.
     */
    public static final String ATTRIBUTE_LAYOUT_DATA = "Layout Data";
    public static final String ATTRIBUTE_COMPILED_EXPRESSION = "Compiled Expression";
    public static final String ATTRIBUTE_MASTER_EXPRESSION = "Master Expression";
    public static final String ATTRIBUTE_EXPRESSION_TYPE = "Expression Type";
    public static final String KEY_PROPERTY = "property";
    public static final String KEY_MASK = "mask";
    public static final String KEY_FETYPE = "feType";

    
    //Configuration selection mode
    public static final String MODE_INCOMPATIBILITIES = "Incompatibilities";
    public static final String MODE_DEPENDENCIES = "Dependencies";
    public static final String MODE_COMPLETECONFIGURATION = "CompleteConfiguration";
    
    //REST URL Key
   
    public static final String KEY_RESOURCEID = "resourceid";

    //Attributes
    public static final String ORIGINATOR = "attribute[" + ATTRIBUTE_ORIGINATOR
			+ "]";
 
    /**
     * Yields "attribute[" + DomainConstants.ATTRIBUTE_DEFAULT_SELECTION + "]". ORIGINATOR above is
     * built the same way from the inherited ATTRIBUTE_ORIGINATOR, with its brackets written as
     * literals instead of through the bracket constants, giving the same shape.
     */
    public static final String SELECT_ATTRIB_DEFAULT_SELECTION	= ATTRIBUTEBRACKET_STRING + DomainConstants.ATTRIBUTE_DEFAULT_SELECTION + CLOSE_SQUAREBRACKET; 

    /**
     * Qualified with DomainConstants, so this wraps the interface's ATTRIBUTE_SEQUENCE_ORDER and
     * not the same-named field declared further down in this class; a simple-name use here would
     * refer to that later field and fail to compile as an illegal forward reference.
     * SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_SEQ_NUMBER and SELECT_ATTRIB_OPTION_INSTANCE_SEQ_NUMBER
     * build on this value.
     */
    public static final String SELECT_ATTRIB_SEQUENCE_ORDER	= ATTRIBUTEBRACKET_STRING + DomainConstants.ATTRIBUTE_SEQUENCE_ORDER + CLOSE_SQUAREBRACKET; 

    /**
     * These selects repeat their attribute names as literals, which match
     * ATTRIBUTE_MINIMUM_QUANTITY, ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA,
     * ATTRIBUTE_DISPLAY_NAME and ATTRIBUTE_MARKETING_NAME by value only. For example,
     * SELECT_ATTRIB_DISPLAY_NAME evaluates to "attribute[Display Name]".
     */
    public static final String SELECT_ATTRIB_ATTRIBUTE_MINIMUM_QUANTITY
    	= ATTRIBUTEBRACKET_STRING + "Minimum Quantity" + CLOSE_SQUAREBRACKET;
    public static final String SELECT_ATTRIB_CONFIGURATION_SELECTION_CRITERIA
    	= ATTRIBUTEBRACKET_STRING + "Configuration Selection Criteria" + CLOSE_SQUAREBRACKET;
    public static final String SELECT_ATTRIB_DISPLAY_NAME = ATTRIBUTEBRACKET_STRING + "Display Name" + CLOSE_SQUAREBRACKET;
    public static final String SELECT_ATTRIB_MARKETING_NAME = ATTRIBUTEBRACKET_STRING + "Marketing Name" + CLOSE_SQUAREBRACKET;

    public static final String  ATTRIBUTE_MARKETING_NAME = "Marketing Name";
    public static final String ATTRIBUTE_DISPLAY_NAME = "Display Name";
    /**
     * TYPE, NAME and DESCRIPTION are lowercase words, TITLE is the capitalised "Title", and
     * ATTRIBUTE_TITLE already holds the bracketed select "attribute[Title]", unlike the other
     * ATTRIBUTE_ fields here, which hold bare names.
     */
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String TITLE = "Title";
    public static final String ATTRIBUTE_TITLE = "attribute[Title]";
    public static final String DESCRIPTION = "description";
    public static final String INTERFACE = "interface";
    public static final String ATTRIBUTE_LIST_PRICE = "List Price";
    public static final String ATTRIBUTE_BASE_PRICE = "Base Price";
    public static final String CONST_MUST = "Must";
    public static final String CONST_MAY = "May";
    public static final String CONST_REFERENCE = "reference";
    public static final String CONST_INSTANCE = "instance";
    
    /**
     * CONST_YES is "Yes" while YES further down is "yes"; an exact comparison with one does not
     * match the other's spelling.
     */
    public static final String CONST_YES = "Yes";
    /**
     * This "type_" is the same text that starts every SYMB_TYPE_ value and TYPE_FILTER, so
     * CONST_BETYPE_PREFIX + "Products" equals SYMB_TYPE_PRODUCTS, "type_Products".
     */
    public static final String CONST_BETYPE_PREFIX = "type_";
    public static final String ATTRIBUTE_CONFIGURATION_SELECTION_STATUS = "Configuration Selection Status";
    public static final String ATTRIBUTE_PRODUCT_CONFIGURATION_PURPOSE = "Product Configuration Purpose";
    public static final String ATTRIBUTE_RESOLVED_PARTS = "Resolved Parts";
    public static final String ATTRIBUTE_FILTER_COMPILE_FORM = "Filter Compiled Form";
    public static final String ATTRIBUTE_FILTER_EXPRESSION_BINARY = "Filter Expression Binary";
    public static final String ATTRIBUTE_FILTER_ORDERED_CRITERIA = "Filter Ordered Criteria";
    public static final String ATTRIBUTE_FILTER_ORDERED_CRITERIA_DICTIONARY = "Filter Ordered Criteria Dictionary";
    public static final String ATTRIBUTE_DESIGN_VALIDATION_STATUS = "Design Validation Status";
    public static final String ATTRIBUTE_COMPLETENESS_STATUS = "Completeness Status";
    public static final String ATTRIBUTE_EVALUATE_RULES = "Evaluate Rules";
    /**
     * The field name says Required but the value is "Multi Selection Allowed", and the value is
     * what any lookup by this constant uses.
     */
    public static final String ATTRIBUTE_MULTI_SELECTION_REQUIRED = "Multi Selection Allowed";
    public static final String ATTRIBUTE_RULE_COMPLIANCY_STATUS = "Rule Compliancy Status";
    public static final String ATTRIBUTE_RULE_EVALUATION_MODE = "Rule Evaluation Mode";
    public static final String ATTRIBUTE_SELECTION_MODE = "Selection Mode";
    public static final String ATTRIBUTE_BOM_XML = "BOM XML";
    public static final String ATTRIBUTE_MARKETING_TEXT = "Marketing Text";
    public static final String ATTRIBUTE_END_EFFECTIVITY = "End Effectivity";
    public static final String ATTRIBUTE_START_EFFECTIVITY = "Start Effectivity";
    public static final String ATTRIBUTE_VALIDATION_STATUS = "Validation Status";
    public static final String ATTRIBUTE_KEY_IN_VALUE = "Key-In Value";
    public static final String ATTRIBUTE_MINIMUM_QUANTITY = "Minimum Quantity";
    public static final String ATTRIBUTE_QUANTITY = "Quantity";
    /**
     * From here to ATTRIBUTE_MAX_VALUE the values are lowercase or camel case (constraint, kind,
     * dimension, minValue, maxValue), unlike the spaced Title Case names above. minValue and
     * maxValue also equal JSONKEY_MIN_VALUE and JSONKEY_MAX_VALUE, and kind equals JSONKEY_KIND.
     */
    public static final String ATTRIBUTE_CONSTRAINT = "constraint";
    public static final String ATTRIBUTE_KIND = "kind";
    public static final String ATTRIBUTE_DIMENSION = "dimension";
    public static final String ATTRIBUTE_MIN_VALUE = "minValue";
    public static final String ATTRIBUTE_MAX_VALUE = "maxValue";
    public static final String ATTRIBUTE_PRIORITY = "Priority";
    public static final String ATTRIBUTE_DIFFICULTY = "Difficulty";
    public static final String ATTRIBUTE_REQUIREMENT_CATEGORY = "Requirement Category";
    public static final String ATTRIBUTE_REQUIREMENT_CLASSIFICATION = "Requirement Classification";
    public static final String ATTRIBUTE_CONTENT_DATA = "Content Data";
    public static final String ATTRIBUTE_CONTENT_TEXT = "Content Text";
    public static final String ATTRIBUTE_CONTENT_TYPE = "Content Type";
    /**
     * This declaration hides DomainConstants.ATTRIBUTE_SEQUENCE_ORDER for every reference made
     * through this class. SELECT_ATTRIB_SEQUENCE_ORDER does not use it because it names the
     * interface explicitly.
     */
    public static final String ATTRIBUTE_SEQUENCE_ORDER = "Sequence Order";
    
    public  static final String ODT_MODE ="ODT_MODE";
    /**
     * DIMENSION_PREFIX is the "VP_" that begins every entry from getParameterInterfaces. The three
     * suffixes start with a dot, so appending one to an entry gives, for example, "VP_LENGTH" +
     * MIN_VALUE_SUFFIX = "VP_LENGTH.MinValue".
     */
    public static final String DIMENSION_PREFIX = "VP_";
    public static final String VALUE_SUFFIX = ".Value";
    public static final String MIN_VALUE_SUFFIX = ".MinValue";
    public static final String MAX_VALUE_SUFFIX = ".MaxValue";

    /**
     * Two unit/value key pairs, all lowercase and written as single words with no separator.
     */
    public static final String DB_UNIT = "dbunit";
    public static final String DB_VALUE = "dbvalue";    
    public static final String INPUT_UNIT = "inputunit";    
    public static final String INPUT_VALUE = "inputvalue";   
    
    //Bulkfetch Limit
    public static final int BULKFETCH_LIMIT = 1000;
    /**
     * int compile-time constants, 1000 and 10000, a factor of ten apart. Other classes that read
     * them get the value copied in when they are compiled, so a change here reaches another class
     * only after that class is recompiled.
     */
    public static final int EXPAND_LIMIT = 10000;

    //common select
    public static final String CONFIG_SELECTIONCRITERIA_SELECT = "config.ConfigurationSelectionCriteria";
    public static final String CONFIG_SEQUENCEORDER_SELECT = "config.SequenceOrder";
    
    /**
     * RELATIONSHIP_CONFIGURATION_STRUCTURES and TYPE_DOCUMENTS below are all upper case.
     * RELATIONSHIP_CONFIGURATION_FEATURE and RELATIONSHIP_CONFIGURATION_OPTION hold the same
     * values as REL_CONFIGURATION_FEATURES and REL_CONFIGURATION_OPTIONS further down.
     */
    public static final String RELATIONSHIP_CONFIGURATION_STRUCTURES = "CONFIGURATION STRUCTURES";
    public static final String RELATIONSHIP_CONFIGURATION_FEATURE = "Configuration Features";
    public static final String RELATIONSHIP_CONFIGURATION_OPTION = "Configuration Options";
    public static final String RELATIONSHIP_PRODUCT_SPECIFICATION	= "Product Specification";
    public static final String RELATIONSHIP_REFERENCE_DOCUMENT	="Reference Document";
    public static final String RELATIONSHIP_PRODUCT_REQUIREMENT = "Product Requirement";

    public static final String TYPE_DOCUMENTS = "DOCUMENTS";

    /**
     * Several fields in this block share values. RELATIONSHIP_PRODUCTS, TYPE_MODEL_VERSION and
     * REL_PRODUCTS are all "Products", as are CONST_PRODUCTS and TYPE_PRODUCTS elsewhere.
     * TYPE_MODEL and POLICY_MODEL are both "Model", and the two product policies are both
     * "Product". A string switch rejects duplicate case labels, so two of these cannot label
     * separate cases of one switch.
     */
    public static final String RELATIONSHIP_PRODUCTS = "Products";
    public static final String RELATIONSHIP_MAIN_PRODUCT = "Main Product";
    public static final String TYPE_MODEL = "Model";
    public static final String POLICY_MODEL = "Model";
    public static final String TYPE_MODEL_VERSION = "Products";
    public static final String TYPE_HARDWARE_PRODUCT = "Hardware Product";
    public static final String POLICY_HARDWARE_PRODUCT	= "Product";
    public static final String POLICY_PRODUCT =	"Product";
    public static final String REL_PRODUCTS	= "Products";
    /**
     * Relationship selects written out in full as "relationship[" + name + "].from." + field. The
     * names inside are literals that match REL_PRODUCTS and RELATIONSHIP_MAIN_PRODUCT by value
     * rather than being built from them.
     */
    public static final String SELECT_PRODUCTS_FROM_NAME = "relationship[Products].from.name";
    public static final String SELECT_PRODUCTS_FROM_PID	= "relationship[Products].from.physicalid";
    public static final String SELECT_REL_MAIN_PRODUCT_FROM_PID = "relationship[Main Product].from.physicalid";
    public static final String SELECT_REL_MAIN_PRODUCT_FROM_NAME = "relationship[Main Product].from.name";

    public static final String TYPE_VARIANT = "Variant";
    /**
     * TYPE_UNIT holds "Builds". The related FETYPE_UNIT further down is "dspfl:Unit".
     */
    public static final String TYPE_UNIT = "Builds";
    public static final String TYPE_VARIANT_PARAMETER = "Variant Parameter";
    public static final String TYPE_VARIABILITY_GROUP = "Variability Group";
    
    /**
     * These two relationship names are spliced into the to[...] and from[...] selects near the end
     * of the class: "to[" + REL_VARIANT_VALUES + "].from.type" gives "to[Variant
     * Values].from.type".
     */
    public static final String REL_GROUPED_VARIABILITY_CRITERIA = "Grouped Variability Criteria";
    public static final String REL_VARIANT_VALUES = "Variant Values";
    /**
     * The FETYPE_ values share the "dspfl:" prefix with the METATYPE and other FETYPE constants
     * further down.
     */
    public static final String FETYPE_VARIANT_INSTANCE = "dspfl:VariantInstance";
    public static final String FETYPE_OPTION_GROUP_INSTANCE = "dspfl:OptionGroupInstance";
    public static final String FETYPE_PARAMETER_INSTANCE = "dspfl:ParameterInstance";
    
    /**
     * Mask names use the prefix "dsmvpfl:", not the "dspfl:" of the FETYPE values; the other mask
     * constants further down follow the same prefix.
     */
    public static final String DEFAULT_EXPANDMASK = "dsmvpfl:ExpandMask.Default";
    public static final String DEFAULTREL_EXPANDMASK = "dsmvpfl:ExpandMaskRel.Default";
    public static final String MFGPLAN_EXPANDMASK = "dsmvpfl:MfgPlanExpandMask";

    
    /**
     * TYPE_CONFIGURATION_FEATURE and POLICY_CONFIGURATION_FEATURE are "Configuration Feature",
     * while REL_CONFIGURATION_FEATURES adds a plural s. SELECT_REL_CONFIGURATION_FEATURES is the
     * relationship select with no trailing field.
     */
    public static final String TYPE_CONFIGURATION_FEATURE = "Configuration Feature";
    public static final String REL_CONFIGURATION_FEATURES = "Configuration Features";
    public static final String SELECT_REL_CONFIGURATION_FEATURES = "relationship[Configuration Features]";
    public static final String POLICY_CONFIGURATION_FEATURE = "Configuration Feature";
    public static final String POLICY_PERPETUAL_RESOURCE = "Perpetual Resource";
    
    /**
     * Each symbolic policy name is "policy_" plus the policy name with its spaces removed:
     * "Perpetual Resource" becomes "policy_PerpetualResource" and "Configuration Option" becomes
     * "policy_ConfigurationOption".
     */
    public static final String SYMB_POLICY_PERPETUAL_RESOURCE = "policy_PerpetualResource";
    public static final String SYMB_POLICY_CONFIGURATION_OPTION = "policy_ConfigurationOption";
    public static final String SYMB_POLICY_PRODUCT = "policy_Product";
    
    /**
     * As with features, the option type and policy are singular and the relationship name is
     * plural. TYPE_CONFIGURATION_RULE equals TYPE_CONFIG_RULE further down.
     */
    public static final String TYPE_VARIANT_VALUE= "Variant Value";
    public static final String TYPE_VARIABILITY_OPTION= "Variability Option";
    public static final String TYPE_CONFIGURATION_OPTION= "Configuration Option";
    public static final String REL_CONFIGURATION_OPTIONS = "Configuration Options";
    public static final String SELECT_REL_CONFIGURATION_OPTIONS   = "relationship[Configuration Options]";
    public static final String POLICY_CONFIGURATION_OPTION= "Configuration Option";
    public static final String TYPE_CONFIGURATION_RULE= "Configuration Rule";

    /**
     * Six lowercase rule expression kinds. VALUE_MATRIX and VALUE_BOOLEAN further down are
     * capitalised ("Matrix", "Boolean"), and "booleanCompatibility" equals neither, so each
     * comparison needs the exact spelling of its own set.
     */
    public static final String RULE_EXPRESSION_TYPE_MATRIX = "matrix";
    public static final String RULE_EXPRESSION_TYPE_EXPRESSION = "expression";
    public static final String RULE_EXPRESSION_TYPE_BCR = "booleanCompatibility";
    public static final String RULE_EXPRESSION_TYPE_MPR = "marketingPreference";
    public static final String RULE_EXPRESSION_TYPE_INCLUSION = "inclusion";
    public static final String RULE_EXPRESSION_TYPE_EXCLUSION = "exclusion";
    
   
    /**
     * TYPE_VPMREF and TYPE_CFGCONTEXT have no spaces, unlike most TYPE_ values here, and
     * LEVEL_ZERO ends in the digit zero.
     */
    public static final String TYPE_VPMREF = "VPMReference";
    public static final String TYPE_CFGCONTEXT = "VPMCfgContext";
    public static final String LEVEL_ZERO = "Level0";
    public static final String EFFECTIVITY_ADD = "add";
    public static final String EFFECTIVITY_REMOVE = "remove";

    /**
     * Plain object selects. SELECT_MATURITY reads "current". physicalid and logicalid recur below
     * with "[connection]" suffixes and with "to." or "from." prefixes.
     */
    public static final String SELECT_PHYSICAL_ID = "physicalid";
    public static final String SELECT_LOGICAL_ID = "logicalid";
    public static final String SELECT_MATURITY = "current";
    public static final String SELECT_POLICY = "policy";
	/**
	 * JSONKEY_SUPPORTED_DIM is the plural "dimensions", while JSONKEY_DIMENSION further down is
	 * the singular "dimension".
	 */
	public static final String JSONKEY_NLSVALUES = "nlsValues";
	public static final String JSONKEY_NLSTYPE = "nlsType";
	public static final String JSONKEY_NLSSTATE = "nlsState";
	public static final String JSONKEY_PARENTID = "parentId";
	public static final String JSONKEY_INSTANCEIDS = "instanceIds";
	public static final String JSONKEY_SUPPORTED_DIM = "dimensions";
    /**
     * DS6W_WHO_RESPONSIBLE is "ds6w:who/" followed by the text of DS6W_RESPONSIBLE, and
     * DS6W_WHERE_PROJECT ends with the text of DS6W_PROJECT after two more segments. All are
     * separate literals, so editing one does not update the others.
     */
    public static final String DS6W_IDENTIFIER = "ds6w:identifier";
    public static final String DS6W_LABEL = "ds6w:label";
    public static final String DS6W_RESPONSIBLE = "ds6w:responsible";
    public static final String DS6W_WHO_RESPONSIBLE = "ds6w:who/ds6w:responsible";
    public static final String DS6W_WHERE_PROJECT = "ds6w:where/ds6w:context/ds6w:project";
    public static final String DS6W_DESCRIPTION = "ds6w:description";
    public static final String DS6W_PROJECT = "ds6w:project";
    public static final String DS6W_TYPE = "ds6w:type";
    
    /**
     * TYPE_FILTER begins with the same "type_" as CONST_BETYPE_PREFIX, so a prefix test on "type_"
     * also matches this key.
     */
    public static final String TYPE_FILTER = "type_filter";
    public static final String REL_FILTER = "rel_filter";
    
    /**
     * Endpoint selects are "to." or "from." plus a field. SELECT_FEATURES_TO_ID and
     * SELECT_OPTIONS_FROM_ID read "id", and the others read physicalid, logicalid, type or name.
     */
    public static final String SELECT_TO_PHYSICAL_ID = "to.physicalid";
    public static final String SELECT_TO_LOGICAL_ID = "to.logicalid";
    public static final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
    public static final String SELECT_TO_TYPE = "to.type";
    public static final String SELECT_FEATURES_FROM_PID = "relationship[Configuration Features].from.physicalid";
    public static final String SELECT_OPTIONS_FROM_PID = "relationship[Configuration Options].from.physicalid";
    public static final String SELECT_FEATURES_TO_ID = "relationship[Configuration Features].to.id";
    public static final String SELECT_FEATURES_TO_NAME = "relationship[Configuration Features].to.name";
    public static final String SELECT_FEATURES_PID = "relationship[Configuration Features].physicalid";
    public static final String SELECT_FEATURES_LID = "relationship[Configuration Features].logicalid";
    public static final String SELECT_OPTIONS_PID = "relationship[Configuration Options].physicalid";
    public static final String SELECT_OPTIONS_LID = "relationship[Configuration Options].logicalid";
    public static final String SELECT_OPTIONS_FROM_ID = "relationship[Configuration Options].from.id";
    public static final String SELECT_PRODUCTS_TO_PID = "relationship[Products].to.physicalid";
    public static final String SELECT_REL_MAIN_PRODUCT_TO_PID = "relationship[Main Product].to.physicalid";
    /**
     * The owner relationship name VPLMrel/PLMConnection/V_Owner contains slashes and stays whole
     * inside the brackets. SELECT_OWNER_FROM_DISPLAYNAME reads attribute[PLMEntity.V_Name], a
     * dotted attribute name, on the from end.
     */
    public static final String SELECT_OWNER_FROM_PID = "relationship[VPLMrel/PLMConnection/V_Owner].from.physicalid";
    public static final String SELECT_OWNER_FROM_TYPE ="relationship[VPLMrel/PLMConnection/V_Owner].from.type";
    public static final String SELECT_OWNER_FROM_DISPLAYNAME = "relationship[VPLMrel/PLMConnection/V_Owner].from.attribute[PLMEntity.V_Name]";
    /**
     * Selects suffixed "[connection]": SELECT_RELLOGICALL_ID holds "logicalid[connection]",
     * SELECT_REL_ID "id[connection]" and SELECT_RELPHYSICAL_ID "physicalid[connection]".
     */
    public static final String SELECT_RELLOGICALL_ID = "logicalid[connection]";
    public static final String SELECT_REL_ID = "id[connection]";
    public static final String PRODUCT_REVISION = "ProductRevision";
    public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]";
    public static final String  FALSE_EFFECTIVITY = "EFF_INVALID";

    public static final String FETYPE_CONFRULE = "dspfl:ConfigurationRule";
    
    //REST -  query, formatter constants
    public static final String FORMAT_KEY_MODEL_NAME = "@modelName";
    public static final String FORMAT_KEY_MODEL_PHYSICALID = "@modelPhysId";
    public static final String FORMAT_KEY_ID = "@id";
    public static final String FORMAT_KEY_ATTRIBUTES = "@attributes";
    public static final String FORMAT_KEY_NAME = "@name";
    public static final String FORMAT_KEY_VALUE = "@value";
    public static final String FORMAT_KEY_TYPE = "@type";
    public static final String FORMAT_KEY_REF_ID = "@ref_id";
    public static final String FORMAT_KEY_REF_THUBNAILURI = "@ref_thumbnail_uri";
    public static final String FORMAT_KEY_URI = "@uri";
    /**
     * The numeric, date and string format types carry an "xs:" prefix; FORMAT_TYPE_PERSON and
     * FORMAT_TYPE_IMAGE have none.
     */
    public static final String FORMAT_TYPE_STRING = "xs:String";
    public static final String FORMAT_TYPE_NORMSTRING = "xs:normalizedString";
    public static final String FORMAT_TYPE_DATE = "xs:date";
    public static final String FORMAT_TYPE_TIME = "xs:time";
    public static final String FORMAT_TYPE_DATETIME = "xs:dateTime";
    public static final String FORMAT_TYPE_DECIMAL = "xs:decimal";
    public static final String FORMAT_TYPE_INT = "xs:integer";
    public static final String FORMAT_TYPE_POSINT = "xs:positiveInteger";
    public static final String FORMAT_TYPE_NEGINT = "xs:negativeInteger";
    public static final String FORMAT_TYPE_PERSON = "person";
    public static final String FORMAT_TYPE_IMAGE = "image";
    /**
     * FORMAT_OBJ_CONFIGURATION, TYPE_PRODUCT_CONFIGURATION and POLICY_PRODUCT_CONFIGURATION are
     * all "Product Configuration", and FORMAT_OBJ_VARIANT equals TYPE_VARIANT.
     * TYPE_BASE_CONFIGURATION is "Model Type", whereas REL_BASE_CONFIGURATION is "Product Model
     * Type", the name spliced into the BC parent selects below.
     */
    public static final String FORMAT_OBJ_MODEL = "Model Version";
    public static final String FORMAT_OBJ_VARIANTCLASS = "Variant Class";
    public static final String FORMAT_OBJ_VARIANT = "Variant";
    public static final String FORMAT_OBJ_OPTION = "Option";
    public static final String FORMAT_OBJ_RULE = "Rule";
    public static final String FORMAT_OBJ_CONFIGURATION = "Product Configuration";
    public static final String TYPE_PRODUCT_CONFIGURATION = "Product Configuration";
    public static final String TYPE_BASE_CONFIGURATION = "Model Type";
    public static final String REL_BASE_CONFIGURATION = "Product Model Type";
    /**
     * CORPUS_PATH begins and ends with "/", so a relative segment can be appended directly, as in
     * CORPUS_PATH + "x" = "/resources/v1/modeler/dspfl/x". Placing it after a base that already
     * ends in "/" produces "//".
     */
    public static final String CORPUS_PATH = "/resources/v1/modeler/dspfl/";
    //REST -  query, formatter constants , END
    
    public static final String POLICY_PRODUCT_CONFIGURATION = "Product Configuration";
    public static final String POLICY_BASE_CONFIGURATION = "Model Type";
    public static final String RELATIONSHIP_SELECTED_OPTION	= "Selected Options";
    
    /**
     * Opens the root element with a default namespace and an xsi:schemaLocation that pairs that
     * namespace with an .xsd file name. Each element string here has an _END partner, so opens and
     * closes must be appended in nested order for the result to be well-formed XML.
     */
    public static final String CFG_EFFECTIVITYEXPRESSIONNODE = "<CfgEffectivityExpression xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">";
    public static final String CFG_EFFECTIVITYEXPRESSIONNODE_END = "</CfgEffectivityExpression>";
    public static final String EXPRESSIONNODE = "<Expression>";
    public static final String EXPRESSIONNODE_END = "</Expression>";
    public static final String NOTNODE = "<NOT>";
    public static final String NOTNODE_END = "</NOT>";
    public static final String ORNODE = "<OR>";
    public static final String ORNODE_END = "</OR>";
    public static final String KEY_PROJECT = "project";
    /**
     * FEATURENODE_PARTIAL and CONTEXTNODE_PARTIAL stop just after an opening attribute quote, so a
     * caller must append the value, a closing quote and ">" before any content. Text placed there
     * sits inside an XML attribute, so a double quote, "<" or "&" in it must be escaped for the
     * document to parse.
     */
    public static final String FEATURENODE_PARTIAL = "<Feature Type=\"ConfigFeature\" Name=\"";
    public static final String FEATURENODE_END = "</Feature>";
    public static final String CONTEXTNODE_PARTIAL = "<Context HolderType=\"Model\" HolderName=\"";
    public static final String CONTEXTNODE_END = "</Context>";
    /**
     * These repeat element and attribute names that appear inside the literal fragments above
     * (NOT, OR, Expression, Context, Feature, CfgEffectivityExpression, Name, HolderName,
     * HolderType). They are separate literals, so a tag renamed in a fragment must also be renamed
     * here for lookups by name to find it.
     */
    public static final String TAGNAME_NOT = "NOT";
    public static final String TAGNAME_OR = "OR";
    public static final String TAGNAME_EXPRESSION = "Expression";
    public static final String TAGNAME_CONTEXT = "Context";
    public static final String TAGNAME_FEATURE = "Feature";
    public static final String TAGNAME_OPTIONS = "Options";
    public static final String TAGNAME_CFG_EFFECTIVITYEXPRESSION = "CfgEffectivityExpression";
    public static final String TAGATTRIB_NAME = "Name";
    public static final String TAGATTRIB_HOLDERNAME = "HolderName";
    public static final String TAGATTRIB_HOLDERTYPE = "HolderType";
    public static final String STR_MCSURL = "mcsUrl";
    
    /**
     * JSON member names match only exactly. JSONKEY_REGULAR is capitalised ("Regular"), and
     * JSONKEY_OR is "OR", the same text as TAGNAME_OR.
     */
    public static final String JSONKEY_REVISION = "revision";
    public static final String JSONKEY_DERIVE_FROM = "deriveFrom";
    public static final String JSONKEY_REVISE_FROM = "reviseFrom";
    public static final String JSONKEY_MESSAGE = "message";
    public static final String JSONKEY_EXIST = "exist";
    public static final String JSONKEY_IDS = "ids";
    public static final String JSONKEY_MANUFACTURINGINTENT = "manufacturingIntent";
    public static final String JSONKEY_REGULAR = "Regular";
    public static final String JSONKEY_VARIANT = "variant";
    public static final String JSONKEY_OPTION = "option";
    public static final String JSONKEY_OPTIONGROUP = "optionGroup";
    public static final String JSONKEY_VALUE = "value";
    public static final String JSONKEY_ISNOT = "isNOT";
    public static final String JSONKEY_VARIABILITYINSTANCEID = "variabilityInstanceId";
    public static final String JSONKEY_MEMBER = "member";
    public static final String JSONKEY_NLSLABEL = "nlsLabel";
    public static final String JSONKEY_EFFECTIVITYOR = "effectivityOR";
    public static final String JSONKEY_MODELID = "modelId";
    public static final String JSONKEY_ITEMID = "itemId";
    public static final String JSONKEY_ITEMNAME = "itemName";
    public static final String JSONKEY_INSTANCEID = "instanceId"; 
    public static final String JSONKEY_EFFECTIVITY = "effectivity";
    public static final String JSONKEY_OR = "OR";    
    public static final String JSONKEY_MODELVERSIONID = "modelVersionId";
    public static final String JSONKEY_VARIANTID = "variantID";    
    public static final String JSONKEY_ATTRIBUTES  = "attributes";
    /**
     * Keys in this run mostly start with an underscore ("_title", "_name", "_version"), while
     * nearby look-alikes do not: JSONKEY_RESPONSE_TITLE and KEY_TITLE are "title".
     */
    public static final String JSONKEY_TITLE  = "_title";
    public static final String JSONKEY_NAME  = "_name";
    public static final String JSONKEY_RULES  = "rules";
    public static final String JSONKEY_BASECONFIGURATIONS  = "baseConfigurations";
    public static final String JSONKEY_OPTIONS  = "options";
    public static final String JSONKEY_VARIANTCLASSES  = "variantClasses";
    public static final String JSONKEY_PACKS  = "packs";
    /**
     * JSONKEY_ID equals KEY_ID ("id"), and JSONKEY_LID equals JSONKEY_LOGICAL_ID ("lid").
     */
    public static final String JSONKEY_ID  = "id";
    public static final String JSONKEY_PORTFOLIOCLASS  = "portfolioClass";
    public static final String JSONKEY_PORTFOLIOCOMPONENTS  = "portfolioComponents";
    public static final String JSONKEY_VERSION  = "_version";
    public static final String JSONKEY_PORTFOLIOCLASSES = "portfolioClasses";
    public static final String JSONKEY_ORIGINATOR = "_originator";
    public static final String JSONKEY_DESCRIPTION = "_description";
    public static final String JSONKEY_ITEMS = "items";
    public static final String JSONKEY_TOTALITEMS = "totalItems";
    public static final String JSONKEY_IMAGE = "_image";
    public static final String JSONKEY_EXPRESSIONTYPE = "_expressionType";
    public static final String JSONKEY_TYPE = "_type";    
    /**
     * The "attr_" keys form their own family, distinct from both the underscore keys and the plain
     * camel-case keys.
     */
    public static final String JSONKEY_ATTR_TYPE = "attr_type";
    public static final String JSONKEY_ATTR_DESCRIPTION = "attr_description";
    public static final String JSONKEY_ATTR_CREATOR = "attr_creator";    
    public static final String JSONKEY_ATTR_NAME = "attr_name";
    public static final String JSONKEY_ATTR_TITLE = "attr_title";
    public static final String JSONKEY_SOLVEREXPRESSION = "solverExpression";
    public static final String JSONKEY_LEFTEXPRESSION = "leftExpression";    
    public static final String JSONKEY_RIGHTEXPRESSION = "rightExpression";
    public static final String JSONKEY_ATTR_COMPILEDEXPRESSION = "attr_compiledExpression";
    public static final String JSONKEY_ATTR_LEFTEXPRESSION = "attr_leftExpression";    
    public static final String JSONKEY_ATTR_RIGHTEXPRESSION = "attr_rightExpression";
    /**
     * _mandatory, _sequenceNumber and _default have unprefixed twins: JSONKEY_RESPONSE_MANDATORY
     * "mandatory", JSONKEY_SEQUENCE_NUMBER "sequenceNumber" and JSONKEY_RESPONSE_DEFAULT
     * "default".
     */
    public static final String JSONKEY_MANDATORY = "_mandatory";
    public static final String JSONKEY_SEQUENCENUMBER = "_sequenceNumber";
    public static final String JSONKEY_DEFAULT = "_default";
    public static final String JSONKEY_KIND = "kind";
    public static final String JSONKEY_REL_LID = "rel_lid";
    public static final String JSONKEY_REL_ID = "rel_id";
    public static final String JSONKEY_REL_MxID = "rel_mxid";
    public static final String JSONKEY_LID = "lid";
    public static final String JSONKEY_IDREF = "idref";
    public static final String JSONKEY_ISINHERITED = "isInherited";
    public static final String JSONKEY_VALUES = "values";
    public static final String JSONKEY_VARIABILITYGROUPS = "variabilityGroups";
    public static final String JSONKEY_VARIANTS = "variants";
    public static final String JSONKEY_PARAMETERS = "parameters";
    public static final String JSONKEY_ATTRIBUTELIST = "attributeList";
    
    /**
     * JSONKEY_REL_MIN_QTY is "MinQuantity" with a capital M, unlike the lower camel-case keys
     * around it.
     */
    public static final String JSONKEY_REL_MIN_QTY = "MinQuantity";
    public static final String JSONKEY_MARKETINGNAME = "marketingName";
    public static final String JSONKEY_PURPOSE = "purpose";
    public static final String JSONKEY_STATUS = "status";
    public static final String JSONKEY_RULE_TYPE = "ruleType";
    public static final String JSONKEY_MIN_VALUE = "minValue";
    public static final String JSONKEY_MAX_VALUE = "maxValue";
    public static final String JSONKEY_LIST_PRICE = "listPrice";
    public static final String JSONKEY_DIMENSION = "dimension";
    public static final String JSONKEY_IDENTIFIER = "identifier";
    public static final String JSONKEY_PRIORITY = "priority";
    public static final String JSONKEY_DIFFICULTY = "difficulty";
    public static final String JSONKEY_REQUIREMENT_CATEGORY	= "requirementCategory";
    public static final String JSONKEY_REQUIREMENT_CLASSIFICATION = "requirementClassification";
    public static final String JSONKEY_CONTENT_DATA = "contentData";
    public static final String JSONKEY_CONTENT_TEXT = "contentText";
    public static final String JSONKEY_CONTENT_TYPE = "contentType";
    public static final String JSONKEY_SEQUENCE_ORDER = "sequenceOrder";
    public static final String JSONKEY_RESPONSE_TITLE = "title";
    public static final String JSONKEY_SEQUENCE_NUMBER = "sequenceNumber";
    public static final String JSONKEY_CLASSIFICATION = "classification";
    public static final String JSONKEY_CREATED = "created";
    public static final String JSONKEY_COLLABSPACE = "collabspace";
    /**
     * JSONKEY_LOGICAL_ID has the same value, "lid", as JSONKEY_LID, so both refer to the same JSON
     * member.
     */
    public static final String JSONKEY_LOGICAL_ID = "lid";
    
    public static final String JSONKEY_RESPONSE_IMAGE = "image";
    public static final String JSONKEY_RESPONSE_DEFAULT = "default";
    public static final String JSONKEY_RESPONSE_MANDATORY = "mandatory";
    public static final String JSONKEY_OWNER = "_owner";
    public static final String JSONKEY_RESPONSE_COLLABSPACE = "_collabspace";
    public static final String JSONKEY_ORGANIZATION = "_organization";
    public static final String JSONKEY_ORGANIZATION_TITLE = "organizationTitle";
    public static final String JSONKEY_COLLABSPACE_TITLE = "collabSpaceTitle";
    
    /**
     * These differ from JSONKEY_ORGANIZATION_TITLE and JSONKEY_COLLABSPACE_TITLE only by the
     * leading underscore.
     */
    public static final String JSONKEY_ORGANIZATION_TITLE_OLD = "_organizationTitle";
    public static final String JSONKEY_COLLABSPACE_TITLE_OLD = "_collabSpaceTitle";
    
    /**
     * SELECT_IMAGE_ID uses the inherited RELATIONSHIP_PRIMARY_IMAGE and reads the to end.
     * SELECT_IMAGE_FILE adds format[mxLarge Image].file.name from VALUE_FILE_FORMAT_THUMBNAIL. The
     * IMAGEHOLDER selects read the from end of a literal "Image Holder" relationship instead.
     */
    public static final String SELECT_IMAGE_ID = "relationship[" + RELATIONSHIP_PRIMARY_IMAGE + "].to.id"; 
    public static final String SELECT_IMAGE_FILE = "relationship[" + RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + VALUE_FILE_FORMAT_THUMBNAIL + "].file.name";
    public static final String SELECT_IMAGEHOLDER_ID = "relationship[Image Holder].from.id"; 
    public static final String SELECT_IMAGEHOLDER_FILE = "relationship[Image Holder].from.format[" + VALUE_FILE_FORMAT_THUMBNAIL + "].file.name";
    
	/**
	 * Parent selects have the shape "to[" + rel + "].from." + field; for example,
	 * SELECT_ATTRIB_OPTION_PARENTID is "to[Grouped Variability Criteria].from.physicalid". Every
	 * field referenced through dspflConstants here is declared above.
	 */
	public static final String SELECT_ATTRIB_OPTION_PARENTTYPE = "to[" + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "].from.type";
	public static final String SELECT_ATTRIB_OPTION_PARENTID = "to[" + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "].from.physicalid";
    public static final String SELECT_ATTRIB_VALUE_PARENTTYPE = "to[" + dspflConstants.REL_VARIANT_VALUES + "].from.type";
	public static final String SELECT_ATTRIB_VALUE_PARENTID = "to[" + dspflConstants.REL_VARIANT_VALUES + "].from.physicalid";
	/**
	 * The PC pair uses the literal "Product Configuration" as the relationship name, and the BC
	 * pair splices REL_BASE_CONFIGURATION, giving "to[Product Model Type].from.type".
	 */
	public static final String SELECT_ATTRIB_PC_PARENTTYPE = "to[Product Configuration].from.type";
	public static final String SELECT_ATTRIB_PC_PARENTID = "to[Product Configuration].from.physicalid";
	public static final String SELECT_ATTRIB_BC_PARENTTYPE = "to[" + dspflConstants.REL_BASE_CONFIGURATION + "].from.type";
	public static final String SELECT_ATTRIB_BC_PARENTID = "to[" + dspflConstants.REL_BASE_CONFIGURATION + "].from.physicalid";
	/**
	 * This select goes the other way, "from[Variant Values].to.physicalid", reading the value ends
	 * of a variant's outgoing relationships.
	 */
	public static final String SELECT_ATTRIB_VARIANT_TO_VALUE = "from[" + dspflConstants.REL_VARIANT_VALUES + "].to.physicalid";

	/**
	 * The PID and LID selects read the relationship itself, with no .from or .to. DEF_SELECT gives
	 * "to[Variant Values]." + SELECT_ATTRIB_DEFAULT_SELECTION, which is an attribute select on the
	 * connection. DEF_SELECT builds "to[" from TOBRACKET_STRING, while SEQ_NUMBER writes it
	 * literally; both produce the same shape.
	 */
	public static final String SELECT_VALUE_TO_VALUEINSTANCE_PID="to[" + dspflConstants.REL_VARIANT_VALUES + "].physicalid";
	public static final String SELECT_VALUE_TO_VALUEINSTANCE_LID="to[" + dspflConstants.REL_VARIANT_VALUES + "].logicalid";
	public static final String SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_DEF_SELECT	= TOBRACKET_STRING + dspflConstants.REL_VARIANT_VALUES + CLOSE_SQUAREBRACKET+"."+ dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION ; 
	public static final String SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_SEQ_NUMBER =  "to["+ dspflConstants.REL_VARIANT_VALUES + "]."+dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER;

	/**
	 * Mirrors the Variant Values group above for Grouped Variability Criteria: a from-to select,
	 * connection ids, and the default-selection and sequence attribute selects on the connection.
	 */
	public static final String SELECT_ATTRIB_VG_TO_VO = "from[" + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "].to.physicalid";
	public static final String SELECT_OPTION_INSTANCE_PID = "to[" + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "].physicalid"; 
	public static final String SELECT_OPTION_INSTANCE_LID = "to[" + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "].logicalid"; 
	public static final String SELECT_ATTRIB_OPTION_INSTANCE_DEF_SELECT	= TOBRACKET_STRING + dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + CLOSE_SQUAREBRACKET+"."+ dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION ; 
	public static final String SELECT_ATTRIB_OPTION_INSTANCE_SEQ_NUMBER =  "to["+ dspflConstants.REL_GROUPED_VARIABILITY_CRITERIA + "]."+dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER;

    //States
	public static final String STATE_ACTIVE = "Active";
	/**
	 * State names are capitalised words. STATE_INWORK has a space ("In Work"), as do
	 * STATE_PRODUCT_MANAGEMENT and STATE_DESIGN_ENGINEERING.
	 */
	public static final String STATE_PRELIMINARY = "Preliminary";
	public static final String STATE_INACTIVE = "Inactive";
	public static final String STATE_INWORK = "In Work";
	public static final String STATE_PRODUCT_MANAGEMENT = "Product Management";
	public static final String STATE_DESIGN_ENGINEERING = "Design Engineering";
	public static final String STATE_REVIEW = "Review";
	public static final String STATE_RELEASE = "Release";
	public static final String STATE_OBSOLETE = "Obsolete";
	public static final String STATE_MARKETING = "Marketing";

	public static final String IMG_SIZE_LARGE = "LARGE";
	public static final String IMG_SIZE_SMALL = "SMALL";

	//Types
	public static final String TYPE_PRODUCTS = "Products";
	/**
	 * TYPE_PRODUCTS repeats "Products", and TYPE_CONFIG_RULE equals TYPE_CONFIGURATION_RULE.
	 */
	public static final String TYPE_REQUIREMENT	= "Requirement";
	public static final String TYPE_CONFIG_RULE = "Configuration Rule";
	
	public static final String USER_FACT_NAME_MODIFY = "MODIFY";
	public static final String USER_FACT_NAME_LOG_UNDER_ACTION = "LogUnderAction";
	
	/**
	 * Operation names are capitalised, and NewVersion joins two words without a space.
	 */
	public static final String OPERATION_NAME_CREATE = "Create";
	public static final String OPERATION_NAME_UPDATE = "Update";
	public static final String OPERATION_NAME_DELETE = "Delete";
	public static final String OPERATION_NAME_NEW_VERSION = "NewVersion";
	public static final String JSONKEY_MATURITY = "_maturity";
	public static final String PROPERTY_CFG_RULE_ENABLE = "PublicCfgRuleEnabled";
	
	public static final String RESOURCE_BUNDLE_NAME = "XPortfolio";
	public static final String SERVICE_ERR_MSG = "Service Failed";
	
	public static final String MODELVERSION_ENTERPRISEATTRIBUTE = "dspfl:ModelVersionEnterpriseAttributes";
	

	/**
	 * ATTRIBUTE_MANUFACTURING_INTENT is the spaced attribute name, MANUFACTURING_INTENT further
	 * down is "MP_INTENT", and JSONKEY_MANUFACTURINGINTENT is "manufacturingIntent".
	 * RELATIONSHIP_MANUFACTURINGPLAN_DERIVED_FROM holds a full select,
	 * "to[Derived].from.physicalid", not a bare relationship name.
	 */
	public static final String ATTRIBUTE_MANUFACTURING_INTENT = "Manufacturing Intent";
	public static final String RELATIONSHIP_MANUFACTURINGPLAN_DERIVED_FROM = "to[Derived].from.physicalid";
	
	//Error Code
	public static final String ERROR_CODE = " ErrorCode : ";

	/**
	 * Builds a new StringList on every call and fills it with 17 fixed entries, so a caller may
	 * add or remove entries without affecting later calls or other callers, at the cost of one
	 * allocation per call. The entries are in alphabetical order when case is ignored.
	 */
	public static final StringList getParameterInterfaces()
	{
		StringList list = new StringList();
		list.add("VP_ANGLE");
		list.add("VP_AREA");
		list.add("VP_COURANT");
		list.add("VP_ENERGY");
		list.add("VP_FORCE");
		list.add("VP_FREQUENCY");
		// VP_Integer and VP_Real are mixed case among upper-case entries, and a string such as
		// "VP_INTEGER" is a different value from "VP_Integer".
		list.add("VP_Integer");
		list.add("VP_LENGTH");
		list.add("VP_MASS");
		list.add("VP_MOMENT");
		list.add("VP_POWER");
		list.add("VP_PRESSURE");
		list.add("VP_Real");
		list.add("VP_SPEED");
		list.add("VP_TIME");
		list.add("VP_VOLTAGE");
		list.add("VP_VOLUME");
		
		return list;
	}
	
	/**
	 * These wrap three names inherited from DomainConstants in attribute[...], so their text
	 * depends on that interface's values.
	 */
	public static final String	SELECT_ATTRIBUTE_DERIVATION_LEVEL			= ATTRIBUTEBRACKET_STRING + ATTRIBUTE_DERIVATION_LEVEL + CLOSE_SQUAREBRACKET;		
	public static final String	SELECT_ATTRIBUTE_NODE_INDEX					= ATTRIBUTEBRACKET_STRING + ATTRIBUTE_NODE_INDEX+ CLOSE_SQUAREBRACKET;		
	public static final String	SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX	= ATTRIBUTEBRACKET_STRING + ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX+CLOSE_SQUAREBRACKET;

	/**
	 * DERIVATION_TYPE_DERIVATION holds "Branch", not "Derivation"; the value is what gets compared
	 * or stored.
	 */
	public static final String	DERIVATION_TYPE_DERIVATION						= "Branch";
	public static final String	DERIVATION_TYPE_REVISION							= "Revision";
    public static final String DERIVATION_TYPE_ROOT						= "Root";
    
    //Expand Structure data Keys

     /*******Objects************/
    public static final String KEY_OCCURRENCES = "occurrences";
    /**
     * Structure keys are lowercase. KEY_OCCURRENCERELS is "occurrencerelationships" as one word,
     * KEY_REVISON_PHYSICALID is hyphenated ("revision-physicalid"), and KEY_PLM_DERIVEDFROM is
     * dotted ("PLMReference.V_DerivedFrom").
     */
    public static final String KEY_NODES = "nodes";
    public static final String KEY_ROOTOCCURRENCE = "rootoccurrence";
    public static final String KEY_ISFILTER = "isFilter";
    public static final String KEY_OCCURRENCERELS = "occurrencerelationships";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CHILD = "child";
    public static final String KEY_NODEID = "nodeid";
    public static final String KEY_OCCURRENCEID = "occurrenceid";
    public static final String KEY_OWNER = "owner";
    public static final String KEY_REVISON_PHYSICALID = "revision-physicalid";
    public static final String KEY_PLM_DERIVEDFROM = "PLMReference.V_DerivedFrom";
    public static final String KEY_IS_VIEW_SUPPORTED =  "isViewerSupported";
	public static final String KEY_LOCKED= "locked";
	public static final String KEY_ORIGINATED="originated"; 
	public static final String KEY_MOD="mod";
	public static final String KEY_PHYSICALID="physicalid";
	public static final String KEY_ICON="icon";
	public static final String KEY_TYPE= "type" ;
	public static final String KEY_NAME= "name" ;
	public static final String KEY_REVISION="revision";
	public static final String KEY_POLICY="policy";
	public static final String KEY_DESCRIPTION= "description" ;
	public static final String KEY_ID= "id" ;	
	public static final String KEY_TITLE = "title";
	/**
	 * KEY_Title is "Title" and KEY_TITLE is "title"; as map or JSON keys they are different
	 * entries.
	 */
	public static final String KEY_Title = "Title";
	public static final String KEY_PARENT = "parent";
	public static final String KEY_ATTRIBUTES = "attributes";
	public static final String KEY_CONFIGURATION_RULE = "configurationRule";	
	public static final String KEY_MATHEMATICAL_EXPRESSION = "mathematicalExpression";
	public static final String KEY_EFFECTIVITY = "effectivity";
	public static final String KEY_INPUT = "input";
	public static final String KEY_MODELVERSION = "modelVersion";
	public static final String KEY_IS_RANGE = "isRange";
	public static final String KEY_LAYOUTDATA = "layoutData";
	public static final String KEY_EXPRESSION = "expression";
	public static final String KEY_TABLE = "table"; 
	public static final String KEY_DEPENDENCIES = "dependencies";
	
	/******Objects End ************/
	public static final String KEY_LABEL = "label";
	public static final String KEY_VALUE = "value";
	public static final String KEY_VALUES = "values";
	
	public static final String KEY_VARIANT= "variant" ;
	/**
	 * KEY_PARAMETER equals JSONKEY_PARAMETER ("parameter"), and KEY_VARIANT equals
	 * JSONKEY_VARIANT.
	 */
	public static final String KEY_PARAMETER= "parameter" ;
	public static final String PARAMETER_ENTERPRISEATTRIBUTES= "dspfl:ParameterEnterpriseAttributes" ;

	public static final String KEY_VARIANTCLASS= "variantclass";
	/**
	 * KEY_VARIABILITYGROUP uses an underscore, "variability_group", unlike the camel-case keys
	 * around it.
	 */
	public static final String KEY_VARIABILITYGROUP= "variability_group";
	public static final String KEY_OPTION="option";
	public static final String KEY_OPTIONS = "options";
	public static final String KEY_ITEMS = "items";
	
	public static final String KEY_IDENTIFIER = "identifier";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_RELATIVEPATH = "relativePath";
	
	/***4 rule data*****/
	public static final String KEY_MODIFIED = "modified";
	/**
	 * KEY_CREATED and KEY_COLLABSPACE have the same values as JSONKEY_CREATED and
	 * JSONKEY_COLLABSPACE.
	 */
	public static final String KEY_CREATED = "created";
	public static final String KEY_STATE = "state";
	public static final String KEY_ORGANIZAION ="organization";
	public static final String KEY_COLLABSPACE = "collabspace";

	/**
	 * Driving and constrained keys come in matching pairs (drivingCriteria/constrainedCriteria,
	 * drivingFeatures/constrainedFeatures, driving/constrained).
	 */
	public static final String KEY_VARIABILITYCRITERIA = "variabilityCriteria";
	public static final String KEY_DRIVINGCRITERIA = "drivingCriteria";
    public static final String KEY_CONSTRAINEDCRITERIA = "constrainedCriteria";
    public static final String KEY_DRIVINGFEATURES = "drivingFeatures";
    public static final String KEY_CONSTRAINEDFEATURES = "constrainedFeatures";
    public static final String KEY_DRIVING = "driving";
    public static final String KEY_CONSTRAINED = "constrained";
    public static final String KEY_SELECTEDVALUES = "selectedValues";
    public static final String KEY_VARIANTVALUE = "variantValue";
    public static final String KEY_CONSTRAINEDVALUES = "constrainedValues";
    public static final String KEY_DRIVINGCOMBINATIONVALUES = "drivingCombinationValues";
    public static final String KEY_STATES = "states";
    public static final String KEY_STATESVALIDITY = "statesValidity";
    public static final String KEY_DRIVINGCOMBINATIONSVALIDITY = "drivingCombinationsValidity";
    /**
     * NO and YES are lowercase, unlike CONST_YES ("Yes") and STATUS or VALUE strings elsewhere.
     */
    public static final String NO = "no";
    public static final String YES = "yes";

    public static final String KEY_CHILDREN = "children";
    public static final String KEY_FEATURE = "feature";

 
    public static final String KEY_CREATEFROM = "createFrom";
    public static final String KEY_RELATIONLOGICALID = "relationlogicalid";
    public static final String KEY_RELATIONPHYSICALID = "relationphysicalid";

    
    //Symbolic names    
    public static final String SYMB_TYPE_PRODUCTS = "type_Products";
    /**
     * Each SYMB_TYPE_ value is "type_" plus the type name with its spaces removed: "Variant Value"
     * becomes "type_VariantValue". SYMB_TYPE_BASE_CONFIGURATION is "type_ModelType", matching
     * TYPE_BASE_CONFIGURATION "Model Type".
     */
    public static final String SYMB_TYPE_VARIANT = "type_Variant";
    public static final String SYMB_TYPE_VARIANT_VALUE = "type_VariantValue";
    public static final String SYMB_TYPE_VARIABILITY_GROUP = "type_VariabilityGroup";
    public static final String SYMB_TYPE_VARIABILITY_OPTION = "type_VariabilityOption";
    public static final String SYMB_TYPE_PRODUCT_CONFIGURATION = "type_ProductConfiguration";
    public static final String SYMB_TYPE_MANUFACTURINGPLAN = "type_ManufacturingPlan";
    public static final String SYMB_POLICY_MANUFACTURINGPLAN = "policy_ManufacturingPlan";
    public static final String SYMB_ATTRIBUTE_MANUFACTURINGINTENT = "attribute_ManufacturingIntent";
    public static final String SYMB_TYPE_VARIANT_PARAMETER = "type_VariantParameter";
    public static final String SYMB_TYPE_BASE_CONFIGURATION = "type_ModelType";
    public static final String DERIVE_TYPE = "deriveType";
    
    //type names
    public static final String TYPE_MANUFACTURINGPLAN = "Manufacturing Plan";
    
    //Basic Config
    public static final String TYPE_BASECONFIGURATION = "Model Type";
    /**
     * TYPE_BASECONFIGURATION above, TYPE_BASE_CONFIGURATION and POLICY_BASE_CONFIGURATION all hold
     * "Model Type".
     */
    public static final String FETYPE_BASECONFIGURATION = "dspfl:BaseConfiguration";
    
    //MFGPlan
    public static final String FETYPE_MANUFACTURINGPLAN = "dspfl:ManufacturingPlan";
    public static final String MANUFACTURING_INTENT = "MP_INTENT";
    public static final String KEY_MANUFACTURINGPLAN = "manufacturingPlan";
    
    public static final String KEY_BASECONFIGURATION = "baseConfiguration";


    //Rels
    public static final String SYMB_REL_VARIANT_VALUES = "relationship_VariantValues";
    /**
     * SYMB_REL_ values are "relationship_" plus a name without spaces. SYMB_REL_BASECONFIGURATION
     * is "relationship_ModelType", while REL_BASE_CONFIGURATION is "Product Model Type", so
     * removing the spaces from that name does not give this value.
     */
    public static final String SYMB_REL_GROUPED_VARIABILITY_CRITERIA = "relationship_GroupedVariabilityCriteria";
    public static final String SYMB_REL_MODELBUILD = "relationship_ModelBuild";
    public static final String SYMB_REL_PRODUCTBUILD = "relationship_ProductBuild";
    public static final String SYMB_REL_PRODUCTCONFIGURATIONBUILD = "relationship_ProductConfigurationBuild";
    public static final String SYMB_REL_PLANNEDBUILDS = "relationship_PlannedBuilds";
    public static final String SYMB_REL_BASECONFIGURATION = "relationship_ModelType";

    
    //ATTRIBUTES
    public static final String SYMB_ATTRIBUTE_LAYOUT_DATA = "attribute_LayoutData"; 
    /**
     * SYMB_ATTRIBUTE_ values are "attribute_" plus the attribute name without spaces: "Layout
     * Data" becomes "attribute_LayoutData".
     */
    public static final String SYMB_ATTRIBUTE_EXPRESSION_TYPE = "attribute_ExpressionType";
    public static final String SYMB_ATTRIBUTE_MASTER_EXPRESSION = "attribute_MasterExpression";
    public static final String SYMB_ATTRIBUTE_COMPILED_EXPRESSION = "attribute_CompiledExpression";     
    public static final String SYMB_TYPE_CONFIGURATION_RULE = "type_ConfigurationRule";
    public static final String SYMB_ATTRIBUTE_TITLE = "attribute_Title";
    /**
     * VARIANT_PARAMETER_METATYPE and FETYPE_PARAMETER are both "dspfl:Parameter", so the two
     * cannot be told apart by value.
     */
    public static final String VARIANT_METATYPE = "dspfl:Variant";
    public static final String VARIANTVALUE_METATYPE = "dspfl:VariantValue";
    public static final String VARIABILITYGROUP_METATYPE = "dspfl:VariabilityGroup";
    public static final String OPTION_METATYPE = "dspfl:Option";
    public static final String MATRIXRULE_METATYPE = "dspfl:MatrixRule";    
    public static final String EXPRESSIONRULE_METATYPE = "dspfl:ExpressionRule";
    public static final String VARIANT_PARAMETER_METATYPE = "dspfl:Parameter";
    public static final String PRODUCTCONFIGURATION_METATYPE = "dspfl:ProductConfiguration";

	/**
	 * Status values are capitalised and may contain spaces ("Not Available"). VALUE_FALSE is
	 * "False" while VALUE_TRUE is "true", so the two boolean strings differ in case.
	 */
	public static final String STATUS_AVAILABLE = "Available";
	public static final String STATUS_NOT_AVAILABLE	= "Not Available";
	public static final String STATUS_SELECTED = "Selected";
	public static final String STATUS_DEFAULT = "Default";
	public static final String STATUS_CHOSEN = "Chosen";
	public static final String VALUE_FALSE = "False";

    /**
     * CUSTOMER_ATTRIBUTES_FIELD uses the prefix "dsmveno:", distinct from the dspfl and dsmvpfl
     * families.
     */
    public static final String CUSTOMER_ATTRIBUTES_FIELD= "dsmveno:CustomerAttributes";
    public static final String CUSTOMER_ATTRIBUTES= "customerAttributes";
    public static final String VALUE_EXPRESSION= "Expression";
	public static final String KEY_RULEDEF = "ruleDefinition";
	public static final String KEY_RULECRI = "ruleCriteria";
    public static final String FETYPE_MODELVERSION = "dspfl:ModelVersion";
    public static final String FETYPE_PARAMETER = "dspfl:Parameter";

    public static final String FETYPE_MODEL = "dspfl:Model";
	public static final String KEY_CONDITIONS = "conditions";
	public static final String KEY_CRITERIA = "criteria";
	public static final String CRITERIAUI = "CriteriaUI";
	public static final String MODEL_MASK = "dsmvpfl:ModelBaseMask";
	public static final String UNIT_SEARCH_MASK = "dsmvpfl:UnitSearchMask";
	public static final String MODELVERSION_SEARCH_MASK = "dsmvpfl:ModelVersionSearchMask";
	public static final String PARAMETER_SEARCH_MASK = "dsmvpfl:ParameterSearchMask";
	/**
	 * CLASSES holds the singular "class". PREFIX_PID ends in a colon, so PREFIX_PID + an id gives
	 * "pid:" followed directly by the id.
	 */
	public static final String CLASSES = "class";
	public static final String VALUE_BOOLEAN = "Boolean";
	public static final String VALUE_MATRIX = "Matrix";
	public static final String VALUE_TRUE = "true";
	public static final String PREFIX_PID = "pid:";
	public static final String RULE_MASK = "dsmvpfl:ConfigurationRuleBaseMask";

	/**
	 * int limits of 10, 20000, 4000 and 118000, all well inside int range;
	 * CREATE_RULE_LIMIT_ONPREMISE is 5.9 times CREATE_RULE_LIMIT_CLOUD.
	 */
	public static final int ATTACH_RULE_LIMIT = 10;
	public static final int CREATE_RULE_LIMIT_CLOUD = 20000;
	public static final int EXPRESSION_RULE_LIMIT_CLOUD = 4000;
	public static final int CREATE_RULE_LIMIT_ONPREMISE = 118000;
	/**
	 * Build attribute names are spaced Title Case, and the KEY_ constants that follow are their
	 * camel-case key forms, for example "Date Shipped" and "dateShipped".
	 */
	public static final String BUILD_UNIT_NUMBER = "Build Unit Number";
	public static final String UNIT_SERIAL_NUMBER = "Build Serial Number";
	public static final String PLANNED_BUILD_DATE = "Planned Build Date";
	public static final String ACTUAL_BUILD_DATE = "Actual Build Date";
	public static final String DATE_SHIPPED = "Date Shipped";
	public static final String KEY_DATESHIPPED = "dateShipped";
	public static final String KEY_ACTUAL_DATE = "actualDate";
	public static final String KEY_PLANNED_DATE = "plannedDate";
	public static final String KEY_UNIT_NUMBER = "unitNumber";
	public static final String KEY_SERIALNUMBER = "serialNumber";
	public static final String KEY_MODEL = "model";
	public static final String FETYPE_UNIT = "dspfl:Unit";
	// Error Code
	public static final String XMDLERROR000000 = "XMDLERROR000000";
	public static final String XMDLERROR000001 = "XMDLERROR000001";
	public static final String XMDLERROR000002 = "XMDLERROR000002";
	public static final String XMDLERROR000003 = "XMDLERROR000003";
	public static final String XMDLERROR000004 = "XMDLERROR000004";
	public static final String XMDLERROR000005 = "XMDLERROR000005";
	public static final String XMDLERROR000006 = "XMDLERROR000006";
	public static final String XMDLERROR000007 = "XMDLERROR000007";
	public static final String XMDLERROR000008 = "XMDLERROR000008";
	public static final String XMDLERROR000009 = "XMDLERROR000009";
	public static final String XMDLERROR000010 = "XMDLERROR000010";
	public static final String XMDLERROR000011 = "XMDLERROR000011";
	public static final String XMDLERROR000012 = "XMDLERROR000012";
	public static final String XMDLERROR000013 = "XMDLERROR000013";
	public static final String XMDLERROR000014 = "XMDLERROR000014";
	public static final String XMDLERROR000015 = "XMDLERROR000015";
	public static final String XMDLERROR000016 = "XMDLERROR000016";
	public static final String XMDLERROR000017 = "XMDLERROR000017";
	public static final String XMDLERROR000018 = "XMDLERROR000018";
	public static final String XMDLERROR000019 = "XMDLERROR000019";
	public static final String XMDLERROR000020 = "XMDLERROR000020";
	public static final String XMDLERROR000021 = "XMDLERROR000021";
	public static final String XMDLERROR000022 = "XMDLERROR000022";
	public static final String XMDLERROR000023 = "XMDLERROR000023";
	public static final String XMDLERROR000024 = "XMDLERROR000024";
	public static final String XMDLERROR000026 = "XMDLERROR000026";
	public static final String XMDLERROR000027 = "XMDLERROR000027";
	public static final String XMDLERROR000028 = "XMDLERROR000028";
	public static final String XMDLERROR000029 = "XMDLERROR000029";
	public static final String XMDLERROR000030 = "XMDLERROR000030";
	public static final String XMDLERROR000031 = "XMDLERROR000031";
	public static final String XMDLERROR000032 = "XMDLERROR000032";
	public static final String XMDLERROR000033 = "XMDLERROR000033";
	public static final String XMDLERROR000034 = "XMDLERROR000034";
	public static final String XMDLERROR000035 = "XMDLERROR000035";
	public static final String XMDLERROR000036 = "XMDLERROR000036";
	public static final String XMDLERROR000037 = "XMDLERROR000037";
	public static final String XMDLERROR000038 = "XMDLERROR000038";
	public static final String XMDLERROR000039 = "XMDLERROR000039";
	public static final String XMDLERROR000040 = "XMDLERROR000040";
	public static final String XMDLERROR000041 = "XMDLERROR000041";
	public static final String XMDLERROR000042 = "XMDLERROR000042";
	public static final String XMDLERROR000043 = "XMDLERROR000043";
	public static final String XMDLERROR000044 = "XMDLERROR000044";
	public static final String XMDLERROR000045 = "XMDLERROR000045";
	public static final String XMDLERROR000046 = "XMDLERROR000046";
	public static final String XMDLERROR000047 = "XMDLERROR000047";
	public static final String XMDLERROR000048 = "XMDLERROR000048";
	public static final String XMDLERROR000049 = "XMDLERROR000049";
	public static final String XMDLERROR000050 = "XMDLERROR000050";
	public static final String XMDLERROR000051 = "XMDLERROR000051";
	public static final String XMDLERROR000052 = "XMDLERROR000052";
	public static final String XMDLERROR000053 = "XMDLERROR000053";
	public static final String XMDLERROR000054 = "XMDLERROR000054";
	public static final String XMDLERROR000055 = "XMDLERROR000055";
	public static final String XMDLERROR000056 = "XMDLERROR000056";
	public static final String XMDLERROR000057 = "XMDLERROR000057";
	public static final String XMDLERROR000058 = "XMDLERROR000058";
	public static final String XMDLERROR000059 = "XMDLERROR000059";
	public static final String XMDLERROR000060 = "XMDLERROR000060";
	public static final String XMDLERROR000061 = "XMDLERROR000061";
	public static final String XMDLERROR000062 = "XMDLERROR000062";
	public static final String XMDLERROR000063 = "XMDLERROR000063";
	public static final String XMDLERROR000064 = "XMDLERROR000064";
	public static final String XMDLERROR000065 = "XMDLERROR000065";
	public static final String XMDLERROR000066 = "XMDLERROR000066";
	public static final String XMDLERROR000067 = "XMDLERROR000067";
	public static final String XMDLERROR000068 = "XMDLERROR000068";
	public static final String XMDLERROR000069 = "XMDLERROR000069";
	public static final String XMDLERROR000070 = "XMDLERROR000070";
	public static final String XMDLERROR000071 = "XMDLERROR000071";
	public static final String XMDLERROR000072 = "XMDLERROR000072";
	public static final String XMDLERROR000073 = "XMDLERROR000073";
	public static final String XMDLERROR000074 = "XMDLERROR000074";
	public static final String XMDLERROR000075 = "XMDLERROR000075";
	public static final String XMDLERROR000076 = "XMDLERROR000076";
    public static final String XMDLERROR000077 = "XMDLERROR000077";
	public static final String XMDLERROR000078 = "XMDLERROR000078";
	public static final String XMDLERROR000079 = "XMDLERROR000079";
	public static final String XMDLERROR000080 = "XMDLERROR000080";
	public static final String XMDLERROR000081 = "XMDLERROR000081";
	public static final String XMDLERROR000082 = "XMDLERROR000082";
	public static final String XMDLERROR000083 = "XMDLERROR000083";
	public static final String XMDLERROR000084 = "XMDLERROR000084";
	public static final String XMDLERROR000085 = "XMDLERROR000085";
	public static final String XMDLERROR000086 = "XMDLERROR000086";
	public static final String XMDLERROR000087 = "XMDLERROR000087";
	public static final String XMDLERROR000088 = "XMDLERROR000088";
	public static final String XMDLERROR000089 = "XMDLERROR000089";
	public static final String XMDLERROR000090 = "XMDLERROR000090";
	public static final String XMDLERROR000091 = "XMDLERROR000091";
	public static final String XMDLERROR000092 = "XMDLERROR000092";
	public static final String XMDLERROR000093 = "XMDLERROR000093";
	public static final String XMDLERROR000094 = "XMDLERROR000094";
	public static final String XMDLERROR000095 = "XMDLERROR000095";
	public static final String XMDLERROR000096 = "XMDLERROR000096";
	public static final String XMDLERROR000097 = "XMDLERROR000097";
	public static final String XMDLERROR000098 = "XMDLERROR000098";
	public static final String XMDLERROR000099 = "XMDLERROR000099"; 
	public static final String XMDLERROR000100 = "XMDLERROR000100"; 
	public static final String XMDLERROR000101 = "XMDLERROR000101";   
	public static final String XMDLERROR000102 = "XMDLERROR000102";   
	public static final String XMDLERROR000103 = "XMDLERROR000103";   
	public static final String XMDLERROR000104 = "XMDLERROR000104";   
	public static final String XMDLERROR000105 = "XMDLERROR000105";   
	public static final String XMDLERROR000106 = "XMDLERROR000106";
    
    
}
