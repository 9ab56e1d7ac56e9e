/*
 * Holds constants for change-management code: fixed literal keys, labels and separators, six
 * integer comparison codes, colour names, and schema names taken from
 * PropertyUtil.getSchemaProperty calls on symbolic keys. Every getSchemaProperty result is
 * computed once, when the class is first initialized, in the textual order of the declarations.
 * Several select strings are assembled from those results, and the policy-state fields pass an
 * already-initialized policy field back into getSchemaProperty, so declaration order matters. The
 * class has no methods and no instance state, and implementing DomainConstants makes that
 * interface's constants readable through this class as well.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;

/**
 * Because the class is deprecated, code that refers to it gets a deprecation warning from the
 * compiler. Implementing DomainConstants brings that interface's constants into scope here and
 * lets callers read them as ChangeConstants members too.
 */
@Deprecated
public class ChangeConstants implements DomainConstants
{
	
    /**
     * Plain string literals like this one are compile-time constants, so javac copies their text
     * into every class that uses them; changing one takes effect in callers only once they are
     * recompiled. The getSchemaProperty fields further down are different: they are read at run
     * time.
     */
    public static final  String TYPE = "type"; 
   
    public static final  String ID = "id";

    public static final  String POLICY = "Policy";

    public static final  String ATTRIBUTE = "attribute";

    public static final  String NAME = "Name";

    public static final  String REVISION = "Revision";

    public static final  String REQUEST_MAP = "requestMap";

    public static final  String FIELD_MAP = "fieldMap";

    public static final  String REQUEST_VALUES_MAP = "RequestValuesMap";

    public static final  String PARAM_MAP = "paramMap";

    public static final  String OBJECT_ID = "objectId";
    
    /**
     * Holds the same text as TARGET_REL_NAME further down, so a value built with one name compares
     * equal to the other only while both literals stay identical.
     */
    public static final  String TARGET_RELATIONSHIP_NAME = "targetRelName";
    
    public static final  String NEW_OID = "New OID";
    
    public static final  String OLD_OID = "Old OID";
    
    public static final  String OLD_VALUE = "Old value";
    
    public static final  String NEW_VALUE = "New Value";
    
    public static final  String UNASSIGNED = "Unassigned";
    
    public static final  String RESPONSIBLE_ORGANISATION_OID = "ResponsibleOrganizationOID"; 

    public static final  String CHANGE_TEMPLATE_OID = "ChangeTemplateOID";	
    
    public static final  String RESOURCE_BUNDLE_CHANGE_FRAMEWORK_STR = "emxChangeFrameworkStringResource";    

    /**
     * Policy, Type and Role Constants.
     */
    public static final  String FORMAL_CHANGE = PropertyUtil.getSchemaProperty("policy_FormalChange");
    
    /**
     * FASTTRACK_CHANGE, CHANGE_POLICY_DEFAULT and POLICY_FASTTRACK_CHANGE each make their own
     * getSchemaProperty call on the same key. FORMAL_CHANGE and POLICY_FORMAL_CHANGE likewise
     * share a key.
     */
    public static final  String FASTTRACK_CHANGE = PropertyUtil.getSchemaProperty("policy_FasttrackChange");

    public static final  String CHANGE_POLICY_DEFAULT = PropertyUtil.getSchemaProperty("policy_FasttrackChange");
    
    /**
     * Same literal as POLICY_CHANGE_TEMPLATE. Unlike most type and policy names here, it is fixed
     * text rather than a getSchemaProperty result, so javac inlines it into callers.
     */
    public static final  String CHANGE_TEMPLATE = "Change Template";

    /**
     * Each schema-name field is assigned once, during class initialization. If any
     * getSchemaProperty call throws, initialization fails with ExceptionInInitializerError, and
     * every later attempt to use ChangeConstants in that class loader fails with
     * NoClassDefFoundError.
     */
    public static final  String TYPE_CHANGE_ORDER = PropertyUtil.getSchemaProperty("type_ChangeOrder");
   
    public static final  String TYPE_CHANGE_ACTION = PropertyUtil.getSchemaProperty("type_ChangeAction");
    
    public static final  String TYPE_CCA = PropertyUtil.getSchemaProperty("type_ConfiguredECO");
    
    public static final  String TYPE_CHANGE_REQUEST = PropertyUtil.getSchemaProperty("type_ChangeRequest");

    public static final  String ROLE_CHANGE_ADMINISTRATOR = PropertyUtil.getSchemaProperty("role_ChangeAdministrator");
    
    public static final  String TYPE_CHANGETEMPLATE = PropertyUtil.getSchemaProperty("type_ChangeTemplate");  
    
    public static final  String TYPE_EVENT = PropertyUtil.getSchemaProperty("type_Event");	
    
    public static final  String TYPE_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaProperty("type_PublishSubscribe");
   
    /**
     * Separators
     */
    public static final  String COMMA_SEPERATOR = ",";

    /**
     * The pipe is a regular-expression metacharacter, so passing this value unquoted to
     * String.split would treat it as an empty alternation rather than a literal separator.
     */
    public static final String PIPE_SEPERATOR = "|";

    public static final  String SPACE_SEPERATOR = " ";

    public static final  String UNDERSCORE = "_";
    
    /**
     * Relationship names taken here are also spliced into select strings further down, for example
     * RELATED_CO_ID uses RELATIONSHIP_CHANGE_ACTION. Those strings therefore carry whatever this
     * lookup returned at initialization.
     */
    public static final  String RELATIONSHIP_CHANGE_ACTION = PropertyUtil.getSchemaProperty("relationship_ChangeAction");

    public static final  String RELATIONSHIP_CHANGE_ORDER = PropertyUtil.getSchemaProperty("relationship_ChangeOrder");

    public static final  String RELATIONSHIP_ASSIGNEE = PropertyUtil.getSchemaProperty("relationship_Assignee");

    public static final  String RELATIONSHIP_PRIMARY_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_PrimaryAffectedItem");
    
    public static final  String RELATIONSHIP_PREREQUISITE = PropertyUtil.getSchemaProperty("relationship_Prerequisite");
    
    public static final  String RELATIONSHIP_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_AffectedItem");
    
    public static final  String RELATIONSHIP_CHANGE_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_ChangeAffectedItem");

    public static final  String RELATIONSHIP_CANDIDATE_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_CandidateAffectedItem");
    
    public static final  String RELATIONSHIP_REPORTED_AGAINST_CHANGE = PropertyUtil.getSchemaProperty("relationship_ReportedAgainstChange");
    
    public static final  String RELATIONSHIP_REPORTED_AGAINST = PropertyUtil.getSchemaProperty("relationship_ReportedAgainst");
    
    public static final  String RELATIONSHIP_CHANGE_COORDINATOR = PropertyUtil.getSchemaProperty("relationship_ChangeCoordinator");

    public static final  String RELATIONSHIP_CHANGE_TEMPLATES = PropertyUtil.getSchemaProperty("relationship_ChangeTemplates");

    public static final  String RELATIONSHIP_CHANGE_INSTANCE = PropertyUtil.getSchemaProperty("relationship_ChangeInstance");

    public static final  String RELATIONSHIP_SUBSCRIBED_PERSON = PropertyUtil.getSchemaProperty("relationship_SubscribedPerson");
 
    public static final  String RELATIONSHIP_PUBLISH = PropertyUtil.getSchemaProperty("relationship_Publish");
    
    public static final  String RELATIONSHIP_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaProperty("relationship_PublishSubscribe");
    
    public static final  String ATTRIBUTE_PREREQUISITE_TYPE = PropertyUtil.getSchemaProperty("attribute_PrerequisiteType");  
    
    /**
     * Built once at initialization by wrapping the inherited attribute name in attribute[...]. If
     * that name were Foo, the field would hold the text attribute[Foo].
     */
    public static final  String SELECT_ATTRIBUTE_REQUESTED_CHANGE = "attribute[" + DomainConstants.ATTRIBUTE_REQUESTED_CHANGE + "]";
    
    public static final  String SELECT_ATTRIBUTE_REASON_FOR_CHANGE = "attribute[" + DomainConstants.ATTRIBUTE_REASON_FOR_CHANGE + "]";
    
    public static final String ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaProperty("attribute_EventType");
    
    public static final String CANCELLED = "Cancelled";
    public static final String TARGET_REL_NAME = "targetRelName";

    public static final String IS_FROM = "isFrom";
    
    public static final String USER_AGENT = "User Agent";
    
    public static final String NEW_OWNER = "NewOwner";
    public static final String LEVEL = "level";
    public static final String DATE = "Date";
    public static final String PERSON = "Person";
    public static final String ACTION = "Action";
    public static final String DESCRIPTION = "Description";
    public static final String STATE = "State";
    public static final String OWNERSHIP_HISTORY = "ownership history";
    public static final String HOLD_HISTORY = "hold history";
    public static final String RESUME_HISTORY = "resume history";
    public static final String CANCEL_HISTORY = "cancel history";
    public static final String CLONE_HISTORY = "clone history";
    public static final String OBJECT_LIST = "objectList";
    public static final String TRANSFER_REASON = "TransferReason";
    public static final String TILDE_DELIMITER = "~";
    public static final String COLON = ":";
    public static final String TYPE_MEMBER_LIST = PropertyUtil.getSchemaProperty("type_MemberList");
    /**
     * This is the only static field in the class without final. Any code may reassign it at run
     * time, every later reader sees the new value, and it is never inlined into callers.
     */
    public static String RESOURCE_BUNDLE_ENTERPRISE_STR = "emxEnterpriseChangeMgtStringResource";
  
    public static final  String SELECT_REL_ID = "relId";  
    public static final  String RELATIONSHIP_TECHNICAL_ASSIGNEE = PropertyUtil.getSchemaProperty("relationship_TechnicalAssignee");
    public static final  String RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE = PropertyUtil.getSchemaProperty("relationship_SeniorTechnicalAssignee");
    /**
     * Uses the same attribute[...] wrapping as SELECT_ATTRIBUTE_REQUESTED_CHANGE, applied to the
     * inherited category and severity attribute names.
     */
    public static final  String SELECT_ATTRIBUTE_CATEGORY_OF_CHANGE = "attribute["+  DomainConstants.ATTRIBUTE_CATEGORY_OF_CHANGE + "]";
    public static final  String SELECT_ATTRIBUTE_SEVERITY = "attribute[" + DomainConstants.ATTRIBUTE_SEVERITY + "]";
    public static final String SECONDARY = "Secondary";
    public static final String FINAL_DISPLAY_MESSAGE = "strMessage";
    public static final String DELETE_ROWS = "deleteRows";   
    public static final  String SELECT_ID_PARENT = "id[parent]";
    public static final String CHANGE_ACTION_ID = "changeActionId"; 
    public static final String CHANGE_ACTION_NAME = "changeActionName";
    public static final String CHANGE_ACTION_STATE = "changeActionState";    
    public static final String STATE_SYMBOLIC_RELEASE = "state_Release";
    public static final String STATE_SYMBOLIC_OBSOLETE = "state_Obsolete";
    /**
     * Same text as FOR_OBSOLESCENCE, declared among the option labels below, so an equality check
     * against either field matches the same value.
     */
    public static final String FOR_OBSOLETE = "For Obsolescence";
    public static final String FOR_UPDATE ="For Update";
    public static final String FOR_NONE ="None";
    public static final String FIELD_VALUES = "fieldValues";
    /**
     * Concatenating with the empty string turns the char with code 7 into a one-character String.
     * The whole expression is a compile-time constant, and MATRIX_DELIMITER at the end of the
     * class is built the same way, so the two hold equal text.
     */
    public static final String delimiter = "" + (char)7;
    public static final String AFFECTED_ITEM_ID = "";
    public static final String CUSTOM_HISTORY_SELECT="history.custom";

    /**
     * Six codes, 0 through 5, each value used once, so a switch over them can have exactly one
     * case per code without collisions.
     */
    public static final int LT = 0;
    public static final int GT = 1;
    public static final int EQ = 2;
    public static final int LE = 3;
    public static final int GE = 4;
    public static final int NE = 5;

    public static final String RED = "Red";
    public static final String YELLOW = "Yellow";
    public static final String GREEN = "Green";
    public static final String GREY = "Grey";

    public static final String ATTRIBUTE_DEFAULT_TYPE = PropertyUtil.getSchemaProperty("attribute_DefaultType");
    public static final String ATTRIBUTE_DEFAULT_POLICY = PropertyUtil.getSchemaProperty("attribute_DefaultPolicy"); 

    public static final String RELATIONSHIP_IMPACT_ANALYSIS = PropertyUtil.getSchemaProperty("relationship_ImpactAnalysis");
    /**
     * POLICY_IMPACT, POLICY_CHANGE_ACTION, POLICY_CHANGE_REQUEST, POLICY_FORMAL_CHANGE and
     * POLICY_FASTTRACK_CHANGE must stay above the state fields that pass them to
     * getSchemaProperty. Java rejects a static initializer that reads a later-declared static
     * field by its simple name, so moving them below would not compile.
     */
    public static final String POLICY_IMPACT = PropertyUtil.getSchemaProperty("policy_Impact");
    public static final String POLICY_CHANGE_ACTION = PropertyUtil.getSchemaProperty("policy_ChangeAction");
    public static final String POLICY_CHANGE_REQUEST = PropertyUtil.getSchemaProperty("policy_ChangeRequest");
    public static final String POLICY_FORMAL_CHANGE = PropertyUtil.getSchemaProperty("policy_FormalChange"); 
    public static final String POLICY_PUEECO = PropertyUtil.getSchemaProperty("policy_PUEECO");
    public static final String POLICY_FASTTRACK_CHANGE = PropertyUtil.getSchemaProperty("policy_FasttrackChange");


    /*Relationships*/
    public static final String RELATIONSHIP_IMPLEMENTED_ITEM = PropertyUtil.getSchemaProperty("relationship_ImplementedItem");
    public static final String RELATIONSHIP_RELATED_ITEM = PropertyUtil.getSchemaProperty("relationship_RelatedItem");
    /*options*/
    public static final String FOR_RELEASE = "For Release";
    public static final String FOR_OBSOLESCENCE = "For Obsolescence";
    public static final String FOR_REVISE = "For Revise";

    /* Declarations of commonly used parameters */
    public static final String TO = "to";
    public static final String BUSINESSOBJECT = "businessobject";
    public static final String CONNECTION = "connection";
    public static final String CREATE = "create";
    public static final String OBJECT = "object";
    /**
     * The STATE_SYMBOLIC_* values have the same state_ form as the keys handed to
     * getSchemaProperty in the policy-state groups below. STATE_COMPLETE, by contrast, is plain
     * text not run through any lookup.
     */
    public static final String STATE_SYMBOLIC_COMPLETE = "state_Complete";
    public static final String STATE_SYMBOLIC_CANCELLED = "state_Cancelled";
    public static final String STATE_COMPLETE = "Complete";
    public static final String STATE_SYMBOLIC_ACTIVE = "state_Active";
        
    public static final String POLICY_CHANGE_TEMPLATE = "Change Template";
    
    public static final String RELATIONSHIP_PENDING_USAGE = PropertyUtil.getSchemaProperty("relationship_PendingUsage");  
    public static final String RELATIONSHIP_USAGE_CHANGE = PropertyUtil.getSchemaProperty("relationship_UsageChange");
    public static final String RELATIONSHIP_ITEM_CHANGE = PropertyUtil.getSchemaProperty("relationship_ItemChange");
    public static final String RELATIONSHIP_REPLACE = PropertyUtil.getSchemaProperty("relationship_Replace");    
    /**
     * These two relationship names feed SELECT_CHANGE_NAMED_EFFETIVITY_EXISTS and
     * SELECT_BOM_NAMED_EFFETIVITY_EXISTS below, so they must stay declared before those fields.
     */
    public static final String RELATIONSHIP_NAMED_EFFECTIVITY_USAGE = PropertyUtil.getSchemaProperty("relationship_NamedEffectivityUsage"); 
    public static final String RELATIONSHIP_NAMED_EFFECTIVITY = PropertyUtil.getSchemaProperty("relationship_NamedEffectivity");  
        
    public static final String ATTRIBUTE_BOM_OPERATION = PropertyUtil.getSchemaProperty("attribute_BOMOperation"); 
    public static final String ATTRIBUTE_RELATIONSHIP_NAME = PropertyUtil.getSchemaProperty("attribute_RelationshipName"); 
    
    public static final String SELECT_TYPE_KINDOF = "type.kindof";
    public static final String SELECT_LOGICAL_ID = "logicalid";
    
    public static final String ADD = "Add";
        public static final String REMOVE = "Remove";
        /**
         * PENDING_ADD has the same text as ADD, so a value equal to one equals the other; REMOVE
         * and PENDING_CUT hold different words.
         */
        public static final String PENDING_ADD = "Add";
        public static final String PENDING_CUT = "Cut";
        /**
         * Built at initialization from RELATIONSHIP_NAMED_EFFECTIVITY: with a relationship name R
         * this reads from[R]. The next field wraps the usage relationship as frommid[R] in the
         * same way.
         */
        public static final String SELECT_CHANGE_NAMED_EFFETIVITY_EXISTS = "from["+RELATIONSHIP_NAMED_EFFECTIVITY+"]";
        public static final String SELECT_BOM_NAMED_EFFETIVITY_EXISTS = "frommid["+RELATIONSHIP_NAMED_EFFECTIVITY_USAGE+"]";

    /*policy states*/
    public static final String STATE_FORMALCHANGE_PROPOSE = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_Propose");  
        /**
         * Every policy-state field uses the three-argument getSchemaProperty form: the literal
         * "policy", a policy field initialized above, and a symbolic state key. Each group is
         * scoped by that middle argument.
         */
        public static final String STATE_FORMALCHANGE_PREPARE = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_Prepare"); 
        public static final String STATE_FORMALCHANGE_INREVIEW = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_InReview");  
        public static final String STATE_FORMALCHANGE_INWORK = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_InWork");
        public static final String STATE_FORMALCHANGE_INAPPROVAL = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_InApproval");
        public static final String STATE_FORMALCHANGE_IMPLEMENTED = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_Implemented");
        public static final String STATE_FORMALCHANGE_COMPLETE = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_Complete");  
        public static final String STATE_FORMALCHANGE_CANCEL = PropertyUtil.getSchemaProperty("policy",POLICY_FORMAL_CHANGE,"state_Cancelled");
    
    /**
     * The keys state_InReview, state_Complete and state_Cancelled also appear under other
     * policies, so only the policy argument tells these lookups apart from the formal-change ones.
     */
    public static final String STATE_CHANGEREQUEST_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_Create");    
        public static final String STATE_CHANGEREQUEST_EVALUATE = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_Evaluate");  
        public static final String STATE_CHANGEREQUEST_INREVIEW = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_InReview");
        public static final String STATE_CHANGEREQUEST_INPROCESSCO = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_InProcessCO");
        public static final String STATE_CHANGEREQUEST_COMPLETE = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_Complete");  
        public static final String STATE_CHANGEREQUEST_CANCEL = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_REQUEST,"state_Cancelled");

    /**
     * Change-action states are passed POLICY_CHANGE_ACTION, not POLICY_FORMAL_CHANGE, even where
     * the state keys are identical to the formal-change group.
     */
    public static final String STATE_CHANGE_ACTION_PREPARE = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_ACTION,"state_Prepare");
        public static final String STATE_CHANGE_ACTION_INWORK = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_ACTION,"state_InWork");
        public static final String STATE_CHANGE_ACTION_INAPPROVAL = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_ACTION,"state_InApproval");
        public static final String STATE_CHANGE_ACTION_COMPLETE = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_ACTION,"state_Complete");
        public static final String STATE_CHANGE_ACTION_CANCEL = PropertyUtil.getSchemaProperty("policy",POLICY_CHANGE_ACTION,"state_Cancelled");

    public static final String STATE_IA_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_IMPACT,"state_Create");
        public static final String STATE_IA_COMPLETE = PropertyUtil.getSchemaProperty("policy",POLICY_IMPACT,"state_Complete");
                
    /**
     * The fast-track group uses POLICY_FASTTRACK_CHANGE with the formal-change key list minus
     * state_Propose and state_InReview, giving six lookups instead of eight.
     */
    public static final String STATE_FASTTRACKCHANGE_PREPARE = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_Prepare");    
        public static final String STATE_FASTTRACKCHANGE_INWORK = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_InWork");  
        public static final String STATE_FASTTRACKCHANGE_INAPPROVAL = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_InApproval");
        public static final String STATE_FASTTRACKCHANGE_IMPLEMENTED = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_Implemented");
        public static final String STATE_FASTTRACKCHANGE_COMPLETE = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_Complete");  
        public static final String STATE_FASTTRACKCHANGE_CANCEL = PropertyUtil.getSchemaProperty("policy",POLICY_FASTTRACK_CHANGE,"state_Cancelled");

    /**
     * Internal Field Names
     */
    
    public static final String SELECT_INTERFACE_NAME = "interface.name";

    /**
     * From here to RELATED_CA_CURRENT the values are fixed keys whose text does not always match
     * the field name; for example, RELATED_CA_CURRENT holds relatedCAState and RELATED_CA_REVISION
     * holds relatedCARev.
     */
    public static final String COLUMN_MAP = "columnMap";
    public static final String CANCELCO = "cancelCOs";
    public static final String HOLDCO = "holdCOs";
    public static final String TRANSFEROWNERSHIPTOCOORDINATOR = "transferOwnershipToChangeCoordinator";
    public static final String TRANSFEROWNERSHIPTOINITIATOR = "transferOwnershipToInitiator";
    public static final String CANCELCR = "cancelCRs";
    public static final String HOLDCR = "holdCRs";
    public static final String TRANSFEROWNERSHIPTOCOORDINATORFORCR = "transferOwnershipToChangeCoordinatorForCR";
    public static final String TRANSFEROWNERSHIPTOINITIATORFORCR = "transferOwnershipToInitiatorForCR";
    public static final String TRANSFEROWNERSHIPTOSRTECHNICALASSIGNEE = "transferOwnershipToSrTechnicalAssignee";
    public static final String TRANSFEROWNERSHIPTOTECHNICALASSIGNEE = "transferOwnershipToTechnicalAssignee";
    public static final String RELATED_CA_ID = "relatedCAId";
    public static final String RELATED_CA_TYPE = "relatedCAType";
    public static final String RELATED_CA_NAME = "relatedCAName";
    public static final String RELATED_CA_POLICY = "relatedCAPolicy";
    public static final String RELATED_CA_REVISION = "relatedCARev";
    public static final String RELATED_CA_CURRENT = "relatedCAState";

    /**
     * Select strings built from RELATIONSHIP_CHANGE_ACTION. With a relationship name R,
     * RELATED_CO_ID is to[R].from.id and the next two end in .from.type and .from.name.
     */
    public static final String RELATED_CO_ID = "to[" + RELATIONSHIP_CHANGE_ACTION + "].from.id";
    public static final String RELATED_CO_TYPE = "to[" + RELATIONSHIP_CHANGE_ACTION + "].from.type";
    public static final String RELATED_CO_NAME = "to[" + RELATIONSHIP_CHANGE_ACTION + "].from.name";
    /**
     * Built the same way along RELATIONSHIP_TECHNICAL_ASSIGNEE in the other direction, giving
     * from[R].to.name. That field is declared above, as the forward-reference rule requires.
     */
    public static final String SELECT_TECHNICAL_ASSIGNEE_NAME = "from[" + RELATIONSHIP_TECHNICAL_ASSIGNEE + "].to.name";
    public static final String ROW_REL_ID = "rowRelId";
    public static final String ROW_OBJECT_ID = "rowObjectId";
    public static final  String ATTRIBUTE_EFFECTIVITY_EXPRESSION = PropertyUtil.getSchemaProperty("attribute_EffectivityExpression");
    /**
     * Depends on ATTRIBUTE_EFFECTIVITY_EXPRESSION from the previous line and wraps its looked-up
     * name in attribute[...].
     */
    public static final  String SELECT_ATTRIBUTE_EFFECTIVITY_EXPRESSION = "attribute["+  ATTRIBUTE_EFFECTIVITY_EXPRESSION + "]";
    /**
     * Holds the same one-character text as delimiter and is likewise a compile-time constant.
     */
    public static final String MATRIX_DELIMITER = "" + (char)7; 
    
}
