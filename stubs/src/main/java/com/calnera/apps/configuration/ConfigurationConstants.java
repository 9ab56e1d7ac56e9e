/* Stand-in for the PLM platform's variant configuration schema names (types, relationships, attributes) and their selectables. */
package com.calnera.apps.configuration;

import matrix.db.Store;

public interface ConfigurationConstants {

    String TYPE_BOOLEAN_COMPATIBILITY_RULE = Store.get().schemaName("type_BooleanCompatibilityRule");
    String TYPE_CONFIGURATION_FEATURE = Store.get().schemaName("type_ConfigurationFeature");
    String TYPE_CONFIGURATION_FEATURES = Store.get().schemaName("type_CONFIGURATIONFEATURES");
    String TYPE_CONFIGURATION_OPTION = Store.get().schemaName("type_ConfigurationOption");
    String TYPE_FIXED_RESOURCE = Store.get().schemaName("type_FixedResource");
    String TYPE_INCLUSION_RULE = Store.get().schemaName("type_InclusionRule");
    String TYPE_LOGICAL_FEATURE = Store.get().schemaName("type_LogicalFeature");
    String TYPE_LOGICAL_STRUCTURES = Store.get().schemaName("type_LOGICALSTRUCTURES");
    String TYPE_MARKETING_PREFERENCE = Store.get().schemaName("type_MarketingPreference");
    String TYPE_PRODUCTS = Store.get().schemaName("type_Products");
    String TYPE_PRODUCT_CONFIGURATION = Store.get().schemaName("type_ProductConfiguration");
    String TYPE_PRODUCT_VARIANT = Store.get().schemaName("type_ProductVariant");

    String RELATIONSHIP_BOOLEAN_COMPATIBILITY_RULE = Store.get().schemaName("relationship_BooleanCompatibilityRule");
    String RELATIONSHIP_CONFIGURATION_CRITERIA = Store.get().schemaName("relationship_ConfigurationCriteria");
    String RELATIONSHIP_CONFIGURATION_FEATURES = Store.get().schemaName("relationship_ConfigurationFeatures");
    String RELATIONSHIP_CONFIGURATION_FILTER_CRITERIA = Store.get().schemaName("relationship_ConfigurationFilterCriteria");
    String RELATIONSHIP_CONFIGURATION_OPTIONS = Store.get().schemaName("relationship_ConfigurationOptions");
    String RELATIONSHIP_CONFIGURATION_RULE = Store.get().schemaName("relationship_ConfigurationRule");
    String RELATIONSHIP_CONFIGURATION_STRUCTURES = Store.get().schemaName("relationship_CONFIGURATIONSTRUCTURES");
    String RELATIONSHIP_CUSTOM_ITEM = Store.get().schemaName("relationship_CustomItem");
    String RELATIONSHIP_DERIVED_FROM = Store.get().schemaName("relationship_DerivedFrom");
    String RELATIONSHIP_FEATURE_PRODUCT_CONFIGURATION = Store.get().schemaName("relationship_FeatureProductConfiguration");
    String RELATIONSHIP_FIRST_CONFIGURATION_ITEM = Store.get().schemaName("relationship_FirstConfigurationItem");
    String RELATIONSHIP_INACTIVE_VARIES_BY = Store.get().schemaName("relationship_InactiveVariesBy");
    String RELATIONSHIP_INVALID_CONTEXT = Store.get().schemaName("relationship_InvalidContext");
    String RELATIONSHIP_LEFT_EXPRESSION = Store.get().schemaName("relationship_LeftExpression");
    String RELATIONSHIP_LOGICAL_FEATURES = Store.get().schemaName("relationship_LogicalFeatures");
    String RELATIONSHIP_LOGICAL_STRUCTURES = Store.get().schemaName("relationship_LOGICALSTRUCTURES");
    String RELATIONSHIP_MAIN_PRODUCT = Store.get().schemaName("relationship_MainProduct");
    String RELATIONSHIP_MANDATORY_CONFIGURATION_FEATURES = Store.get().schemaName("relationship_MandatoryConfigurationFeatures");
    String RELATIONSHIP_MARKETING_PREFERENCE = Store.get().schemaName("relationship_MarketingPreference");
    String RELATIONSHIP_PRODUCTS = Store.get().schemaName("relationship_Products");
    String RELATIONSHIP_PRODUCT_CONFIGURATION = Store.get().schemaName("relationship_ProductConfiguration");
    String RELATIONSHIP_PRODUCT_FEATURE_LIST = Store.get().schemaName("relationship_ProductFeatureList");
    String RELATIONSHIP_PRODUCT_VERSION = Store.get().schemaName("relationship_ProductVersion");
    String RELATIONSHIP_RESOURCE_LIMIT = Store.get().schemaName("relationship_ResourceLimit");
    String RELATIONSHIP_RESOURCE_USAGE = Store.get().schemaName("relationship_ResourceUsage");
    String RELATIONSHIP_RIGHT_EXPRESSION = Store.get().schemaName("relationship_RightExpression");
    String RELATIONSHIP_SELECTED_OPTIONS = Store.get().schemaName("relationship_SelectedOptions");
    String RELATIONSHIP_STANDARD_ITEM = Store.get().schemaName("relationship_StandardItem");
    String RELATIONSHIP_TOP_LEVEL_PART = Store.get().schemaName("relationship_TopLevelPart");
    String RELATIONSHIP_VALID_CONTEXT = Store.get().schemaName("relationship_ValidContext");
    String RELATIONSHIP_VARIES_BY = Store.get().schemaName("relationship_VariesBy");

    String ATTRIBUTE_BASE_PRICE = Store.get().schemaName("attribute_BasePrice");
    String ATTRIBUTE_COMPARISION_OPERATOR = Store.get().schemaName("attribute_ComparisonOperator");
    String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = Store.get().schemaName("attribute_ConfigurationSelectionCriteria");
    String ATTRIBUTE_CONFIGURATION_SELECTION_STATUS = Store.get().schemaName("attribute_ConfigurationSelectionStatus");
    String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = Store.get().schemaName("attribute_ConfigurationSelectionType");
    String ATTRIBUTE_DEFAULT_SELECTION = Store.get().schemaName("attribute_DefaultSelection");
    String ATTRIBUTE_DISPLAY_NAME = Store.get().schemaName("attribute_DisplayName");
    String ATTRIBUTE_DISPLAY_TEXT = Store.get().schemaName("attribute_DisplayText");
    String ATTRIBUTE_END_EFFECTIVITY = Store.get().schemaName("attribute_EndEffectivity");
    String ATTRIBUTE_ERROR_MESSAGE = Store.get().schemaName("attribute_ErrorMessage");
    String ATTRIBUTE_FIND_NUMBER = Store.get().schemaName("attribute_FindNumber");
    String ATTRIBUTE_FORCE_PART_REUSE = Store.get().schemaName("attribute_ForcePartReuse");
    String ATTRIBUTE_INITIAL_RESOURCE = Store.get().schemaName("attribute_InitialResource");
    String ATTRIBUTE_KEY_IN_TYPE = Store.get().schemaName("attribute_KeyInType");
    String ATTRIBUTE_KEY_IN_VALUE = Store.get().schemaName("attribute_KeyInValue");
    String ATTRIBUTE_LIST_PRICE = Store.get().schemaName("attribute_ListPrice");
    String ATTRIBUTE_LOGICAL_SELECTION_TYPE = Store.get().schemaName("attribute_LogicalSelectionType");
    String ATTRIBUTE_MARKETING_NAME = Store.get().schemaName("attribute_MarketingName");
    String ATTRIBUTE_MARKETING_TEXT = Store.get().schemaName("attribute_MarketingText");
    String ATTRIBUTE_MAXIMUM_QUANTITY = Store.get().schemaName("attribute_MaximumQuantity");
    String ATTRIBUTE_MINIMUM_QUANTITY = Store.get().schemaName("attribute_MinimumQuantity");
    String ATTRIBUTE_ORIGINATOR = Store.get().schemaName("attribute_Originator");
    String ATTRIBUTE_PRODUCTCONFIGURATION_PURPOSE = Store.get().schemaName("attribute_ProductConfigurationPurpose");
    String ATTRIBUTE_QUANTITY = Store.get().schemaName("attribute_Quantity");
    String ATTRIBUTE_RESOURCE_MAXIMUM = Store.get().schemaName("attribute_ResourceMaximum");
    String ATTRIBUTE_RESOURCE_MINIMUM = Store.get().schemaName("attribute_ResourceMinimum");
    String ATTRIBUTE_RESOURCE_OPERATION = Store.get().schemaName("attribute_ResourceOperation");
    String ATTRIBUTE_RESOURCE_USAGE = Store.get().schemaName("attribute_ResourceUsage");
    String ATTRIBUTE_RULE_CLASSIFICATION = Store.get().schemaName("attribute_RuleClassification");
    String ATTRIBUTE_RULE_TYPE = Store.get().schemaName("attribute_RuleType");
    String ATTRIBUTE_SEQUENCE_ORDER = Store.get().schemaName("attribute_SequenceOrder");
    String ATTRIBUTE_START_EFFECTIVITY = Store.get().schemaName("attribute_StartEffectivity");
    String ATTRIBUTE_USAGE = Store.get().schemaName("attribute_Usage");
    String ATTRIBUTE_VALIDATION_STATUS = Store.get().schemaName("attribute_ValidationStatus");

    String SELECT_ATTRIBUTE_FILTER_COMPILED_FORM = "attribute[" + Store.get().schemaName("attribute_FilterCompiledForm") + "]";
    String SELECT_ATTRIBUTE_KEYIN_TYPE = "attribute[" + ATTRIBUTE_KEY_IN_TYPE + "]";
    String SELECT_ATTRIBUTE_LEFT_EXPRESSION = "attribute[" + Store.get().schemaName("attribute_LeftExpression") + "]";
    String SELECT_ATTRIBUTE_RIGHT_EXPRESSION = "attribute[" + Store.get().schemaName("attribute_RightExpression") + "]";
    String SELECT_ATTRIBUTE_SUBFEATURECOUNT = "attribute[" + Store.get().schemaName("attribute_SubFeatureCount") + "]";
}
