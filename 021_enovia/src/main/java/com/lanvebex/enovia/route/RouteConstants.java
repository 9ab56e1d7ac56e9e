/*
 * Gathers the fixed text a route feature relies on: type, relationship, state, attribute and
 * status names, argument keys and action words as String constants, and prebuilt Select objects
 * that each pair a result key with a query expression and an expression kind. Nothing here runs
 * logic. The String fields are compile-time constants, so Java copies their values into the
 * classes that read them, and a changed value reaches a caller only after that caller is
 * recompiled. Many values repeat across groups, and many Select keys equal a String constant here,
 * so related entries have to be edited together.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.DomainConstants;

/**
 * As interface members, all fields are implicitly public, static and final, so the written
 * modifiers change nothing; a class implementing this interface can use every name unqualified.
 */
public interface RouteConstants  {

    /**
     * Four relationship names joined by commas with no spaces after them; the names themselves
     * contain spaces, so splitting on "," gives the four names intact, while splitting on
     * whitespace would break them apart.
     */
    public static final String FOLDER_REL_NAMES ="Vaulted Objects,Vaulted Documents Rev2,Sub Vaults,Data Vaults";
  	public static final String WORKSPACE_VAULT = "Workspace Vault";
      
  	public static final String APPROVAL_STATUS = "Approval Status";
    public static final String APPROVAL_STAUTS_IGNORE = "Ignore";
    public static final String APPROVAL_STAUTS_REJECT = "Reject";
    /**
     * ROUTE_FILTER_COMPLETE holds "Completed" while ARG_ROUTE_FILTER_COMPLETE holds "Complete",
     * yet both active filters hold "Active", so the two complete constants are not interchangeable
     * in an equals test.
     */
    public static final String ROUTE_FILTER_COMPLETE ="Completed";
    public static final String ROUTE_FILTER_ACTIVE ="Active";

    public static final String TASK_ACTION_DEMOTE = "demote";
    public static final String TASK_ACTION_PROMOTE = "promote";
    /**
     * TYPE_INBOX_TASK and TYPE_INBOX_TASK_DISPLAY_NAME carry different text, so a type name
     * compared with the display label never matches.
     */
    public static final String TYPE_INBOX_TASK = "Inbox Task";
    public static final String TYPE_INBOX_TASK_DISPLAY_NAME = "Route Task";
    public static final String REL_OBJECT_ROUTE = "Object Route";
    
    public static final String CAN_PERFORM_TASK_ACTION = "canPerformTaskAction";
    public static final String TASK_ID = "taskId";
    /**
     * TASK_ASSIGNED repeats TASK_STATUS_ASSIGNED, and TASK_COMPLETE holds the same "Complete" as
     * ROUTE_STATUS_COMPLETE and ARG_ROUTE_FILTER_COMPLETE; editing one of them leaves the others
     * unchanged.
     */
    public static final String TASK_ASSIGNED = "Assigned";
    public static final String TASK_COMPLETE = "Complete";
    public static final String TASK_REVIEW = "Review";
    public static final String IS_LOGGED_IN_USER_ROUTE_OWNER = "isLoggedInUserRouteOwner";

  	/**
  	 * ROUTE_ACTION is the key "routeAction", not an action; the action values are the lowercase
  	 * ROUTE_ACTION_RESTART, ROUTE_ACTION_RESUME, ROUTE_ACTION_STOP and ROUTE_ACTION_START further
  	 * down.
  	 */
  	public static final String ROUTE_ACTION = "routeAction";
  	public static final String TEMPLATE_ID = "templateId";
  	public static final String TEMP_TEMPLATE_ID = "tempTemplateId";
  	public static final String USETEMPLATETASKS = "useTemplateTasks";
  	public static final String ROUTE_STATUS_FIELD = "routeStatusField";
  	/**
  	 * RTSTATUS holds the same "routeStatus" as ROUTE_STATUS2 and the result key of
  	 * SELECTABLE_ROUTE_STATUS2, while ROUTE_STATUS_FIELD is a separate key.
  	 */
  	public static final String RTSTATUS = "routeStatus";

    public static final String MODIFY_ACCESS = "modifyAccess";
    public static final String S_CONNECTED_RT_NAME = "sConnectedRTName";

    public static final String CAN_MODIFY_MEMBER_ACCESS = "canModifyMemberAccess";

    public static final String E_SERVICECOMMON_RESUME_ROUTE_TCL = "eServicecommonResumeRoute.tcl";
    public static final String MAINTAIN_EXACT_TASK_LIST = "Maintain Exact Task List";
    public static final String AD_HOC = "Ad Hoc";
    /**
     * canModifyRouteAttributes tests the route's current state against inline "Complete" and
     * "Archive" literals that match ROUTE_STATUS_COMPLETE and ROUTE_STATUS_ARCHIVE; it does not
     * reference these fields, so changing them leaves that check as it is.
     */
    public static final String ROUTE_STATUS_CREATE = "Create";
    public static final String ROUTE_STATUS_ACTIVE = "Active";
    public static final String ROUTE_STATUS_ARCHIVE = "Archive";
    public static final String ROUTE_STATUS_COMPLETE = "Complete";
    public static final String ROUTE_STATUS_FINISHED = "Finished";
    public static final String ROUTE_STATUS_STARTED = "Started";
    /**
     * ROUTE_STATUS_NOT_STARTED and ROUTE_STATUS_STOPPED hold the same text as
     * ROUTE_ACTIVITY_NOT_STARTED and ROUTE_ACTIVITY_STOPPED, so a value alone cannot show which of
     * the two groups produced it.
     */
    public static final String ROUTE_STATUS_NOT_STARTED = "Not Started";
    public static final String ROUTE_STATUS_STOPPED = "Stopped";

    public static final String STATE_ROUTE_DEFINE_STATE = "Define";

    public static final String TASK_STATUS_ASSIGNED = "Assigned";

    public static final String STRING_CONSTANT_PROMOTE_CONNECTED_OBJ = "Promote Connected Object";
    public static final String STRING_CONSTANT_YES = "Yes";
    /**
     * "owner" is also a selectable that canModifyRouteAttributes reads on the route, and it is the
     * result key of SELECTABLE_ROUTE_OWNER2; "state" equals CONTENT_STATES.
     */
    public static final String ROUTE_STATE = "state";
    public static final String ROUTE_OWNER = "owner";
    
    /**
     * Same attribute name that SELECTABLE_ROUTE_LEVEL and SELECTABLE_CURRENT_ROUTE_NODE read.
     */
    public static final String CURRENT_ROUTE_NODE = "Current Route Node";
    
    /**
     * These are dotted identifiers, except ROUTE_ACTIONS_CHANGE_OWNER, which has no dot;
     * ROUTE_ACTIONS_ADD_CONTENTS uses an "add." prefix instead of "edit.".
     */
    public static final String ROUTE_ACTIONS_EDIT_STOPROUTE          = "edit.stoproute";
    public static final String ROUTE_ACTIONS_EDIT_RESUMEROUTE       = "edit.resumeroute";
    public static final String ROUTE_ACTIONS_EDIT_RESTARTROUTE      = "edit.restartroute";
    public static final String ROUTE_ACTIONS_EDIT_STARTROUTE        = "edit.startroute";
    public static final String ROUTE_ACTIONS_EDIT_SUBSCRIBEROUTE    = "edit.subscriberoute";
    public static final String ROUTE_ACTIONS_ADD_CONTENTS           = "add.contents";
    public static final String ROUTE_ACTIONS_CHANGE_OWNER           = "changeowner";
    
    public static final String ARG_ROUTE_FILTER                     = "routeFilter";
    public static final String ARG_ROUTE_WHERE_USED                 = "whereUsed";
    public static final String ARG_ROUTE_CONTENT_SEARCH_TYPES       = "routeContentSearchTypes";
    public static final String ARG_ROUTE_FILTER_All                 = "All";
    public static final String ARG_ROUTE_FILTER_COMPLETE            = "Complete";
    public static final String ARG_ROUTE_FILTER_ACTIVE              = "Active";
    public static final String ARG_STOP_ROUTE_CHECK                 = "stopRouteCheck";
    public static final String ARG_DEMOTE_CONNECTED_OBJECTS         = "demoteConnectedObject";

    /**
     * Lowercase verbs; ROUTE_ACTION_APPROVE, ROUTE_ACTION_COMMENT and ROUTE_ACTION_NOTIFY below
     * are capitalized, so the two sets follow different casing.
     */
    public static final String ROUTE_ACTION_RESTART     = "restart";
    public static final String ROUTE_ACTION_RESUME      = "resume";
    public static final String ROUTE_ACTION_STOP        = "stop";
    public static final String ROUTE_ACTION_START       = "start";

    /**
     * Each Select here takes a result key (null in two cases), an expression, an ExpressionType of
     * BUS, REL or null, a fourth argument that is always null, and a boolean. The boolean is true
     * for most selects with a null ExpressionType. SELECTABLE_CONTENT_NAME,
     * SELECTABLE_CONTENT_TYPE, SELECTABLE_CONTENT_PID and SELECTABLE_OBJECT_ROUTE pair a null type
     * with false, and SELECTABLE_CONTENT_STATES pairs BUS with true.
     */
    public static final Select SELECTABLE_INITIAL_TASK_SETTING             = new Select("isInitialTask","attribute[Initial Task]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_TASK_EDIT_SETTING          = new Select("routeTaskEditSetting","attribute[Task Edit Setting]", ExpressionType.BUS,null, false);
    /**
     * Null result key; SELECTABLE_CURRENT_ROUTE_NODE reads the same expression under the key
     * "currentRouteNode".
     */
    public static final Select SELECTABLE_ROUTE_LEVEL                      = new Select(null,"attribute[Current Route Node]", ExpressionType.BUS,null, false);
    /**
     * Reads the actual date recorded for the In Process state; the task start dates below read the
     * Assigned state the same way.
     */
    public static final Select SELECTABLE_ROUTE_START_DATE                 = new Select("routeStartDate","state[In Process].actual", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_TASK_START_DATE                  = new Select("taskStartDate","state[Assigned].actual", ExpressionType.BUS,null, false);
    /**
     * Same expression as SELECTABLE_TASK_START_DATE, but evaluated as REL under its own key
     * "taskStartDateRel".
     */
    public static final Select REL_SELECTABLE_TASK_START_DATE              = new Select("taskStartDateRel","state[Assigned].actual", ExpressionType.REL,null, false);
    public static final Select SELECTABLE_CURRENT_ROUTE_NODE               = new Select("currentRouteNode","attribute[Current Route Node]", ExpressionType.BUS,null, false);
    /**
     * Walks up from a task to the object holding an incoming Task Sub Route connection, then along
     * that object's Route Task connection to read Route Status and Title there.
     * SELECT_SUB_ROUTE_ID and SELECT_SUB_ROUTE_STATUS go the other way, following outgoing Task
     * Sub Route connections.
     */
    public static final Select SELECTABLE_ROUTE_STATUS_OF_TASK             = new Select("taskParentRouteStatus","to[Task Sub Route].from.from[Route Task].to.attribute[Route Status]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_TITLE_OF_TASK              = new Select("taskParentRouteTitle","to[Task Sub Route].from.from[Route Task].to.attribute[Title]", ExpressionType.BUS,null, false);
    /**
     * Null result key, like SELECTABLE_ROUTE_LEVEL.
     */
    public static final Select SELECTABLE_ROUTE_STATUS                     = new Select(null,"attribute[Route Status]", ExpressionType.BUS,null, false);
    public static final Select SELECT_TASK_ASSIGN_UG_ID                    = new Select("userGroupId","from[Candidate Assignee].to.id",null,null,true);
    public static final Select SELECT_TASK_ROUTECONTENT                    = new Select("routeContentName","from[Route Task].to.to[Object Route].from.name",null,null,true);
    /**
     * Project Route supplies the owner name here and the owner id in SELECTABLE_ROUTE_OWNER_ID,
     * while the task owner type, name and title come through Project Task.
     */
    public static final Select SELECTABLE_TASK_OWNER                       = new Select("taskOwner","from[Project Route].to.name",null,null,true);
    public static final Select SELECTABLE_TASK_OWNER_TYPE                  = new Select("taskOwnerType","from[Project Task].to.type",null,null,true);
    public static final Select SELECTABLE_TASK_OWNER_NAME                  = new Select("taskOwnerName","from[Project Task].to.name",null,null,true);
    public static final Select SELECTABLE_TASK_OWNER_TITLE                 = new Select("taskOwnerTitle","from[Project Task].to.attribute[Title]",null,null,true);
    public static final Select SELECT_PROJECTTASK_RELID                    = new Select("projectTaskRelId","from[Project Task].id",null,null,true);
    public static final Select SELECT_SUB_ROUTE_ID                         = new Select("taskSubRouteId","from[Task Sub Route].to.physicalid",null,null,true);
    public static final Select SELECT_SUB_ROUTE_STATUS                     = new Select("taskSubRouteStatus","from[Task Sub Route].to.attribute[Route Status]",null,null,true);
    /**
     * routeTaskId reads id and routeTaskPhysicalId reads physicalid of the same Route Task target.
     */
    public static final Select SELECT_ROUTETASK_ID                         = new Select("routeTaskId","from[Route Task].to.id",null,null,true);
    public static final Select SELECT_ROUTETASK_PHYSICALID                 = new Select("routeTaskPhysicalId","from[Route Task].to.physicalid",null,null,true);
    public static final Select SELECTABLE_ROUTE_OWNER_ID               = new Select("ownerId","from[Project Route].to.id",null,null,true);

    /**
     * The key "routeName" is also used by SELECTABLE_ROUTE_NAME, which reaches a name through
     * Object Route instead of Route Task, so the same key names two different paths.
     */
    public static final Select SELECTABLE_TASK_ROUTEOWNER                  = new Select("ownerName","from[Route Task].to.owner",null,null,true);
    public static final Select SELECTABLE_TASK_ROUTENAME                   = new Select("routeName","from[Route Task].to.name",null,null,true);
    public static final Select SELECTABLE_TASK_ROUTETITLE                  = new Select("routeTitle","from[Route Task].to.attribute[Title]",null,null,true);

    /**
     * Relationship-side reads of Route Base State and Route Target State. Their keys equal
     * ROUTE_BASE_STATE and ROUTE_TARGET_STATE, and also the keys of SELECTABLE_ROUTE_BASE_STATE
     * and SELECTABLE_ROUTE_TARGET_STATE, which reach the same attributes through Object Route.
     */
    public static final Select REL_SELECTABLE_ROUTE_BASE_STATE             = new Select("routeBaseState","attribute[Route Base State]", ExpressionType.REL,null, false);
    public static final Select REL_SELECTABLE_ROUTE_TARGET_STATE             = new Select("routeTargetState","attribute[Route Target State]", ExpressionType.REL,null, false);
    public static final Select REL_SELECTABLE_ROUTE_BASE_POLICY             = new Select("routeBasePolicy","attribute[Route Base Policy]", ExpressionType.REL,null, false);
    /**
     * The first three read the connection's from side (physical id, id, states) and the last two
     * read its to side (owner, current state).
     */
    public static final Select REL_SELECTABLE_ROUTE_OBJECT_PHYID            = new Select("relObjectRoutePid","from.physicalid", ExpressionType.REL, null, false);
    public static final Select REL_SELECTABLE_ROUTE_OBJECT_ID               = new Select("relObjectRouteid","from.id", ExpressionType.REL, null, false);
    public static final Select REL_SELECTABLE_ROUTE_OBJECT_STATES           = new Select("relObjectRouteStates","from.state", ExpressionType.REL, null, false);
    public static final Select REL_SELECTABLE_ROUTE_OBJECT_OWNER            = new Select("relObjectRouteOwner","to.owner", ExpressionType.REL, null, false);
    public static final Select REL_SELECTABLE_ROUTE_OBJECT_CURRENT_STATE    = new Select("relObjectRouteCurrentState","to.current", ExpressionType.REL, null, false);

    /**
     * Access selectables in the same current.access[...] form as the modify check in
     * canModifyRouteAttributes, which treats the returned text "true" in any case as granted; the
     * checkout, fromconnect, toconnect and changeowner variants differ only in the access name.
     */
    public static final Select SELECTABLE_CHECKOUT_ACCESS                  = new Select("checkoutAccess","current.access[checkout]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_PLMCoreRepReference_V_isOnceInstantiable  =
            new Select("V_isOnceInstantiable", "attribute[PLMCoreRepReference.V_isOnceInstantiable]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_PLMEntity                                 = new Select("plmEntity","type.kindof[PLMEntity]", ExpressionType.BUS,null, false);
    /**
     * The key "islast" equals ROUTE_IS_LAST and the selectable that canModifyRouteAttributes reads
     * directly on a route; here it is read on each object reached through Object Route.
     */
    public static final Select SELECTABLE_ROUTE_IS_LAST                                  = new Select("islast","from[Object Route].to.islast",null,null,true);

    /**
     * Route Node group: the user-group choice attribute is read on the relationship, and the
     * assignee fields on its target.
     */
    public static final Select BUS_SELECTABLE_CHOOSE_USERS_FROM_UG = new Select("chooseUsersFromUg", 
    		"from[Route Node].attribute[Choose Users From User Group]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNEE             = new Select("assigneeUserName","from[Route Node].to.name", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNEE_FIRST_NAME  = new Select("assigneeFirstName","from[Route Node].to.attribute[First Name]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNEE_LAST_NAME   = new Select("assigneeLastName","from[Route Node].to.attribute[Last Name]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNEE_TITLE      = new Select("assigneeTitle","from[Route Node].to.attribute[Title]", ExpressionType.BUS,null, false);
    /**
     * Same expression as SELECTABLE_ROUTE_NODE_ASSIGNEE_TYPE; only the ExpressionType (REL versus
     * BUS) and the key differ.
     */
    public static final Select REL_SELECTABLE_TASK_ASSIGNEE_TYPE      = new Select("assigneeType","from[Route Node].to.type", ExpressionType.REL,null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNEE_TYPE      = new Select("assigneeTypeBus","from[Route Node].to.type", ExpressionType.BUS,null, false);
    
    public static final Select SELECTABLE_FROMCONNECT_ACCESS               = new Select("fromconnectAccess","current.access[fromconnect]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_TOCONNECT_ACCESS                 = new Select("toconnectAccess","current.access[toconnect]", ExpressionType.BUS,null, false);
    public static final Select SELECTABLE_CHANGE_OWNER_ACCESS              = new Select("changeOwner","current.access[changeowner]", ExpressionType.BUS,null, false);
    /**
     * Reads Task Edit Setting from the Initiating Route Template target, whereas
     * SELECTABLE_ROUTE_TASK_EDIT_SETTING reads the same attribute on the object itself.
     */
    public static final Select BUS_SELECTABLE_TASK_EDIT_SETTINGS           = new Select("taskEditSetting","from[Initiating Route Template].to.attribute[Task Edit Setting]", ExpressionType.BUS, null, false);
    /**
     * Key and expression are the same text for these two.
     */
    public static final Select SELECTABLE_CONTENT_NAME                     = new Select("name","name",null, null, false);
    public static final Select SELECTABLE_CONTENT_TYPE                     = new Select("type","type",null, null, false);
    /**
     * Object Route group: these keys match String constants further down (ROUTE_NAME, ROUTE_ID,
     * ROUTE_ACTIVITY_STATE, ROUTE_COMPLETION_ACTION, ROUTE_DEMOTE_ON_REJECTION, ROUTE_STATUS2), so
     * a renamed key needs its matching constant renamed too.
     */
    public static final Select SELECTABLE_ROUTE_NAME                       = new Select("routeName","from[Object Route].to.name",null,null,true);
    public static final Select SELECTABLE_ROUTE_ID                         = new Select("routeId","from[Object Route].to.physicalid",null,null,true);
    public static final Select SELECTABLE_ROUTE_ACTIVITY_STATE             = new Select("activityState","from[Object Route].to.attribute[Route Activity State]",null,null,true);
    public static final Select SELECTABLE_ROUTE_COMPLETION_ACTION          = new Select("routeCompletionAction","from[Object Route].to.attribute[Route Completion Action]",null,null,true);
    public static final Select SELECTABLE_ROUTE_DEMOTE_ON_REJECTION        = new Select("routeDemoteOnRejection","from[Object Route].to.attribute[Demote On Rejection]",null,null,true);
    public static final Select SELECTABLE_ROUTE_STATUS2                     = new Select("routeStatus","from[Object Route].to.attribute[Route Status]", null,null,true);
    public static final Select SELECTABLE_ROUTE_OWNER2                     = new Select("owner","from[Object Route].to.owner", null,null,true);
    public static final Select SELECTABLE_ROUTE_BASE_STATE                 = new Select("routeBaseState","from[Object Route].attribute[Route Base State]",null,null,true);
    public static final Select SELECTABLE_ROUTE_TARGET_STATE               = new Select("routeTargetState","from[Object Route].attribute[Route Target State]",null,null,true);
    /**
     * The keys "contentPolicy", "current" and "state" equal CONTENT_POLICY, CONTENT_CURRENT_STATE
     * and CONTENT_STATES.
     */
    public static final Select SELECTABLE_CONTENT_POLICY                   = new Select("contentPolicy","policy",ExpressionType.BUS,null,false);
    public static final Select SELECTABLE_CONTENT_CURRENT_STATE            = new Select("current","current",ExpressionType.BUS,null,false);
    public static final Select SELECTABLE_CONTENT_STATES                   = new Select("state","state",ExpressionType.BUS,null,true);
    /**
     * Same path as SELECTABLE_TASK_OWNER_NAME under a different key, "sAssigneeName".
     */
    public static final Select SELECTABLE_ASSIGNEE_NAME                 = new Select("sAssigneeName","from[Project Task].to.name",null,null,true);
    /**
     * Starts at incoming Task Content connections and, through fromrel[Object Route], ends at the
     * physical id on that connection's from side.
     */
    public static final Select SELECTABLE_CONTENT_TO_REVIEW_FROM_INBOX_TASK = new Select("contentToReviewPid",
    		"to[Task Content].fromrel[Object Route].from.physicalid", null,null,true);

    /**
     * Reads Object Route from the incoming side: the source objects' physical ids and the
     * connection's own physical id, both with a null type and false.
     */
    public static final Select SELECTABLE_CONTENT_PID                         = new Select("contentIds","to[Object Route].from.physicalid",null,null,false);
    public static final Select SELECTABLE_OBJECT_ROUTE                      = new Select("objectRouteRelId","to[Object Route].physicalid",null,null,false);

    /**
     * Physical ids of incoming Task Content and Node Content connections.
     */
    public static final Select SELECTABLE_TASK_APPROVAL                     = new Select("taskApprovalRelId","to[Task Content].physicalid",null,null,true);
    public static final Select SELECTABLE_NODE_APPROVAL                     = new Select("nodeApprovalRelId","to[Node Content].physicalid",null,null,true);

    public static final Select SELECTABLE_ROUTE_TYPE          = new Select("objectRouteType","from[Object Route].to.type", null,null,true);
    
    // Constants related to Route bean
    public static final String ROUTE = "Route";
    public static final String ROUTE_TEMPLATE = "Route Template";
    public static final String ROUTE_ACTIVITY_NOT_STARTED = "Not Started";
    public static final String ROUTE_ACTIVITY_AWAITING_APPROVAL = "Awaiting Approval";
    public static final String ROUTE_ACTIVITY_AWAITING_COMMENT = "Awaiting Comment";
    public static final String ROUTE_ACTIVITY_AWAITING_REVIEW = "Awaiting Review";
    public static final String ROUTE_ACTIVITY_APPROVED = "Approved";
    public static final String ROUTE_ACTIVITY_COMMENTED = "Commented";
    public static final String ROUTE_ACTIVITY_NOTIFIED = "Notified";
    public static final String ROUTE_ACTIVITY_STOPPED = "Stopped";
    public static final String ROUTE_ACTIVITY_REJECTED = "Rejected";
    public static final String ROUTE_ACTIVITY_ABSTAINED = "Abstained";
    
    /**
     * These differ from ROUTE_ACTIVITY_AWAITING_APPROVAL, ROUTE_ACTIVITY_AWAITING_COMMENT and
     * ROUTE_ACTIVITY_AWAITING_REVIEW by the inserted word "your", so an equals test against one
     * set never matches the other.
     */
    public static final String ROUTE_ACTIVITY_AWAITING_YOUR_APPROVALS = "Awaiting your Approval";
    public static final String ROUTE_ACTIVITY_AWAITING_YOUR_COMMENTS = "Awaiting your Comment";
    public static final String ROUTE_ACTIVITY_AWAITING_YOUR_REVIEW = "Awaiting your Review";
    /**
     * Capitalized action words, distinct from the lowercase ROUTE_ACTION_* values and from the
     * ROUTE_ACTION key.
     */
    public static final String ROUTE_ACTION_APPROVE = "Approve";
    public static final String ROUTE_ACTION_COMMENT = "Comment";
    public static final String ROUTE_ACTION_NOTIFY = "Notify";

    /**
     * ROUTE_TITLE matches the key of SELECTABLE_TASK_ROUTETITLE, ROUTE_BASE_STATE and
     * ROUTE_TARGET_STATE match the base and target state select keys, and the rest match Object
     * Route select keys.
     */
    public static final String ROUTE_ACTIVITY_STATE = "activityState";
    public static final String ROUTE_NAME = "routeName";
    public static final String ROUTE_TITLE = "routeTitle";
    public static final String ROUTE_BASE_STATE = "routeBaseState";
    public static final String ROUTE_TARGET_STATE = "routeTargetState";
    public static final String ROUTE_COMPLETION_ACTION = "routeCompletionAction";
    public static final String ROUTE_DEMOTE_ON_REJECTION = "routeDemoteOnRejection";

    public static final String ROUTE_STATUS2 = "routeStatus";
    public static final String CONTENT_POLICY = "contentPolicy";
    public static final String ROUTE_IS_LAST = "islast";
    public static final String CONTENT_CURRENT_STATE = "current";
    public static final String CONTENT_STATES = "state";
    public static final String CONTENT_INFO_EXPRESSION = "ContentInfoExpression";
    public static final String ROUTE_ID = "routeId";
    public static final String APPROVAL_TASK_ID = "approvalTaskId";
    public static final String MULTIPLE = "Multiple";
    public static final String CONTENT_APPROVAL_STATUS = "contentApprovalStatus";
    public static final String ROUTE_TASK_APPROVAL_STATUS = "TaskApprovalStatus";
    
    /**
     * Picks a display title by trying, in order, Title, Display Name and Marketing Name until one
     * is non-empty, then PLMEntity.V_Name or V_Name when its type test is TRUE, then Synopsis for
     * kinds of Change Action, and the name last. For example, an empty Title, an empty Display
     * Name and Marketing Name "M" give "M".
     */
    public static final Select SELCTABLE_DISPLAY_CONTENT_TITLE = new Select("title",
    		"evaluate[if attribute[Title] != '' then attribute[Title] else if attribute[Display Name] != '' then attribute[Display Name] else if attribute[Marketing Name] != '' then attribute[Marketing Name] else if type.attribute[PLMEntity.V_Name] == TRUE then attribute[PLMEntity.V_Name] else if type.attribute[V_Name] == TRUE then attribute[V_Name] else if type.kindof[Change Action] then attribute[Synopsis] else name ]",
    		ExpressionType.BUS, null,false);
    	
    /**
     * Built by concatenating DomainConstants names, so the relationship and attribute text follows
     * those constants; it reads the modeler type attribute on incoming Object Route connections.
     */
    public static final String SELECT_ATTRIBUTE_OBJECT_ROUTE_MODELER_TYPE = "to[" + DomainConstants.RELATIONSHIP_OBJECT_ROUTE + "].attribute[" + DomainConstants.ATTRIBUTE_MODELER_TYPE + "]";
    /**
     * Reaches the same attribute starting from a route: out through the Route Task relationship,
     * back along the incoming Object Route connection to its source, and then reads the attribute
     * there.
     */
    public static final String SELECT_ATTRIBUTE_OBJECT_ROUTE_MODELER_TYPE_WITH_TASK = "from["+ DomainConstants.RELATIONSHIP_ROUTE_TASK  +"].to.to[" + DomainConstants.RELATIONSHIP_OBJECT_ROUTE + "].from.attribute[" + DomainConstants.ATTRIBUTE_MODELER_TYPE + "]";
    /**
     * Wraps SELECT_ATTRIBUTE_OBJECT_ROUTE_MODELER_TYPE as a BUS select under the key
     * "modelerType", so editing that string changes this select too.
     */
    public final static Select SELECTABLE_ATTRIBUTE_OBJECT_ROUTE_MODELER_TYPE_REFERENCE = 
    				new Select ("modelerType", RouteConstants.SELECT_ATTRIBUTE_OBJECT_ROUTE_MODELER_TYPE,ExpressionType.BUS,null,false);

    /**
     * Reads the raw Title only, unlike the fallback chain in SELCTABLE_DISPLAY_CONTENT_TITLE,
     * which uses the same key "title".
     */
    public static final Select SELECTABLE_CONTENTTOREVIEW_TITLE                    = new Select("title","attribute[Title]",null,null,true);
    public static final Select SELECTABLE_CONTENTTOREVIEW_PHYSICALID               = new Select("physicalid","physicalid",null,null,true);
    
    
    public static final Select SELECTABLE_ESIGN                                  = new Select("requireEsign","attribute[Requires ESign]",null,null,true);
    
    
    	
}
