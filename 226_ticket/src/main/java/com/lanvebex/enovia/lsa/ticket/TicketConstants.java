/*
 * Collects the string constants the ticket module shares. Most are symbolic names with a kind
 * prefix (type_, policy_, state_, relationship_, attribute_, role_, group_, interface_). The rest
 * are plain range and field values, lower camel-case keys, filter command names, comma-separated
 * lists and path expressions that select codeitem elements. Every field declared directly in the
 * interface is implicitly public static final, and a class that implements TicketConstants also
 * inherits DomainSymbolicConstants, so it can use all of these names unqualified. String fields
 * set from literals are compile-time constants and are inlined into the classes that use them, so
 * changing a value means recompiling those classes. The interface holds no mutable state and needs
 * no call order; its one nested enum maps two action names to strings.
 */
package com.lanvebex.enovia.lsa.ticket;

import com.calnera.apps.domain.DomainSymbolicConstants;

/**
 * Because this interface extends DomainSymbolicConstants, one implements clause brings in both
 * sets of constants. A field declared here hides any inherited field of the same name, and that
 * name then resolves to the value given here.
 */
public interface TicketConstants extends DomainSymbolicConstants {

	/**
	 * TO_ID and TO_NAME below are this value joined by a dot to id and name, so 'to' + '.' + 'id'
	 * gives 'to.id'; FROM_ID and FROM_NAME follow the same pattern with FROM. Each of them is its
	 * own literal, so changing TO or FROM alone leaves them as they are.
	 */
	public static final String TO = "to";

	public static final String FROM = "from";

	/**
	 * Used with CLOSE_SQR_BRACE to wrap a value, so '[' + 'Weight' + ']' gives '[Weight]'. Both
	 * are one-character Strings rather than chars, so + joins them as text instead of adding their
	 * character codes as ints.
	 */
	public static final String OPEN_SQR_BRACE = "[";

	public static final String CLOSE_SQR_BRACE = "]";

	public static final String TO_ID = "to.id";

	public static final String TO_NAME = "to.name";

	public static final String FROM_ID = "from.id";

	public static final String FROM_NAME = "from.name";

	/**
	 * Declared as the boxed Character rather than char, so it is not a compile-time constant and
	 * cannot serve as a switch case label. Comparing it with a char unboxes it, and
	 * String.valueOf(DOT_CHAR) gives the one-character String '.'.
	 */
	public static final Character DOT_CHAR = '.';

	public static final String COLS_CORE_COMPONENT = "LSACOLSCoreComponent";

	public static final String TICKET_CORE_COMPONENT = "LSATicketCoreComponent";

	public static final String COLS_INSTALLATION = "ColsInstallation";

	public static final String REMEDIAL_ACTION = "RemedialActionTaken";

	public static final String PATIENT_PROBLEM = "patientproblemcodes";

	/**
	 * Each symbolic type name is 'type_' followed by a name. What has to match elsewhere is the
	 * text of the value, not the Java field name.
	 */
	public static final String SYMBOLIC_TYPE_DERIVED_EVENT = "type_DerivedEvent";

	public static final String SYMBOLIC_TYPE_PATIENT = "type_Patient";

	public static final String SYMBOLIC_TYPE_COMPLAINT_PRODUCT_EVALUATION = "type_ComplaintProductEvaluation";

	public static final String SYMBOLIC_TYPE_ADVERSE_EVENT_REPORT = "type_AdverseEventReport";

	public static final String SYMBOLIC_TYPE_COMPLAINT = "type_Complaint";

	/**
	 * Each of these four suffixes (CMDR, MDR, MDV and PMDA) is an entry in
	 * ADVERSE_EVENT_REPORT_TEMPLATE_TYPES. So 'type_' + 'MDR' gives SYMBOLIC_TYPE_MDR exactly, and
	 * the same holds for the other three entries.
	 */
	public static final String SYMBOLIC_TYPE_CMDR = "type_CMDR";

	public static final String SYMBOLIC_TYPE_MDR = "type_MDR";

	public static final String SYMBOLIC_TYPE_MDV = "type_MDV";
	
	public static final String SYMBOLIC_TYPE_PMDA = "type_PMDA";

	public static final String SYMBOLIC_TYPE_COUNTRY = "type_Country";

	public static final String SYMBOLIC_TYPE_FILE_ATTACHMENT = "type_FileAttachment";

	public static final String SYMBOLIC_TYPE_HARDWARE_PRODUCT = "type_HardwareProduct";

	public static final String SYMBOLIC_TYPE_SOFTWARE_PRODUCT = "type_SoftwareProduct";

	public static final String SYMBOLIC_TYPE_MEDICAL_DEVICE_PRODUCT = "type_MedicalDeviceProduct";

	public static final String SYMBOLIC_TYPE_PRODUCTPLATFORM = "type_ProductPlatform";

	public static final String SYMBOLIC_TYPE_PRODUCTVARIANT = "type_ProductVariant";

	public static final String SYMBOLIC_TYPE_SERVICEPRODUCT = "type_ServiceProduct";

	public static final String SYMBOLIC_TYPE_PRODUCTS = "type_Products";

	public static final String SYMBOLIC_TYPE_CAPA = "type_CAPAProject";

	public static final String SYMBOLIC_TYPE_CAPA_REQUEST = "type_CAPARequest";
	
	public static final String SYMBOLIC_TYPE_CHANGE = "type_Change";
	

	public static final String SYMBOLIC_POLICY_WAIVED_ADVERSE_EVENT_REPORT = "policy_AdverseEventReportWaive";

	public static final String SYMBOLIC_POLICY_COMPLAINT_PRODUCT_EVALUATION = "policy_ComplaintProductEvaluation";

	public static final String SYMBOLIC_POLICY_AER_TEMPLATE = "policy_AdverseEventReportTemplate";

	public static final String SYMBOLIC_POLICY_COMPLAINT_TEMPLATE = "policy_ComplaintTemplate";

	public static final String SYMBOLIC_POLICY_FILE_ATTACHMENT = "policy_FileAttachment";

	public static final String SYMBOLIC_POLICY_PATIENT = "policy_Patient";

	/**
	 * These three carry POLICY in their Java names but hold state_ values. STATE_REVIEW further
	 * down is the bare 'Review' without a prefix, so the two forms never compare equal.
	 */
	public static final String SYMBOLIC_POLICY_STATE_REVIEW = "state_Review";

	public static final String SYMBOLIC_POLICY_STATE_ACTIVE = "state_Active";

	public static final String SYMBOLIC_POLICY_STATE_INACTIVE = "state_Inactive";

	public static final String SYMBOLIC_RELATIONSHIP_DERIVED_EVENT = "relationship_DerivedEvent";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_EVENT_PATIENT = "relationship_ComplaintEventPatient";

	public static final String SYMBOLIC_RELATIONSHIP_PRODUCT_EVALUATION = "relationship_ProductEvaluation";

	/**
	 * This one holds 'relationship_AdverseEventReport' and SYMBOLIC_RELATIONSHIP_ADVERSE_REPORT
	 * below holds 'relationship_AdverseReport'. They are different strings, so the two names are
	 * not aliases. The same is true of the ProductEvaluation and ReferenceProductEvaluation pair.
	 */
	public static final String SYMBOLIC_RELATIONSHIP_ADVERSE_EVENT_REPORT = "relationship_AdverseEventReport";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_TEMPLATE = "relationship_ComplaintTemplate";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_EVENT = "relationship_ComplaintEvent";

	public static final String SYMBOLIC_RELATIONSHIP_FILE_REFERENCE = "relationship_FileReference";

	public static final String SYMBOLIC_RELATIONSHIP_ADVERSE_REPORT = "relationship_AdverseReport";

	public static final String SYMBOLIC_RELATIONSHIP_DATA_SOURCE = "relationship_DataSource";

	public static final String SYMBOLIC_RELATIONSHIP_REFERENCE_PRODUCT_EVALUATION = "relationship_ReferenceProductEvaluation";

	public static final String SYMBOLIC_ATTRIBUTE_MARKETING_NAME = "attribute_MarketingName";

	public static final String SYMBOLIC_ATTRIBUTE_AER_DUE_DATE = "attribute_AERDueDate";

	public static final String SYMBOLIC_ATTRIBUTE_AER_CLASSIFICATION = "attribute_AERClassification";

	public static final String SYMBOLIC_ATTRIBUTE_AER_FINAL = "attribute_AERFinal";

	public static final String SYMBOLIC_ATTRIBUTE_AER_REVIEWED_DATE = "attribute_AERReviewedDate";

	public static final String SYMBOLIC_ATTRIBUTE_AER_SUBMITTED_DATE = "attribute_AERSubmittedDate";

	public static final String SYMBOLIC_ATTRIBUTE_REOPEN_COUNT = "attribute_ReopenCount";

	/**
	 * This field and SYMBOLIC_ATTRIBUTE_DATE_OF_BIRTH below both hold 'attribute_DateofBirth',
	 * with a lowercase o, so either resolves to the same name. Each is a separate literal, though,
	 * and editing one does not change the other.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_PATIENT_DOB = "attribute_DateofBirth";

	public static final String SYMBOLIC_ATTRIBUTE_GENDER = "attribute_Gender";

	public static final String SYMBOLIC_ATTRIBUTE_AGE_AT_TIME_OF_EVENT = "attribute_AgeAtTimeOfEvent";

	public static final String SYMBOLIC_ATTRIBUTE_WEIGHT = "attribute_Weight";

	public static final String SYMBOLIC_ATTRIBUTE_EVENT_ADVERSE = "attribute_EventAdverse";

	public static final String SYMBOLIC_ATTRIBUTE_EXTERNAL_EVALUATOR_NOTIFIED_DATE = "attribute_ExternalEvaluatorNotifiedDate";

	public static final String SYMBOLIC_ATTRIBUTE_EVENT_MEDICAL = "attribute_EventMedical";

	public static final String SYMBOLIC_ATTRIBUTE_REPORTABLE_STATUS = "attribute_ReportableStatus";

	public static final String SYMBOLIC_ATTRIBUTE_REPORTABLE_RATIONALE = "attribute_ReportableRationale";

	public static final String SYMBOLIC_ATTRIBUTE_REPORTABLE_DECISION_DATE = "attribute_ReportableDecisionDate";

	public static final String SYMBOLIC_ATTRIBUTE_REPORTABLE_DECISION_MAKER = "attribute_ReportableDecisionMaker";

	public static final String SYMBOLIC_ATTRIBUTE_PUBLIC_HEALTH_THREAT = "attribute_PublicHealthThreat";

	public static final String SYMBOLIC_ATTRIBUTE_DATE_OF_BIRTH = "attribute_DateofBirth";

	public static final String SYMBOLIC_ATTRIBUTE_BATCH_NUMBER = "attribute_BatchNumber";

	public static final String SYMBOLIC_ATTRIBUTE_CORE_ID = "attribute_CoreId";

	public static final String SYMBOLIC_ATTRIBUTE_MESSAGE_ID = "attribute_MessageId";

	public static final String SYMBOLIC_ATTRIBUTE_SUBMIT_STATUS = "attribute_SubmitStatus";

	/**
	 * The value is 'attribute_PatientOutcome', without the word Other that appears in the Java
	 * name, so search for usages by the value.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_PATIENT_OTHER_OUTCOME = "attribute_PatientOutcome";

	public static final String SYMBOLIC_ATTRIBUTE_OUTSOURCING_FACILITY = "attribute_OutsourcingFacility";

	/**
	 * These are plain values of the team role, not symbolic names. APPROVER and
	 * ATTRIBUTE_COMPLAINT_TEAM_ROLE_DEFAULT_VALUE further down hold the same strings as the
	 * approver and assignee entries here, so both spellings compare equal.
	 */
	public static final String ATTRIBUTE_COMPLAINT_TEAM_ROLE_VALUE_APPROVER = "Approver";

	public static final String ATTRIBUTE_COMPLAINT_TEAM_ROLE_VALUE_ASSIGNEE = "Assignee";

	/**
	 * The Java name has no SYMBOLIC_ prefix, unlike its neighbours, but the value is in the
	 * attribute_ symbolic form. Treat it like the SYMBOLIC_ATTRIBUTE_* names, not like the plain
	 * team-role values next to it.
	 */
	public static final String ATTRIBUTE_REQUIRE_REGULATORY_ANALYSIS = "attribute_RequireRegulatoryAnalysis";

	public static final String ATTRIBUTE_COMPLAINT_TEAM_ROLE_REGULATORY_VALUE = "Regulatory";

	public static final String SYMBOLIC_GROUP_COMPLAINT_QUALITY_MANAGER = "group_ComplaintQualityManager";

	public static final String SYMBOLIC_ROLE_REGULATORY_LEAD = "role_RegulatoryLead";

	/**
	 * The range values here and RANGE_PENDING below are plain display strings with spaces and
	 * mixed case. String.equals is exact, so 'Not reportable' does not match RANGE_NOT_REPORTABLE,
	 * while equalsIgnoreCase would.
	 */
	public static final String RANGE_NOT_APPLICABLE = "Not Applicable";

	public static final String RANGE_REPORTABLE = "Reportable";

	public static final String RANGE_NOT_REPORTABLE = "Not Reportable";

	/**
	 * FIELD_* values are bare camel-case names with no prefix. Matching is exact, so
	 * 'ComplaintEvent' and 'complaintEvent' are different strings.
	 */
	public static final String FIELD_COMPLAINT_EVENT = "ComplaintEvent";

	public static final String FIELD_EVALUATION = "Evaluation";

	/**
	 * This is a single String, while PQC_LICENSE further down is a one-element String array. Code
	 * written for one of the two forms cannot take the other without converting it.
	 */
	public static final String LPQ_LICENSE = "LPQ";

	public static final String OID = "OID";

	public static final String COLUMN_MAP = "columnMap";

	/**
	 * Contains a space, unlike the camel-case FIELD_* values. Removing whitespace with
	 * REGEX_WHITESPACE turns it into 'EvaluationSeverity'.
	 */
	public static final String COLUMN_EVALUATION_SEVIRITY = "Evaluation Severity";

	public static final String RANGE_PENDING = "Pending";

	/**
	 * UPPER_CASE_TRUE is all capitals, while TRUE further down is 'True'. So 'TRUE'.equals(TRUE)
	 * is false, but equalsIgnoreCase matches the two, and Boolean.parseBoolean returns true for
	 * either, since it ignores case.
	 */
	public static final String UPPER_CASE_TRUE = "TRUE";

	public static final String UPPER_CASE_FALSE = "FALSE";

	/**
	 * A relative folder with a trailing slash, so a file name can be appended directly:
	 * XSL_FILE_PATH + 'a.xsl' gives '../AdverseEventReport/a.xsl'. The leading '..' is resolved
	 * against whatever base directory the caller uses. The folder name equals ADVERSEEVENTREPORT.
	 */
	public static final String XSL_FILE_PATH = "../AdverseEventReport/";

	/**
	 * Comma-separated with no spaces, so split(COMMA) gives exactly four entries, 'CMDR', 'MDR',
	 * 'MDV' and 'PMDA', and none of them needs trimming. If an entry were added after ', ' instead
	 * of ',', its split value would keep the leading space.
	 */
	public static final String ADVERSE_EVENT_REPORT_TEMPLATE_TYPES = "CMDR,MDR,MDV,PMDA";

	/**
	 * There is one list for each entry of ADVERSE_EVENT_REPORT_TEMPLATE_TYPES, named by that
	 * entry. Each list splits on COMMA into two values: CMDR and MDV give '10Day' and '30Day', MDR
	 * gives '5Day' and '30Day', and PMDA gives '15Day' and '30Day'.
	 */
	public static final String REVISION_VALUE_FOR_CMDR = "10Day,30Day";

	public static final String REVISION_VALUE_FOR_MDR = "5Day,30Day";

	public static final String REVISION_VALUE_FOR_MDV = "10Day,30Day";

	public static final String REVISION_VALUE_FOR_PMDA = "15Day,30Day";

	public static final String ACTION_JAVASCRIPT = "JavaScript";

	public static final String COMPLAINT_TEMPLATE_NAME = "Decision Tree Template";

	public static final String AUTOMATIC_DTT_MESSAGE = "Determined By Automatic Decision Tree";

	public static final String FIELD_TYPE = "Type";

	public static final String FIELD_REVISION = "Revision";

	public static final String FIELD_DESCRIPTION = "Description";

	/**
	 * ACK3_CORE_ID is 'Core ID' with a space, while ACK2_CORE_ID below is 'CoreId'. In the same
	 * way, ACK3_BATCH_ID has a space and ACK2_MESSAGE_ID has none. The two sets of labels do not
	 * match each other in exact comparisons.
	 */
	public static final String ACK3_CORE_ID = "Core ID";

	public static final String QUESTION_3_1 = "Does the incident represent a serious public health threat?";

	/**
	 * This is 'DateOfBirth' with a capital O, while the attribute name above uses 'DateofBirth',
	 * so putting 'attribute_' in front of it does not give that attribute. By contrast,
	 * 'attribute_' + FIELD_GENDER gives SYMBOLIC_ATTRIBUTE_GENDER, and 'attribute_' + FIELD_WEIGHT
	 * gives SYMBOLIC_ATTRIBUTE_WEIGHT.
	 */
	public static final String FIELD_DATE_OF_BIRTH = "DateOfBirth";

	public static final String FIELD_GENDER = "Gender";

	public static final String FIELD_WEIGHT = "Weight";

	public static final String ACK3_BATCH_ID = "Batch ID";

	public static final String ACK2_MESSAGE_ID = "MessageId";

	public static final String ACK2_CORE_ID = "CoreId";

	/**
	 * The colon is part of the string, which is 20 characters long. A prefix match on it therefore
	 * also consumes the separator, and whatever follows starts at index 20, including any leading
	 * space.
	 */
	public static final String ACK1_ORIGINAL_MESSAGE_ID = "Original-Message-ID:";

	public static final String ADVERSEEVENTREPORT = "AdverseEventReport";

	public static final String ACTION = "Action";

	public static final String STOP = "Stop";

	// Codes
	// Message Segment
	public static final String MESSAGE = "message";

	// Reporter and Manufacturer Information Segment
	public static final String MANUFACTURER = "Manufacturer";

	public static final String REPORTER = "Reporter";

	/**
	 * The labels from here to DEVICE_EVALUATION are plain display strings, and some contain spaces
	 * or a hyphen. Removing whitespace with REGEX_WHITESPACE turns 'Serious Injury' into
	 * 'SeriousInjury' but leaves 'Follow-up' unchanged, because a hyphen is not whitespace.
	 */
	public static final String DISABILITY = "Disability";

	public static final String LIFE_THREAT = "LifeThreat";

	public static final String CONGENITAL = "Congenital";

	public static final String HOSPITAL = "Hospital";

	public static final String INTERVENTION = "Intervention";

	public static final String OTHER = "Other";

	public static final String FOREIGN = "Foreign";

	public static final String STUDY = "Study";

	public static final String LITERATURE = "Literature";

	public static final String CONSUMER = "Consumer";

	public static final String HEALTH_PREFESSIONAL = "Health Professional";

	public static final String USER_FACILITY = "User Facility";

	public static final String COMPANY_REPRESENTATIVE = "Company Representative";

	public static final String DISTRIBUTOR = "Distributor";

	public static final String FOLLOW_UP = "Follow-up";

	public static final String PERIODIC = "Periodic";

	public static final String INITIAL = "Initial";

	public static final String DEATH = "Death";

	public static final String SERIOUS_INJURY = "Serious Injury";

	public static final String MALFUNCTION = "Malfunction";

	public static final String MEDWATCH_OUTCOMES = "medwatch_outcomes";

	public static final String CORRECTION = "Correction";

	public static final String ADDITIONAL_INFORMATION = "Additional Information";

	public static final String RESPONSE_TO_FDA_REQUEST = "Response to FDA Request";

	public static final String DEVICE_EVALUATION = "Device Evaluation";

	// Summary Segment
	public static final String INDENT = "indent";

	/**
	 * YES is the lowercase 'yes', while NO further down is 'No'. A single exact comparison cannot
	 * match both casings; equalsIgnoreCase can.
	 */
	public static final String YES = "yes";

	public static final String ATTACHMENT = "attachment";

	public static final String RECALL = "Recall";

	public static final String REPAIR = "Repair";

	public static final String REPLACE = "Replace";

	public static final String RELABELING = "Relabeling";

	public static final String NOTIFICATION = "Notification";

	public static final String INSPECTION = "Inspection";

	public static final String PATIENT_MONITORING = "Patient Monitoring";

	public static final String MODIFICATIONORADJUSTMENT = "Modification/Adjustment";

	/**
	 * These are all capitals, unlike FAILURE_LOWECASE and FAILED below, so
	 * 'FAILURE'.equals(FAILURE_LOWECASE) is false. The failure path expression uses the lowercase
	 * form.
	 */
	public static final String SERIOUS = "SERIOUS";

	public static final String FAILURE = "FAILURE";

	public static final String REUSE = "REUSE";

	/**
	 * YEARS to HOURS are time-unit words and POUNDS to GRAMS are mass-unit words. They hold only
	 * labels, with no conversion factors, so converting a value between units is left to the
	 * caller.
	 */
	public static final String YEARS = "Years";

	public static final String MONTHS = "Months";

	public static final String DAYS = "Days";

	public static final String HOURS = "Hours";

	public static final String POUNDS = "Pounds";

	public static final String KILOGRAMS = "Kilograms";

	public static final String GRAMS = "Grams";

	/**
	 * SUBMISSION, REPORT, STATUS, FAILURE_LOWECASE and DETAIL are the element names that
	 * STATUS_EXPRESSION and FAILURE_EXPRESSION below spell out. Those expressions hold their own
	 * literals, so renaming an element here also requires editing the matching expression.
	 */
	public static final String SUBMISSION = "submission";

	public static final String REPORT = "report";

	public static final String STATUS = "status";

	public static final String FAILURE_LOWECASE = "failure";

	public static final String DETAIL = "detail";

	public static final String ERROR_MESSAGE = "errorMessage";

	public static final String FAILED = "failed";

	public static final String COMPLETE = "Complete";

	public static final String SUBMISSION_APPROVAL = "Submission Approval";

	/**
	 * FAILED_DIRECTORY is the capitalised 'Failed', while FAILED above is the lowercase 'failed'.
	 * On a case-sensitive file system these name different folders.
	 */
	public static final String SUCCESS_DIRECTORY = "Success";

	public static final String FAILED_DIRECTORY = "Failed";

	public static final String USER_AGENT = "User Agent";

	public static final String FIELD_FURTHER_INVESTIGATION_REQUIRED = "FurtherInvestigationRequired";

	public static final String FIELD_RECOMMENDED_ACTIONS = "ComplaintInvestigationRecommendedActions";

	/**
	 * An absolute path from the document root: '/' + SUBMISSION + '/' + REPORT + '/' + STATUS
	 * gives exactly this string. Each step matches element names case-sensitively, so a document
	 * whose root element is 'Submission' would match nothing.
	 */
	public static final String STATUS_EXPRESSION = "/submission/report/status";

	/**
	 * Built the same way from SUBMISSION, FAILURE_LOWECASE and DETAIL. The middle step is the
	 * lowercase 'failure', not the all-capitals FAILURE.
	 */
	public static final String FAILURE_EXPRESSION = "/submission/failure/detail";

	/* TICKET */

	public static final String SYMBOLIC_TYPE_COMPLAINT_EVENT = "type_ComplaintEvent";

	/**
	 * TYPE_COMPLAINT_CONTACT and REL_COMPLAINT_CONTACT near the end repeat the values of this
	 * constant and SYMBOLIC_RELATIONSHIP_CONTACT. Either name gives the same string, but each is
	 * its own literal.
	 */
	public static final String SYMBOLIC_TYPE_CONTACT = "type_Contact";

	public static final String SYMBOLIC_TYPE_COMPLAINT_INVESTIGATION = "type_ComplaintInvestigation";

	public static final String SYMBOLIC_TYPE_PERSON = "type_Person";

	public static final String SYMBOLIC_TYPE_COMPLAINT_PRODUCT_RETURN = "type_ComplaintProductReturn";

	public static final String SYMBOLIC_TYPE_COMPLAINT_PRODUCT_FULFILLMENT = "type_ComplaintProductFulfillment";

	public static final String SYMBOLIC_TYPE_COMPLAINT_TICKETS = "type_COMPLAINTTICKETS";

	public static final String SYMBOLIC_TYPE_EQUIPMENT_SERVICE_REQUEST = "type_EquipmentServiceRequest";

	public static final String SYMBOLIC_TYPE_INQUIRY = "type_Inquiry";

	public static final String SYMBOLIC_TYPE_MODEL = "type_Model";

	public static final String SYMBOLIC_TYPE_NCR = "type_NCR";

	public static final String SYMBOLIC_TYPE_PLANT = "type_Plant";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_EVENT_PRODUCT = "relationship_ComplaintEventProduct";

	public static final String SYMBOLIC_RELATIONSHIP_CONTACT = "relationship_Contact";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_INVESTIGATION = "relationship_ComplaintInvestigation";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_INVESTIGATION_LOCATION = "relationship_ComplaintInvestigationLocation";

	public static final String SYMBOLIC_RELATIONSHIP_MAIN_PRODUCT = "relationship_MainProduct";

	public static final String SYMBOLIC_RELATIONSHIP_PRODUCT_LINE_MODELS = "relationship_ProductLineModels";

	public static final String SYMBOLIC_RELATIONSHIP_COMPANY_PRODUCT_LINES = "relationship_CompanyProductLines";

	public static final String SYMBOLIC_RELATIONSHIP_COMPANY_PRODUCT = "relationship_CompanyProduct";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_TEAM_MEMBER = "relationship_ComplaintTeamMember";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_PRODUCT_RETURN = "relationship_ComplaintProductReturn";

	public static final String SYMBOLIC_RELATIONSHIP_COMPLAINT_PRODUCT_FULFILLMENT = "relationship_ComplaintProductFulfillment";

	public static final String SYMBOLIC_RELATIONSHIP_BELONGS_TO_COUNTRY = "relationship_BelongsToCountry";

	public static final String SYMBOLIC_RELATIONSHIP_RELATED_ITEMS = "relationship_RelatedItems";

	public static final String SYMBOLIC_RELATIONSHIP_PRODUCTS = "relationship_Products";

	public static final String SYMBOLIC_ATTRIBUTE_REOPEN_RATIONALE = "attribute_ReopenRationale";

	public static final String SYMBOLIC_ATTRIBUTE_CUSTOMER_CLOSURE_DATE = "attribute_CustomerClosureDate";

	public static final String SYMBOLIC_ATTRIBUTE_REASSIGN_RATIONALE = "attribute_ReassignRationale";

	public static final String SYMBOLIC_ATTRIBUTE_EVENT_CONFIRMED = "attribute_EventConfirmed";

	public static final String SYMBOLIC_ATTRIBUTE_PRIMARY_EVENT = "attribute_PrimaryEvent";

	public static final String SYMBOLIC_ATTRIBUTE_EVENT_CONFIRMED_DATE = "attribute_EventConfirmedDate";

	public static final String SYMBOLIC_ATTRIBUTE_EVENT_TIMING = "attribute_ComplaintEventTiming";

	public static final String SYMBOLIC_ATTRIBUTE_EXPERIENCE_CODE = "attribute_ExperienceCode";

	public static final String SYMBOLIC_ATTRIBUTE_ISSUE_CODE = "attribute_IssueCode";

	public static final String SYMBOLIC_ATTRIBUTE_CONTACT_TYPE = "attribute_ContactType";

	public static final String SYMBOLIC_ATTRIBUTE_ADDRESS_LINE_2 = "attribute_AddressLine2";

	public static final String SYMBOLIC_ATTRIBUTE_ZIP_CODE_EXTENSION = "attribute_ZIPCodeExtension";

	public static final String SYMBOLIC_ATTRIBUTE_OCCUPATION = "attribute_Occupation";

	public static final String SYMBOLIC_ATTRIBUTE_RETURN_DESTINATION = "attribute_ReturnDestination";

	public static final String SYMBOLIC_ATTRIBUTE_RECEIVED_PRODUCT_SERIAL_NUMBER = "attribute_ReceivedProductSerialNumber";

	public static final String SYMBOLIC_ATTRIBUTE_RETURN_DISPOSITION = "attribute_ReturnDisposition";

	public static final String SYMBOLIC_ATTRIBUTE_RETURN_RECEIVER = "attribute_ReturnReceiver";

	public static final String SYMBOLIC_ATTRIBUTE_SHIPPING_CARRIER = "attribute_ShippingCarrier";

	public static final String SYMBOLIC_ATTRIBUTE_PRODUCT_MODEL_NAME = "attribute_ProductModelName";

	public static final String SYMBOLIC_ATTRIBUTE_FULFILLMENT_TYPE = "attribute_FulfillmentType";

	public static final String SYMBOLIC_ATTRIBUTE_SEND_DATE = "attribute_SendDate";

	public static final String SYMBOLIC_ATTRIBUTE_SHIPPING_METHOD = "attribute_ShippingMethod";

	public static final String SYMBOLIC_ATTRIBUTE_FULFILLMENT_AMOUNT = "attribute_FulfillmentAmount";

	public static final String SYMBOLIC_ATTRIBUTE_PART_NUMBER = "attribute_PartNumber";

	public static final String SYMBOLIC_ATTRIBUTE_LOT_NUMBER = "attribute_LotNumber";

	public static final String SYMBOLIC_ATTRIBUTE_KIT_NUMBER = "attribute_KitNumber";

	public static final String SYMBOLIC_ATTRIBUTE_MODEL_NUMBER = "attribute_ModelNumber";

	public static final String SYMBOLIC_ATTRIBUTE_SERIAL_NUMBER = "attribute_SerialNumber";

	public static final String SYMBOLIC_ATTRIBUTE_OTHER_NUMBER = "attribute_OtherNumber";

	public static final String SYMBOLIC_ATTRIBUTE_PRIORITY = "attribute_Priority";

	/**
	 * Holds 'attribute_ComplaintContactSalutation'.
	 * SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_SALUTATION near the end holds 'attribute_Salutation'
	 * instead, and the two Java names differ by only one letter, so choose between them by value.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_SALUTAION = "attribute_ComplaintContactSalutation";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_SOURCE = "attribute_ComplaintSource";

	public static final String SYMBOLIC_ATTRIBUTE_FIRST_NAME = "attribute_FirstName";

	public static final String SYMBOLIC_ATTRIBUTE_MIDDLE_NAME = "attribute_MiddleName";

	public static final String SYMBOLIC_ATTRIBUTE_LAST_NAME = "attribute_LastName";

	public static final String SYMBOLIC_ATTRIBUTE_SALUTATION = "attribute_Salutation";

	public static final String SYMBOLIC_ATTRIBUTE_DISTINGUISHED_NAME = "attribute_DistinguishedName";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_EVENT_DETAIL = "attribute_ComplaintEventDetail";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_DATE_OF_OCCURRENCE = "attribute_ComplaintDateofOccurrence";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_DATE_OF_AWARENESS = "attribute_ComplaintDateofAwareness";

	public static final String SYMBOLIC_ATTRIBUTE_ORGANIZATION_NAME = "attribute_OrganizationName";

	public static final String SYMBOLIC_ATTRIBUTE_SEVERITY = "attribute_ComplaintTicketSeverity";

	/**
	 * SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_REQUIRED further down holds this same string, so
	 * the two names are aliases. Each is a separate literal, so a change to one is not seen
	 * through the other.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_INVESTIGATION_REQUIRED = "attribute_ComplaintInvestigationRequired";

	public static final String SYMBOLIC_ATTRIBUTE_RISK_ANALYSIS_REQUIRED = "attribute_ComplaintRiskAnalysisRequired";

	public static final String SYMBOLIC_ATTRIBUTE_NO_INVESTIGATION_RATIONALE = "attribute_ComplaintNoInvestigationRationale";

	public static final String SYMBOLIC_ATTRIBUTE_NO_RISK_ANALYSIS_RATIONALE = "attribute_ComplaintNoRiskAnalysisRationale";

	public static final String SYMBOLIC_ATTRIBUTE_RISK_ANALYSIS_NUMBER = "attribute_ComplaintRiskAnalysisNumber";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATOR = "attribute_ComplaintInvestigator";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_CLOSED_DATE = "attribute_ComplaintInvestigationClosedDate";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_REVIEW_DATE = "attribute_ComplaintInvestigationReviewDate";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_REVIEWER = "attribute_ComplaintInvestigationReviewer";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_METHODS = "attribute_ComplaintInvestigationMethods";

	public static final String SYMBOLIC_ATTRIBUTE_RESULTS_CODE = "attribute_ResultsCode";

	public static final String SYMBOLIC_ATTRIBUTE_CONCLUSION_CODE = "attribute_ConclusionCode";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_NO_INVESTIGATION_SIGNER = "attribute_ComplaintNoInvestigationSigner";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_RATIONALE = "attribute_ComplaintInvestigationRationale";

	public static final String SYMBOLIC_ATTRIBUTE_CLOSED_DATE = "attribute_ClosedDate";

	public static final String SYMBOLIC_ATTRIBUTE_DEVICE_IN_USE = "attribute_DeviceinUse";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_TEAM_ROLE = "attribute_ComplaintTeamRole";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVALIDATOR = "attribute_ComplaintInvalidator";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVALIDATED_DATE = "attribute_ComplaintInvalidatedDate";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVALID_RATIONALE = "attribute_ComplaintInvalidRationale";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_REPORTABLE_STATUS = "attribute_ComplaintReportableStatus";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_DISTRIBUTOR_AWARENESS_DATE = "attribute_ComplaintDistributorAwarenessDate";

	public static final String SYMBOLIC_ATTRIBUTE_REASON_FOR_CLOSURE = "attribute_ReasonForClosure";

	public static final String SYMBOLIC_ATTRIBUTE_PRODUCT_REVISION = "attribute_ProductRevision";

	public static final String SYMBOLIC_ATTRIBUTE_CHANGE_JUSTIFICATION = "attribute_ChangeJustification";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_REQUIRED = "attribute_ComplaintInvestigationRequired";

	public static final String SYMBOLIC_ATTRIBUTE_BUSINESS_OR_AGENCY = "attribute_BusinessorAgency";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_NO_INVESTIGATION_DATE = "attribute_ComplaintNoInvestigationDate";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_SUMMARY_MALFUNCTION = "attribute_ComplaintInvestigationConclusionSummaryMalfunction";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_SUMMARY_LABELING = "attribute_ComplaintInvestigationConclusionSummaryLabeling";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_USE_ERROR = "attribute_ComplaintInvestigationConclusionSummaryUseError";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_INVESTIGATION_CONCLUSION_SUMMARY = "attribute_ComplaintInvestigationConclusionSummary";

	public static final String SYMBOLIC_ATTRIBUTE_DATE_RECEIVED_BY_CUSTOMER = "attribute_DateReceivedByCustomer";

	public static final String SYMBOLIC_ATTRIBUTE_DATE_RECEIVED_FROM_CUSTOMER = "attribute_DateReceivedFromCustomer";

	public static final String SYMBOLIC_ATTRIBUTE_DATE_SHIPPED_FROM_CUSTOMER = "attribute_DateShippedFromCustomer";

	public static final String SYMBOLIC_ATTRIBUTE_CORRECTIVE_ACTION_TARGET_DATE = "attribute_CorrectiveActionTargetDate";

	public static final String SYMBOLIC_ATTRIBUTE_NCR_INV_REFERENCE_NUMBER_TYPE = "attribute_NCRInvReferenceNumberType";

	public static final String SYMBOLIC_ATTRIBUTE_ROUTE_BASE_STATE = "attribute_RouteBaseState";

	public static final String SYMBOLIC_POLICY_COMPLAINT = "policy_Complaint";

	public static final String SYMBOLIC_POLICY_COMPLAINT_INVALID = "policy_ComplaintInvalid";

	public static final String SYMBOLIC_POLICY_COMPLAINT_RECORD = "policy_ComplaintRecord";

	public static final String SYMBOLIC_POLICY_COMPLAINT_EVENT = "policy_ComplaintEvent";

	public static final String SYMBOLIC_POLICY_PERSON = "policy_Person";

	public static final String SYMBOLIC_POLICY_CONTACT = "policy_Contact";

	public static final String SYMBOLIC_POLICY_COMPLAINT_INVESTIGATION = "policy_ComplaintInvestigation";

	public static final String SYMBOLIC_POLICY_TICKET_RECORD = "policy_TicketRecord";

	public static final String SYMBOLIC_POLICY_COMPLAINT_PRODUCT_RETURN = "policy_ComplaintProductReturn";

	public static final String SYMBOLIC_POLICY_COMPLAINT_PRODUCT_FULFILLMENT = "policy_ComplaintProductFulfillment";

	public static final String SYMBOLIC_POLICY_ACTION_ITEM = "policy_ActionItem";

	/**
	 * The five state constants here hold the same strings as STATE_CREATE, STATE_IN_PROCESS,
	 * STATE_CLOSED, STATE_INVALID and STATE_COMPLETE further down. Either set compares equal to
	 * the other.
	 */
	public static final String SYMBOLIC_POLICY_STATE_CREATE = "state_Create";

	public static final String SYMBOLIC_POLICY_STATE_INPROCESS = "state_InProcess";

	public static final String SYMBOLIC_POLICY_STATE_CLOSED = "state_Closed";

	public static final String SYMBOLIC_POLICY_STATE_COMPLETE = "state_Complete";

	public static final String SYMBOLIC_POLICY_STATE_INVALID = "state_Invalid";

	/**
	 * The bare state name without the state_ prefix, so it never equals
	 * SYMBOLIC_POLICY_STATE_REVIEW.
	 */
	public static final String STATE_REVIEW = "Review";

	public static final String SYMBOLIC_ROLE_COMPLAINT_INVESTIGATOR = "role_ComplaintInvestigator";

	public static final String SYMBOLIC_ROLE_QUALITY_MANAGER = "role_QualityManager";

	public static final String SYMBOLIC_ROLE_REGULATORY_USER = "role_RegulatoryUser";

	public static final String SYMBOLIC_ROLE_VPLMExperimenter = "role_VPLMExperimenter";

	public static final String SYMBOLIC_ROLE_VPLMProjectLeader = "role_VPLMProjectLeader";

	/**
	 * The separator that the comma-separated lists above are split on. Those lists contain no
	 * spaces after their commas.
	 */
	public static final String COMMA = ",";

	public static final String FIELD_CHOICES = "field_choices";

	public static final String FIELD_DISPLAY_CHOICES = "field_display_choices";

	/**
	 * A one-element array, so length is 1 and a loop over it checks exactly one name. The final
	 * modifier fixes which array the field refers to.
	 */
	public static final String[] PQC_LICENSE = { "ENOCOLS_TP" };

	/**
	 * Lower camel-case strings such as 'objectId', 'requestMap' and 'paramMap'. Any lookup by them
	 * is exact, so 'objectid' would not find an 'objectId' entry.
	 */
	public static final String OBJECTLIST = "objectList";

	public static final String OBJECTID = "objectId";

	public static final String PARENT_OID = "parentOID";

	public static final String REQUESTMAP = "requestMap";

	public static final String PARAMMAP = "paramMap";

	public static final String FIELDMAP = "fieldMap";

	public static final String FIELDVALUES = "fieldValues";

	public static final String NEW_VALUE = "New Value";

	/**
	 * FIELD_NEW_OWNER_NAME holds 'NewOwnerDisplay', not 'NewOwnerName', so search for usages by
	 * the value. NEW_VALUE and NEW_OID above and below contain spaces, unlike these camel-case
	 * fields.
	 */
	public static final String FIELD_NEW_OWNER_OID = "NewOwnerOID";

	public static final String FIELD_NEW_OWNER_NAME = "NewOwnerDisplay";

	public static final String FIELD_TRANSFER_REASON = "TransferReason";

	/**
	 * 'attribute_' + FIELD_REOPEN_RATIONALE gives SYMBOLIC_ATTRIBUTE_REOPEN_RATIONALE exactly, so
	 * this field name and that attribute line up by prefix alone.
	 */
	public static final String FIELD_REOPEN_RATIONALE = "ReopenRationale";

	public static final String EMX_TABLE_ROW_ID = "emxTableRowId";

	public static final String LEVEL = "level";

	public static final String CONTENT = "content";

	public static final String ROWIDS = "rowIds";

	public static final String LANGUAGE_STR = "languageStr";

	public static final String PRODUCT_MODEL_OID = "ProductModelOID";

	public static final String UNKNOWN = "Unknown";

	/** *****JSON****** */
	public static final String FIELD_COMPLAINT_SOURCE = "ComplaintSource";

	/**
	 * SYMBOLIC_ATTRIBUTE_SEVERITY holds 'attribute_ComplaintTicketSeverity', so putting
	 * 'attribute_' in front of this field gives 'attribute_Severity', which is not that value. The
	 * two need an explicit mapping.
	 */
	public static final String FIELD_SEVERITY = "Severity";

	/**
	 * 'attribute_' + this value gives SYMBOLIC_ATTRIBUTE_COMPLAINT_DATE_OF_AWARENESS exactly.
	 * FIELD_EVENT_DATE_OF_OCCURRENCE does not line up in the same way, since the attribute is
	 * 'attribute_ComplaintDateofOccurrence'.
	 */
	public static final String FIELD_COMPLAINT_DATE_OF_AWARENESS = "ComplaintDateofAwareness";

	public static final String FIELD_DESCRIBE_PROBLEM = "DescribeProblem";

	public static final String FIELD_EVENT_DATE_OF_OCCURRENCE = "EventDateOfOccurrence";

	public static final String FIELD_MODEL_NUMBER = "ModelNumber";

	public static final String FIELD_SERIAL_NUMBER = "SerialNumber";

	/**
	 * 'DeviceInUse' has a capital I, while SYMBOLIC_ATTRIBUTE_DEVICE_IN_USE is
	 * 'attribute_DeviceinUse' with a lowercase i. Adding the prefix therefore does not reproduce
	 * it. FIELD_MODEL_NUMBER, FIELD_SERIAL_NUMBER and FIELD_PRODUCT_REVISION do line up with their
	 * attribute names.
	 */
	public static final String FIELD_DEVICE_IN_USE = "DeviceInUse";

	public static final String FIELD_PRODUCT_REVISION = "ProductRevision";

	public static final String COMMENTS = "Comments";

	public static final String PASSWORD = "Password";

	public static final String NO = "No";

	public static final String TIME_ZONE = "timeZone";

	/**
	 * Filter command names. The ESR_ and INQ_ variants further down follow the same pattern with a
	 * different middle segment. REGULATORY_FILTER_COMMAND is the only one that starts with LPQ
	 * rather than PQC.
	 */
	public static final String ACTIVE_FILTER_COMMAND = "PQCCPTActiveFilter";

	public static final String ASSIGNED_FILTER_COMMAND = "PQCCPTAssignedFilter";

	public static final String CREATE_FILTER_COMMAND = "PQCCPTCreateFilter";

	public static final String REGULATORY_FILTER_COMMAND = "LPQCPTRegulatoryFilter";

	/**
	 * Filter values are bare state words. 'state_' + FILTER_CREATE gives STATE_CREATE, and the
	 * same holds for InProcess and Closed. 'state_' + FILTER_ACTIVE gives
	 * SYMBOLIC_POLICY_STATE_ACTIVE.
	 */
	public static final String FILTER_ACTIVE = "Active";

	public static final String FILTER_CLOSED = "Closed";

	public static final String FILTER_ASSIGNED = "Assigned";

	public static final String FILTER_UNASSIGNED = "Unassigned";

	public static final String FILTER_CREATE = "Create";

	public static final String FILTER_INPROCESS = "InProcess";

	public static final String STATE_CREATE = "state_Create";

	public static final String STATE_IN_PROCESS = "state_InProcess";

	public static final String STATE_CLOSED = "state_Closed";

	public static final String STATE_INVALID = "state_Invalid";

	public static final String STATE_COMPLETE = "state_Complete";

	public static final String ATTRIBUTE_COMPLAINT_TEAM_ROLE_DEFAULT_VALUE = "Assignee";

	public static final String NEW_OID = "New OID";

	public static final String NAME = "name";

	public static final String MODE = "mode";

	public static final String EDIT = "edit";

	public static final String PQC_PAGE_OBJECT = "PQCCodes";

	public static final String SELECT_TIME = "time";

	public static final String SELECT_USER = "user";

	public static final String SELECT_ACTION = "action";

	public static final String SELECT_ALL = "All";

	/**
	 * The ESR and INQ filter names below hold the same two strings as SELECT_FILTERACTION and
	 * SELECT_SEARCHFILTER, so all three pairs name the same two commands. Giving one pair its own
	 * value means editing only those constants.
	 */
	public static final String SELECT_FILTERACTION = "TicketMgmtHistoryFilter";

	public static final String SELECT_SEARCHFILTER = "TicketMgmtHistorySearchFilter";

	public static final String SELECT_ESRFILTERACTION = "TicketMgmtHistoryFilter";

	public static final String SELECT_ESRSEARCHFILTER = "TicketMgmtHistorySearchFilter";

	public static final String SELECT_INQFILTERACTION = "TicketMgmtHistoryFilter";

	public static final String SELECT_INQSEARCHFILTER = "TicketMgmtHistorySearchFilter";

	public static final String FDA_CODE = "fda_code";

	public static final String AER = "aer";

	public static final String CODE = "code";

	public static final String DEFINITION = "definition";

	/**
	 * The root element of the document that the *_EXPRESSION paths read.
	 * EXPERIENCE_CODE_EXPRESSION, for example, is '/' + ELEMENT_ROOT + '/' + EXPERIENCE_CODE + '/'
	 * + CODE_ITEM, which gives '/codes/experiencecodes/codeitem'.
	 */
	public static final String ELEMENT_ROOT = "codes";

	public static final String ATTRIBUTE_NAME = "attributename";

	public static final String EXPERIENCE_CODE = "experiencecodes";

	public static final String ISSUE_CODE = "issuecodes";

	public static final String CODE_ITEM = "codeitem";

	public static final String DISPLAY_EXPERIENCE_CODE = "ExperienceCodeDisplay";

	public static final String DISPLAY_ISSUE_CODE = "IssueCodeDisplay";

	/**
	 * These element names are capitalised, unlike the lowercase experiencecodes and issuecodes.
	 * The result, conclusion and method expressions below repeat these exact spellings.
	 */
	public static final String RESULT_CODE = "EvaluationResults";

	public static final String CONCLUSION_CODE = "EvaluationConclusions";

	public static final String METHOD_CODE = "EvaluationMethods";

	public static final String COMMENT = "Comment";

	public static final String NONE = "None";

	public static final String FORMMAP = "formMap";

	public static final String FIELDS = "fields";

	public static final String FIELD_NOTES = "Notes";

	public static final String SETTINGS = "settings";

	/**
	 * Each expression selects the codeitem elements under one list. In XPath, a step that matches
	 * no element yields an empty node set rather than an error, so a misspelt step returns nothing
	 * without failing.
	 */
	public static final String EXPERIENCE_CODE_EXPRESSION = "/codes/experiencecodes/codeitem";

	public static final String ISSUE_CODE_CODE_EXPRESSION = "/codes/issuecodes/codeitem";

	public static final String RESULT_CODE_EXPRESSION = "/codes/EvaluationResults/codeitem";

	public static final String CONCLUSION_CODE_EXPRESSION = "/codes/EvaluationConclusions/codeitem";

	public static final String METHOD_CODE_EXPRESSION = "/codes/EvaluationMethods/codeitem";

	public static final String POLICY = "policy";

	/**
	 * The Java literal is the two characters backslash and s, which as a regular expression
	 * matches one whitespace character. Passed to replaceAll with an empty replacement, it removes
	 * every space, tab and newline, so 'Patient Monitoring' becomes 'PatientMonitoring'.
	 */
	public static final String REGEX_WHITESPACE = "\\s";

	public static final String BLANK = "";

	public static final String APPROVER = "Approver";

	public static final String TRUE = "True";

	public static final String TYPE = "type";

	public static final String ESR_ACTIVE_FILTER_COMMAND = "PQCESRActiveFilter";

	public static final String ESR_ASSIGNED_FILTER_COMMAND = "PQCESRAssignedFilter";

	public static final String ESR_CREATE_FILTER_COMMAND = "PQCESRCreateFilter";

	public static final String INQ_ACTIVE_FILTER_COMMAND = "PQCINQActiveFilter";

	public static final String INQ_ASSIGNED_FILTER_COMMAND = "PQCINQAssignedFilter";

	public static final String INQ_CREATE_FILTER_COMMAND = "PQCINQCreateFilter";

	public static final String TYPE_COMPLAINT_CONTACT = "type_Contact";

	public static final String TYPE_COMPLAINT_CONTACT_CONFIGURATION = "type_ComplaintContactConfiguration";

	public static final String REL_COMPLAINT_CONTACT = "relationship_Contact";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_SALUTATION = "attribute_Salutation";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_FIRST_NAME = "attribute_FirstName";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_LAST_NAME = "attribute_LastName";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_TYPE = "attribute_ContactType";

	/**
	 * Java names and values differ in several constants here. TELE_LOCAL holds the home phone
	 * attribute, ADDR_LINE1 holds 'attribute_Address', STATE holds 'attribute_StateRegion' and
	 * ZIP_CODE holds 'attribute_PostalCode', so search by value.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_TELE_LOCAL = "attribute_HomePhoneNumber";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_TITLE = "attribute_Title";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_BUSINESS_OR_AGENCY = "attribute_BusinessorAgency";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_ADDR_LINE1 = "attribute_Address";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_ADDR_LINE2 = "attribute_AddressLine2";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_CITY = "attribute_City";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_STATE = "attribute_StateRegion";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_ZIP_CODE = "attribute_PostalCode";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_COUNTRY = "attribute_Country";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_WORK_NUMBER = "attribute_WorkPhoneNumber";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_MOBILE_NUMBER = "attribute_CellPhoneNumber";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_EMAIL_ADDRESS = "attribute_EmailAddress";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CONTACT_OCCUPATION = "attribute_Occupation";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CORRESPONDENCE_COMMUNICATOR = "attribute_CorrespondenceCommunicator";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CORRESPONDENCE_DATE = "attribute_CorrespondenceDate";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CORRESPONDENCE_METHOD = "attribute_CorrespondenceMethod";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CORRESPONDENCE_SOURCE = "attribute_CorrespondenceSource";

	public static final String SYMBOLIC_ATTRIBUTE_COMPLAINT_CORRESPONDENCE_COMMENTS = "attribute_CorrespondenceComments";

	/**
	 * Uses the interface_ prefix, in the same symbolic form as the type_ and attribute_ names
	 * above.
	 */
	public static final String SYMBOLIC_INTERFACE_ASSIGNED = "interface_Assigned";

	public static final String FIELDNAMEACTUAL = "fieldNameActual";

	/**
	 * Same layout as the code expressions above, with REMEDIAL_ACTION and PATIENT_PROBLEM from
	 * near the top as the middle steps: '/codes/' + REMEDIAL_ACTION + '/codeitem' gives this
	 * string. A rename must be made in both places.
	 */
	public static final String REMEDIAL_ACTION_TAKEN_EXPRESSION = "/codes/RemedialActionTaken/codeitem";

	public static final String PATIENT_PROBLEM_CODE_EXPRESSION = "/codes/patientproblemcodes/codeitem";

	public static final String SYMBOLIC_ATTRIBUTE_ETHNICITY = "attribute_Ethnicity";

	public static final String SYMBOLIC_ATTRIBUTE_RACE = "attribute_Race";

	/**
	 * 'attribute_' + FIELD_ETHNICITY gives SYMBOLIC_ATTRIBUTE_ETHNICITY, and 'attribute_' +
	 * FIELD_RACE gives SYMBOLIC_ATTRIBUTE_RACE.
	 */
	public static final String FIELD_ETHNICITY = "Ethnicity";

	public static final String FIELD_RACE = "Race";

	/**
	 * Modifier order has no effect, so final static means the same as static final. In an
	 * interface both are implied anyway.
	 */
	public final static String AD_HOC = "Ad Hoc";

	/**
	 * Each constant stores the string passed to its constructor, and toString returns that string
	 * instead of the declared name, so name() and toString() give different text. Action.valueOf
	 * accepts only the declared name, so convert with name(), not toString(), when a round trip is
	 * needed.
	 */
	public static enum Action {
		TRANSFER("ACCEPT"), ACCEPT("TRANSFER");

		/**
		 * Set once in the constructor and final, so each constant's string is fixed when the enum
		 * class is initialised.
		 */
		private final String stringPolicyState;

		Action(String stringPolicyState) {
			this.stringPolicyState = stringPolicyState;
		}

		/**
		 * String concatenation and String.valueOf both call this method, so printing or joining an
		 * Action yields the stored string rather than the constant's name.
		 */
		@Override
		public String toString() {
			return stringPolicyState;
		}
	}

	/**
	 * Declared without static or final, yet fields of an interface are implicitly public static
	 * final. So ACTION_TRANSFER is a constant equal to Action.TRANSFER.toString(), and
	 * ACTION_ACCEPT below equals Action.ACCEPT.toString().
	 */
	public String ACTION_TRANSFER = "ACCEPT";

	public String ACTION_ACCEPT = "TRANSFER";

}
