/*
 * Shared string keys and values for the questionnaire code: request and parameter map keys, action
 * names, yes/no and true/false text, mode names, route and due-date labels, and symbolic names for
 * types, policies, states, attributes and relationships. Everything is a constant in an interface,
 * so the fields are implicitly public, static and final, and classes can refer to them or take
 * them in by implementing the interface. All but one are compile-time String constants. MANDATORY
 * is the exception: it is an Object filled in by mandatoryLabel when the interface is initialised.
 */
package com.lanvebex.enovia.questionnaire;

public interface QuestionnaireConstants {

	/**
	 * The constant's name and its text differ; lookups match on the text configKey, so renaming
	 * the constant is harmless but changing the value changes which key is read.
	 */
	public static final String QUESTION_MODE = "configKey";

	public static final String QUESTIONS_RESPONSE = "QuestionResponse";

	public static final String QUESTION_ACTION = "questionAction";

	/**
	 * ACTION_JAVASCRIPT, ACTION_INCLUDEJSP and ACTION_AJAX are compared as exact text, so their
	 * case and spelling must match what is stored or sent.
	 */
	public static final String ACTION_JAVASCRIPT = "JavaScript";
	public static final String ACTION_INCLUDEJSP = "IncludeJSP";
	/**
	 * Holds the same text as QUESTION_STRING_RESOURCE; code may look up the resource through
	 * either name, so a change to one must be made to both.
	 */
	public static final String strMessage = "enoQuestionnaireStringResource";
	public final static String EMX_TABLE_ROW_ID = "emxTableRowId";
	/**
	 * TRUE, FALSE, YES and NO are plain strings; any equals check on them is case-sensitive, so
	 * True or yes do not match.
	 */
	public static final String TRUE = "true";

	public static final String NEW_VALUE = "New Value";

	public static final String REQUESTMAP = "requestMap";
	public static final String PARAMMAP = "paramMap";
	public static final String FALSE = "false";
	public static final String NO = "No";
	public static final String YES = "Yes";
	public static final String QUESTIONSIDS = "questionIds";
	public static final String EDIT = "edit";
	public static final String FIELD_CHOICES = "field_choices";
	public static final String FIELD_DISPLAY_CHOICES = "field_display_choices";
	public static final String ERROR = "ERROR";
	public static final String USER_AGENT = "User Agent";

	/**
	 * Names with the prefixes type_, policy_, state_, attribute_ and relationship_ are symbolic
	 * names, not the displayed names; they are resolved to real names elsewhere before use, so
	 * only the text after the prefix should match what is registered.
	 */
	public static final String SYMBOLIC_STATE_ACTIVE = "state_Active";

	public static final String SYMBOLIC_ATTRIBUTE_RESPONSIBLE_QUESTION_TYPE = "attribute_ResponsibleQuestionType";

	public static final String SYMBOLIC_RELATIONSHIP_ROOT_QUESTION = "relationship_RootQuestionnaire";

	public static final String SYMBOLIC_RELATIONSHIP_RELATED_ITEM_QUESTIONNAIRE = "relationship_RelatedItemQuestionnaire";

	public static final String SYMBOLIC_ATTRIBUTE_RESPONSE = "attribute_TaskTransfer";
	public static final String RESPONSE = "Response";

	public static final String SYMBOLIC_STATE_INACTIVE = "state_Inactive";

	public static final String OBJECTID = "objectId";

	public static final String PARAMLIST = "paramList";

	public static final String OBJECTLIST = "objectList";

	public static final String PARENT_OID = "parentOID";

	public static final String ACTION_AJAX = "Ajax";
	public static final String ROUTE_ACTION_APPROVE = "Approve";

	public static final String NEW_OBJECTID = "newObjectId";

	public static final String REPORTFORMAT = "reportFormat";

	public static final String SYMBOLIC_ATTRIBUTE_SEQUENCE_ORDER = "attribute_SequenceOrder";
	public static final String SYMBOLIC_ATTRIBUTE_QUESTION_RESPONSE = "attribute_QuestionResponse";
	public static final String SYMBOLIC_ATTRIBUTE_QUESTION_CATEGORY = "attribute_QuestionCategory";
	public static final String SYMBOLIC_ATTRIBUTE_COMMENT = "attribute_Comment";
	public static final String DESCRIPTIVE = "Descriptive";
	
    public static final String SYMBOLIC_TYPE_CHANGE_TEMPLATE = "type_ChangeTemplate";

    public static final String SYMBOLIC_ATTRIBUTE_QUESTION_RANGE_TYPE = "attribute_QuestionRangeType";
    public static final String SYMBOLIC_ATTRIBUTE_QUESTION_RANGE_VALUES = "attribute_QuestionRangeValues";
    public static final String SYMBOLIC_ATTRIBUTE_QUESTION_SUBMIT = "attribute_QuestionSubmit";

    public static final String SYMBOLIC_RELATIONSHIP_EFORM_TEMPLATE = "relationship_eFormTemplate";
    public static final String SYMBOLIC_TYPE_EFORM = "type_eForm";
    public static final String SYMBOLIC_TYPE_CHANGE_ORDER = "type_ChangeOrder" ;
    public static final String SYMBOLIC_TYPE_CHANGE_REQUEST = "type_ChangeRequest" ;
    public static final String SYMBOLIC_RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM = "relationship_RelatedChangePackageItem" ;
    public static final String SYMBOLIC_POLICY_EFORM = "policy_eForm";
    
    /**
     * The text is kept exactly as written, including the spaces and trailing comma, because
     * wherever it is used it is passed on as-is.
     */
    public static final String ATTRIBUTE_NAME = "attribute.name dump ,";
    public static final String ATTRIBUTE_VALUE = "attribute[].value";
    public static final String ATTRIBUTE = "attributeMap";
    public static final String INTERFACE = "interface";

    public static final String SYMBOLIC_POLICY_CHANGE_TEMPLATE = "policy_ChangeTemplate";
    public static final String SYMBOLIC_POLICY_CHANGE_REQUEST = "policy_ChangeRequest";
    public static final String SYMBOLIC_STATE_EVALUATE = "state_Evaluate";
    public static final String SYMBOLIC_ATTRIBUTE_TASK_REQUIREMENT = "attribute_TaskRequirement";
    public static final String SYMBOLIC_ATTRIBUTE_RESPONSIBLE_ROLE = "attribute_ResponsibleRole";
    public static final String SYMBOLIC_STATE_IN_WORK = "state_InWork";
    public static final String SYMBOLIC_RELATIONSHIP_CHANGE_INSTANCE = "relationship_ChangeInstance";
    public static final String SYMBOLIC_POLICY_FORMAL_CHANGE = "policy_FormalChange";
    public static final String SYMBOLIC_POLICY_FASTTRACK = "policy_FasttrackChange";
    public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER = "relationship_ChangeOrder";
    public static final String SYMBOLIC_TYPE_ROUTE_TEMPLATE = "type_RouteTemplate";
    public static final String SYMBOLIC_POLICY_EFORM_TEMPLATE = "policy_eFormTemplate";
    
    public static final String SYMBOLIC_STATE_OBSOLETE = "state_Obsolete";
    public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER_TEMPLATE = "relationship_ChangeOrderTemplate";
    
	public static final String ACTIONS_SUCCESS = "Success";
    public static final String ACTIVE = "Active";
    public static final String EFORM_CONNECTED = "eForm";
    public static final String SYMBOLIC_STATE_IN_REVIEW = "state_InReview";
    public static final String SYMBOLIC_STATE_PROPOSE = "state_Propose";
    public static final String SYMBOLIC_STATE_PREPARE = "state_Prepare";
    public static final String SYMBOLIC_STATE_COMPLETE = "state_Complete";
    public static final String SYMBOLIC_STATE_PRELIMINARY = "state_Preliminary";

    public static final String LANGUAGE_STR = "languageStr";
    /**
     * Holds the same text as SYMBOLIC_STATE_IN_WORK, so both names resolve to the same state.
     */
    public static final String SYMBOLIC_STATE_InWork = "state_InWork";
    public static final String QUESTION_STRING_RESOURCE = "enoQuestionnaireStringResource";
    
    /**
     * Calling a method here stops MANDATORY from being a compile-time constant. Callers therefore
     * read it at run time and do not copy it in, and it cannot be used as a switch case label.
     * Because it is typed Object, it must be cast or converted with toString where a String is
     * needed, although equals with the String Mandatory still returns true.
     */
    public static final Object MANDATORY = mandatoryLabel();

    public static final String SYMBOLIC_STATE_IN_APPROVAL = "state_InApproval";

    public static final String OPTIONAL = "Optional";

    public static final String Unknown = "Unknown";

    public static final String QUESTION_CATEGORY_CONDITIONAL = "Conditional" ;

    public static final String ROUTE_TEMPLATE_SCOPE_ORGANIZATION = "Organization";

    public static final String ROUTE_TEMPLATE_ROUTE_BASE_POURPOSE_APPROVAL = "Approval";

    public static final String ASSIGNEE_SET_DUE_DATE = "Assignee Set Due Date";

    public static final String ROUTE_START_DATE = "Route Start Date";
    public static final String TASK_CREATE_DATE = "Task Create Date";

    /**
     * Mode values are matched as exact text, so ConfigureConditionalQuestionnaire and
     * ConfigureQuestionnaire must stay distinct from Questionnaire.
     */
    public static final String MODE_CONFIGURE_CONDITIONAL_QUESTIONNAIRE = "ConfigureConditionalQuestionnaire" ;
    public static final String MODE_CONFIGURE_QUESTIONNAIRE = "ConfigureQuestionnaire" ;
    public static final String MODE_QUESTIONNAIRE = "Questionnaire" ;

    public static final String SYMBOLIC_TYPE_IMPACT_QUESTIONNAIRE_TEMPLATE = "type_ImpactQuestionnaireTemplate";

	/**
	 * An interface static method, which needs Java 8 or later and is implicitly public; each call
	 * returns the literal Mandatory, and MANDATORY keeps the value from the call made when the
	 * interface is initialised.
	 */
	static Object mandatoryLabel() {
		return "Mandatory";
	}
}
