/*
 * Holds the shared string constants that the portfolio code uses for database type, policy,
 * relationship, attribute and lifecycle-state names, select expressions, effectivity XML fragments
 * and JSON keys, plus one helper that returns a list of parameter interface names. The class has
 * only public static final fields and one static method, so it shares no changing state. Select
 * strings are assembled once, at class initialisation, by concatenating bare names into patterns
 * such as "attribute[...]" or "relationship[...].from.physicalid". Several constants hold
 * identical text, so a string comparison cannot tell which constant a value came from.
 */
package com.lanvebex.enovia.xapps.xportfolio.utils;

import com.calnera.apps.domain.DomainConstants;

import matrix.util.StringList;

/**
 * Implementing DomainConstants lets classes that extend or implement this one use its names
 * unqualified. The concatenations below still name DomainConstants explicitly where they take a
 * value from it.
 */
public class XPortfolioConstants implements DomainConstants {

	/**
	 * SELECT_IMAGE_FILE is built from this format name, while SELECT_IMAGEHOLDER_FILE writes the
	 * same text literally, so editing this value changes only the first of those two selects.
	 */
	public static final String VALUE_FILE_FORMAT_THUMBNAIL	    = "mxLarge Image"; //$NON-NLS-1$

	/**
	 * Variants Attribute Group : Configuration Selection
	 */
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "Configuration Selection Type"; //$NON-NLS-1$
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = "Configuration Selection Criteria"; //$NON-NLS-1$

	// Portfolio Options Attribute Group : Attribute Name
	public static final String ATTRIBUTE_LAYOUT_DATA = "Layout Data"; //$NON-NLS-1$
	// Portfolio Rules Attribute Group : Attribute Name
	public static final String ATTRIBUTE_COMPILED_EXPRESSION = "Compiled Expression"; //$NON-NLS-1$

	//Portfolio Routes Attribute Group : Attributes Name
	public static final String ATTRIBUTE_MASTER_EXPRESSION = "Master Expression";//$NON-NLS-1$

	//Portfolio Packs Attribute Group : Attribute Name
	public static final String ATTRIBUTE_EXPRESSION_TYPE  =  "Expression Type";//$NON-NLS-1$

	/**
	 * Attribute Select string
	 */

	public static final String ORIGINATOR = "attribute[" + DomainConstants.ATTRIBUTE_ORIGINATOR + "]";//$NON-NLS-1$ $NON-NLS-2$
	/**
	 * These selects wrap a bare attribute name in "attribute[...]". The first two take their names
	 * from DomainConstants, and the criteria select uses the local constant, giving
	 * "attribute[Configuration Selection Criteria]".
	 */
	public static final String SELECT_ATTRIB_DEFAULT_SELECTION = "attribute[" + DomainConstants.ATTRIBUTE_DEFAULT_SELECTION + "]";//$NON-NLS-1$ $NON-NLS-2$
	public static final String SELECT_ATTRIB_SEQUENCE_ORDER = "attribute[" + DomainConstants.ATTRIBUTE_SEQUENCE_ORDER + "]";//$NON-NLS-1$ $NON-NLS-2$
	public static final String SELECT_ATTRIB_CONFIGURATION_SELECTION_CRITERIA = "attribute["  //$NON-NLS-1$
			+ ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]"; //$NON-NLS-1$

	public static final String ATTRIBUTE_MARKETING_NAME     = "Marketing Name";//$NON-NLS-1$
	public static final String ATTRIBUTE_DISPLAY_NAME       = "Display Name";//$NON-NLS-1$
	public static final String TYPE                         = "type";//$NON-NLS-1$
	public static final String NAME                         = "name";//$NON-NLS-1$
	public static final String TITLE                        = "Title";//$NON-NLS-1$
	/**
	 * Unlike the neighbouring ATTRIBUTE_ constants, which hold bare names, this one already holds
	 * the select form "attribute[Title]". Wrapping it in "attribute[...]" again would yield
	 * "attribute[attribute[Title]]".
	 */
	public static final String ATTRIBUTE_TITLE              = "attribute["+TITLE+"]";//$NON-NLS-1$
	public static final String DESCRIPTION      			= "description";//$NON-NLS-1$
	public static final String INTERFACE                    = "interface";//$NON-NLS-1$
	public static final String ATTRIBUTE_LIST_PRICE         = "List Price";//$NON-NLS-1$
	public static final String ATTRIBUTE_BASE_PRICE         = "Base Price";//$NON-NLS-1$

	public static final String LEVEL_ZERO = "Level0";

	// Constants values
	public static final String CONST_MUST                   = "Must";//$NON-NLS-1$
	/**
	 * CONST_REFERENCE and CONST_INSTANCE are lowercase while CONST_YES and CONST_MUST are
	 * capitalised. String.equals is case-sensitive, so any comparison must use exactly the casing
	 * stored here.
	 */
	public static final String CONST_REFERENCE              = "reference";//$NON-NLS-1$
	public static final String CONST_INSTANCE               = "instance";//$NON-NLS-1$
	public static final String CONST_YES                    = "Yes";//$NON-NLS-1$

	/**
	 ** Configuration Model Select conditions Attribute Group.
	 */
	// Feature Attribute Name
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_STATUS     = "Configuration Selection Status";//$NON-NLS-1$

	// Configuration Purpose Attribute Group. Feature Attribute Name
	public static final String ATTRIBUTE_PRODUCT_CONFIGURATION_PURPOSE = "Product Configuration Purpose";//$NON-NLS-1$
	// Resolved Structure Attribute Group
	public static final String ATTRIBUTE_RESOLVED_PARTS = "Resolved Parts"; 
	// Filter Attribute Group
	public static final String ATTRIBUTE_FILTER_COMPILE_FORM            = "Filter Compiled Form";//$NON-NLS-1$
	public static final String ATTRIBUTE_FILTER_EXPRESSION_BINARY       = "Filter Expression Binary";//$NON-NLS-1$
	public static final String ATTRIBUTE_FILTER_ORDERED_CRITERIA        = "Filter Ordered Criteria";//$NON-NLS-1$
	public static final String ATTRIBUTE_FILTER_ORDERED_CRITERIA_DICTIONARY = "Filter Ordered Criteria Dictionary";//$NON-NLS-1$
	// Validation Status Attribute Group
	public static final String ATTRIBUTE_DESIGN_VALIDATION_STATUS       = "Design Validation Status";//$NON-NLS-1$
	public static final String ATTRIBUTE_COMPLETENESS_STATUS            = "Completeness Status";//$NON-NLS-1$

	// Configuration Model Options Attribute Group
	public static final String ATTRIBUTE_EVALUATE_RULES                     = "Evaluate Rules";//$NON-NLS-1$
	/**
	 * The stored attribute name is "Multi Selection Allowed". Lookups go by this text, not by the
	 * constant's identifier.
	 */
	public static final String ATTRIBUTE_MULTI_SELECTION_REQUIRED = "Multi Selection Allowed";//$NON-NLS-1$
	//Configuration Model Opton Group
	public static final String ATTRIBUTE_RULE_COMPLIANCY_STATUS = "Rule Compliancy Status"; //$NON-NLS-1$
	public static final String ATTRIBUTE_RULE_EVALUATION_MODE = "Rule Evaluation Mode";//$NON-NLS-1$

	//Portfolio Products Group
	public static final String ATTRIBUTE_SELECTION_MODE = "Selection Mode";//$NON-NLS-1$

	//Variant Group
	public static final String ATTRIBUTE_BOM_XML = "BOM XML";//$NON-NLS-1$

	//ExtendedPart 
	public static final String ATTRIBUTE_MARKETING_TEXT  = "Marketing Text";//$NON-NLS-1$

	//ProductConfiguration
	public static final String ATTRIBUTE_END_EFFECTIVITY = "End Effectivity";//$NON-NLS-1$
	public static final String ATTRIBUTE_START_EFFECTIVITY = "Start Effectivity";//$NON-NLS-1$
	public static final String ATTRIBUTE_VALIDATION_STATUS = "Validation Status";//$NON-NLS-1$

	/**
	 ** Feature Attribute constants
	 */
	public static final String ATTRIBUTE_KEY_IN_VALUE                               = "Key-In Value";//$NON-NLS-1$
	public static final String ATTRIBUTE_MINIMUM_QUANTITY           = "Minimum Quantity";//$NON-NLS-1$
	public static final String ATTRIBUTE_QUANTITY                   = "Quantity";//$NON-NLS-1$

	/**
	 ** Rule Attribute constants
	 */
	public static final String ATTRIBUTE_CONSTRAINT             = "constraint";//$NON-NLS-1$
	public static final String ATTRIBUTE_KIND                       = "kind";//$NON-NLS-1$

	/**
	 ** Constants for Parameter Interfaces
	 */
	public static final StringList getParameterInterfaces() {
		// Builds a new StringList on every call, so a caller can add or remove entries without
		// affecting what later callers receive. It returns 17 names in this fixed order, each
		// beginning with DIMENSION_PREFIX. Two of them, VP_Integer and VP_Real, use mixed case, so
		// an exact-match comparison has to keep that casing.
		StringList list = new StringList();
		list.add("VP_ANGLE");
		list.add("VP_AREA");
		list.add("VP_COURANT");
		list.add("VP_ENERGY");
		list.add("VP_FORCE");
		list.add("VP_FREQUENCY");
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

	public static final String ATTRIBUTE_DIMENSION = "dimension";
	public static final String ATTRIBUTE_MIN_VALUE = "minValue";
	public static final String ATTRIBUTE_MAX_VALUE = "maxValue";
	/**
	 * "VP_" is the prefix carried by every name that getParameterInterfaces returns. Each of the
	 * three suffixes starts with a dot, so appending them to a base name such as "Width" gives
	 * "Width.Value", "Width.MinValue" and "Width.MaxValue".
	 */
	public static final String DIMENSION_PREFIX = "VP_";
	public static final String VALUE_SUFFIX = ".Value";
	public static final String MIN_VALUE_SUFFIX = ".MinValue";
	public static final String MAX_VALUE_SUFFIX = ".MaxValue";

	/**
	 ** Constants for parameter values
	 */
	public static final String DB_UNIT = "dbunit";
	public static final String DB_VALUE = "dbvalue";
	public static final String INPUT_UNIT = "inputunit";
	public static final String INPUT_VALUE = "inputvalue";

	/**
	 ** Constants for Relationship Printing Format
	 */
	public static final String RELATIONSHIP_CONFIGURATION_FEATURE   = "Configuration Features";//$NON-NLS-1$
	/**
	 * RELATIONSHIP_CONFIGURATION_FEATURE holds the same text as REL_CONFIGURATION_FEATURES, and
	 * RELATIONSHIP_CONFIGURATION_OPTION the same as REL_CONFIGURATION_OPTIONS. The relationship
	 * selects further down are built from the REL_ forms, so only those drive the select text.
	 */
	public static final String RELATIONSHIP_CONFIGURATION_OPTION    = "Configuration Options";//$NON-NLS-1$
	public static final String RELATIONSHIP_PRODUCT_SPECIFICATION   = "Product Specification";//$NON-NLS-1$
	public static final String RELATIONSHIP_REFERENCE_DOCUMENT      = "Reference Document";//$NON-NLS-1$
	public static final String TYPE_DOCUMENTS                      = "DOCUMENTS";//$NON-NLS-1$

	public static final String RELATIONSHIP_PRODUCTS = "Products";//$NON-NLS-1$
	public static final String RELATIONSHIP_MAIN_PRODUCT = "Main Product";//$NON-NLS-1$
	/**
	 ** Constants for Model Policy
	 */
	public static final String TYPE_MODEL                   = "Model";//$NON-NLS-1$
	public static final String POLICY_MODEL                 = "Model";//$NON-NLS-1$

	/**
	 * TYPE_MODEL_VERSION holds "Products", which is the same text as RELATIONSHIP_PRODUCTS,
	 * REL_PRODUCTS and TYPE_PRODUCTS. TYPE_MODEL likewise equals POLICY_MODEL. Comparing a value
	 * against these constants therefore cannot tell a type from a relationship or policy.
	 */
	public static final String TYPE_MODEL_VERSION           = "Products";//$NON-NLS-1$

	public static final String TYPE_HARDWARE_PRODUCT        = "Hardware Product";//$NON-NLS-1$
	public static final String POLICY_HARDWARE_PRODUCT      = "Product";//$NON-NLS-1$
	/**
	 * Both product policy constants hold "Product", which is not the type name "Hardware Product"
	 * above.
	 */
	public static final String POLICY_PRODUCT               = "Product";//$NON-NLS-1$
	public static final String REL_PRODUCTS                 = "Products";//$NON-NLS-1$

	/**
	 ** Constants for TYPE_VARIANT
	 */
	public static final String TYPE_VARIANT = "Variant";

	/**
	 ** Constants for TYPE_VARIANT_PARAMETER
	 */
	public static final String TYPE_VARIANT_PARAMETER = "Variant Parameter";

	/**
	 ** Constants for TYPE_VARIABILITY_GROUP
	 */
	public static final String TYPE_VARIABILITY_GROUP = "Variability Group";
	public static final String REL_GROUPED_VARIABILITY_CRITERIA = "Grouped Variability Criteria";
	public static final String REL_VARIANT_VALUES = "Variant Values";

	/**
	 ** Constants for STATUS_CHOSEN
	 */
	public static final String STATUS_CHOSEN = "Chosen";

	/**
	 ** Constants for TYPE_CONFIGURATION_FEATURE
	 */
	public static final String TYPE_CONFIGURATION_FEATURE = "Configuration Feature";
	public static final String REL_CONFIGURATION_FEATURES = "Configuration Features";
	/**
	 * Evaluates to "relationship[Configuration Features]". The longer selects below reuse this
	 * same prefix and add paths such as ".from.physicalid" or ".to.id".
	 */
	public static final String SELECT_REL_CONFIGURATION_FEATURES = "relationship[" + REL_CONFIGURATION_FEATURES +"]";

	public static final String POLICY_CONFIGURATION_FEATURE = "Configuration Feature";

	public static final String POLICY_PERPETUAL_RESOURCE = "Perpetual Resource";

	/**
	 ** Constants for TYPE_VARIANT_VALUE
	 */
	public static final String TYPE_VARIANT_VALUE = "Variant Value";
	public static final String TYPE_VARIABILITY_OPTION = "Variability Option";
	public static final String TYPE_CONFIGURATION_OPTION = "Configuration Option";
	public static final String REL_CONFIGURATION_OPTIONS = "Configuration Options";
	public static final String SELECT_REL_CONFIGURATION_OPTIONS = "relationship["+REL_CONFIGURATION_OPTIONS+"]";

	public static final String POLICY_CONFIGURATION_OPTION = "Configuration Option";


	/**
	 ** Constants for TYPE_CONFIGURATION_RULE
	 */
	public static final String TYPE_CONFIGURATION_RULE          = "Configuration Rule";//$NON-NLS-1$

	/**
	 * The matrix and expression kinds are lowercase single words, while the compatibility and
	 * preference kinds are camel-cased. A value must match this text exactly to equal one of these
	 * constants.
	 */
	public static final String RULE_EXPRESSION_TYPE_MATRIX = "matrix";
	public static final String RULE_EXPRESSION_TYPE_EXPRESSION = "expression";
	public static final String RULE_EXPRESSION_TYPE_BCR        = "booleanCompatibility";  //$NON-NLS-1$
	public static final String RULE_EXPRESSION_TYPE_MPR        = "marketingPreference";   //$NON-NLS-1$
	public static final String RULE_EXPRESSION_TYPE_INCLUSION  = "inclusion";   //$NON-NLS-1$
	public static final String RULE_EXPRESSION_TYPE_EXCLUSION  = "exclusion";   //$NON-NLS-1$

//	Constants for sepxml feature
	public static final String TYPE_VPMREF = "VPMReference";
	public static final String TYPE_CFGCONTEXT = "VPMCfgContext";
	public static final String EFFECTIVITY_ADD = "add";
	public static final String EFFECTIVITY_REMOVE = "remove";

	public static final String SELECT_PHYSICAL_ID 		= "physicalid";
	public static final String SELECT_LOGICAL_ID 	= "logicalid";
	public static final String SELECT_MATURITY			= "current";
	public static final String SELECT_TO_PHYSICAL_ID 	= "to.physicalid";
	public static final String SELECT_TO_LOGICAL_ID 	= "to.logicalid";
	public static final String SELECT_FROM_PHYSICAL_ID		= "from.physicalid";
	/**
	 * For example, SELECT_FEATURES_FROM_PID evaluates to "relationship[Configuration
	 * Features].from.physicalid". Every select from here to SELECT_REL_MAIN_PRODUCT_FROM_NAME is
	 * built from a REL_ or RELATIONSHIP_ constant plus a path, so renaming one of those constants
	 * updates all of its selects together.
	 */
	public static final String SELECT_FEATURES_FROM_PID = "relationship["+REL_CONFIGURATION_FEATURES +"].from.physicalid";
	public static final String SELECT_OPTIONS_FROM_PID = "relationship["+REL_CONFIGURATION_OPTIONS +"].from.physicalid";
	public static final String SELECT_FEATURES_TO_ID = "relationship["+REL_CONFIGURATION_FEATURES +"].to.id";	
	public static final String SELECT_FEATURES_TO_NAME = "relationship["+REL_CONFIGURATION_FEATURES +"].to.name";	
	public static final String SELECT_FEATURES_PID = "relationship["+REL_CONFIGURATION_FEATURES +"].physicalid";
	public static final String SELECT_FEATURES_LID = "relationship["+REL_CONFIGURATION_FEATURES +"].logicalid";
	public static final String SELECT_OPTIONS_PID = "relationship["+REL_CONFIGURATION_OPTIONS +"].physicalid";
	public static final String SELECT_OPTIONS_LID = "relationship["+REL_CONFIGURATION_OPTIONS +"].logicalid";
	public static final String SELECT_OPTIONS_FROM_ID = "relationship["+REL_CONFIGURATION_OPTIONS +"].from.id";
	public static final String SELECT_PRODUCTS_TO_PID = "relationship[" + RELATIONSHIP_PRODUCTS + "].to.physicalid";
	public static final String SELECT_REL_MAIN_PRODUCT_TO_PID = "relationship[" + RELATIONSHIP_MAIN_PRODUCT + "].to.physicalid";
	public static final String SELECT_PRODUCTS_FROM_NAME = "relationship[" + RELATIONSHIP_PRODUCTS + "].from.name";
	public static final String SELECT_PRODUCTS_FROM_PID = "relationship[" + RELATIONSHIP_PRODUCTS + "].from.physicalid";
	public static final String SELECT_REL_MAIN_PRODUCT_FROM_PID = "relationship[" + RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid";
	public static final String SELECT_REL_MAIN_PRODUCT_FROM_NAME = "relationship[" + RELATIONSHIP_MAIN_PRODUCT + "].from.name";
	/**
	 * The three owner selects write their relationship name literally rather than taking it from a
	 * constant. The display-name select reads an attribute of the from-side object instead of its
	 * name or id.
	 */
	public static final String SELECT_OWNER_FROM_PID = "relationship[VPLMrel/PLMConnection/V_Owner].from.physicalid";
	public static final String SELECT_OWNER_FROM_TYPE = "relationship[VPLMrel/PLMConnection/V_Owner].from.type";
	public static final String SELECT_OWNER_FROM_DISPLAYNAME = "relationship[VPLMrel/PLMConnection/V_Owner].from.attribute[PLMEntity.V_Name]";

	/**
	 * These add a [connection] qualifier to the logicalid, id and physicalid selects, whereas the
	 * plain forms declared earlier carry no qualifier.
	 */
	public static final String SELECT_RELLOGICALL_ID 	= "logicalid[connection]";
	public static final String SELECT_REL_ID 			= "id[connection]";
	public static final String SELECT_RELPHYSICAL_ID 	= "physicalid[connection]";
	public static final String FALSE_EFFECTIVITY 		= "EFF_INVALID";
	public static final String PRODUCT_REVISION    = "ProductRevision";

	//Additional constants
	public static final String PORTFOLIO_RESOURCE_BUNDLE = "XPortfolioStringResource";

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
	 * Most FORMAT_TYPE_ values carry an "xs:" prefix. FORMAT_TYPE_PERSON and FORMAT_TYPE_IMAGE
	 * carry none.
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
	 * FORMAT_OBJ_VARIANT equals TYPE_VARIANT and FORMAT_OBJ_CONFIGURATION equals
	 * TYPE_PRODUCT_CONFIGURATION. FORMAT_OBJ_MODEL, however, is "Model Version" rather than
	 * TYPE_MODEL's "Model".
	 */
	public static final String FORMAT_OBJ_MODEL = "Model Version";
	public static final String FORMAT_OBJ_VARIANTCLASS = "Variant Class";
	public static final String FORMAT_OBJ_VARIANT = "Variant";
	public static final String FORMAT_OBJ_OPTION = "Option";
	public static final String FORMAT_OBJ_RULE = "Rule";
	public static final String FORMAT_OBJ_CONFIGURATION = "Product Configuration";

	public static final String TYPE_PRODUCT_CONFIGURATION = "Product Configuration";
	public static final String POLICY_PRODUCT_CONFIGURATION = "Product Configuration";

	public static final String RELATIONSHIP_SELECTED_OPTION = "Selected Options";
	/**
	 * Opening tag of the effectivity root, carrying namespace and schema-location declarations,
	 * and closed by CFG_EFFECTIVITYEXPRESSIONNODE_END. The node pairs below must nest in XML
	 * order: opening EXPRESSIONNODE and then ORNODE requires ORNODE_END before EXPRESSIONNODE_END.
	 */
	public static final String CFG_EFFECTIVITYEXPRESSIONNODE = "<CfgEffectivityExpression xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">";
	public static final String CFG_EFFECTIVITYEXPRESSIONNODE_END ="</CfgEffectivityExpression>";
	public static final String EXPRESSIONNODE = "<Expression>";
	public static final String EXPRESSIONNODE_END ="</Expression>";
	public static final String NOTNODE = "<NOT>";
	public static final String NOTNODE_END = "</NOT>";
	public static final String ORNODE = "<OR>";
	public static final String ORNODE_END = "</OR>";
	/**
	 * This string stops inside the open quote of the Name attribute, so a complete start tag needs
	 * the feature name, a closing quote and ">" appended. For example, FEATURENODE_PARTIAL +
	 * "Color" + "\">" yields <Feature Type="ConfigFeature" Name="Color">. The name itself must not
	 * contain an unescaped quote or "<".
	 */
	public static final String FEATURENODE_PARTIAL = "<Feature Type=\"ConfigFeature\" Name=\"";
	public static final String FEATURENODE_END = "</Feature>";
	/**
	 * Same shape as FEATURENODE_PARTIAL: HolderType is fixed to Model, and the string ends inside
	 * the open quote of HolderName, so the holder name, closing quote and ">" still have to be
	 * appended.
	 */
	public static final String CONTEXTNODE_PARTIAL = "<Context HolderType=\"Model\" HolderName=\"";
	public static final String CONTEXTNODE_END = "</Context>";

	/**
	 * These element names match the literal tags above, for example TAGNAME_OR with <OR> and
	 * TAGNAME_CONTEXT with <Context. Changing a tag in one group without changing the other puts
	 * the two out of step.
	 */
	public static final String TAGNAME_NOT = "NOT";
	public static final String TAGNAME_OR = "OR";
	public static final String TAGNAME_EXPRESSION = "Expression";
	public static final String TAGNAME_CONTEXT = "Context";
	public static final String TAGNAME_FEATURE = "Feature";
	public static final String TAGNAME_CFG_EFFECTIVITYEXPRESSION = "CfgEffectivityExpression";

	/**
	 * These attribute names match the ones that FEATURENODE_PARTIAL writes (Name) and that
	 * CONTEXTNODE_PARTIAL writes (HolderName and HolderType).
	 */
	public static final String TAGATTRIB_NAME = "Name";
	public static final String TAGATTRIB_HOLDERNAME = "HolderName";
	public static final String TAGATTRIB_HOLDERTYPE = "HolderType";

	public static final String STR_MCSURL = "mcsUrl";

	/**
	 * Several JSON keys share text with other constants: JSONKEY_OR equals TAGNAME_OR, and
	 * JSONKEY_KIND equals ATTRIBUTE_KIND. JSONKEY_NAME is "_name", not NAME's "name".
	 */
	public static final String JSONKEY_ISNOT = "isNOT";
	public static final String JSONKEY_VARIABILITYINSTANCEID = "variabilityInstanceId";
	public static final String JSONKEY_MEMBER = "member";
	public static final String JSONKEY_EFFECTIVITYOR = "effectivityOR";
	public static final String JSONKEY_MODELID = "modelId";
	public static final String JSONKEY_ITEMID = "itemId";
	public static final String JSONKEY_ITEMNAME = "itemName";
	public static final String JSONKEY_INSTANCEID = "instanceId";
	public static final String JSONKEY_EFFECTIVITY = "effectivity";
	public static final String JSONKEY_OR = "OR";
	public static final String JSONKEY_MODELVERSIONID = "modelVersionId";
	public static final String JSONKEY_VARIANTID = "variantID";
	public static final String JSONKEY_ATTRIBUTES = "attributes";
	public static final String JSONKEY_NAME = "_name";
	public static final String JSONKEY_RULES = "rules";
	public static final String JSONKEY_OPTIONS = "options";
	public static final String JSONKEY_VARIANTCLASSES = "variantClasses";

	public static final String JSONKEY_PACKS = "packs";
	public static final String JSONKEY_ID = "id";
	public static final String JSONKEY_PORTFOLIOCLASS = "portfolioClass";
	public static final String JSONKEY_PORTFOLIOCOMPONENTS = "portfolioComponents";
	/**
	 * Keys with a leading underscore and keys with an "attr_" prefix are separate strings. For
	 * example, "_type" and "attr_type" are distinct keys in a JSON object, so the exact variant
	 * that was written must be used to read it back.
	 */
	public static final String JSONKEY_VERSION = "_version";
	public static final String JSONKEY_PORTFOLIOCLASSES = "portfolioClasses";
	public static final String JSONKEY_ORIGINATOR = "_originator";
	public static final String JSONKEY_DESCRIPTION = "_description";
	public static final String JSONKEY_ITEMS = "items";
	public static final String JSONKEY_TOTALITEMS = "totalItems";
	public static final String JSONKEY_IMAGE = "_image";
	public static final String JSONKEY_EXPRESSIONTYPE = "_expressionType";
	public static final String JSONKEY_TYPE = "_type";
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
	public static final String JSONKEY_MANDATORY = "_mandatory";
	public static final String JSONKEY_SEQUENCENUMBER = "_sequenceNumber";
	public static final String JSONKEY_DEFAULT = "_default";
	public static final String JSONKEY_KIND = "kind";
	public static final String JSONKEY_REL_LID = "rel_lid";
	public static final String JSONKEY_REL_ID = "rel_id";
	public static final String JSONKEY_LID = "lid";
	public static final String JSONKEY_IDREF = "idref";
	public static final String JSONKEY_ISINHERITED = "isInherited";
	public static final String JSONKEY_VALUES = "values";
	public static final String JSONKEY_VARIABILITYGROUPS = "variabilityGroups";
	public static final String JSONKEY_VARIANTS = "variants";
	public static final String JSONKEY_PARAMETERS = "parameters";
	public static final String JSONKEY_ATTRIBUTELIST = "attributeList";
	public static final String JSONKEY_MARKETINGNAME = "marketingName";
	public static final String JSONKEY_PURPOSE = "purpose";
	public static final String JSONKEY_STATUS = "status";
	public static final String JSONKEY_RULE_TYPE = "ruleType";
	/**
	 * JSONKEY_MIN_VALUE, JSONKEY_MAX_VALUE and JSONKEY_DIMENSION hold the same text as
	 * ATTRIBUTE_MIN_VALUE, ATTRIBUTE_MAX_VALUE and ATTRIBUTE_DIMENSION. JSONKEY_LIST_PRICE,
	 * however, is camel-cased "listPrice", unlike ATTRIBUTE_LIST_PRICE's "List Price".
	 */
	public static final String JSONKEY_MIN_VALUE = "minValue";
	public static final String JSONKEY_MAX_VALUE = "maxValue";
	public static final String JSONKEY_LIST_PRICE = "listPrice";
	public static final String JSONKEY_DIMENSION = "dimension";

	/**
	 * SELECT_IMAGE_FILE expands to relationship[primary image name].to.format[mxLarge
	 * Image].file.name, going from the object through the to side. The two IMAGEHOLDER selects go
	 * the opposite way, through the from side of a literally named "Image Holder" relationship.
	 */
	public static final String SELECT_IMAGE_ID = "relationship["+DomainConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";
	public static final String SELECT_IMAGE_FILE = "relationship["+DomainConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format["+VALUE_FILE_FORMAT_THUMBNAIL+"].file.name";
	public static final String SELECT_IMAGEHOLDER_ID = "relationship[Image Holder].from.id";
	public static final String SELECT_IMAGEHOLDER_FILE = "relationship[Image Holder].from.format[mxLarge Image].file.name";

	// Lifecycle states
	public static final String STATE_ACTIVE = "Active";
	public static final String STATE_PRELIMINARY = "Preliminary";
	public static final String STATE_INACTIVE = "Inactive";
	public static final String STATE_PRODUCT_MANAGEMENT = "Product Management";
	public static final String STATE_DESIGN_ENGINEERING = "Design Engineering";
	public static final String STATE_REVIEW = "Review";
	public static final String STATE_RELEASE = "Release";
	public static final String STATE_OBSOLETE = "Obsolete";
	public static final String STATE_MARKETING = "Marketing";

	// Image Size
	public static final String IMG_SIZE_LARGE = "LARGE";
	public static final String IMG_SIZE_SMALL = "SMALL";

	// Types
	public static final String TYPE_PRODUCTS = "Products";
	public static final String TYPE_REQUIREMENT = "Requirement";
	/**
	 * TYPE_CONFIG_RULE holds the same text as TYPE_CONFIGURATION_RULE, and TYPE_PRODUCTS the same
	 * as TYPE_MODEL_VERSION, so either constant of each pair yields the same type name.
	 */
	public static final String TYPE_CONFIG_RULE = "Configuration Rule";

	// User facts names
	public static final String USER_FACT_NAME_MODIFY = "MODIFY";
	public static final String USER_FACT_NAME_LOG_UNDER_ACTION = "LogUnderAction";

	// Operation Name
	public static final String OPERATION_NAME_CREATE = "Create";
	public static final String OPERATION_NAME_UPDATE = "Update";
	public static final String OPERATION_NAME_DELETE = "Delete";
	public static final String OPERATION_NAME_NEW_VERSION  = "NewVersion";

	/**
	 * Follows the leading-underscore style of keys such as "_version" and "_originator", unlike
	 * the plain "status" and "purpose" keys.
	 */
	public static final String JSONKEY_MATURITY = "_maturity";

	/**
	 ** Constants for Property
	 */
	public static final String PROPERTY_PARAMETER_ENABLE = "ParameterEnabled";

	/**
	 ** Constants for Architecture Resource
	 */
	public static final String RESOURCE_BUNDLE_NAME = "XPortfolio";
}
