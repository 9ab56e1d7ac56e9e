/*
 * Collects the string constants the quality package shares: symbolic keys for types, policies,
 * states, relationships, attributes and roles, then field names, range values, filter names,
 * request-map keys and punctuation pieces. Every member of an interface is implicitly public,
 * static and final, and a class that implements this interface can use these names, and those of
 * DomainSymbolicConstants, without qualifying them. Each value is a compile-time constant, so
 * javac copies the text into every class that reads it. After changing a value, recompile those
 * callers, or they keep the old text.
 */
package com.lanvebex.enovia.lsa.qic;

import com.calnera.apps.domain.DomainSymbolicConstants;

/**
 * A constant declared here with the same name as one in DomainSymbolicConstants hides the
 * inherited one for code that reaches it through this interface.
 */
public interface QICConstants extends DomainSymbolicConstants {

   String QIC_STRING_RESOURCE = "LQICAPAStringResource";

   /**
    * Each symbolic key is the kind prefix (type_, policy_, state_, relationship_, attribute_,
    * role_), an underscore, then a name without spaces.
    */
   String SYMBOLIC_TYPE_CAPA_REQUEST = "type_CAPARequest";

   String SYMBOLIC_TYPE_CAPA = "type_CAPAProject";
   
   String SYMBOLIC_TYPE_CAPA_TEMPLATE = "type_CAPATemplate";
   
   String SYMBOLIC_TYPE_CORRECTIVE_ACTION_TEMPLATE = "type_CorrectiveActionTemplate";
   
   String SYMBOLIC_TYPE_PREVENTIVE_ACTION_TEMPLATE = "type_PreventiveActionTemplate";

   String SYMBOLIC_TYPE_RISK = "type_Risk";

   String SYMBOLIC_TYPE_COMPLAINT = "type_Complaint";

   String SYMBOLIC_TYPE_COMPLAINT_PRODUCT_RETURN = "type_ComplaintProductReturn";

   String SYMBOLIC_TYPE_CMDR = "type_CMDR";

   String SYMBOLIC_TYPE_MDV = "type_MDV";

   String SYMBOLIC_TYPE_MDR = "type_MDR";

   String SYMBOLIC_TYPE_PMDA = "type_PMDA";

   String SYMBOLIC_TYPE_EQUIPMENT_SERVICE_REQUEST = "type_EquipmentServiceRequest";

   String SYMBOLIC_TYPE_NCR = "type_NCR";

   String SYMBOLIC_TYPE_DEFECT_CAUSE = "type_DefectCause";

   String SYMBOLIC_TYPE_MOE_PHASE = "type_MOEPhase";

   String SYMBOLIC_TYPE_MOE = "type_MOE";

   String SYMBOLIC_TYPE_CHANGE_REQUEST = "type_ChangeRequest";

   String SYMBOLIC_TYPE_CHANGE_ORDER = "type_ChangeOrder";

   String SYMBOLIC_TYPE_AUDIT = "type_Audit";

   String SYMBOLIC_TYPE_AUDIT_FINDING = "type_AuditFinding";

   String SYMBOLIC_TYPE_PROJECT_SNAPSHOT = "type_ProjectSnapshot";

   String SYMBOLIC_TYPE_PHASE = "type_Phase";

   String SYMBOLIC_TYPE_GATE = "type_Gate";

   String SYMBOLIC_TYPE_MILESTONE = "type_Milestone";

   /**
    * The state_ keys further down are separate strings from these policy_ keys, and nothing in
    * their text ties a state to the policy it belongs to.
    */
   String SYMBOLIC_POLICY_CAPA_REQUEST = "policy_CAPARequest";

   String SYMBOLIC_POLICY_PROJECT_SPACE = "policy_ProjectSpace";
   
   String SYMBOLIC_POLICY_PROJECT_SPACE_HOLD_CANCEL = "policy_ProjectSpaceHoldCancel";

   String SYMBOLIC_POLICY_DUPLICATE_CAPA_REQUEST = "policy_DuplicateCAPARequest";

   String SYMBOLIC_POLICY_COMPLAINT_RECORD = "policy_ComplaintRecord";

   String SYMBOLIC_POLICY_ADVERSE_EVENT_REPORT = "policy_AdverseEventReport";

   String SYMBOLIC_POLICY_COMPLAINT_PRODUCT_RETURN = "policy_ComplaintProductReturn";

   String SYMBOLIC_POLICY_TICKET_RECORD = "policy_TicketRecord";

   String SYMBOLIC_POLICY_NCR_RECORD = "policy_NCRRecord";

   String SYMBOLIC_POLICY_CAUSE_ANALYSIS = "policy_CauseAnalysis";

   String SYMBOLIC_POLICY_PROJECT_TASK = "policy_ProjectTask";

   String SYMBOLIC_POLICY_CANCELLED_CAUSE = "policy_CancelledCause";

   String SYMBOLIC_POLICY_CHANGE_REQUEST = "policy_ChangeRequest";

   String SYMBOLIC_POLICY_FAST_TRACK_CHANGE = "policy_FasttrackChange";

   String SYMBOLIC_POLICY_FORMAL_CHANGE = "policy_FormalChange";

   String SYMBOLIC_POLICY_FINDING = "policy_Finding";

   String SYMBOLIC_STATE_PRELIMINARY = "state_Preliminary";

   String SYMBOLIC_STATE_REQUESTED = "state_Requested";

   String SYMBOLIC_STATE_REVIEW = "state_Review";

   String SYMBOLIC_STATE_APPROVED = "state_Approved";

   String SYMBOLIC_STATE_NOT_APPROVED = "state_NotApproved";

   String SYMBOLIC_STATE_COMMITTED = "state_Committed";

   String SYMBOLIC_STATE_FULFILLED = "state_Fulfilled";

   String SYMBOLIC_STATE_ARCHIVE = "state_Archive";

   String SYMBOLIC_STATE_COMPLETE = "state_Complete";

   String SYMBOLIC_STATE_HOLD = "state_Hold";

   /**
    * "state_Cancel" here and "state_Cancelled" (SYMBOLIC_STATE_CANCEL and
    * SYMBOLIC_STATE_CANCELLED) are distinct keys, so equals between them is false and swapping
    * them changes which state is named.
    */
   String SYMBOLIC_STATE_CANCEL = "state_Cancel";

   String SYMBOLIC_STATE_IN_PROCESS = "state_InProcess";

   String SYMBOLIC_STATE_CLOSED = "state_Closed";

   String SYMBOLIC_STATE_FINAL_APPROVAL = "state_FinalApproval";

   String SYMBOLIC_STATE_IDENTIFIED = "state_Identified";

   String SYMBOLIC_STATE_ADDRESSED = "state_Addressed";

   String SYMBOLIC_STATE_EXISTS = "state_Exists";

   String SYMBOLIC_STATE_CANCELLED = "state_Cancelled";

   /**
    * Shares its prefix with SYMBOLIC_STATE_IN_PROCESS, so a startsWith test on "state_InProcess"
    * matches both keys, while equals matches only one.
    */
   String SYMBOLIC_STATE_IN_PROCESS_CO = "state_InProcessCO";

   /**
    * "state_OnHold" is a different key from SYMBOLIC_STATE_HOLD ("state_Hold").
    */
   String SYMBOLIC_STATE_ON_HOLD = "state_OnHold";

   String SYMBOLIC_STATE_DUPLICATE = "state_Duplicate";

   String SYMBOLIC_STATE_CREATE = "state_Create";

   String SYMBOLIC_STATE_ASSIGN = "state_Assign";

   String SYMBOLIC_STATE_ACTIVE = "state_Active";

   String SYMBOLIC_STATE_SUBMITTED = "state_Submitted";

   String SYMBOLIC_RELATIONSHIP_RELATED_PROJECTS = "relationship_RelatedProjects";

   String SYMBOLIC_RELATIONSHIP_DATA_SOURCE = "relationship_DataSource";

   String SYMBOLIC_RELATIONSHIP_INPUT_REQUEST = "relationship_InputRequest";

   String SYMBOLIC_RELATIONSHIP_DUPLICATE_REQUEST = "relationship_DuplicateRequest";

   String SYMBOLIC_RELATIONSHIP_IDENTIFIED_CAUSE = "relationship_IdentifiedCause";

   String SYMBOLIC_RELATIONSHIP_RELATED_TASK = "relationship_RelatedTask";

   String SYMBOLIC_RELATIONSHIP_PROJECT_QUESTION = "relationship_ProjectQuestion";

   String SYMBOLIC_RELATIONSHIP_COMPLAINT_TEAM_MEMBER = "relationship_ComplaintTeamMember";

   String SYMBOLIC_RELATIONSHIP_COMPLAINT_EVENT = "relationship_ComplaintEvent";

   String SYMBOLIC_RELATIONSHIP_AUDIT_FINDING = "relationship_AuditFinding";

   String SYMBOLIC_RELATIONSHIP_PROGRAM_PROJECT = "relationship_ProgramProject";

   String SYMBOLIC_RELATIONSHIP_RELATED_ITEMS = "relationship_RelatedItems";

   /**
    * Several FIELD_ names below repeat the tail of an attribute key ("attribute_Title" and
    * "Title"), but they are separate strings, and neither turns into the other.
    */
   String SYMBOLIC_ATTRIBUTE_ORIGINATOR = "attribute_Originator";

   String SYMBOLIC_ATTRIBUTE_CAPA_TYPE = "attribute_CAPAType";

   String SYMBOLIC_ATTRIBUTE_CAPA_SEVERITY = "attribute_CAPASeverity";

   String SYMBOLIC_ATTRIBUTE_CAPA_SCOPE = "attribute_CAPAScope";

   String SYMBOLIC_ATTRIBUTE_SOURCE_TYPE = "attribute_SourceType";
   
   String SYMBOLIC_ATTRIBUTE_SCHEDULE_FROM = "attribute_ScheduleFrom";
   
   String SYMBOLIC_ATTRIBUTE_TASK_ESTIMATED_START_DATE = "attribute_TaskEstimatedStartDate";
   
   String SYMBOLIC_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "attribute_TaskEstimatedFinishDate";
   
   String SYMBOLIC_ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = "attribute_TaskActualFinishDate";

   String SYMBOLIC_ATTRIBUTE_TITLE = "attribute_Title";
   
   String SYMBOLIC_ATTRIBUTE_PROJECT_VISIBILITY = "attribute_ProjectVisibility";
   
   String SYMBOLIC_ATTRIBUTE_DESCRIPTION = "attribute_Description";
   
   String SYMBOLIC_ATTRIBUTE_TRANSFER_NOTES = "attribute_TransferNotes";

   String SYMBOLIC_ATTRIBUTE_SEVERITY = "attribute_Severity";
   
   String SYMBOLIC_ATTRIBUTE_COMMENTS = "attribute_Comments";

   String SYMBOLIC_ATTRIBUTE_CAUSE_FACTOR = "attribute_CauseFactor";

   String SYMBOLIC_ATTRIBUTE_CAUSE_SUB_FACTOR = "attribute_CauseSubFactor";

   String SYMBOLIC_ATTRIBUTE_DEFECT_CAUSE_APPROACH = "attribute_DefectCauseApproach";

   String SYMBOLIC_ATTRIBUTE_DEFECT_DETECTED_WITHIN_QUALITY_PLAN = "attribute_DefectDetectedWithinQualityPlan";

   String SYMBOLIC_ATTRIBUTE_DEFECT_NOT_DETECTED_REASON = "attribute_DefectNotDetectedReason";

   String SYMBOLIC_ATTRIBUTE_PRIMARY_CAUSE = "attribute_PrimaryCause";

   String SYMBOLIC_ATTRIBUTE_EFFECTIVENESS_RESULT = "attribute_EffectivenessResult";
   
   String SYMBOLIC_ATTRIBUTE_RESULT_NOTES = "attribute_ResultNotes";
   
   String SYMBOLIC_ATTRIBUTE_AUDIT_AUDITOR = "attribute_AuditAuditor";
   
   String SYMBOLIC_ATTRIBUTE_AUDIT_LEAD_AUDITOR = "attribute_AuditLeadAuditor";
   
   String SYMBOLIC_ATTRIBUTE_AUDIT_AUDITORS = "attribute_AuditAuditors";
   
   String SYMBOLIC_ROLE_COMPLAINT_INVESTIGATOR = "role_ComplaintInvestigator";
   
   String SYMBOLIC_ROLE_REGULATORY_USER = "role_RegulatoryUser";

   /**
    * Field names carry no prefix and match only as exact, case-sensitive text.
    */
   String FIELD_TITLE = "Title";

   String FIELD_DESCRIPTION = "Description";

   String FIELD_VISIBILITY = "Visibility";

   String FIELD_FROM = "From";

   String FIELD_DATE = "Date";

   String FIELD_TEMPLATE = "Template";

   String FIELD_SEVERITY = "Severity";

   String FIELD_COPY_FROM = "CopyFrom";

   String FIELD_RESPONSIBLE_ORGANIZATION_OID = "ResponsibleOrganizationOID";;

   String FIELD_CAPA_TYPE = "CAPAType";

   String FIELD_CAPA_SEVERITY = "CAPASeverity";

   String FIELD_SOURCE_TYPE = "SourceType";

   String FIELD_CAPA_SCOPE = "CAPAScope";

   String FIELD_PROBLEM_STATEMENT = "ProblemStatement";

   String FIELD_TEMPLATE_NAME = "TemplateName";

   String FIELD_OWNER_OID = "OwnerOID";

   String FIELD_TRANSFER_NOTES = "TransferNotes";

   String FIELD_CREATE_MODE = "CreateMode";

   String FIELD_FOLDER_CONTENTS = "FolderContents";

   String FIELD_TASKS = "Tasks";

   String FIELD_TASK_DELIVERABLES = "TaskDeliverables";

   String FIELD_ADD_SOURCE_AS_RELATED_CAPA = "AddSourceAsRelatedCAPA";

   String FIELD_FACTOR = "Factor";

   String FIELD_SUBFACTOR = "SubFactor";

   String FIELD_APPROACHES_USED = "ApproachesUsed";

   String FIELD_DEFECT_DETECTED_WITHIN_QUALITY_PLAN = "DefectDetectedWithinQualityPlan";

   String FIELD_REASON_NOT_DETECTED = "ReasonNotDetected";

   String FIELD_OTHER_REASON = "OtherReason";

   /**
    * Same text as FILTER_VALUE_PRIMARY, and equal literals are the same interned String, so
    * neither equals nor == can tell this field name from that filter value; only the surrounding
    * code can.
    */
   String FIELD_PRIMARY = "Primary";

   /**
    * The value starts with CAPA while the constant name does not, so search for the value when
    * tracing where this field is read or written.
    */
   String FIELD_EFFECTIVENESS_CRITERIA = "CAPAEffectivenessCriteria";

   String FIELD_REVIEW_METRICS = "ReviewMetrics";

   String FIELD_EFFECTIVENESS_RESULT = "CAPAEffectivenessResult";

   String FIELD_RESULT_SUMMARY = "ResultSummary";

   String FIELD_TYPE_ACTUAL = "TypeActual";

   /**
    * The value is "OwnerDisplay", without the "Value" the constant name ends in.
    */
   String FIELD_OWNER_DISPLAY_VALUE = "OwnerDisplay";

   /**
    * These values contain spaces, and a lookup has to match the spaces and capital letters
    * exactly.
    */
   String PROJECT_START_DATE = "Project Start Date";

   String PROJECT_END_DATE = "Project Finish Date";

   /**
    * Range values are readable text and may hold spaces, as "Lack of Resources" does; equals is
    * case-sensitive, so "lack of resources" does not match.
    */
   String RANGE_CORRECTIVE = "Corrective";

   String RANGE_PREVENTIVE = "Preventive";

   String RANGE_UNDETERMINED = "Undetermined";

   String RANGE_ENVIRONMENT = "Environment";

   String RANGE_FACILITY = "Facility";

   String RANGE_MACHINE = "Machine";

   String RANGE_MANAGEMENT = "Management";

   String RANGE_MANPOWER = "Manpower";

   String RANGE_MATERIAL = "Material";

   String RANGE_PROCESS = "Process";

   String RANGE_UNEXPECTED_OCCURRENCE = "Unexpected Occurrence";

   String RANGE_POWER = "Power";

   String RANGE_SECURITY_ISSUES = "Security Issues";

   String RANGE_WATER = "Water";

   String RANGE_FAILURE = "Failure";

   String RANGE_INADEQUATE_DESIGN = "Inadequate Design";

   /**
    * Same text as NONE further down, so the two constants are interchangeable in any comparison.
    */
   String RANGE_NONE = "None";

   String RANGE_COMPLEXITY = "Complexity";

   String RANGE_LACK_OF_RESOURCES = "Lack of Resources";

   String RANGE_PRIORITIZATION = "Prioritization";

   String RANGE_FAILURE_TO_COMPLY = "Failure to Comply";

   String RANGE_INSUFFICIENT_TRAINING = "Insufficient Training";

   String RANGE_NO_TRAINING = "No Training";

   String RANGE_INCORRECT = "Incorrect";

   String RANGE_INSUFFICIENT = "Insufficient";

   String RANGE_NO_MATERIAL = "No Material";

   String RANGE_LACKING = "Lacking";

   String RANGE_WRONG = "Wrong";

   String RANGE_OTHER = "Other";

   /**
    * Same text as PASS and FAIL further down.
    */
   String RANGE_PASS = "Pass";

   String RANGE_FAIL = "Fail";

   /**
    * Nothing here ranks these four severities; natural String order sorts them Critical, High,
    * Low, Medium, so any ranking has to be coded where they are compared.
    */
   String RANGE_CRITICAL = "Critical";

   String RANGE_HIGH = "High";

   String RANGE_MEDIUM = "Medium";

   String RANGE_LOW = "Low";

   String QIC_CPR_FILTER = "QICCPRFilter";

   String QIC_CPR_FILTER_FOR_QM = "QICCPRFilterForQM";

   String QIC_RCA_FILTER = "QICRCAFilter";

   String QIC_CAPA_FILTER = "QICCAPAFilter";

   String QIC_CAPA_EFFECTIVENESS_CHECK_FILTER = "QICCAPAEffectivenessCheckFilter";

   String QIC_CAPA_DATA_SOURCE_FILTER = "QICCAPADataSourceFilter";

   /**
    * Filter values are bare words, distinct from the state keys: "Closed" does not equal
    * SYMBOLIC_STATE_CLOSED ("state_Closed").
    */
   String FILTER_VALUE_ASSIGNED = "Assigned";

   String FILTER_VALUE_UNASSIGNED = "Unassigned";

   String FILTER_VALUE_OPENED = "Opened";

   String FILTER_VALUE_CLOSED = "Closed";

   String FILTER_VALUE_PRIMARY = "Primary";

   String FILTER_VALUE_ROOT = "Root";

   /**
    * Same text as SELECT_ALL further down.
    */
   String FILTER_VALUE_ALL = "All";

   String QIC_CAPA_TEMPLATE_FILTER = "QICCAPATemplateFilter";

   /**
    * String.split treats its argument as a regular expression, which is harmless for COMMA and
    * COLON ("a,b" gives two parts) but not for DOT or PIPE.
    */
   String COMMA = ",";

   String COLON = ":";

   /**
    * A line feed only, not the platform line separator, so output built with it has no carriage
    * return on any system.
    */
   String NEW_LINE = "\n";

   String SPACE = " ";

   String EMPTY_STRING = "";

   String SELECT_TIME = "time";

   String SELECT_USER = "user";

   String SELECT_ACTION = "action";

   String SELECT_ALL = "All";

   String SELECT_FILTERACTION ="QICCAPAHistoryFilter";
   
   String SELECT_SEARCHFILTER ="QICCAPAHistorySearchFilter";
   
   /**
    * Keys into request and argument maps are case-sensitive and must match exactly; "objectId" and
    * "objectIds" (OBJECT_IDS) are two different keys.
    */
   String REQUEST_VALUES_MAP = "RequestValuesMap";

   String PARENT_OID = "parentOID";

   String PARAM_MAP = "paramMap";

   String PARAM_LIST = "paramList";

   String OBJECT_ID = "objectId";

   String OBJECT_LIST = "objectList";

   String PROGRAM_LABEL = "programLabel";

   String EMX_TABLE_ROW_ID = "emxTableRowId";

   String ROW_IDS = "rowIds";

   String CAPA_REQUEST_IDS = "CAPARequestIds";

   String DATA_SOURCE_IDS = "DataSourceIds";


   /**
    * Lower-case, so they differ from FIELD_FROM ("From").
    */
   String TO = "to";

   String FROM = "from";

   String SETTINGS = "settings";

   /**
    * "Editable" is capitalized, unlike the lower-case MODE and EDIT keys at the end.
    */
   String SETTINGS_EDITABLE = "Editable";

   String FORMMAP = "formMap";

   String FIELDS = "fields";

   String FIELD_MAP = "fieldMap";

   String FIELD_VALUES = "fieldValues";

   String RANGE_VALUES = "RangeValues";

   String RANGE_DISPLAY_VALUES = "RangeDisplayValues";

   String SELECTED_VALUES = "SelectedValues";

   String SELECTED_DISPLAY_VALUE = "SelectedDisplayValue";

   String ACCESS_READ = "Read";

   String ACCESS_SHOW = "Show";

   String FIELD_CHOICES = "field_choices";

   String FIELD_DISPLAY_CHOICES = "field_display_choices";

   String REQUEST_MAP = "requestMap";

   String NONE = "None";

   String FROM_CPR_ACTIONS = "FromCPRActions";

   String COPY = "Copy";

   String NO = "No";

   String YES = "Yes";

   String BLANK = "Blank";

   /**
    * These option values contain spaces, and so does PROJECT_LEAD_ACCESS.
    */
   String EXISTING_CAPA = "Existing CAPA";

   String CAPA_TEMPLATE = "CAPA Template";

   String NEW_VALUE = "New Value";

   String PARENT_CAUSE_ID = "ParentCauseId";

   String CAUSE_IDS = "CauseIds";

   /**
    * Capitalized: "True".equals("true") is false, although Boolean.parseBoolean ignores case and
    * returns true for both.
    */
   String TRUE = "True";

   String FALSE = "False";

   String PASS = "Pass";

   String FAIL = "Fail";

   String REFRESH_OPENER = "refreshOpener";

   String REFRESH_OPENER_WINDOW = "refreshOpenerWindow";

   String SELECT_TASK_ESTIMATED_FINISH_DATE = "taskEstimatedFinishDate";

   /**
    * With ATTRIBUTE and CLOSE_BRACKET these build bracketed expressions: "attribute" + "[" +
    * "Title" + "]" gives "attribute[Title]".
    */
   String OPEN_BRACKET = "[";

   String CLOSE_BRACKET = "]";

   /**
    * As a split pattern "." matches any character, so "a.b".split(DOT) returns an empty array
    * unless the dot is quoted, for example with Pattern.quote.
    */
   String DOT = ".";

   String ATTRIBUTE = "attribute";

   /**
    * As a split pattern "|" matches the empty string, so "a|b".split(PIPE) returns single
    * characters, "|" among them, rather than "a" and "b".
    */
   String PIPE = "|";

   String ROOT_OBJECT_ID = "rootObjectId";

   String DISABLE_SELECTION = "disableSelection";

   String REFRESH_DATA_SOURCE_FRAME_CLOSE_TOP_WINDOW = "actionRefreshDataSourceFrameAndCloseTopWindow";

   String REFRESH_CPR_SUMMARY_FRAME_CLOSE_TOP_WINDOW = "actionRefreshCPRSummaryFrameAndCloseTopWindow";

   String CURRENT_OBJECT_ID = "currentObjectId";

   String REFRESH_CAUSE_WORK_QUEUE = "actionRefreshCauseWorkQueue";

   String TILDE = "~";

   /**
    * Holds only the opening bracket; appending a type name and CLOSE_BRACKET gives, for example,
    * "type.kindof[Foo]".
    */
   String TYPE_KIND_OF = "type.kindof[";
   
   /**
    * Uses the role_ prefix like the SYMBOLIC_ROLE_ keys.
    */
   String SYMBOLIC_role_VPLMProjectLeader = "role_VPLMProjectLeader";
   
   String OBJECT_IDS = "objectIds";
   
   String ACCESS = "access";
   
   String PROJECT_LEAD_ACCESS = "Project Lead";

   String MODE = "mode";

   String EDIT = "edit";
}
