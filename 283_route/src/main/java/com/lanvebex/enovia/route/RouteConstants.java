/*
 * Collects the shared names that route and task code uses: request and response keys, attribute,
 * type and relationship names, delimiters and operators for building expressions, status values,
 * action codes, and ready-made Select objects for querying routes, tasks, members and their
 * relationships. Several Select expressions are assembled from the string constants, so
 * "attribute[" + ROUTE_STATUS + "]" yields "attribute[Route Status]". Changing such a string
 * changes both the key or comparison value and the query that depends on it. Every caller reads
 * the same Select instances, which are built once when the interface is initialized.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

/**
 * Interface fields are implicitly public static final. The String fields set from literals are
 * compile-time constants, so Java copies their values into each class that uses them, and a
 * changed value only takes effect once those classes are recompiled.
 */
public interface RouteConstants {
	String ROLE = "role";
	String CURRENT = "current";
	String TYPE2 = "type";
	String KEY_TO = "to";
	/**
	 * Four relationship names joined with the same character as DELIM_COMMA, so code that needs
	 * them one at a time must split this value on commas.
	 */
	String FOLDER_REL_NAMES = "Vaulted Objects,Vaulted Documents Rev2,Sub Vaults,Data Vaults";
	String WORKSPACE_VAULT = "Workspace Vault";
	//Task
	String APPROVAL_STATUS = "Approval Status";
	String APPROVAL_STAUTS_IGNORE = "Ignore";
	String APPROVAL_STAUTS_REJECT = "Reject";
	/**
	 * "Preserve Task Owner" with spaces, as used in SELECTABLE_ROUTE_PRESERVE_TASK_OWNER;
	 * PRESERVE_TASK_OWNER_ATTR further down holds the unspaced "PreserveTaskOwner", and the two
	 * are not interchangeable.
	 */
	String PRESERVE_TASK_OWNER = "Preserve Task Owner";
	String ATTRIBUTE = "attribute";
	String DELIM_SINGLE_QUOTE = "'";
	String DELIM_COMMA = ",";
	String DELIM_TILD = "~";
	String DELIM_PERIOD = ".";
	String DELIM_CLOSE_SQBRACET = "]";
	String DELIM_OPEN_SQBRACET = "[";
	/**
	 * Four characters: quote, quote, comma, quote.
	 */
	String DELIM_WHERE_CLAUSE = "'','";
	String EXPR_DOUBLE_EQ = "==";
	String EXPR_NOT_EQ = "!=";
	String OPERATOR_AND = "&&";
	String OPERATOR_OR = "||";
	String MATCHLIST = "matchlist";
	String CASE_MATCHLIST = "smatchlist";
	/**
	 * The value is a hyphen despite the name, so text joined with this constant contains "-".
	 */
	String UNDERSCORE = "-";
	String EMPTYSTRING = "";
	String TASKS = "tasks";
	/**
	 * Two words in one comma-joined value, in the same format as FOLDER_REL_NAMES.
	 */
	String NONE_TASKS = "none,tasks";
	String _PRJ = "_PRJ";
	String SPACE = " ";
	String NO = "No";
	String YES = "Yes";
	String FALSE = "false";
	String TRUE = "true";
	
	/**
	 * "Completed" here differs from ARG_ROUTE_FILTER_COMPLETE ("Complete"), so a filter value must
	 * be compared with the constant of the matching spelling.
	 */
	String ROUTE_FILTER_COMPLETE = "Completed";
	String ROUTE_FILTER_ACTIVE = "Active";
	
	String TASK_ACTION_DEMOTE = "demote";
	String TASK_ACTION_PROMOTE = "promote";

	// Types
	String TYPE_COLLAB_SPACE = "Collab Space";
	String TYPE_ROUTE_NODE = "Route Node";
	String TYPE_INBOX_TASK = "Inbox Task";
	String TYPE_ROUTE_TEMPLATE="Route Template";

	// Relationships
	String REL_OBJECT_ROUTE = "Object Route";
	
	String LAST_FIRST_NAME = "LastFirstName";
	String CAN_CHANGE_ASSIGNEE = "canChangeAssignee";
	String SHOW_TASK_REMOVE = "showTaskRemove";
	String SHOW_EDIT_TASK = "showEditTask";
	String TASK_ID = "taskId";
	
	String TASK_ASSIGNED = "Assigned";
	String TASK_COMPLETE = "Complete";
	String TASK_REVIEW = "Review";
	
	String ACCESS = "Access";
	/**
	 * Capitalised "Type", unlike TYPE2, which holds lowercase "type"; string matching is
	 * case-sensitive, so the two do not match each other.
	 */
	String TYPE ="Type";
	String ACCESS_TYPE = "accessType";
	String USER_ACCESS = "userAccess";
	String IS_LOGGED_IN_USER_ROUTE_OWNER = "isLoggedInUserRouteOwner";
	
	String IS_ROUTE_OWNER = "isRouteOwner";
	String USER_NAME = "userName";
	String FULL_NAME = "fullname";
	String PERSON_ID = "memberId";
	String LANGUAGE_STR = "languageStr";
	String OBJECT_ID = "objectId";
	String ROUTE_ACTION = "routeAction";
	String TEMPLATE_ID = "templateId";
	String ROUTE_STATUS_FIELD = "routeStatusField";
	String RTSTATUS = "routeStatus";
	String ASSIGNEE_ID = "assigneeId";
	/**
	 * Same value as ROUTE_NODE_REL_IDS further down, so both constants name one key.
	 */
	String ROUTE_NODE_RELIDS = "routeNodeRelIds";
	String ATT_RESTRICT_MEMBERS_FIELD = "attRestrictMembersField";
	String MODIFY_ACCESS = "modifyAccess";
	String S_CONNECTED_RT_NAME = "sConnectedRTName";
	String TASK_EDIT_SETTING = "taskEditSetting";
	String ALLOW_DELEGATION = "allowDelegation";
	String TASK_ASSIGNEE = "taskAssignee";
	String TASK_ASSIGNEE_USERNAME = "taskAssigneeUsername";
	String  NEW_ACCESS = "newAccess";
	String RESTRICT_MEMBERS = "Restrict Members" ;
	String CONTENT_IDS= "contentIds";
	String ATTR_SCOPE = "attrScope";
	String TASK_ORDER = "taskOrder";
	String ROUTE_NODE_ID = "routeNodeID";
	/**
	 * Attribute name whose values are listed under the route status values below, from "Create" to
	 * "Stopped".
	 */
	String ROUTE_STATUS = "Route Status";
	String TASK_OWNER_REVIEW_ACTION = "taskOwnerReviewAction";
	String TASK_OWNER_REVIEW_COMMENTS = "taskOwnerReviewComments";
	String ROUTE_NODE_REL_IDS= "routeNodeRelIds";
	String RE_ASSIGN_COMMENTS= "reAssignComments";
	String NEW_ASSIGNEE_ID= "newAssigneeId";
	String IS_CHANGE_ASSIGNEE= "isChangeAssignee";
	/**
	 * Same value as ROUTE_OWNER, SELECTABLE_ROUTE_OWNER's expression and SELECTABLE_MEMBER_OWNER's
	 * key.
	 */
	String OWNER = "owner";
	String PRESERVE_TASK_OWNER_ATTR = "PreserveTaskOwner";
	
	/**
	 * A file name with a .tcl extension, not a request key like its neighbours.
	 */
	String E_SERVICECOMMON_RESUME_ROUTE_TCL = "eServicecommonResumeRoute.tcl";
	String GET_ROUTE_ACCESS_SUMMARY_MEMBER_LIST = "getRouteAccessSummaryMemberList";
	String EMX_ROUTE_BASE = "emxRouteBase";
	String MAINTAIN_EXACT_TASK_LIST = "Maintain Exact Task List";
	String AD_HOC = "Ad Hoc";
	
	// Route Status Values
	String ROUTE_STATUS_CREATE = "Create";
	String ROUTE_STATUS_ACTIVE = "Active";
	String ROUTE_STATUS_ARCHIVE = "Archive";
	String ROUTE_STATUS_COMPLETE = "Complete";
	String ROUTE_STATUS_FINISHED = "Finished";
	String ROUTE_STATUS_STARTED = "Started";
	String ROUTE_STATUS_NOT_STARTED = "Not Started";
	String ROUTE_STATUS_STOPPED = "Stopped";
	
	String STATE_ROUTE_DEFINE_STATE = "Define";
	// Task status values
	String TASK_STATUS_ASSIGNED = "Assigned";
	String ROUTE_STATE ="state";
	String ROUTE_OWNER ="owner";
	
	String TASK_DETAILS = "taskDetails";
	
	// Function Args
	String CURRENT_ROUTE_NODE = "Current Route Node";
	/**
	 * Route action codes in group.action form, for example "edit" plus "stoproute"; only the
	 * delete code has no group prefix. These differ from the short verbs such as ROUTE_ACTION_STOP
	 * ("stop").
	 */
	String ROUTE_ACTIONS_EDIT_STOPROUTE = "edit.stoproute";
	String ROUTE_ACTIONS_EDIT_RESUMEROUTE = "edit.resumeroute";
	String ROUTE_ACTIONS_EDIT_RESTARTROUTE = "edit.restartroute";
	String ROUTE_ACTIONS_EDIT_STARTROUTE = "edit.startroute";
	String ROUTE_ACTIONS_EDIT_SUBSCRIBEROUTE = "edit.subscriberoute";
	String ROUTE_ACTIONS_ADD_TASKS = "add.tasks";
	String ROUTE_ACTIONS_ADD_MEMBERS = "add.members";
	String ROUTE_ACTIONS_ADD_CONTENTS = "add.contents";
	String ROUTE_ACTIONS_DELETEROUTE = "delete";
	String ARG_ROUTE_FILTER = "routeFilter";
	String ARG_ROUTE_CONTENT_SEARCH_TYPES = "routeContentSearchTypes";
	/**
	 * ARG_ROUTE_FILTER_All and SCOPE_ALL both hold "All", and ARG_ROUTE_FILTER_COMPLETE matches
	 * ROUTE_STATUS_COMPLETE, so such values equal each other even though they belong to different
	 * groups.
	 */
	String ARG_ROUTE_FILTER_All = "All";
	String ARG_ROUTE_FILTER_COMPLETE = "Complete";
	String ARG_ROUTE_FILTER_ACTIVE = "Active";
	String ARG_STOP_ROUTE_CHECK = "stopRouteCheck";
	String ARG_DEMOTE_CONNECTED_OBJECTS ="demoteConnectedObject";
	String SCOPE_ORGANIZATION = "Organization";
	String SCOPE_ALL = "All";
	String ROUTE_ACTION_RESTART = "restart";
	String ROUTE_ACTION_RESUME = "resume";
	String ROUTE_ACTION_STOP = "stop";
	String ROUTE_ACTION_START = "start";
	String  TASK_PARALLEL_NODE_PROCESS_RULE = "Parallel Node Procession Rule";
	String TASK_SCHEDULED_COMPLETION_DATE = "Scheduled Completion Date";
    /**
     * The Select arguments run: result key (null in this group), expression, expression type,
     * format, and a boolean that is true only for the "from[...]" path selects with a null
     * expression type. Here the expression becomes "attribute[Current Route Node]".
     */
    Select SELECTABLE_ROUTE_LEVEL = new Select(null, "attribute["+CURRENT_ROUTE_NODE+"]", ExpressionType.BUS,null, false);
    Select SELECTABLE_ROUTE_STATUS = new Select(null, "attribute["+ROUTE_STATUS+"]", ExpressionType.BUS,null, false);
    Select SELECTABLE_ROUTE_OWNER = new Select(null, "owner", ExpressionType.BUS, null, false);
    Select SELECTABLE_ROUTE_STATE = new Select(null, "current", ExpressionType.BUS, null, false);
    /**
     * Unlike its neighbours this one passes a key, so its value comes back under
     * "preserveTaskOwner".
     */
    Select SELECTABLE_ROUTE_PRESERVE_TASK_OWNER = new Select("preserveTaskOwner", "attribute["+PRESERVE_TASK_OWNER+"]", ExpressionType.BUS, null, false);
    /**
     * Format.UTC is passed only on date selects such as originated and modified.
     */
    Select SELECTABLE_ORIGINATED = new Select("originated", "originated", ExpressionType.BUS,Format.UTC, false);
    Select SELECTABLE_MODIFIED= new Select("modified", "modified", ExpressionType.BUS,Format.UTC, false);
    Select SELECTABLE_ORIGINATOR = new Select(null, "attribute[Originator]", ExpressionType.BUS, null, false);
    /**
     * Same expression as SELECTABLE_ORIGINATOR; the two differ only by Format.FULLNAME, so one
     * gives the value as stored and the other the formatted full name.
     */
    Select SELECTABLE_ORIGINATOR_FULLNAME = new Select(null, "attribute[Originator]", ExpressionType.BUS, Format.FULLNAME, false);
    /***select for tasks*****/
    Select SELECTABLE_TASK_REQUIREMENT = new Select("taskRequirement", "attribute[Task Requirement]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ALLOW_DELEGATION = new Select("allowDelegation", "attribute[Allow Delegation]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE = new Select("assigneeSetDueDate", "attribute[Assignee Set Due Date]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_DATE_OFFSET_FROM = new Select("dateOffsetFrom", "attribute[Date Offset From]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_DUE_DATE_OFFSET = new Select("dueDateOffset", "attribute[Due Date Offset]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED = new Select("reviewCommentsNeeded", "attribute[Review Comments Needed]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_REVIEW_TASK = new Select("needsOwnerReview", "attribute[Review Task]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_REVIEWERS_COMMENTS = new Select("reviewersComments", "attribute[Reviewers Comments]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_TITLE  = new Select("title", "attribute[Title]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_COMMENTS = new Select("comments", "attribute[Comments]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ROUTE_ACTION = new Select("taskAction", "attribute[Route Action]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ROUTE_INSTRUCTIONS = new Select("instructions", "attribute[Route Instructions]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE = new Select("taskDueDate", "attribute["+TASK_SCHEDULED_COMPLETION_DATE+"]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ROUTE_NODE_ID = new Select("routeNodeID", "attribute[Route Node ID]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_APPOVAL_STATUS = new Select("approvalStatus", "attribute["+APPROVAL_STATUS+"]", ExpressionType.BUS,null, false);
    /**
     * The expressions here are bare "id", "type", "attribute[Title]", "physicalid" and "name".
     * Only the key names them as assignee data, so each returns the values of whatever object it
     * is evaluated on.
     */
    Select SELECTABLE_TASK_ASSIGNEE_ID = new Select("assigneeId", "id", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ASSIGNEE_TYPE = new Select("assigneeType", "type", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ASSIGNEE_TITLE = new Select("assigneeTitle", "attribute[Title]", ExpressionType.BUS,null, false);
    Select SELECTABLE_TASK_ASSIGNEE_PID = new Select("assigneePID", "physicalid", ExpressionType.BUS,null, false);
    /**
     * Both this and the next select read "name". This one applies Format.FULLNAME and stores under
     * TASK_ASSIGNEE ("taskAssignee"), while the next stores the unformatted name under
     * TASK_ASSIGNEE_USERNAME ("taskAssigneeUsername").
     */
    Select SELECTABLE_TASK_ASSIGNEE_FULLNAME = new Select(TASK_ASSIGNEE, "name", ExpressionType.BUS,Format.FULLNAME, false);
    Select SELECTABLE_TASK_ASSIGNEE = new Select(TASK_ASSIGNEE_USERNAME, "name", ExpressionType.BUS,null, false);
    /**
     * A path select: it follows the from-side of the named relationship to the far object's id,
     * with no expression type and the final flag set to true, as do the three path selects below.
     */
    Select SELECT_TASK_ASSIGN_UG_ID = new Select("userGroupId", "from[Candidate Assignee].to.id", null, null, true);
    
    Select SELECTABLE_MEMBER_OWNER = new Select("owner", "owner", ExpressionType.BUS,null, false);
    Select SELECTABLE_MEMBER_ID = new Select("id", "id", ExpressionType.BUS,null, false);
    
    Select SELECT_PROJECTTASK_RELID = new Select("projectTaskRelId", "from[Project Task].id", null, null, true);
    Select SELECT_ROUTETASK_ID = new Select("routeTaskId", "from[Route Task].to.id", null, null, true);
    Select SELECTABLE_ROUTE_OWNER_ID = new Select("ownerId", "from[Project Route].to.id", null, null, true);
    
    /**
     * REL_ counterparts of the task selects above, typed ExpressionType.REL so that they are read
     * from the relationship rather than the object.
     */
    Select REL_SELECTABLE_TASK_REQUIREMENT = new Select("taskRequirement", "attribute[Task Requirement]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_ALLOW_DELEGATION = new Select("allowDelegation", "attribute[Allow Delegation]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE = new Select("assigneeSetDueDate", "attribute[Assignee Set Due Date]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_DATE_OFFSET_FROM = new Select("dateOffsetFrom", "attribute[Date Offset From]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_DUE_DATE_OFFSET = new Select("dueDateOffset", "attribute[Due Date Offset]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED = new Select("reviewCommentsNeeded", "attribute[Review Comments Needed]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_REVIEW_TASK = new Select("needsOwnerReview", "attribute[Review Task]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_REVIEWERS_COMMENTS = new Select("reviewersComments", "attribute[Reviewers Comments]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_TITLE  = new Select("title", "attribute[Title]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_COMMENTS = new Select("comments", "attribute[Comments]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_ROUTE_ACTION = new Select("taskAction", "attribute[Route Action]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_ROUTE_INSTRUCTIONS = new Select("instructions", "attribute[Route Instructions]", ExpressionType.REL,null, false);
    /**
     * Route Sequence comes back under "taskOrder", the same string as TASK_ORDER.
     */
    Select REL_SELECTABLE_TASK_ROUTE_SEQUENCE = new Select("taskOrder", "attribute[Route Sequence]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE = new Select("taskDueDate", "attribute["+TASK_SCHEDULED_COMPLETION_DATE+"]", ExpressionType.REL,null, false);
    /**
     * Expression built from TASK_PARALLEL_NODE_PROCESS_RULE, giving "attribute[Parallel Node
     * Procession Rule]" under the key "parallelNodeProcessionRule".
     */
    Select REL_SELECTABLE_TASK_ANY_ALL_OPTION = new Select("parallelNodeProcessionRule", "attribute["+TASK_PARALLEL_NODE_PROCESS_RULE+"]" , ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_APPOVAL_STATUS = new Select("approvalStatus", "attribute["+APPROVAL_STATUS+"]", ExpressionType.REL,null, false);
    Select REL_SELECTABLE_TASK_ROUTE_NODE_ID = new Select("routeNodeID", "attribute[Route Node ID]", ExpressionType.REL,null, false);
    /**
     * Despite the REL_ prefix this select is typed BUS and has a null key.
     */
    Select REL_SELECTABLE_TASK_VERSION =  new Select(null, "revision", ExpressionType.BUS, null, false);
    Select REL_SELECTABLE_NAME =  new Select("name", "name", ExpressionType.REL, null, false);
    Select REL_SELECTABLE_MODIFIED = new Select("modified", "modified", ExpressionType.REL,Format.UTC, false);
    Select REL_SELECT_ID =  new Select("id", "id", ExpressionType.REL, null, false);
    
    /**
     * The route base state and route base policy selects are relationship attributes, each under
     * its own camel-case key.
     */
    Select REL_SELECTABLE_ROUTE_BASE_STATE = new Select("routeBaseState", "attribute[Route Base State]",
            ExpressionType.REL, null, false);
    Select REL_SELECTABLE_ROUTE_BASE_POLICY = new Select("routeBasePolicy", "attribute[Route Base Policy]",
            ExpressionType.REL, null, false);

    //Promote Access Select
    Select SELECTABLE_PROMOTE_ACCESS = new Select("promoteAccess", "current.access[promote]",ExpressionType.BUS,null, false);
    // Read Access Select
    Select SELECTABLE_READ_ACCESS = new Select("readAccess", "current.access[read]",ExpressionType.BUS,null, false);
    // show Access Select
    Select SELECTABLE_SHOW_ACCESS = new Select("showAccess", "current.access[show]",ExpressionType.BUS,null, false);
    // checkout Access Select
    Select SELECTABLE_CHECKOUT_ACCESS = new Select("checkoutAccess", "current.access[checkout]",ExpressionType.BUS,null, false);
    
    // Select Command
    Select BUS_SELECTABLE_POLICY = new Select("policy", "policy", ExpressionType.BUS, null, false);
    /**
     * Same "current" expression as SELECTABLE_ROUTE_STATE, but this one returns it under the key
     * "current", while that one passes null.
     */
    Select BUS_SELECTABLE_STATE = new Select("current", "current", ExpressionType.BUS, null, false);
    /**
     * Same "id" expression and key as SELECTABLE_MEMBER_ID, which is also typed BUS.
     */
    Select BUS_SELECTABLE_ID = new Select("id", "id", ExpressionType.BUS, null, false);
    
	}
