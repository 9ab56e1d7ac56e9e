/*
 * Collects the string constants the DCL code shares, in one interface with no methods and no state
 * of its own. They include request and map keys, display labels, filter values, separators,
 * history phrases and symbolic schema names. Every field is a compile-time constant, so Java
 * copies its value into each class that reads it when that class is compiled. A changed value
 * therefore reaches other classes only after they are recompiled too. A class can use the fields
 * by qualified name, such as DCLConstants.COMMA, or by implementing the interface, which brings
 * every name into scope at once.
 */
package com.lanvebex.enovia.dcl;

/**
 * DCLConstants.java - This interface contains all the string constants used in DCL
 *
 */
public interface DCLConstants {
    /**
     * Fields written without public are still public, static and final, because every field
     * declared in an interface is implicitly all three. The mix of modifier styles below changes
     * nothing about access or mutability.
     */
    static final String ACTION_JAVASCRIPT = "JavaScript";
    static final String ACTION_INCLUDEJSP = "IncludeJSP";
    static final String ACTION_INCLUDEJAVASCRIPT = "IncludeJavaScript";
    static final String DCL_ACTION = "dclAction";
    /**
     * The ACTION_ values are compared as exact, case-sensitive text whenever String.equals is
     * used. For example, "ajax".equals(ACTION_AJAX) is false, because only "Ajax" matches.
     */
    static final String ACTION_AJAX = "Ajax";
    static final String ACTION_MODE = "actionMode";
    /**
     * As a charset name it suits APIs that take an encoding string, such as
     * URLEncoder.encode(text, SELECT_UTF8_ENCODING). That call still declares
     * UnsupportedEncodingException, even though every Java platform is required to support UTF-8.
     */
    static final String SELECT_UTF8_ENCODING = "UTF-8";
    static final int CHAR_LENGTH = 251;
    /**
     * Holds the same text as EFFECTIVE_ON_DATE further down. Equal string literals are interned,
     * so the two constants are one object and even compare equal with ==. Editing either literal
     * does not change the other, though.
     */
    static final String RANGE_EFFECTIVE_ON_DATE = "Effective On Date";
    /**
     * Its value, "Assigned", is also the value of FILTER_ASSIGNED, so a role value and a filter
     * value written with these two constants cannot be told apart by their text.
     */
    static final String SMEROLE_ASSIGNED = "Assigned";
    static final String SMEROLE_TEMPORARY = "Temporary";
    /**
     * YES and NO are capitalised words, not boolean literals. Boolean.parseBoolean(YES) returns
     * false, since only a case-insensitive "true" parses as true. Any flag stored as YES has to be
     * tested by text, as in YES.equals(value).
     */
    static final String YES = "Yes";
    static final String NO = "No";
    static final String SMEROLE_OWNER = "SMEOwner";
    static final String REASSIGN ="Reassign";
    /**
     * Shares the value "Name" with MIGRATION_NAME, so both render the same label. Only the field
     * used in code shows which purpose was meant.
     */
    static final String NAME = "Name";
    static final String SETTINGS ="SETTINGS";
    static final String OBJECTLIST = "objectList";
    static final String MODE = "mode";
    /**
     * These are plain state words with no prefix, unlike the SYMBOLIC_STATE_ names below. For
     * example, ACTIVE.equals(SYMBOLIC_STATE_ACTIVE) is false, because "Active" is not
     * "state_Active".
     */
    public static final String ACTIVE ="Active";
	public static final String RELEASED ="Released";
	public static final String INACTIVE ="Inactive";
	/**
	 * A single character with no special meaning in a regular expression, so String.split(COMMA)
	 * splits on commas as written. For example, "a,b,,c" gives a, b, an empty string and c.
	 */
	public static final String COMMA =",";
	public static final String DCL_COMPONENT = "DCLComponent";
	public static final String DCL_SME = "Subject Matter Expert";
	public static final String DCL_IMPL_ORG_REPRESENTATIVE = "Implementing Organization Representative";
	public final static String TOASSIGNEE_OID = "ToAssigneeOID";
	public final static String FIELD_FROMASSIGNEE = "FromAssignee";
	public final static String USER_AGENT = "User Agent";
	/**
	 * Unlike the uppercase constants, each of these mixed-case fields holds exactly its own name
	 * as its value. Renaming a field still leaves the string that other code reads unchanged.
	 */
	public final static String ResponsibleOrganization= "ResponsibleOrganization";
	public final static String SubjectMatterExpertOID= "SubjectMatterExpertOID";
	public final static String PeriodicReviewEnabled = "PeriodicReviewEnabled";
	public final static String PeriodicReviewInterval = "PeriodicReviewInterval";
	public final static String selTemplateId = "selTemplateId";
	public final static String FileCheckin = "FileCheckin";
	public final static String DCLTemplatesStatesFilter = "DCLTemplatesStatesFilter";
	public final static String ResponsibleOrganizationOID = "ResponsibleOrganizationOID";
	public final static String DCLPendingFilter = "DCLPendingFilter";
	public final static String DCLActiveFilter = "DCLActiveFilter";
	public final static String DCLStartDateFilter = "DCLStartDateFilter";
	public final static String DCLEndDateFilter = "DCLEndDateFilter";
	public final static String STRING_RESOURCE_FIELD = "StringResourceField";
	public static final String SENDER = "sender";
	public static final String IMPL_ORG_REP = "impl org rep";
	public static final String CA_OWNER = "CA Owner";
	public static final String STATES = "States";
	public static final String COLORS = "Colors";
	/**
	 * The FILTER_VALUE_ keys further down all begin with the same "enoDocumentControl" stem as
	 * this value. The SEARCH_MODE key begins with "emxFramework", the stem of
	 * FRAMEWORK_STRING_RESOURCE.
	 */
	public static final String DCL_STRING_RESOURCE = "enoDocumentControlStringResource";
	public static final String FRAMEWORK_STRING_RESOURCE = "emxFrameworkStringResource";
	public static final String PARAMMAP = "paramMap";
	public static final String PARAMLIST = "paramList";
	public static final String REQUESTMAP = "requestMap";
	public static final String REQUESTVALUEMAP = "RequestValuesMap";
	public static final String PROGRAMLABEL = "programLabel";
	/**
	 * Same value as EMX_TABLE_ROW_ID, so either name yields "emxTableRowId".
	 * EMX_TABLE_ROW_ID_ACTUAL is a different key that differs only by its suffix.
	 */
	public static final String TABLEROWID = "emxTableRowId";
	public static final String ROWIDS = "rowIds";
	public static final String APPENDFIELDS = "appendFields";
	public static final String CREATEDOCUMENT = "createdocument";
	public static final String CREATEDOCUMENTTEMPLATE = "createdocumenttemplate";
	public static final String FIELD_CHOICES = "field_choices";
	public static final String FIELD_DISPLAY_CHOICES = "field_display_choices";
	public static final String FIELD_MAP = "fieldMap";
	public static final String FIELD_VALUES = "fieldValues";
	public static final String FIELD_NAME_DISPLAY = "fieldNameDisplay";
	public static final String FIELD_NAME_ACTUAL = "fieldNameActual";
	public static final String FIELD_NAME = "fieldName";
	public static final String FORM_MAP = "formMap";
	public static final String FIELDS = "fields";
	public static final String NEW_VALUE = "New Value";	
	public static final String COLUMN_MAP = "columnMap";
	public static final String COLUMN_SELECT = "columnSelect";	
	public static final String NEW_OID = "New OID";	
	/**
	 * Both history verbs are lowercase, while HISTORY_CONNECT_ACTION and HISTORY_DISCONNECT_ACTION
	 * further down start with a capital. A case-sensitive comparison against history text must
	 * therefore use the matching constant, not a retyped word.
	 */
	public static final String HISTORY_MODIFY_ACTION = "modify";
	public static final String HISTORY_UPDATE_ACTION = "update";
	public static final String LANGUAGE_STR = "languageStr";
	public static final String EMX_TABLE_ROW_ID = "emxTableRowId";
	public static final String EMX_TABLE_ROW_ID_ACTUAL = "emxTableRowIdActual";
	public static final String TABLE_ROW_KEYS = "tableRowKeys";
	public static final String TABLE_ROW_VALUES = "tableRowValues";
	public static final String READ = "Read";
	public static final String READ_WRITE = "Read Write";
	public static final String ADD = "Add";
	public static final String ADD_REMOVE = "Add Remove";
	public static final String REMOVE = "Remove";
	public static final String NONE = "None";
	public static final String STATE = "State";
	public static final String TEMPLATE_CONNECTED = "Template Connected";
	public static final String ACCESS = "Access";
	public static final String REFERENCE_DOCUMENT = "Reference Document";
	public static final String CO = "CO";
	/**
	 * Each value is a dotted key, not display text. Shown as it stands, the user would see the raw
	 * key, such as enoDocumentControl.Label.Reassigned, rather than a label.
	 */
	public static final String FILTER_VALUE_PENDING_REVIEW = "enoDocumentControl.Label.PendingReview";
	public static final String FILTER_VALUE_AWAITING_ACCEPTANCE = "enoDocumentControl.Label.AwaitingAcceptance";
	public static final String FILTER_VALUE_REASSIGNED = "enoDocumentControl.Label.Reassigned";
	public static final String FIELD_REJECTION_SUMMARY = "Rejection Summary";
	public static final String FIELD_REVIEW_SUMMARY = "Review Summary";
	public static final String RELID = "relId";
	/**
	 * The lowercase word that Boolean.parseBoolean and Boolean.valueOf(String) read as true. Its
	 * partner FALSE is declared further down, and any other text, YES included, parses as false.
	 */
	public static final String TRUE = "true";
	/**
	 * ACCEPT, REJECT, ASSIGNSME and REMOVESME are lowercase or camel-case tokens. They are unlike
	 * the capitalised labels such as REASSIGN, so matching them is case-sensitive with equals.
	 */
	public static final String ACCEPT = "accept";
	public static final String REJECT = "reject";
	public static final String ASSIGNSME="assignSME";
	public static final String REMOVESME="removeSME";
	public static final String INVALIDDOCUMENT="InvalidDocuments";
	public static final String NEW_OBJECTID="newObjectId";
	public static final String OBJECTID = "objectId";
	/**
	 * Same value as PARENT_OID further down, "parentOID". A lookup with either constant uses one
	 * and the same key.
	 */
	public static final String PARENTOID = "parentOID";
	/**
	 * EFORM_CONNECTED and EFORM_TEMPLATE both hold "eForm", so they are interchangeable as text. A
	 * check such as EFORM_CONNECTED.equals(x) cannot tell which of the two was meant.
	 */
	public static final String EFORM_CONNECTED = "eForm";
	public static final String EFORM_TEMPLATE  = "eForm";
	public static final String MANDATORY = "Mandatory";	
	public static final String TIME_ZONE = "timeZone";
	public static final String OPTIONAL = "Optional";
	public static final String SELECT_PROJECT = "project";
	public static final String RANGE = "range";
	/**
	 * The square brackets are literal characters in this key, but in a regular expression they
	 * open a character class. If the value were used as a pattern with String.matches, "id[level]"
	 * would match three-character text such as "ide" and never the key itself. ID_CONNECTION and
	 * NAME_CONNECTION carry the same brackets.
	 */
	public static final String ID_LEVEL = "id[level]";
	public static final String ID_CONNECTION = "id[connection]";
	public static final String AGNAME = "AGName";
	public static final String MULTILINE = "multiline";
	public static final String MULTIVALUE = "multival";
	public static final String ASSIGNEE_SET_DUE_DATE="Assignee Set Due Date";
	public static final String ROUTE_START_DATE="Route Start Date";
	public static final String TASK_CREATE_DATE="Task Create Date";
	public static final String FALSE = "false";
	public static final String ATTRIBUTE_NAME = "attribute.name dump ,";
	public static final String ATTRIBUTE_VALUE = "attribute[].value";
	public static final String ATTRIBUTE = "attributeMap";
	public static final String INTERFACE ="interface";
	public static final String ROUTE_BASE_PURPOSE ="Approval";
	public static final String ROUTE_COMPLETEION_ACTION ="Notify Route Owner";
	public static final String My_ASSIGNMENTS = "My Assignments";
	public static final String My_TEMPORARY_ASSIGNMENTS="My Temporary Assignments";
	public static final String UnControlledCopy = "UnControlledCopy";
	public static final String PDFFooterSource = "PDFFooterSource";
	//Symbolic Names Declaration
	public static final String SYMBOLIC_TYPE_CONTROLLED_DOCUMENTS = "type_CONTROLLEDDOCUMENTS";
	/**
	 * Every SYMBOLIC_ constant from here on has a value of the form prefix_Name. The prefix is one
	 * of type_, policy_, state_, relationship_, attribute_, role_ or interface_, and it matches
	 * the kind in the field name.
	 */
	public static final String  SYMBOLIC_TYPE_QUALITY_SYSTEM_DOCUMENT = "type_QualitySystemDocument";
	public static final String SYMBOLIC_TYPE_CHANGE_TEMPLATE = "type_ChangeTemplate";
	public static final String SYMBOLIC_TYPE_CHANGE_ORDER = "type_ChangeOrder";
	public static final String SYMBOLIC_TYPE_CHANGE_ACTION = "type_ChangeAction";
	public static final String SYMBOLIC_TYPE_EFORM = "type_eForm";
	/**
	 * Same value as SYMBOLIC_TYPE_CHANGE_ACTION, "type_ChangeAction", so the two constants are one
	 * interned string and can replace each other.
	 */
	public static final String SYMBOLIC_TYPE_CA = "type_ChangeAction";
	public static final String SYMBOLIC_TYPE_CHANGE_REQUEST = "type_ChangeRequest";
	public static final String SYMBOLIC_TYPE_PLANT = "type_Plant";
	public static final String SYMBOLIC_TYPE_MEMBER_LIST = "type_MemberList";
	public static final String SYMBOLIC_TYPE_BUSINESS_UNIT = "type_BusinessUnit";
	public static final String SYMBOLIC_TYPE_JOB = "type_Job";
	public static final String SYMBOLIC_TYPE_ROUTE = "type_Route";
	public static final String SYMBOLIC_TYPE_QUESTION = "type_Question";
	public static final String SYMBOLIC_TYPE_ROUTE_TASK_USER = "type_RouteTaskUser";
	public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS = "policy_ControlledDocuments";
	public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENT_TEMPLATE = "policy_ControlledDocumentTemplate";
	public static final String SYMBOLIC_POLICY_EFORM_TEMPLATE = "policy_eFormTemplate";
	public static final String SYMBOLIC_POLICY_EFORM = "policy_eForm";
	public static final String SYMBOLIC_POLICY_FORMAL_CHANGE = "policy_FormalChange";
	public static final String SYMBOLIC_POLICY_CA = "policy_ChangeAction";
	public static final String SYMBOLIC_POLICY_FASTTRACK_CHANGE = "policy_FasttrackChange";
	public static final String SYMBOLIC_POLICY_JOB = "policy_Job";
	public static final String SYMBOLIC_POLICY_ROUTE = "policy_Route";
	public static final String SYMBOLIC_STATE_RELEASED = "state_Released";
	public static final String SYMBOLIC_STATE_APPROVED = "state_Approved";
	public static final String SYMBOLIC_STATE_PRELIMINARY = "state_Draft";
	public static final String SYMBOLIC_STATE_SUPERSEDED = "state_Superseded";
	public static final String SYMBOLIC_STATE_OBSOLETE = "state_Obsolete";
	public static final String SYMBOLIC_STATE_ACTIVE = "state_Active";
	public static final String SYMBOLIC_STATE_INACTIVE = "state_Inactive";
	public static final String SYMBOLIC_STATE_REVIEW = "state_Review";
	public static final String SYMBOLIC_STATE_IN_WORK = "state_InWork";
	public static final String SYMBOLIC_STATE_IN_APPROVAL = "state_InApproval";
	public static final String SYMBOLIC_STATE_COMPLETE = "state_Complete";	
	public static final String SYMBOLIC_STATE_PROPOSE = "state_Propose";
	public static final String SYMBOLIC_STATE_PREPARE = "state_Prepare";
	public static final String SYMBOLIC_STATE_IN_REVIEW = "state_InReview";
	/**
	 * Duplicates SYMBOLIC_STATE_IN_WORK, since both hold "state_InWork". A change to one literal
	 * alone would make them differ.
	 */
	public static final String SYMBOLIC_STATE_InWork= "state_InWork";
	public static final String SYMBOLIC_STATE_PENDING= "state_Pending";
	public static final String SYMBOLIC_STATE_RUNNING= "state_Running";
	/**
	 * Not the same as SYMBOLIC_STATE_COMPLETE. "state_Completed" and "state_Complete" differ only
	 * in the final letter, so equals between them is false.
	 */
	public static final String SYMBOLIC_STATE_COMPLETED= "state_Completed";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER_QUESTIONNAIRE = "relationship_ChangeOrderQuestionnaire";
	public static final String SYMBOLIC_RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM = "relationship_RelatedChangePackageItem";
	public static final String SYMBOLIC_RELATIONSHIP_ROOT_QUESTION = "relationship_ChangeTemplateQuestionnaire";
	public static final String SYMBOLIC_RELATIONSHIP_SUBJECT_MATTER_EXPERT="relationship_SubjectMatterExpert";
	public static final String SYMBOLIC_RELATIONSHIP_TEMPLATE_TO_DOCUMENT="relationship_TemplateToDocument";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_BLOCK="relationship_ChangeBlock";
	public static final String SYMBOLIC_RELATIONSHIP_EFORM_TEMPLATE="relationship_eFormTemplate";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_AFFECTED_ITEM="relationship_ChangeAffectedItem";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ACTION="relationship_ChangeAction";
	public static final String SYMBOLIC_RELATIONSHIP_IMPL_ORG_REPRESENTATIVE = "relationship_ImplementingOrganizationRepresentative";
	public static final String SYMBOLIC_RELATIONSHIP_IMPLEMENTING_ORGANIZATION = "relationship_ImplementingOrganization";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_INSTANCE = "relationship_ChangeInstance";
	public static final String SYMBOLIC_RELATIONSHIP_IMPLEMENTED_ITEM="relationship_ImplementedItem";
	public static final String SYMBOLIC_RELATIONSHIP_TRAINEE = "relationship_Trainee";
	/**
	 * The value is "relationship_TraineeCandidate", whatever the field name says. It differs from
	 * SYMBOLIC_RELATIONSHIP_CANDIDATE_TRAINEE's "relationship_CandidateTrainee" only in word
	 * order, and the two strings are not equal.
	 */
	public static final String SYMBOLIC_RELATIONSHIP_TRAINING_GROUP = "relationship_TraineeCandidate";
	public static final String SYMBOLIC_RELATIONSHIP_ACTIVE_VERSION = "relationship_ActiveVersion";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER = "relationship_ChangeOrder";
	public static final String SYMBOLIC_RELATIONSHIP_CANDIDATE_AFFECTED_ITEM = "relationship_CandidateAffectedItem";
	public static final String SYMBOLIC_RELATIONSHIP_REFERENCE_DOCUMENT = "relationship_ReferenceDocument";
	public static final String RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE = "relationship_SeniorTechnicalAssignee";
	/**
	 * Holds the same string as SYMBOLIC_RELATIONSHIP_CHANGE_ACTION, even though its name lacks the
	 * SYMBOLIC_ prefix, so either constant yields "relationship_ChangeAction".
	 */
	public static final String RELATIONSHIP_CHANGE_ACTION = "relationship_ChangeAction";
	public static final String SYMBOLIC_RELATIONSHIP_PENDING_JOB = "relationship_PendingJob";
	public static final String SYMBOLIC_RELATIONSHIP_CANDIDATE_TRAINEE = "relationship_CandidateTrainee";
	public static final String SYMBOLIC_RELATIONSHIP_ROUTE_NODE = "relationship_RouteNode";
	public static final String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_DISPOSITION = "attribute_PeriodicReviewDisposition";
	public static final String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_ENABLED = "attribute_PeriodicReviewEnabled";
	public static final String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_INTERVAL = "attribute_PeriodicReviewInterval";
	public static final String SYMBOLIC_ATTRIBUTE_LAST_REVIEW_DATE = "attribute_LastReviewDate";
	public static final String SYMBOLIC_ATTRIBUTE_NEXT_REVIEW_DATE = "attribute_NextReviewDate";
	public static final String SYMBOLIC_ATTRIBUTE_SEQUENCE = "attribute_Sequence";
	public static final String SYMBOLIC_ATTRIBUTE_TITLE = "attribute_Title";
	public static final String SYMBOLIC_ATTRIBUTE_CHANGE_SUMMARY = "attribute_ChangeSummary";
	public static final String SYMBOLIC_ATTRIBUTE_CHANGE_JUSTIFICATION = "attribute_ChangeJustification";
	public static final String SYMBOLIC_ATTRIBUTE_PROJECT_ROLE = "attribute_ProjectRole";
	public static final String SYMBOLIC_ATTRIBUTE_EFFECTIVEDATE = "attribute_EffectiveDate";
	public static final String SYMBOLIC_ATTRIBUTE_EFFECTIVITY_OPTION = "attribute_EffectivityOption";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_PERIOD_OPTION = "attribute_ImplementationPeriodOption";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_PERIOD = "attribute_ImplementationPeriod";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_DATE = "attribute_ImplementationDate";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_SUMMARY = "attribute_ImplementationSummary";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_STATE = "attribute_ImplementationState";
	public static final String SYMBOLIC_ATTRIBUTE_REQUESTED_CHANGE = "attribute_RequestedChange";
	public static final String SYMBOLIC_ATTRIBUTE_TRAINING_STATUS = "attribute_TrainingStatus";
	public static final String SYMBOLIC_ATTRIBUTE_COMPLETED_DATE = "attribute_CompletedDate";
	/**
	 * Unlike its neighbours, the part after attribute_ contains a dot. Splitting the value with
	 * split("\\.") gives two pieces: attribute_QualitySystemDocument and DocumentCategory.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_QUALITY_SYSTEM_DOCUMENT_CATEGORY = "attribute_QualitySystemDocument.DocumentCategory";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_NOTIFICATIONS_ENABLED=  "attribute_ImplementationNotificationsEnabled";
	public static final String SYMBOLIC_ATTRIBUTE_IMPLEMENTATION_NOTIFICATIONS_THRESHOLD=  "attribute_ImplementationNotificationsThreshold";
	public static final String SYMBOLIC_ATTRIBUTE_TRAINING_PERCENT_COMPLETE = "attribute_TrainingPercentComplete";
	public static final String SYMBOLIC_ATTRIBUTE_ROUTE_TASK_USER = "attribute_RouteTaskUser";
	public static final String SYMBOLIC_ATTRIBUTE_TASK_ROLE = "attribute_TaskRole";
	public static final String SYMBOLIC_ATTRIBUTE_TRAINING_ENABLED = "attribute_TrainingEnabled";
	public static final String SYMBOLIC_ATTRIBUTE_FILE_CATEGORY = "attribute_FileCategory";	
	public static final String SYMBOLIC_ATTRIBUTE_FILE_SEQUENCE = "attribute_FileSequence";
	public static final String SYMBOLIC_ATTRIBUTE_FILE_TITLE = "attribute_FileTitle";
	public static final String SYMBOLIC_ROLE_SUBJECT_MATTER_EXPERT = "role_SubjectMatterExpert";
	public static final String SYMBOLIC_ROLE_DOCUMENT_CENTER_ADMINISTRATOR = "role_DocumentCenterAdministrator";
	public static final String SYMBOLIC_ROLE_VPLM_PROJECT_ADMINISTRATOR = "role_VPLMProjectAdministrator";
	public static final String SYMBOLIC_ROLE_VPLM_PROJECT_LEADER = "role_VPLMProjectLeader";
	public static final String SYMBOLIC_ROLE_3DSRestrictedOwner = "role_3DSRestrictedOwner";
	public static final String SYMBOLIC_ROLE_3DSRestrictedLeader = "role_3DSRestrictedLeader";
	public static final String ACTIONS_STOP = "Stop";
	public static final String ACTIONS_SUCCESS = "Success";
	public static final String ACTION = "Action";
	public static final String SELECT_TIME = "time";
	public static final String SELECT_USER = "user";
	public static final String SELECT_ACTION = "action";
	/**
	 * SELECT_ALL is the word "All", while FIND_ALL further down is "*". The two are distinct text
	 * and never equal each other.
	 */
	public static final String SELECT_ALL = "All";
	public static final String SELECT_FILTERACTION = "DCLAuditTrailsFilter";
	public static final String SELECT_SEARCHFILTER = "DCLAuditTrailsSearchFilter";
	public static final String DEFAULT_IMPLEMENTATION_PERIOD="Default Implementation Period";
	public static final String SPECIFY_IMPLEMENTATION_PERIOD="Specify Implementation Period";
	public static final String SPECIFY_IMPLEMENTATION_DATE="Specify Implementation Date";
	public static final String EFFECTIVE_ON_DATE = "Effective On Date";
	public static final String EFFECTIVE_BY_DATE = "Effective By Date";
	public static final String FILTER_PENDING_IMPLEMENTATION ="Pending";
	public static final String FILTER_IMPLEMENTED ="Implemented";
	public static final String RESPONSE = "Response";
	public static final String ERROR = "error";
	/**
	 * Ends in a space, so appended text reads as a separate word. For example, HISTORY_ACTION +
	 * "Removed" ends in "to Person Removed". Comparing the bare constant with equals against
	 * trimmed text fails because of that space.
	 */
	public static final String HISTORY_ACTION = "Implementing Organization Representative to Person ";
	public static final String REMOVED_REPRESENTATIVE = "Removed Representative";	
	public static final String ASSIGNED_REPRESENTATIVE ="Assigned Representative";
    /**
     * Ends with a colon and a space, so a value appended directly reads as "...to DCL : " followed
     * by that value, with no extra separator needed.
     */
    public static final String MIGRATION_REPORT = "Migration Report From LHC to DCL : ";
    /**
     * MIGRATION_TYPE and TYPE both hold "Type", and MIGRATION_NAME and NAME both hold "Name".
     * These pairs yield identical labels.
     */
    public static final String MIGRATION_TYPE = "Type";
    public static final String MIGRATION_NAME = "Name";
    public static final String MIGRATION_REV = "Revision";
    public static final String MIGRATION_STATUS = "Status";
    public static final String MIGRATION_NEW_TYPE = "New Type";
    public static final String MIGRATION_NEW_REV = "New Revision";
    public static final String MIGRATION_NEW_NAME = "New Name";
    public static final String MIGRATION = "Migration";
    public static final String MIGRATION_SUCCESSFUL = "Migrated Successfully";
    public static final String OWNER = "Owner";
	/**
	 * FILTER_INPROGRESS contains a hyphen, "In-Progress". Text such as "In Progress" or
	 * "InProgress" does not match it with equals.
	 */
	public static final String FILTER_ASSIGNED ="Assigned";
	public static final String FILTER_INPROGRESS ="In-Progress";
	public static final String FILTER_COMPLETED ="Completed";
	/**
	 * Both values end in a space, so HISTORY_ASSIGNED_ACTION + "Training" gives "Assigned
	 * Training". A plain equals against "Assigned" is false, because "Assigned " keeps the
	 * trailing space.
	 */
	public static final String HISTORY_ASSIGNED_ACTION = "Assigned ";
	public static final String HISTORY_COMPLETED_ACTION = "Completed ";
	public static final String HISTORY_CONNECT_ACTION ="Connect";
	public static final String HISTORY_DISCONNECT_ACTION ="Disconnect";
	public static final String TRAINING_STATUS = "TrainingStatus";
	public static final String PERCENT_COMPLETE = "PercentComplete";
	public static final String DUE_DATE = "DueDate";
	public static final String TRAINING_REQUIRED = "TrainingRequired";
	public static final String CHANGES_REQUIRED = "Changes Required";
	public static final String KEEP_RELEASED = "Keep Released";
	public static final String SELECT_CHANGE_REQUEST = "Change Request";
	public static final String SELECT_CHANGE_ORDER = "Change Order";
	public static final String SELECT_PERIODIC_REVIEW_DISPOSITION = "Period Review Disposition";
	public static final String SYMBOLIC_STATE_IMPLEMENTED = "state_Implemented";
	/**
	 * "#", "=" and "@" have no special meaning in a default Java regular expression, so
	 * String.split with any of them splits on that literal character. For example,
	 * "a#b".split(ATTRIBUTE_RANGE_SEPARATOR) gives a and b.
	 */
	public static final String ATTRIBUTE_RANGE_SEPARATOR = "#";
	public static final String EQUALTO = "=";
	/**
	 * "|" is the regex alternation operator, so "a|b".split(PIPE_SEPARATOR) splits between every
	 * character and gives a, |, b. Pattern.quote(PIPE_SEPARATOR) makes split treat it as a literal
	 * bar and give a and b.
	 */
	public static final String PIPE_SEPARATOR = "|";
	public static final String ATTRIBUTE_INFO_SEPARATOR = "@";	
	public static final String MANDATORY_ATTRIBUTES = "MandatoryAttributes";
	/**
	 * As a regular expression "*" is a dangling quantifier, so Pattern.compile(FIND_ALL) throws
	 * PatternSyntaxException. It works only as literal text or with Pattern.quote.
	 */
	public static final String FIND_ALL= "*";
	public static final String ATTRIBUTE_NAME_MATCHES= "DCLAttributeNameMatches";
	public static final String ATTRIBUTE_TYPE= "DCLAttributeType";
	public static final String TABLE = "table";
	public static final String FILTER = "filter";
	/**
	 * The attribute type names are all lowercase, and TIMESTAMP belongs with them despite lacking
	 * the ATTRIBUTE_TYPE_ prefix. Comparisons with equals must match this casing exactly.
	 */
	public static final String ATTRIBUTE_TYPE_BOOLEAN = "boolean";
	public static final String TIMESTAMP = "timestamp";
	public static final String ATTRIBUTE_TYPE_INTEGER = "integer";
	public static final String ATTRIBUTE_TYPE_REAL = "real";
	public static final String ATTRIBUTE_TYPE_STRING = "string";
	public static final String FIELD_TYPE_ATTRIBUTE = "attribute";
	public static final String INPUT_TYPE_COMBOBOX = "combobox"; 
	public static final String INPUT_TYPE_LISTBOX = "listbox";
	public static final String INPUT_TYPE_TEXTAREA = "textarea";
	public static final String INPUT_TYPE_TEXTBOX = "textbox";
	/**
	 * The SETTING_ values contain spaces and capitals, for example "Field Type" and "Range
	 * Program". A key written as "fieldType" or "field type" is a different string.
	 */
	public static final String SETTING_FIELD_TYPE = "Field Type";
	public static final String SETTING_ADMIN_TYPE = "Admin Type";
	public static final String SETTING_REGISTERED_SUITE = "Registered Suite";
	public static final String SETTING_INPUT_TYPE = "Input Type";
	public static final String SETTING_FORMAT = "format";
	public static final String SETTING_RANGE_PROGRAM = "Range Program";
	public static final String SETTING_RANGE_FUNCTION = "Range Function";
	public static final Object SETTING_UPDATE_FUNCTION = "Update Function";
	public static final Object SETTING_UPDATE_PROGRAM = "Update Program";
	public static final String EXPRESSION_BUSINESSOBJECT= "expression_businessobject";
	public static final String FORMAT_DATE= "date";
	public static final String FORMAT_NUMERIC= "numeric";
	public static final String LABEL= "label";
	public static final String SETTING_REQUIRED= "Required";
	public static final String ATTRIBUTES = "attributes";
	public static final String DESC = "desc";
	public static final String SYMBOLIC_TYPE_CONTROLLED_PRINT = "type_ControlledPrint";
	public static final String SYMBOLIC_INTERFACE_SYSTEM_GENERATED_PRINT ="interface_SystemGeneratedPrint";
	public static final String SYMBOLIC_RELATIONSHIP_TECHNICAL_ASSIGNEE = "relationship_TechnicalAssignee";
	public static final String PARENT_OID = "parentOID";
	public static final String TEMPLATE_OID = "TemplateOID";	
	public static final String TYPE = "Type";	
	/**
	 * Carries literal square brackets like ID_CONNECTION. If it is used as a regex with
	 * String.matches, "name[connection]" matches text such as "namec" and never the key itself.
	 */
	public static final String NAME_CONNECTION = "name[connection]";	
	public static final String  DUE_DATE_EXPRESSION = "DueDate_Expression";
	public static final String  PERCENT_COMPLETE_EXPRESSION = "PercentComplete_Expression";
	public static final String  IMAGE_EXPRESSION = "image_Expression";
	public static final String  SYMBOLIC_RELATIONSHIP_C3DVIEWABLE = "relationship_C3DViewable";
	public static final String  SYMBOLIC_RELATIONSHIP_MARKUP = "relationship_Markup";
	public static final String  SYMBOLIC_RELATIONSHIP_CLASSIFIED_ITEM = "relationship_ClassifiedItem";
	public static final String  FOR_RELEASE = "For Release";
	public static final String  FOR_REVISE = "For Revise";
	public static final String  FOR_MINOR_REVISE = "For Minor Revise";
	public static final String  FOR_OBSOLESCENCE = "For Obsolescence";
	public static final String  CATEGORY = "Category";	
	public static final String  DOCUMENT_CATEGORY = "Document Category";	
	/**
	 * An English phrase, not a key. A contains check against a longer message such as "No business
	 * object found" is true, while equals against that message is false.
	 */
	public static final String READ_ACCESS_EXCEPTION = "No business object";
	public static final String SYMBOLIC_RELATIONSHIP_SUBCLASS = "relationship_Subclass";
	public static final String SEARCH_MODE = "emxFramework.Enable3DSearch";
	public static final String SYMBOLIC_RELATIONSHIP_ASSOCIATE_LIBRARY = "relationship_AssociateLibrary";
	public static final String SYMBOLIC_TYPE_DOCUMENT_FAMILY = "type_DocumentFamily";
	/**
	 * Interface_DCLEffectivity and Interface_ChangeInformation hold display-style names with
	 * spaces and no interface_ prefix. They differ from SYMBOLIC_INTERFACE_SYSTEM_GENERATED_PRINT
	 * and SYMBOLIC_INTERFACE_VCDOCUMENT, which use the prefixed form.
	 */
	public static final String Interface_DCLEffectivity = "Document Effectivity";
	public static final String SYMBOLIC_ATTRIBUTE_DOCUMENT_AUTONAMING = "attribute_DocumentAuto-naming";
	public static final String Interface_ChangeInformation= "Change Information";
	/**
	 * Uses the state_ prefix despite lacking SYMBOLIC_ in its name. It differs from
	 * SYMBOLIC_STATE_PRELIMINARY, whose value is "state_Draft", so the two constants are not
	 * interchangeable.
	 */
	public static final String STATE_PRELIMINARY = "state_Preliminary";
	public static final String  SYMBOLIC_INTERFACE_VCDOCUMENT = "interface_VCDocument";
	/**
	 * Follows the same type_ prefix form as the other SYMBOLIC_TYPE_ values, so it is a symbolic
	 * name and not the display text of a type.
	 */
	public static final String  SYMBOLIC_TYPE_IMPACT_QUESTIONNAIRE_TEMPLATE = "type_ImpactQuestionnaireTemplate";	
}
