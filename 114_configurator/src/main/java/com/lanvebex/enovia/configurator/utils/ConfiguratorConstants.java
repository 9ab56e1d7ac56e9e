/*
 * Gathers the names and fixed strings that the configurator code compares and stores. Schema names
 * for attributes, relationships and types are each looked up by a symbolic key through
 * PropertyUtil.getSchemaProperty when the class is first initialized. The rest are literals for
 * selection states, select expressions, page actions, solver codes and rule compliance. Because
 * the class implements DomainConstants, code can reach both its own constants and the inherited
 * ones through this one class name. All fields are public static final, so the class holds no
 * changing state.
 */
package com.lanvebex.enovia.configurator.utils;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;

/**
 * Inheriting DomainConstants lets callers write ConfiguratorConstants.X for either set; a field
 * declared here with the same name as an inherited one would hide the inherited value.
 */
public class ConfiguratorConstants implements DomainConstants{

	//Attribute Constants
	public static final String ATTRIBUTE_DISPLAY_NAME = PropertyUtil.getSchemaProperty("attribute_DisplayName");
	/**
	 * The symbolic key differs from the field name (VariantDisplayText versus DISPLAY_TEXT), so
	 * trace this value by its key, not by the field name.
	 */
	public static final String ATTRIBUTE_DISPLAY_TEXT =PropertyUtil.getSchemaProperty("attribute_VariantDisplayText");
	/**
	 * Each lookup runs once, during static initialization; a later change to the schema mapping
	 * does not reach these fields until the class is loaded again.
	 */
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE =PropertyUtil.getSchemaProperty("attribute_ConfigurationSelectionType");

	public static final String ATTRIBUTE_ORIGINATOR =PropertyUtil.getSchemaProperty("attribute_Originator");
	public static final String ATTRIBUTE_KEY_IN_TYPE =PropertyUtil.getSchemaProperty("attribute_KeyInType");
	public static final String ATTRIBUTE_KEY_IN_VALUE =PropertyUtil.getSchemaProperty("attribute_KeyInValue");
	public static final String ATTRIBUTE_MINIMUM_QUANTITY =PropertyUtil.getSchemaProperty("attribute_MinimumQuantity");
	public static final String ATTRIBUTE_MAXIMUM_QUANTITY =PropertyUtil.getSchemaProperty("attribute_MaximumQuantity");
	public static final String ATTRIBUTE_LIST_PRICE =PropertyUtil.getSchemaProperty("attribute_ListPrice");

	/**
	 * The selection, rule and completeness attributes below are resolved the same way as the ones
	 * above; only the key string decides which schema name a field receives.
	 */
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA =PropertyUtil.getSchemaProperty("attribute_ConfigurationSelectionCriteria");
	public static final String ATTRIBUTE_CONFIGURATION_SELECTION_STATUS =PropertyUtil.getSchemaProperty("attribute_ConfigurationSelectionStatus");
	public static final String ATTRIBUTE_SELECTION_STATUS =PropertyUtil.getSchemaProperty("attribute_SelectionStatus");
	public static final String ATTRIBUTE_RULE_EVALUATION_MODE =PropertyUtil.getSchemaProperty("attribute_RuleEvaluationMode");
	public static final String ATTRIBUTE_RULE_COMPLIANCY_STATUS =PropertyUtil.getSchemaProperty("attribute_RuleCompliancyStatus");
	public static final String ATTRIBUTE_MULTI_SELECTION_ALLOWED =PropertyUtil.getSchemaProperty("attribute_MultiSelectionAllowed");
	public static final String ATTRIBUTE_EVALUATE_RULES =PropertyUtil.getSchemaProperty("attribute_EvaluateRules");
	public static final String ATTRIBUTE_COMPLETENESS_STATUS =PropertyUtil.getSchemaProperty("attribute_CompletenessStatus");
	public static final String ATTRIBUTE_SELECTION_MODE =PropertyUtil.getSchemaProperty("attribute_SelectionMode");

	//Relationship Constants
	public static final String RELATIONSHIP_VARIES_BY =PropertyUtil.getSchemaProperty("relationship_VariesBy");
	/**
	 * These keys are written in capitals, unlike most others here, and must be kept exactly as
	 * they are for the lookup to use the same key.
	 */
	public static final String RELATIONSHIP_CONFIGURATION_STRUCTURES =PropertyUtil.getSchemaProperty("relationship_CONFIGURATIONSTRUCTURES");
	public static final String RELATIONSHIP_MANUFACTURING_STRUCTURES = PropertyUtil.getSchemaProperty("relationship_MANUFACTURINGSTRUCTURES");
	public static final String RELATIONSHIP_PRIMARY_IMAGE = PropertyUtil.getSchemaProperty("relationship_PrimaryImage");
	public static final String RELATIONSHIP_LEFT_EXPRESSION = PropertyUtil.getSchemaProperty("relationship_LeftExpression");
	public static final String RELATIONSHIP_RIGHT_EXPRESSION = PropertyUtil.getSchemaProperty("relationship_RightExpression");
	public static final String RELATIONSHIP_PRODUCTS =PropertyUtil.getSchemaProperty("relationship_Products");
	public static final String RELATIONSHIP_PRODUCT_CONFIGURATION =PropertyUtil.getSchemaProperty("relationship_ProductConfiguration");
	public static final String RELATIONSHIP_SELECTED_OPTIONS =PropertyUtil.getSchemaProperty("relationship_SelectedOptions");
	public static final String RELATIONSHIP_STANDARD_ITEM =PropertyUtil.getSchemaProperty("relationship_StandardItem");
	public static final String RELATIONSHIP_CUSTOM_ITEM =PropertyUtil.getSchemaProperty("relationship_CustomItem");


	//type Constants
	public static final String TYPE_PRODUCTS =PropertyUtil.getSchemaProperty("type_Products");
	/**
	 * Type names are resolved like attributes and relationships, so they are not fixed literals
	 * that can be compared without the lookup.
	 */
	public static final String TYPE_PRODUCT_CONFIGURATION =PropertyUtil.getSchemaProperty("type_ProductConfiguration");
	public static final String TYPE_LOGICAL_STRUCTURES =PropertyUtil.getSchemaProperty("type_LOGICALSTRUCTURES");
	public static final String TYPE_CONFIGURATION_FEATURES = PropertyUtil.getSchemaProperty("type_CONFIGURATIONFEATURES");
	public static final String TYPE_MODEL = PropertyUtil.getSchemaProperty("type_Model");

	//Values
	public static final String VALUE_USER_SELECTED = "userSelected";
	/**
	 * Unlike the schema names above, these values are plain literals, so code comparing against
	 * them matches the exact text, case included.
	 */
	public static final String VALUE_USER_REJECTED = "userRejected";
	public static final String VALUE_RULE_SELECTED = "ruleSelected";
	public static final String VALUE_RULE_REJECTED = "ruleRejected";
	public static final String VALUE_UNSET = "unset";
	public static final String VALUE_FILE_FORMAT_SMALL = "mxSmall Image";

	public static final String SELECT_FIRST = "first";
	public static final String SELECT_LAST = "last";

	public static final  String SELECT_VERSION = "Version";

	//Selection state values

	public static final String VALUE_CHOSEN = "Chosen";
	/**
	 * Use the field names as they are spelled: VALUE_REQURIED holds Required and
	 * VALUE_CHOOSENINCONFLICT holds ChosenInConflict.
	 */
	public static final String VALUE_REQURIED = "Required";
	public static final String VALUE_DEFAULT = "Default";
	/**
	 * Default, Chosen and Dismissed each have a matching InConflict value; changing one string
	 * without its partner breaks that pairing.
	 */
	public static final String VALUE_DEFAULTINCONFLICT = "DefaultInConflict";
	public static final String VALUE_CHOOSENINCONFLICT = "ChosenInConflict";
	public static final String VALUE_DISMISSED = "Dismissed";
	public static final String VALUE_DISMISSEDINCONFLICT = "DismissedInConflict";

	/**
	 * These three values form a separate group from the Chosen, Default and Dismissed values
	 * above.
	 */
	public static final String VALUE_INCOMPATIBLE = "Incompatible";
	public static final String VALUE_AVAILABLE = "Available";
	public static final String VALUE_INCLUDED = "Included";

	public static final String VALUE_REQUIREDFEATURE = "RequiredFeature";

	//Select Attributes

	public static final String SELECT_PHYSICAL_ID = "physicalid";
	public static final String SELECT_LOGICAL_ID = "logicalid";
	/**
	 * These are the two id selects above with the [connection] suffix appended; if a base key
	 * changes, its suffixed form must change with it.
	 */
	public static final String SELECT_REL_PHYSICAL_ID = "physicalid[connection]";
	public static final String SELECT_REL_LOGICAL_ID = "logicalid[connection]";

	//Action Constants
	public static final String ACTION_PC_CREATE = "create";
	/**
	 * The create, edit and view actions are compared as lowercase strings.
	 */
	public static final String ACTION_PC_EDIT = "edit";
	public static final String ACTION_PC_VIEW = "view";

	/**
	 * The solver codes are held as strings, so they match only as text, not as numbers.
	 */
	public static final String VALUE_SELECTED_SOLVER = "2";
	public static final String VALUE_DEFAULT_SOLVER = "4";

	/**
	 * These are the two compliance values defined here, each spelled with a leading capital.
	 */
	public static final String VALUE_RULECOMPLIANCTY_VALID = "Valid";
	public static final String VALUE_RULECOMPLIANCTY_INVALID = "Invalid";

}
