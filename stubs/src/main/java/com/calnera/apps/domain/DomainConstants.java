/* Stand-in for the PLM platform's DomainConstants: administrative names and selectables used by the application layer. */
package com.calnera.apps.domain;

public interface DomainConstants {

    String TYPE_PERSON = "Person";
    String TYPE_PART = "Part";
    String TYPE_PROJECT_SPACE = "Project Space";
    String POLICY_ISSUES = "Issue";
    String POLICY_INBOX_TASK = "Inbox Task";
    String ATTRIBUTE_ROUTE_TASK_USER = "Route Task User";
    String ATTRIBUTE_COMMENTS = "Comments";
    String ATTRIBUTE_NOTES = "Notes";
    String ATTRIBUTE_MODELER_TYPE = "Modeler Type";
    String ATTRIBUTE_ACTUAL_COMPLETION_DATE = "Actual Completion Date";
    String ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "Task Estimated Finish Date";
    String ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = "Task Actual Finish Date";
    String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
    String RELATIONSHIP_MEMBER = "Member";
    String ATTRIBUTE_FIRST_NAME = "First Name";
    String ATTRIBUTE_LAST_NAME = "Last Name";

    String SELECT_ID = "id";
    String SELECT_TYPE = "type";
    String SELECT_NAME = "name";
    String SELECT_REVISION = "revision";
    String SELECT_OWNER = "owner";
    String SELECT_DESCRIPTION = "description";
    String SELECT_ATTRIBUTE_FIRSTNAME = "attribute[First Name]";
    String SELECT_ATTRIBUTE_LASTNAME = "attribute[Last Name]";
    String SELECT_CURRENT = "current";
    String SELECT_ORIGINATOR = "attribute[" + matrix.db.Store.get().schemaName("attribute_Originator") + "]";
    String SELECT_POLICY = "policy";
    String TYPE_GROUP = "Group";
    String RELATIONSHIP_GROUPMEMBER = "Group Member";
    String POLICY_GROUP_PROXY = "Group Proxy";
    String ATTRIBUTE_TITLE = "Title";
    String ATTRIBUTE_GROUPURI = "Group URI";
    String QUERY_WILDCARD = "*";
    String TYPE_ROUTE = "Route";
    String TYPE_INBOX_TASK = "Inbox Task";
    String RELATIONSHIP_OBJECT_ROUTE = "Object Route";
    String RELATIONSHIP_ROUTE_TASK = "Route Task";
    String RELATIONSHIP_ROUTE_NODE = "Route Node";
    String RELATIONSHIP_DEPENDENCY = "Dependency";
    String RELATIONSHIP_PROJECT_TASK = "Project Task";
    String ATTRIBUTE_ROUTE_INSTRUCTIONS = "Route Instructions";
    String ATTRIBUTE_SCHEDULED_COMPLETION_DATE = "Scheduled Completion Date";
    String ATTRIBUTE_ROUTE_ACTION = "Route Action";
    String ATTRIBUTE_ROUTE_SEQUENCE = "Route Sequence";
    String ATTRIBUTE_REVIEW_TASK = "Review Task";
    String ATTRIBUTE_ALLOW_DELEGATION = "Allow Delegation";
    String ATTRIBUTE_TASK_REQUIREMENT = "Task Requirement";
    String ATTRIBUTE_ROUTE_NODE_ID = "Route Node ID";
    String ATTRIBUTE_ROUTE_BASE_STATE = "Route Base State";
    String ATTRIBUTE_APPROVAL_STATUS = "Approval Status";
    String ATTRIBUTE_CURRENT_ROUTE_NODE = "Current Route Node";
    String ATTRIBUTE_DERIVATION_LEVEL = "Derivation Level";
    String ATTRIBUTE_NODE_INDEX = "Node Index";
    String ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "Child Node Available Index";
    String ATTRIBUTE_ROUTE_BASE_POLICY = "Route Base Policy";
    String ATTRIBUTE_ROUTE_STATUS = "Route Status";
    String POLICY_ROUTE = "Route";
    String SELECT_ORGANIZATION = "organization";
    String SELECT_MODIFIED = "modified";
    String SELECT_ORIGINATED = "originated";

    String TYPE_COMPANY = "Company";
    String POLICY_ORGANIZATION = "Organization";
    String POLICY_PERSON = "Person";
    String RELATIONSHIP_EMPLOYEE = "Employee";
    String SELECT_LOCKED = "locked";
    String SELECT_LOCKER = "locker";
    String RELATIONSHIP_SUBTASK = "Subtask";
    String SELECT_RELATIONSHIP_ID = "id[connection]";
    String ATTRIBUTE_ROUTE_BASE_PURPOSE = "Route Base Purpose";
    String TYPE_ROUTE_TEMPLATE = "Route Template";
    String TYPE_ROUTE_TASK_USER = "Route Task User";

    /*
     * The workspace (bookmark) schema: each name is the store schema's name of its symbolic name (see
     * plm-schema.properties), as the application resolves the same symbolic names through PropertyUtil.
     */
    String TYPE_PROJECT = matrix.db.Store.get().schemaName("type_Project");
    String TYPE_WORKSPACE = matrix.db.Store.get().schemaName("type_Project");
    String TYPE_PROJECT_VAULT = matrix.db.Store.get().schemaName("type_ProjectVault");
    String TYPE_WORKSPACE_VAULT = matrix.db.Store.get().schemaName("type_ProjectVault");
    String TYPE_WORKSPACE_TEMPLATE = matrix.db.Store.get().schemaName("type_WorkspaceTemplate");
    String TYPE_CONTROLLED_FOLDER = matrix.db.Store.get().schemaName("type_ControlledFolder");
    String TYPE_DOCUMENT = matrix.db.Store.get().schemaName("type_Document");
    String TYPE_URL = matrix.db.Store.get().schemaName("type_URL");
    String TYPE_MESSAGE = matrix.db.Store.get().schemaName("type_Message");
    String TYPE_THREAD = matrix.db.Store.get().schemaName("type_Thread");
    String POLICY_PROJECT = matrix.db.Store.get().schemaName("policy_Project");
    String POLICY_TEMPLATE_WORKSPACE_VAULT = matrix.db.Store.get().schemaName("policy_TemplateWorkspaceVault");
    String POLICY_WORKSPACE_TEMPLATE = matrix.db.Store.get().schemaName("policy_WorkspaceTemplate");
    String POLICY_URL = matrix.db.Store.get().schemaName("policy_URL");
    String RELATIONSHIP_PROJECT_VAULTS = matrix.db.Store.get().schemaName("relationship_ProjectVaults");
    String RELATIONSHIP_WORKSPACE_VAULTS = matrix.db.Store.get().schemaName("relationship_ProjectVaults");
    String RELATIONSHIP_SUB_VAULTS = matrix.db.Store.get().schemaName("relationship_SubVaults");
    String RELATIONSHIP_VAULTED_OBJECTS = matrix.db.Store.get().schemaName("relationship_VaultedDocuments");
    String RELATIONSHIP_VAULTED_OBJECTS_REV2 = matrix.db.Store.get().schemaName("relationship_VaultedDocumentsRev2");
    String RELATIONSHIP_VAULTED_DOCUMENTS = matrix.db.Store.get().schemaName("relationship_VaultedObjects");
    String RELATIONSHIP_LINKED_FOLDERS = matrix.db.Store.get().schemaName("relationship_LinkedFolders");
    String RELATIONSHIP_LINK_URL = matrix.db.Store.get().schemaName("relationship_LinkURL");
    String RELATIONSHIP_MESSAGE = matrix.db.Store.get().schemaName("relationship_Message");
    String RELATIONSHIP_THREAD = matrix.db.Store.get().schemaName("relationship_Thread");
    String RELATIONSHIP_ROUTE_SCOPE = matrix.db.Store.get().schemaName("relationship_RouteScope");
    String RELATIONSHIP_TASK_ESCALATION_MESSAGE = matrix.db.Store.get().schemaName("relationship_TaskEscalationMessage");
    String RELATIONSHIP_WORKSPACE_BUYER_DESK = matrix.db.Store.get().schemaName("relationship_WorkspaceBuyerDesk");
    String RELATIONSHIP_WORKSPACE_MEMBER = matrix.db.Store.get().schemaName("relationship_WorkspaceMember");
    String RELATIONSHIP_WORKSPACE_TEMPLATE = matrix.db.Store.get().schemaName("relationship_WorkspaceTemplate");
    String RELATIONSHIP_WORKSPACE_TEMPLATE_MEMBER = matrix.db.Store.get().schemaName("relationship_WorkspaceTemplateMember");
    String RELATIONSHIP_ORGANIZATION_TEMPLATE = matrix.db.Store.get().schemaName("relationship_OrganizationTemplate");
    String RELATIONSHIP_ASSIGNED_BUYER = matrix.db.Store.get().schemaName("relationship_AssignedBuyer");
    String ATTRIBUTE_COUNT = matrix.db.Store.get().schemaName("attribute_Count");
    String ATTRIBUTE_ORIGINATOR = matrix.db.Store.get().schemaName("attribute_Originator");
    String ATTRIBUTE_ACCESS_TYPE = matrix.db.Store.get().schemaName("attribute_AccessType");
    String ATTRIBUTE_GLOBAL_READ = matrix.db.Store.get().schemaName("attribute_GlobalRead");
    String ATTRIBUTE_DAY_DELTA = matrix.db.Store.get().schemaName("attribute_DayDelta");
    String ATTRIBUTE_HOURS_DELTA = matrix.db.Store.get().schemaName("attribute_HoursDelta");
    String ATTRIBUTE_ESCALATION_RECIPIENTS = matrix.db.Store.get().schemaName("attribute_EscalationRecipients");
    String ATTRIBUTE_RECIPIENT = matrix.db.Store.get().schemaName("attribute_Recipient");
    String ATTRIBUTE_PROJECT_ACCESS = matrix.db.Store.get().schemaName("attribute_ProjectAccess");
    String SELECT_VAULT = "vault";
    /** The objects in a folder (its content). */
    String SELECT_VAULTED_OBJECT_IDS = "from[" + RELATIONSHIP_VAULTED_OBJECTS + "].to.id";
    /** The folder that holds an object. */
    String SELECT_FOLDER_ID = "to[" + RELATIONSHIP_VAULTED_OBJECTS + "].from.id";
    String SELECT_PHYSICAL_ID = "physicalid";
    String SELECT_PHYSICALID = SELECT_PHYSICAL_ID;
    /** The states of the object's policy (a select of many values). */
    String SELECT_STATE = "state";
    /** An empty list of selects; callers pass it where they want none. */
    matrix.util.StringList EMPTY_STRINGLIST = new matrix.util.StringList();
    /** The context through which the platform's class-load-time schema lookups run: none (schema names need no session here). */
    matrix.db.Context context1 = null;
    String ATTRIBUTE_SEQUENCE_ORDER = "Sequence Order";
    String SELECT_ATTRIBUTE_SEQUENCE_ORDER = "attribute[Sequence Order]";
    String SELECT_RELATIONSHIP_TYPE = "type[connection]";
    String EMPTY_STRING = "";

    String ATTRIBUTE_CO_OWNER = "Co-Owners";
    String ATTRIBUTE_VNAME = "V_Name";
    String STATE_ISSUE_ASSIGN = "Assign";
    String STATE_ISSUE_ACTIVE = "Active";
    String STATE_ISSUE_CLOSE = "Closed";

    /** The selects that getInfo answers with all their values (a StringList), for every caller: callers add to it. */
    matrix.util.StringList MULTI_VALUE_LIST = new matrix.util.StringList();

    String SELECT_IMAGE_HOLDER_ID = "from[Image Holder].to.id";
    String SELECT_IMAGE_HOLDER_PRIMARY_IMAGE_NAME = "from[Image Holder].to.attribute[Primary Image]";
    String SELECT_PRIMARY_IMAGE_ID = "from[Primary Image].to.id";
    String SELECT_IMAGE_PRIMARY_IMAGE_NAME = "from[Primary Image].to.attribute[Title]";
    String SELECT_MX_SMALL_IMAGE_FILE_NAMES = "format[mxSmall Image].file.name";
    String TYPE_TASK = matrix.db.Store.get().schemaName("type_Task");
    String TYPE_PROGRAM = matrix.db.Store.get().schemaName("type_Program");
    String TYPE_PROJECT_TEMPLATE = matrix.db.Store.get().schemaName("type_ProjectTemplate");
    String RELATIONSHIP_LIST_MEMBER = "List Member";
    String RELATIONSHIP_EC_DISTRIBUTION_LIST = "EC Distribution List";
    String ATTRIBUTE_CATEGORY_OF_CHANGE = "Category of Change";
    String ATTRIBUTE_SEVERITY = "Severity";
    String POLICY_MESSAGE = "Message";
    String RELATIONSHIP_DECISION = "Decision";
    String RELATIONSHIP_DECISION_APPLIES_TO = "Decision Applies To";
    String ATTRIBUTE_SUBJECT = "Subject";
    String TYPE_ORGANIZATION = matrix.db.Store.get().schemaName("type_Organization");
    String TYPE_PROJECT_MANAGEMENT = matrix.db.Store.get().schemaName("type_ProjectManagement");
    String TYPE_TASK_MANAGEMENT = matrix.db.Store.get().schemaName("type_TaskManagement");
    String RELATIONSHIP_DIVISION = matrix.db.Store.get().schemaName("relationship_Division");
    String RELATIONSHIP_COMPANY_DEPARTMENT = matrix.db.Store.get().schemaName("relationship_CompanyDepartment");
    String TYPE_IMAGE_HOLDER = matrix.db.Store.get().schemaName("type_ImageHolder");
    String RELATIONSHIP_IMAGE_HOLDER = matrix.db.Store.get().schemaName("relationship_ImageHolder");
    String ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME = matrix.db.Store.get().schemaName("attribute_FileStoreSymbolicName");
    /** The primary image's file name, on an image holder. */
    String SELECT_PRIMARY_IMAGE = "attribute[Primary Image]";
    /** The file store of the person's company (the company on the from-end of the person's Employee connection). */
    String SELECT_COMPANY_STORE = "to[" + RELATIONSHIP_EMPLOYEE + "].from.attribute[" + ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME + "]";

    String TYPE_BUSINESS_UNIT = matrix.db.Store.get().schemaName("type_BusinessUnit");
    String TYPE_DEPARTMENT = matrix.db.Store.get().schemaName("type_Department");
    String RELATIONSHIP_BUSINESS_UNIT_EMPLOYEE = matrix.db.Store.get().schemaName("relationship_BusinessUnitEmployee");
    String RELATIONSHIP_ROUTE_TEMPLATES = matrix.db.Store.get().schemaName("relationship_RouteTemplates");
    String RELATIONSHIP_REFERENCE_DOCUMENT = matrix.db.Store.get().schemaName("relationship_ReferenceDocument");
    String ATTRIBUTE_REQUESTED_CHANGE = matrix.db.Store.get().schemaName("attribute_RequestedChange");
    String ATTRIBUTE_REASON_FOR_CHANGE = matrix.db.Store.get().schemaName("attribute_ReasonforChange");
    String ATTRIBUTE_ACTUAL_START_DATE = matrix.db.Store.get().schemaName("attribute_ActualStartDate");
    String ATTRIBUTE_ACTUAL_END_DATE = matrix.db.Store.get().schemaName("attribute_ActualEndDate");
    String ATTRIBUTE_ESTIMATED_END_DATE = matrix.db.Store.get().schemaName("attribute_EstimatedEndDate");
    String POLICY_ECO = matrix.db.Store.get().schemaName("policy_ECO");
    String STATE_CHANGE_ACTION_PENDING = matrix.db.Store.get().schemaName("state_Pending");
    /** The level of a row of an expansion. */
    String SELECT_LEVEL = "level";

    String ATTRIBUTE_MXSYSINTERFACE = "mxsysInterface";
    String STATE_ROUTE_TEMPLATE_ACTIVE = matrix.db.Store.get().schemaName("state_Active");

    /* The engineering (part, BOM, specification) schema: each name is the store schema's name of its symbolic name (see plm-schema.properties). */
    String TYPE_ECO = matrix.db.Store.get().schemaName("type_ECO");
    String TYPE_PART_FAMILY = matrix.db.Store.get().schemaName("type_PartFamily");
    String TYPE_CAD_MODEL = matrix.db.Store.get().schemaName("type_CADModel");
    String TYPE_CAD_DRAWING = matrix.db.Store.get().schemaName("type_CADDrawing");
    String TYPE_DRAWINGPRINT = matrix.db.Store.get().schemaName("type_DrawingPrint");
    String POLICY_EC_PART = matrix.db.Store.get().schemaName("policy_ECPart");
    String POLICY_DEVELOPMENT_PART = matrix.db.Store.get().schemaName("policy_DevelopmentPart");
    String POLICY_MANUFACTURER_EQUIVALENT = matrix.db.Store.get().schemaName("policy_ManufacturerEquivalent");
    String POLICY_CLASSIFICATION = matrix.db.Store.get().schemaName("policy_Classification");
    String POLICY_CADMODEL = matrix.db.Store.get().schemaName("policy_CADModel");
    String POLICY_CADDRAWING = matrix.db.Store.get().schemaName("policy_CADDrawing");
    String POLICY_DRAWINGPRINT = matrix.db.Store.get().schemaName("policy_DrawingPrint");
    String POLICY_ECR_SUPPORTING_DOCUMENT = matrix.db.Store.get().schemaName("policy_ECRSupportingDocument");
    String RELATIONSHIP_EBOM = matrix.db.Store.get().schemaName("relationship_EBOM");
    String RELATIONSHIP_EBOM_MARKUP = matrix.db.Store.get().schemaName("relationship_EBOMMarkup");
    String RELATIONSHIP_PART_SPECIFICATION = matrix.db.Store.get().schemaName("relationship_PartSpecification");
    String RELATIONSHIP_SPARE_PART = matrix.db.Store.get().schemaName("relationship_SparePart");
    String RELATIONSHIP_ALTERNATE = matrix.db.Store.get().schemaName("relationship_Alternate");
    String RELATIONSHIP_MANUFACTURER_EQUIVALENT = matrix.db.Store.get().schemaName("relationship_ManufacturerEquivalent");
    String RELATIONSHIP_CLASSIFIED_ITEM = matrix.db.Store.get().schemaName("relationship_ClassifiedItem");
    String RELATIONSHIP_AFFECTED_ITEM = matrix.db.Store.get().schemaName("relationship_AffectedItem");
    String STATE_EBOM_MARKUP_PROPOSED = matrix.db.Store.get().schemaName("state_Proposed");
    String STATE_EBOM_MARKUP_APPROVED = matrix.db.Store.get().schemaName("state_Approved");
    String ATTRIBUTE_EFFECTIVITY_DATE = matrix.db.Store.get().schemaName("attribute_EffectivityDate");
    String ATTRIBUTE_PRODUCTION_MAKE_BUY_CODE = matrix.db.Store.get().schemaName("attribute_ProductionMakeBuyCode");
    String ATTRIBUTE_SERVICE_MAKE_BUY_CODE = matrix.db.Store.get().schemaName("attribute_ServiceMakeBuyCode");
    String ATTRIBUTE_UNIT_OF_MEASURE = matrix.db.Store.get().schemaName("attribute_UnitofMeasure");
    String ATTRIBUTE_IS_VERSION_OBJECT = matrix.db.Store.get().schemaName("attribute_IsVersionObject");
    String ATTRIBUTE_DEFAULT_PART_TYPE = matrix.db.Store.get().schemaName("attribute_DefaultPartType");
    String ATTRIBUTE_DEFAULT_PART_POLICY = matrix.db.Store.get().schemaName("attribute_DefaultPartPolicy");
    String ATTRIBUTE_PART_FAMILY_BASE_NUMBER = matrix.db.Store.get().schemaName("attribute_PartFamilyBaseNumber");
    String ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE = matrix.db.Store.get().schemaName("attribute_PartFamilyLastUsedSequence");
    String ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON = matrix.db.Store.get().schemaName("attribute_PartFamilyNameGeneratorOn");
    String ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR = matrix.db.Store.get().schemaName("attribute_PartFamilyPatternSeparator");
    String ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN = matrix.db.Store.get().schemaName("attribute_PartFamilyPrefixPattern");
    String ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN = matrix.db.Store.get().schemaName("attribute_PartFamilySequencePattern");
    String ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN = matrix.db.Store.get().schemaName("attribute_PartFamilySuffixPattern");
    String RELATIONSHIP_PRIMARY_IMAGE = matrix.db.Store.get().schemaName("relationship_PrimaryImage");
    String ATTRIBUTE_DEFAULT_SELECTION = matrix.db.Store.get().schemaName("attribute_DefaultSelection");
    String RELATIONSHIP_PUBLISH_SUBSCRIBE = matrix.db.Store.get().schemaName("relationship_PublishSubscribe");
    String RELATIONSHIP_PUBLISH = matrix.db.Store.get().schemaName("relationship_Publish");
    String RELATIONSHIP_SUBSCRIBED_PERSON = matrix.db.Store.get().schemaName("relationship_SubscribedPerson");
    String TYPE_PUBLISH_SUBSCRIBE = matrix.db.Store.get().schemaName("type_PublishSubscribe");
    String TYPE_EVENT = matrix.db.Store.get().schemaName("type_Event");
    String ATTRIBUTE_EVENT_TYPE = matrix.db.Store.get().schemaName("attribute_EventType");

    /* The BOM (EBOM connection) schema: each name is the store schema's name of its symbolic name (see plm-schema.properties). */
    String ATTRIBUTE_QUANTITY = matrix.db.Store.get().schemaName("attribute_Quantity");
    String ATTRIBUTE_FIND_NUMBER = matrix.db.Store.get().schemaName("attribute_FindNumber");
    String ATTRIBUTE_REFERENCE_DESIGNATOR = matrix.db.Store.get().schemaName("attribute_ReferenceDesignator");
    String ATTRIBUTE_COMPONENT_LOCATION = matrix.db.Store.get().schemaName("attribute_ComponentLocation");
    String ATTRIBUTE_USAGE = matrix.db.Store.get().schemaName("attribute_Usage");
    String ATTRIBUTE_START_EFFECTIVITY_DATE = matrix.db.Store.get().schemaName("attribute_StartEffectivityDate");
    String ATTRIBUTE_END_EFFECTIVITY_DATE = matrix.db.Store.get().schemaName("attribute_EndEffectivityDate");
    String SELECT_ATTRIBUTE_QUANTITY = "attribute[" + ATTRIBUTE_QUANTITY + "]";
    String SELECT_ATTRIBUTE_FIND_NUMBER = "attribute[" + ATTRIBUTE_FIND_NUMBER + "]";
    String SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR = "attribute[" + ATTRIBUTE_REFERENCE_DESIGNATOR + "]";
    String SELECT_ATTRIBUTE_UNITOFMEASURE = "attribute[" + ATTRIBUTE_UNIT_OF_MEASURE + "]";
    String SELECT_ATTRIBUTE_VNAME = "attribute[" + ATTRIBUTE_VNAME + "]";
    String RELATIONSHIP_PART_FAMILY_MEMBER = matrix.db.Store.get().schemaName("relationship_PartFamilyMember");
    String RELATIONSHIP_PART_FAMILY_REFERENCE_DOCUMENT = matrix.db.Store.get().schemaName("relationship_PartFamilyReferenceDocument");
    String SELECT_FILE_NAME = "format.file.name";
    String SELECT_FILE_FORMAT = "format.file.format";
    String SELECT_FILE_SIZE = "format.file.size";
    String SELECT_FROM_ID = "from.id";
    String SELECT_LAST_ID = "last.id";
    String SELECT_PROJECT = "project";
}
