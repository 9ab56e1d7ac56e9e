/*
 * Gathers the string constants shared by the risk-management code into one interface. These are
 * symbolic keys for types, policies, states, relationships and attributes, attribute range values,
 * web form field names, client-side function and frame names, and request and settings map keys. A
 * class that implements the interface can use these names unqualified, along with those it
 * inherits from DomainSymbolicConstants. The interface has no state and no methods, so there is no
 * call order to follow. Each value is plain text that is matched exactly wherever it is used, so
 * changing a value changes every place that refers to it.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainSymbolicConstants;

/**
 * Every field of an interface is implicitly public, static and final, and each of these is set
 * from a string literal. That makes each one a compile-time constant that the compiler copies into
 * every class using it, so after a value changes those classes must be recompiled or they keep the
 * old text.
 */
public interface RiskMgmtConstants extends DomainSymbolicConstants {
	/*
	 * Symbolic names of the Types, Attributes, Interfaces, Relationships,
	 * Policies and States used for Risk Management application.
	 */
	public static final String SYMBOLIC_INTERFACE_MANAGED_RISK = "interface_ManagedRisk";
	/**
	 * The text before the underscore in each value marks the kind of item: type_, policy_, state_,
	 * relationship_ or attribute_.
	 */
	public static final String SYMBOLIC_TYPE_RISK = "type_Risk";
	public static final String SYMBOLIC_TYPE_CAPA = "type_CAPAProject";
	public static final String SYMBOLIC_TYPE_PHASE = "type_Phase";
	public static final String SYMBOLIC_TYPE_GATE = "type_Gate";
	public static final String SYMBOLIC_TYPE_MILESTONE = "type_Milestone";
	public static final String SYMBOLIC_TYPE_HAZARD = "type_Hazard";
	public static final String SYMBOLIC_TYPE_RISK_REDUCTION_OPTION = "type_RiskReductionOption";
	public static final String SYMBOLIC_TYPE_REQUIREMENT = "type_Requirement";
	public static final String SYMBOLIC_TYPE_PRODUCTS = "type_Products";
	public static final String SYMBOLIC_TYPE_DESIGN_PROJECT = "type_DesignProject";
	public static final String SYMBOLIC_TYPE_PERSON = "type_Person";
	public static final String SYMBOLIC_TYPE_CONTROLLED_FOLDER = "type_ControlledFolder";
	public static final String SYMBOLIC_TYPE_SOFTWAREREQUIREMENTSPECIFICATION = "type_SoftwareRequirementSpecification";
	public static final String SYMBOLIC_TYPE_CHAPTER = "type_Chapter";
	public static final String SYMBOLIC_TYPE_HAZARD_TEMPLATE = "type_HazardTemplate";
	public static final String SYMBOLIC_TYPE_MOE = "type_MOE";
	/**
	 * Policy keys use the policy_ prefix, so they stay distinct from a type with the same base
	 * name, such as type_HazardTemplate and policy_HazardTemplate.
	 */
	public static final String SYMBOLIC_POLICY_MANAGED_RISK = "policy_ManagedRisk";
	public static final String SYMBOLIC_POLICY_CONTROLLED_FOLDER = "policy_ControlledFolder";
	public static final String SYMBOLIC_POLICY_HAZARD_TEMPLATE = "policy_HazardTemplate";
	public static final String SYMBOLIC_POLICY_PRDH_SNAPSHOT = "policy_PRDHSnapshot";
	public static final String SYMBOLIC_STATE_COMPLETE = "state_Complete";
	public static final String SYMBOLIC_STATE_IDENTIFIED = "state_Identified";
	public static final String SYMBOLIC_STATE_EVALUATED = "state_Evaluated";
	public static final String SYMBOLIC_STATE_CONTROLLED = "state_Controlled";
	/**
	 * The value is spelled Superceded, and it is compared as exact text, so that spelling is what
	 * has to match.
	 */
	public static final String SYMBOLIC_STATE_SUPERCEDED = "state_Superceded";
	public static final String SYMBOLIC_STATE_ACTIVE = "state_Active";
	public static final String SYMBOLIC_STATE_INACTIVE = "state_Inactive";
	/**
	 * Relationship keys all use the relationship_ prefix, whichever object types they join.
	 */
	public static final String SYMBOLIC_REL_RELATED_TASK = "relationship_RelatedTask";
	public static final String SYMBOLIC_REL_REFERENCE_DOCUMENT = "relationship_ReferenceDocument";
	public static final String SYMBOLIC_REL_HAZARD = "relationship_Hazard";
	public static final String SYMBOLIC_REL_RISK_REDUCTION = "relationship_RiskReduction";
	public static final String SYMBOLIC_REL_NEW_HAZARD = "relationship_NewHazard";
	public static final String SYMBOLIC_REL_MITIGATED_BY = "relationship_MitigatedBy";
	public static final String SYMBOLIC_REL_LINKED_FOLDERS = "relationship_LinkedFolders";
	public static final String SYMBOLIC_REL_PROJECT_VAULTS = "relationship_ProjectVaults";
	public static final String SYMBOLIC_REL_SPECIFICATION_STRUCTURE = "relationship_SpecificationStructure";
	public static final String SYMBOLIC_REL_REQUIREMENT_BREAKDOWN = "relationship_RequirementBreakdown";
	public static final String SYMBOLIC_REL_DERIVED_REQUIREMENT = "relationship_DerivedRequirement";
	public static final String SYMBOLIC_REL_TEMPLATE_HAZARDS = "relationship_TemplateHazards";

	/**
	 * Attribute keys are named with two constant prefixes, SYMBOLIC_ATTR_ and SYMBOLIC_ATTRIBUTE_,
	 * but every value begins with attribute_.
	 */
	public static final String SYMBOLIC_ATTR_RISK_HAZARD_TYPE = "attribute_RiskHazardType";
	public static final String SYMBOLIC_ATTR_RISK_IMPACT_TYPE = "attribute_RiskImpactType";
	public static final String SYMBOLIC_ATTR_COMMENTS = "attribute_Comments";
	public static final String SYMBOLIC_ATTR_PROCESS = "attribute_Process";
	public static final String SYMBOLIC_ATTR_ORIGINATOR = "attribute_Originator";
	/**
	 * This constant uses the longer SYMBOLIC_ATTRIBUTE_ prefix, as does the one after it, but the
	 * value has the same attribute_ form as the others.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_RISK_REDUCTION_NEEDED = "attribute_RiskReductionNeeded";
	public static final String SYMBOLIC_ATTRIBUTE_RISK_REDUCTION_NOT_NEEDED_RATIONALE = "attribute_RiskReductionNotNeededRationale";
	public static final String SYMBOLIC_ATTR_CONTROL_MEASURE = "attribute_ControlMeasure";
	public static final String SYMBOLIC_ATTR_EFFECTIVENESS_VERIFICATION = "attribute_EffectivenessVerification";
	public static final String SYMBOLIC_ATTR_GENERATES_NEW_HAZARD = "attribute_GeneratesNewHazard";
	public static final String SYMBOLIC_ATTR_IMPLEMENTATION_PRACTICABLE = "attribute_ImplementationPracticable";
	public static final String SYMBOLIC_ATTR_IMPLEMENTATION_VERIFICATION = "attribute_ImplementationVerification";
	public static final String SYMBOLIC_ATTR_RESIDUAL_RISK = "attribute_ResidualRisk";
	public static final String SYMBOLIC_ATTR_RESIDUAL_RISK_DISCLOSURE_INFORMATION = "attribute_ResidualRiskDisclosureInformation";
	public static final String SYMBOLIC_ATTR_RESIDUAL_RISK_DISCLOSURE_VERIFICATION = "attribute_ResidualRiskDisclosureVerification";
	public static final String SYMBOLIC_ATTR_DISCLOSE_RESIDUAL_RISK = "attribute_DiscloseResidualRisk";
	public static final String SYMBOLIC_ATTR_DOCUMENT_CLASSIFICATION = "attribute_DocumentClassification";

	/**
	 * These are capitalized words, and a comparison with equals is case-sensitive, so "yes" would
	 * not match RANGE_YES.
	 */
	public static final String RANGE_UNDEFINED = "Undefined";
	public static final String RANGE_NO = "No";
	public static final String RANGE_YES = "Yes";
	/*
	 * Field names - these are used to refer to fields on the Web Form
	 */
	public static final String FIELD_TITLE = "Title";
	/**
	 * Field names are written in camel case with no spaces, except FIELD_EFFECTIVE_DATE.
	 */
	public static final String FIELD_IMPACT_TYPE = "ImpactType";
	public static final String FIELD_HAZARD_TYPE = "HazardType";
	public static final String FIELD_DESCRIPTION = "Description";
	public static final String FIELD_CONTRIBUTING_FACTORS = "ContributingFactors";
	public static final String FIELD_SEVERITY = "Severity";
	public static final String FIELD_OCCURRENCE = "Occurrence";
	public static final String FIELD_RPN = "RPN";
	/**
	 * This is the only field name in the list that contains a space, so code that splits field
	 * names on spaces would break it into two.
	 */
	public static final String FIELD_EFFECTIVE_DATE = "Effective Date";
	public static final String FIELD_ACCEPTANCE_CRITERIA = "AcceptanceCriteria";
	public static final String FIELD_INITIAL_SEVERITY = "InitialSeverity";
	public static final String FIELD_FINAL_SEVERITY = "FinalSeverity";
	/**
	 * These two values spell Occurence with one r, while FIELD_OCCURRENCE uses Occurrence, so the
	 * three are distinct strings and are not interchangeable.
	 */
	public static final String FIELD_INITIAL_OCCURENCE = "InitialOccurence";
	public static final String FIELD_FINAL_OCCURENCE = "FinalOccurence";
	public static final String FIELD_CURRENT_STATUS = "CurrentStatus";
	/**
	 * Severity, occurrence and RPN each have an Initial and a Final field, which gives two
	 * separate keys for each measure.
	 */
	public static final String FIELD_INITIAL_RPN = "InitialRPN";
	public static final String FIELD_FINAL_RPN = "FinalRPN";
	public static final String FIELD_ASSOCIATED_TASK = "AssociatedTask";
	public static final String FIELD_ASSOCIATED_ATTACHMENT = "AssociatedAttachment";
	public static final String FIELD_IDENTIFICATION = "Identification";
	public static final String FIELD_SEQUENCE_OF_EVENTS = "SequenceOfEvents";
	public static final String FIELD_CONDITION = "Condition";
	public static final String FIELD_HAZARDOUS_SITUATION = "HazardousSituation";
	public static final String FIELD_MAJOR_CLASSIFICATION = "MajorClassification";
	public static final String FIELD_HARM = "Harm";
	public static final String FIELD_MINOR_CLASSIFICATION = "MinorClassification";
	public static final String FIELD_RISK_ACCEPTABILITY_CRITERIA = "RiskAcceptabilityCriteria";
	public static final String FIELD_RISK_ACCEPTABLE = "RiskAcceptable";
	public static final String FIELD_RISK_REDUCTION_REQUIRED = "RiskReductionRequired";
	public static final String FIELD_RISK_ACCEPTABILITY_JUSTIFICATION = "RiskAcceptabilityJustification";
	public static final String FIELD_RISK_REDUCTION_NOT_REQUIRED_RATIONALE = "RiskReductionNotRequiredRationale";
	public static final String FIELD_RESIDUAL_RISK_ACCEPTABLE = "ResidualRiskAcceptable";
	public static final String FIELD_RISK_BENEFIT_ANALYSIS = "RiskBenefitAnalysis";
	public static final String FIELD_DISCLOSE_RESIDUAL_RISK = "DiscloseResidualRisk";
	public static final String FIELD_BENEFIT_EXCEEDS_RISK = "BenefitExceedsRisk";
	public static final String FIELD_TRANSFER_REASON = "TransferReason";
	public static final String FIELD_OWNER = "Owner";
	public static final String FIELD_ORGANIZATION = "Organization";
	/**
	 * Its value is the camel-case key fieldNameActual, while FIELD_NAME below holds the plain word
	 * Name, so the two keys never collide.
	 */
	public static final String FIELD_NAME_ACTUAL = "fieldNameActual";
	public static final String FIELD_NAME = "Name";

	/**
	 * These two keys are lowercase with underscores, unlike the camel-case field names above, so
	 * they cannot be mistaken for a form field.
	 */
	public static final String FIELD_CHOICES = "field_choices";
	public static final String FIELD_DISPLAY_CHOICES = "field_display_choices";
	/**
	 * Each status text has an icon constant with a matching name, but nothing in this interface
	 * links a status to its icon, so any code that picks an icon has to pair them itself.
	 */
	public static final String PROCESS_STATUS = "ProcessStatus";
	public static final String PROCESS_STATUS_IMAGE = "ProcessStatusImage";
	public static final String PROCESS_STATUS_IN_PROCESS = "In Process";
	public static final String PROCESS_STATUS_COMPLETED = "Completed";
	public static final String PROCESS_STATUS_IN_PROCESS_IMAGE = "iconSmallProcessInProgress.png";
	public static final String PROCESS_STATUS_COMPLETED_IMAGE = "iconSmallProcessComplete.png";

	/*
	 * Names of client-side functions, frames and request parameters
	 */
	public static final String REFRESH_OPENER = "refreshOpener";
	/**
	 * REFRESH_OPENER and REFRESH_OPENER_WINDOW are different strings, so passing one where the
	 * other is expected names a different function.
	 */
	public static final String REFRESH_OPENER_WINDOW = "refreshOpenerWindow";
	public static final String FUNCTION_REFRESH_RISK_MATRIX = "refreshOpenerAndMatrix";
	public static final String FUNCTION_REFRESH_RISK_DETAILS_SUMMARY = "refreshRiskDetailSummaryTable";
	public static final String FUNCTION_SHOW_ERROR_MSG_AND_REFRESH = "showErrorMessageAndRefresh";
	public static final String FUNCTION_REFRESH_FRAME = "refreshFrame";
	public static final String FUNCTION_ADD_ROW_TO_SUMMARY_TABLE = "addRowToSummaryTable";
	public static final String FUNCTION_REMOVE_ROW_FROM_SUMMARY_TABLE = "removeRowFromSummaryTable";
	public static final String FUNCTION_REFRESH_CLOSE_POPUP = "refreshAndClosePopup";
	public static final String FUNCTION_SHOW_ERROR_MSG = "showErrorMessage";
	public static final String FUNCTION_CREATE_HAZARD = "createHazard";
	public static final String FUNCTION_CREATE_HAZARD_FROM_TEMPLATE = "createHazardFromTemplate";
	public static final String FUNCTION_ACTION_CHANGE_HAZARD_OWNER = "actionChangeHazardOwner";
	public static final String FUNCTION_REFRESH_FRAME_ON_PROCESS_ACTION = "refreshFrameOnProcessAction";

	/**
	 * Each value is a bare name, with no parentheses or arguments.
	 */
	public static final String FUNCTION_REFRESH_TABLE_FRAME_ON_PROCESS_ACTION = "refreshTableFrameOnProcessAction";
	public static final String FUNCTION_ACTION_SHOW_RESIDUAL_RISK_REPORT = "actionShowReport";
	public static final String FUNCTION_REFRESH_HAZARD_FRAMES_AND_CLOSE_TOP_WINDOW = "refreshHazardFramesAndCloseTopWindow";
	public static final String FUNCTION_REFRESH_HAZARD_FRAMES = "refreshHazardFrames";
	public static final String FUNCTION_REFRESH_STRUCTURE_WITH_OUT_SORT = "refreshStructureWithOutSort";
	public static final String FUNCTION_ADD_ROW_AND_REFRESH_PRODUCT_HAZARDS_STRUCTURE = "addRowAndRefreshProductHazardsStructure";
	public static final String FUNCTION_REMOVE_ROW_AND_REFRESH_HAZARD_MATRIX = "removeRowAndRefreshHazardMatrix";
	public static final String FUNCTION_ACTION_PRE_DELETE_HAZARD = "actionPreDeleteHazard";
	public static final String FUNCTION_ACTION_PRE_DELETE_HAZARD_TEMPLATE = "actionPreDeleteHazardTemplate";

	/**
	 * The value of FRAME_RISK_MGMT_HAZARD_TEMPLATE_SUMMARY_DETAILS is
	 * RiskMgmtHazardTemplateMyDesk, which does not follow from the constant's name, so go by the
	 * value when matching frames.
	 */
	public static final String FRAME_RISK_MGMT_HAZARD_CONTROL = "RiskMgmtHazardControl";
	public static final String FRAME_RISK_MGMT_HAZARD_DETAILS = "RiskMgmtHazardDetails";
	public static final String FRAME_RISK_MGMT_HAZARD_TEMPLATE_SUMMARY_DETAILS = "RiskMgmtHazardTemplateMyDesk";
	public static final String FRAME_RISK_MGMT_HAZARD_DETAILS_PRODUCT_HAZARDS = "RiskMgmtHazardDetailsProductHazards";
	/**
	 * Unlike the frame constants around it, this value is a camel-case key, like the request keys
	 * further down.
	 */
	public static final String FRAME_NAME = "frameName";
	public static final String FRAME_CONTENT = "content";
	public static final String FRAME_RISK_MGMT_HAZARD_DETAILS_NEW_HAZARDS = "RiskMgmtHazardDetailsNewHazards";
	public static final String FRAME_DETAILS_DISPLAY = "detailsDisplay";

	/**
	 * This single value serves as the string resource name for the application.
	 */
	public static final String RISK_MGMT_STRING_RESOURCE = "RiskMgmtStringResource";
	public static final String SEV_INDEX = "sevIndex";
	public static final String OCC_INDEX = "occIndex";
	public static final String ROW = "row";
	public static final String COL = "col";
	public static final String SHOW_FILTER = "showFilter";
	public static final String LANGUAGE_STR = "languageStr";
	public static final String RPN_RPE_VAR = "CAAU_RPN_RPE";
	public static final String PARENT_OID = "parentOID";
	public static final String SELECTION = "selection";
	public static final String OBJECT_ID = "objectId";
	public static final String TYPE_AHEAD_MAP = "typeAheadMap";
	public static final String ROW_OBJECT_ID = "rowObjectId";
	public static final String PARAM_LIST = "paramList";
	public static final String PARAM_MAP = "paramMap";
	public static final String OBJECT_LIST = "objectList";
	public static final String ROOT_OBJECT_ID = "rootObjectId";
	/**
	 * This value contains a space, unlike the camel-case request keys around it.
	 */
	public static final String NEW_VALUE = "New Value";
	public static final String REQUEST_MAP = "requestMap";
	public static final String REQUEST_VALUES_MAP = "RequestValuesMap";
	public static final String REPORT_FORMAT = "reportFormat";
	/**
	 * REPORT_FORMAT and EXPORT_FORMAT are separate keys, and CSV is uppercase, so a lowercase
	 * "csv" would not match it in an equals comparison.
	 */
	public static final String CSV = "CSV";
	public static final String FORM_MAP = "formMap";
	public static final String FIELDS = "fields";
	/**
	 * Editable is capitalized while the mode values view and edit are lowercase, and equals
	 * comparisons are case-sensitive.
	 */
	public static final String SETTINGS_EDITABLE = "Editable";
	public static final String MODE_VIEW = "view";
	public static final String MODE_EDIT = "edit";
	public static final String SETTINGS = "settings";
	public static final String EMX_TABLE_ROW_ID = "emxTableRowId";
	/**
	 * COMMA is a one-character String rather than a char, so it can be passed straight to
	 * String.split or String.join.
	 */
	public static final String COMMA = ",";
	public static final String DISABLE_SELECTION = "disableSelection";
	/**
	 * Boolean.parseBoolean(TRUE) returns true and Boolean.parseBoolean(FALSE) returns false, and
	 * so does any other text, including null.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String OTHER_ATTR_RANGE_OPTION = "Other";
	public static final String ACCESS = "access";
	public static final String PROJECT_LEAD_ACCESS = "Project Lead";
	public static final String PRODUCTION_VAULT = "eService Production";
	public static final String PRODUCT_ID = "productId";
	public static final String ANALYSIS = "Analysis";
	public static final String PARENT_OBJECT_ID = "parentObjectId";
	public static final String CURRENT_COLUMN = "currentColumn";
	/**
	 * This holds the same text as RANGE_YES, so comparing against either constant gives the same
	 * result.
	 */
	public static final String YES = "Yes";
	public static final String REL_ID = "relId";
	public static final String DOCUMENT_CLASSIFICATION_RANGE_DESIGN_INPUT = "Design Input";
	public static final String PORTAL_CMD_NAME = "portalCmdName";
	public static final String PROJECT_ID = "projectId";
	public static final String HAZARD_IDS = "hazardIds";
	public static final String POLICY = "Policy";
	public static final String TYPE_ACTUAL = "TypeActual";
	/**
	 * The value has no trailing space, so forming "Copy of X" needs SPACE added between it and the
	 * name.
	 */
	public static final String COPY_OF = "Copy of";
	public static final String CREATE_FROM_TEMPLATE = "createFromTemplate";
	public static final String CURRENT = "current";
	/**
	 * Concatenating CURRENT + EQUAL_TO + SINGLE_QUOTE + "Active" + SINGLE_QUOTE gives the text
	 * current=='Active'.
	 */
	public static final String EQUAL_TO = "==";

	public static final String SINGLE_QUOTE = "'";
	public static final String SNAPSHOT = "snapshot";
	public static final String PRODUCT_LEVEL = "productLevel";
	public static final String SELECTED_PROGRAM_LABEL = "selectedProgramLabel";
	/**
	 * Unlike the short camel-case keys around it, this value is a dotted key.
	 */
	public static final String ACTIVE_HAZARD_TEMPLATE = "RiskMgmt.Hazard.Filter.ActiveHazardTemplate";
	public static final String TABLE_MAP = "tableMap";
	public static final String TABLE_DATA = "tableData";
	public static final String MODE = "mode";
	public static final String FIELD_MAP = "fieldMap";
	public static final String NAME = "name";
	public static final String GENERIC = "generic";
	public static final String ROW_IDS = "rowIds";
	/**
	 * EXPAND_FILTER, EXPAND_ALL and RECURSIVE are separate strings, so each must be used where its
	 * own text is expected.
	 */
	public static final String EXPAND_FILTER = "emxExpandFilter";
	public static final String EXPAND_ALL = "All";
	public static final String RECURSIVE = "recursive";
	/**
	 * These levels are strings, not numbers, so comparing them to a level needs equals against "0"
	 * or "1", or Integer.parseInt first.
	 */
	public static final String LEVEL_ZERO = "0";
	public static final String LEVEL_ONE = "1";
	public static final String SPACE = " ";
	public static final String NEW_OBJECT_ID = "newObjectId";
	/**
	 * This is the four-letter text null, which equals String.valueOf((Object) null) but is never
	 * the same as a Java null reference, so a text check and a null check are both needed.
	 */
	public static final String STRING_NULL = "null";
	/**
	 * String.split treats its argument as a regular expression, and an unescaped | matches the
	 * empty string, so split(PIPE) separates every character. Pass Pattern.quote(PIPE) to split on
	 * the pipe itself.
	 */
	public static final String PIPE = "|";
	public static final String HAZARD_TEMPLATE_IDS = "hazardTemplateIds";
	/**
	 * The value stops at an open bracket, so a caller appends a type name and "]", as in
	 * type.kindof[X].
	 */
	public static final String TYPE_KIND_OF = "type.kindof[";
	public static final String APP_VERSION_TRM="appVersionRequirementsManagementBase";
	public static final String MAJOR_ID ="majorid";
	/**
	 * The value writes out majorid in full instead of being built from MAJOR_ID, so changing
	 * MAJOR_ID does not change this constant.
	 */
	public static final String MAJOR_ID_LAST_MAJOR_ID = "majorid.lastmajorid";
	public static final String EXPORT_FORMAT = "exportFormat";
}
