/*
 * Gathers the string keys, delimiters, schema names and prebuilt Select objects that route and
 * task code share, as constants of one interface. The plain strings fall into three groups:
 * camel-case keys for arguments and results, schema names with spaces, and small tokens for
 * building expression strings. Each Select is built from a first argument that is a String or
 * null, a selectable expression, an ExpressionType of BUS or REL, an optional Format and a boolean
 * flag. Many BUS selects take their first argument from the String constants above them, while
 * most REL twins repeat the same text as literals. Every field is created once, when the interface
 * is initialized, and shared by all code that uses it; nothing here holds per-call state.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written below
 * add nothing. A class that implements this interface can use every name unqualified.
 */
public interface RouteManagementConstants
{
    public static final String ROLE                    = "role";
    public static final String CURRENT                 = "current";
    /**
     * Holds lower-case type, while TYPE further down holds Type with a capital; String.equals is
     * case sensitive, so the two never match each other.
     */
    public static final String TYPE2                   = "type";
    public static final String KEY_TO                  = "to";
    public static final String ATTRIBUTE               = "attribute";
    /**
     * Single-character tokens for joining and splitting. String.split takes a regular expression,
     * so the pipe, the period and the open square bracket act as regex syntax unless quoted with
     * Pattern.quote or escaped; the tilde, comma and single quote split literally.
     */
    public static final String DELIM_SINGLE_QUOTE      = "'";
    public static final String DELIM_COMMA             = ",";
    public static final String DELIM_TILD              = "~";
    public static final String DELIM_PIPE              = "|";
    public static final String DELIM_PERIOD            = ".";
    public static final String DELIM_CLOSE_SQBRACET    = "]";
    public static final String DELIM_OPEN_SQBRACET     = "[";
    public static final String CAN_CHANGE_ASSIGNEE     = "canChangeAssignee";
    public static final String SHOW_TASK_REMOVE        = "showTaskRemove";
    public static final String SHOW_EDIT_TASK          = "showEditTask";
    public static final String IS_ROUTE_OWNER          = "isRouteOwner";
    public static final String TIMEZONE                = "timezone";
    /**
     * Closes a quoted matchlist and gives its delimiter, so 'a,b,c plus this gives 'a,b,c'','
     * (the list 'a,b,c' and the delimiter ',').
     */
    public static final String DELIM_WHERE_CLAUSE      = "'','";
    /**
     * Comparison and logical tokens with no spaces around them, so any spacing in a built
     * expression comes from SPACE or from the caller. MATCHLIST and CASE_MATCHLIST below are words
     * of the same kind and pair with the quoted list that DELIM_WHERE_CLAUSE closes.
     */
    public static final String EXPR_DOUBLE_EQ          = "==";
    public static final String EXPR_NOT_EQ              = "!=";
    public static final String OPERATOR_AND            = "&&";
    public static final String OPERATOR_OR              = "||";
    public static final String MATCHLIST                = "matchlist";
    public static final String CASE_MATCHLIST           = "smatchlist";
    /**
     * Argument keys for filtering and limiting results; they are plain names, so the code that
     * reads the arguments decides which values are accepted.
     */
    public static final String ARG_STATE_FILTER         = "stateFilter";
    public static final String ARG_OWNERSHIP_FILTER     = "ownershipFilter";
    public static final String ARG_OBJECTS_LIMIT        = "objectLimit";
    public static final String UNDERSCORE               = "-";
    public static final String EMPTYSTRING              = "";
    /**
     * YES and NO are capitalised while TRUE and FALSE are lower case; equals compares case, so a
     * value of yes or True matches none of them unless equalsIgnoreCase is used.
     */
    public static final String NO                       = "No";
    public static final String YES                      = "Yes";
    public static final String PUBLIC_SERVICE           = "ispublicservice";
    public static final String FALSE                    = "false";
    public static final String TRUE                     = "true";
    public static final String ROUTE_TEMPLATE_ACTION_SAVE_AS_TEMPLATE = "saveAs";
    public static final String _PRJ                     = "_PRJ";
    public static final String SPACE                    = " ";
    public static final String TASKS                    = "tasks";
    /**
     * Holds the same text as none, then DELIM_COMMA, then TASKS, but it is a literal, so changing
     * TASKS or DELIM_COMMA leaves this value unchanged.
     */
    public static final String NONE_TASKS               = "none,tasks";
    public static final String TASK_EDIT_SETTING        = "taskEditSetting";

    /*
     * Attribute and type names
     */
    public static final String PRESERVE_TASK_OWNER                    = "Preserve Task Owner";
    /**
     * Schema names with spaces that pair with camel-case keys further down: Parallel Node
     * Procession Rule goes with parallelNodeProcessionRule, and Assignee Set Due Date with
     * assigneeSetDueDate. The selects place the spaced form inside attribute[...].
     */
    public static final String TASK_PARALLEL_NODE_PROCESS_RULE        = "Parallel Node Procession Rule";
    public static final String TASK_SCHEDULED_COMPLETION_DATE         = "Scheduled Completion Date";
    public static final String TASK_ASSIGNEE_SET_DUE_DATE             = "Assignee Set Due Date";
    /**
     * Type names written exactly as the schema spells them, spaces included; they are never
     * combined with other constants in this interface.
     */
    public static final String TYPE_ROUTE_TEMPLATE                    = "Route Template";
    public static final String TYPE_COLLAB_SPACE                      = "Collab Space";
    public static final String TYPE_ROUTE_NODE                        = "Route Node";

    public static final String TASK_DETAILS             = "taskDetails";
    public static final String PROJECT_TITLE            = "projectTitle";
    public static final String GET_ROUTE_ACCESS_SUMMARY_MEMBER_LIST = "getRouteAccessSummaryMemberList";
    public static final String EMX_ROUTE_BASE = "emxRouteBase";
    public static final String USER_NAME                = "userName";
    public static final String ROUTE_TIME               = "Time";
    public static final String FULL_NAME                = "fullname";
    public static final String PERSON_ID                = "memberId";
    public static final String LANGUAGE_STR             = "languageStr";
    public static final String OBJECT_ID                = "objectId";
    public static final String LAST_FIRST_NAME          = "LastFirstName";
    public static final String ACCESS                   = "Access";
    public static final String TYPE                     = "Type";
    public static final String ACCESS_TYPE              = "accessType";
    public static final String USER_ACCESS              = "userAccess";
    public static final String PHYSICAL_ID              = "physicalid";
    public static final String REVIEW_TASK              = "reviewTask";
    public static final String TASK_DUE_DATE            = "taskDueDate";
    public static final String TITLE                    = "title";
    public static final String PARALLEL_NODE_PROCESSION_RULE   = "parallelNodeProcessionRule";
    public static final String ASSIGNEE_SET_DUE_DATE    = "assigneeSetDueDate";
    public static final String INSTRUCTIONS             = "instructions";
    public static final String TASK_ACTION              = "taskAction";
    public static final String OR                       = "OR";
    public static final String ORIGINATED_USER_GROUP              = "originatedUserGroup";
    /**
     * Differs from ROUTE_NODE_ID further down only in the case of its last letter, routeNodeId
     * against routeNodeID, so the two are different keys; the task selects use the routeNodeID
     * spelling.
     */
    public static final String STR_ROUTE_NODE_ID                  = "routeNodeId";
    public static final String REVIEW_COMMENTS_NEEDED   = "reviewCommentsNeeded";
    public static final String DUE_DATE_OFFSET          = "dueDateOffset";
    public static final String DATE_OFFSET_FROM         = "dateOffsetFrom";
    /**
     * Spaced schema names that match the camel-case keys DUE_DATE_OFFSET and DATE_OFFSET_FROM just
     * above; the selects read them as attribute[Due Date Offset] and attribute[Date Offset From].
     */
    public static final String TASK_DUE_DATE_OFFSET     = "Due Date Offset";
    public static final String DATE_OFFSET_FROM_ATTR    = "Date Offset From";
    public static final String ROUTE_START_DATE         = "Route Start Date";
    public static final String TASK_CREATE_DATE         = "Task Create Date";
    /**
     * Capitalised scope values; equals matches them only with the same case.
     */
    public static final String SCOPE_ORGANIZATION       = "Organization";
    public static final String SCOPE_ALL                = "All";
    public static final String ASSIGNEE_ID                      = "assigneeId";
    /**
     * Holds the same string, routeNodeRelIds, as ROUTE_NODE_REL_IDS below. Both names give equal
     * keys today, but changing one alone makes them diverge.
     */
    public static final String ROUTE_NODE_RELIDS        = "routeNodeRelIds";
    public static final String ATT_RESTRICT_MEMBERS_FIELD = "attRestrictMembersField";
    public static final String ATTR_ROUTE_ACTIVITY_STATE = "routeActivityState";
    /**
     * Action keys in verb.target form, add.members or remove.tasks for example; only the delete
     * action is a single word.
     */
    public static final String ROUTE_ACTIONS_DELETEROUTE                  = "delete";
    public static final String ROUTE_ACTIONS_ADD_MEMBERS                  = "add.members";
    public static final String ROUTE_ACTIONS_ADD_TASKS                    = "add.tasks";
    public static final String ROUTE_ACTIONS_REMOVE_TASKS                 = "remove.tasks";
    public static final String ROUTE_ACTIONS_SELECT_USERS_FROM_UG_TASKS   = "selectusers.tasks";
    /**
     * The same spaced name appears inside attribute[Route Owner UG Choice] in the REL and BUS
     * selects further down, whose first argument equals ROUTE_OWNER_UG_CHOICE but is written as a
     * literal.
     */
    public static final String ROUTE_UG_CHOICE                            = "Route Owner UG Choice";
    public static final String ROUTE_BASE_PURPOSE                         = "Route Base Purpose";
    public static final String TASK_ROUTE_ACTION             = "Route Action";
    public static final String TASK_ROUTE_SEQUENCE           = "Route Sequence";
    public static final String ALLOW_DELEGATION         = "allowDelegation";
    public static final String TASK_ASSIGNEE            = "taskAssignee";
    public static final String TASK_ASSIGNEE_USERNAME   = "taskAssigneeUsername";
    public static final String ROUTE_OWNER_UG_CHOICE    = "routeOwnerUGChoice";
    public static final String NEW_ACCESS               = "newAccess";
    public static final String RESTRICT_MEMBERS         = "Restrict Members";
    public static final String CONTENT_IDS              = "contentIds";
    public static final String ATTR_SCOPE               = "attrScope";
    public static final String TASK_ORDER               = "taskOrder";
    public static final String ROUTE_NODE_ID             = "routeNodeID";
    public static final String ROUTE_STATUS              = "Route Status";
    public static final String STOP_COMMENTS             = "Stop Comments";
    public static final String TASK_OWNER_REVIEW_ACTION  = "taskOwnerReviewAction";
    public static final String TASK_OWNER_REVIEW_COMMENTS       = "taskOwnerReviewComments";
    /**
     * Equal to ROUTE_NODE_RELIDS above; a lookup by either constant finds the same key.
     */
    public static final String ROUTE_NODE_REL_IDS   = "routeNodeRelIds";
    public static final String RE_ASSIGN_COMMENTS             = "reAssignComments";
    public static final String NEW_ASSIGNEE_ID         = "newAssigneeId";
    public static final String OLD_ASSIGNEE_ID             = "oldAssigneeId";
    public static final String IS_CHANGE_ASSIGNEE             = "isChangeAssignee";
    public static final String OWNER                      = "owner";
    /**
     * PreserveTaskOwner without spaces, distinct from PRESERVE_TASK_OWNER; only the spaced form is
     * placed inside attribute[...] by SELECTABLE_ROUTE_PRESERVE_TASK_OWNER.
     */
    public static final String PRESERVE_TASK_OWNER_ATTR = "PreserveTaskOwner";
    public static final String USER_GROUP_ACTION  = "userGroupAction";
    public static final String TASK_APPROVAL_STATUS  = "approvalStatus";

    /*
     * Constants for selectables
     */
    public static final Select SELECTABLE_TITLE = new Select(TITLE, "attribute[Title]", ExpressionType.BUS , null, false);
    /**
     * The first argument, currentRouteStatus, differs from the schema name Route Status inside the
     * expression; SELECTABLE_TASK_ROUTE_STATUS further down reads the same attribute through
     * another object under the name routeStatus.
     */
    public static final Select SELECTABLE_ROUTESTATUS = new Select("currentRouteStatus", "attribute[Route Status]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_STOPCOMMENT = new Select("stopComments", "attribute[Stop Comments]", ExpressionType.BUS , null, false);
    /**
     * The only selects given Format.UTC are these two, the BUS and REL Scheduled Completion Date
     * selects and REL_SELECTABLE_MODIFIED; the other date attributes carry no format.
     */
    public static final Select SELECTABLE_ORIGINATED = new Select("originated", "originated", ExpressionType.BUS,Format.UTC, false);
    public static final Select SELECTABLE_MODIFIED = new Select("modified", "modified", ExpressionType.BUS,Format.UTC, false);
    /**
     * This select and the next both read attribute[Originator] with a null first argument and
     * differ only in Format.FULLNAME, so the format is the only thing that tells them apart.
     */
    public static final Select SELECTABLE_ORIGINATOR =new Select(null, "attribute[Originator]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_ORIGINATOR_FULLNAME =new Select(null, "attribute[Originator]", ExpressionType.BUS ,Format.FULLNAME, false);
    public static final Select SELECTABLE_TASK_REQUIREMENT =new Select("taskRequirement", "attribute[Task Requirement]",  ExpressionType.BUS , null, false);
    /**
     * These BUS selects take their first argument from String constants such as ALLOW_DELEGATION
     * and DUE_DATE_OFFSET, so renaming one of those constants renames the matching select as well.
     */
    public static final Select SELECTABLE_TASK_ALLOW_DELEGATION =new Select(ALLOW_DELEGATION,
            "attribute[Allow Delegation]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE =new Select(ASSIGNEE_SET_DUE_DATE,
            "attribute[Assignee Set Due Date]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_DATE_OFFSET_FROM =new Select(DATE_OFFSET_FROM,
            "attribute[Date Offset From]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_DUE_DATE_OFFSET =new Select(DUE_DATE_OFFSET,
            "attribute[Due Date Offset]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED =new Select(REVIEW_COMMENTS_NEEDED,
            "attribute[Review Comments Needed]",  ExpressionType.BUS , null, false);
    /**
     * Its first argument is the literal needsOwnerReview, not REVIEW_TASK, which holds reviewTask;
     * the REL twin further down uses the same literal.
     */
    public static final Select SELECTABLE_TASK_REVIEW_TASK =new Select("needsOwnerReview",
            "attribute[Review Task]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_REVIEWERS_COMMENTS =new Select("reviewersComments",
            "attribute[Reviewers Comments]",  ExpressionType.BUS , null, false);
    /**
     * Reads the promote access of the current state; the read, show and delete access selects
     * follow the same current.access[...] pattern.
     */
    public static final Select SELECTABLE_PROMOTE_ACCESS          = new Select("promoteAccess","current.access[promote]", ExpressionType.BUS, null, false);
    public static final Select BUS_SELECTABLE_POLICY = new Select("policy", "policy", ExpressionType.BUS ,null, false);
    /**
     * This select and SELECTABLE_ROUTE_STATE both read current. This one passes current as its
     * first argument, while the other passes null.
     */
    public static final Select BUS_SELECTABLE_STATE = new Select("current", "current", ExpressionType.BUS ,null, false);
    public static final Select SELECTABLE_STATE     = new Select("state", "state", ExpressionType.BUS ,null, false);
    public static final Select BUS_SELECTABLE_ID    = new Select("id", "id", ExpressionType.BUS ,null, false);

    /**
     * The expression is built by concatenating constants, attribute[ plus Route Base Purpose plus
     * ], which gives attribute[Route Base Purpose]; changing ROUTE_BASE_PURPOSE changes this
     * select too.
     */
    public static final Select SELECTABLE_ROUTE_BASE_PURPOSE = new Select(null,"attribute["+ROUTE_BASE_PURPOSE+"]", ExpressionType.BUS, null, false);
    public static final Select SELECTABLE_IS_LATEST = new Select("islast", "islast", ExpressionType.BUS, null, false);
    public static final Select SELECTABLE_ROUTE_RESTRICT_MEMBERS = new Select(null, "attribute[Restrict Members]", ExpressionType.BUS, null, false);
    public static final Select SELECTABLE_ROUTE_OWNER = new Select(null, "owner", ExpressionType.BUS, null, false);
    public static final Select SELECTABLE_ROUTE_STATE = new Select(null, "current", ExpressionType.BUS, null, false);
    /**
     * Built the same way from PRESERVE_TASK_OWNER, giving attribute[Preserve Task Owner] under the
     * first argument preserveTaskOwner.
     */
    public static final Select SELECTABLE_ROUTE_PRESERVE_TASK_OWNER =
            new Select("preserveTaskOwner", "attribute["+PRESERVE_TASK_OWNER+"]", ExpressionType.BUS, null, false);

    /**
     * Built from the same arguments as SELECTABLE_TITLE near the top, yet it is a separate object,
     * so an identity comparison between the two is false.
     */
    public static final Select SELECTABLE_TASK_TITLE = new Select(TITLE,"attribute[Title]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_NAME = new Select("name","name", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_REVISION = new Select("revision","revision", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ROUTE_SEQUENCE =
            new Select(TASK_ORDER, "attribute[Route Sequence]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_COMMENTS =
            new Select("comments", "attribute[Comments]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ROUTE_ACTION =
            new Select(TASK_ACTION, "attribute[Route Action]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ROUTE_INSTRUCTIONS =
            new Select(INSTRUCTIONS, "attribute[Route Instructions]", ExpressionType.BUS , null, false);
    /**
     * Uses TASK_DUE_DATE as its first argument and Format.UTC; the REL twin repeats the literal
     * taskDueDate with the same format.
     */
    public static final Select SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE =
            new Select(TASK_DUE_DATE, "attribute[Scheduled Completion Date]", ExpressionType.BUS ,Format.UTC, false);
    public static final Select SELECTABLE_TASK_ROUTE_NODE_ID =
            new Select(ROUTE_NODE_ID, "attribute[Route Node ID]", ExpressionType.BUS , null, false);
    /**
     * The first argument, approvalStatus, equals TASK_APPROVAL_STATUS but is written as a literal,
     * so renaming that constant does not change this select.
     */
    public static final Select SELECTABLE_TASK_APPOVAL_STATUS =
            new Select("approvalStatus",
                    "attribute[Approval Status]", ExpressionType.BUS , null, false);
    /**
     * The assignee selects read id, type, attribute[Title], physicalid and name without any path,
     * so each returns the value of whichever object it is evaluated against.
     */
    public static final Select SELECTABLE_TASK_ASSIGNEE_ID =
            new Select(ASSIGNEE_ID, "id", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ASSIGNEE_TYPE =
            new Select("assigneeType", "type", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ASSIGNEE_TITLE =
            new Select("assigneeTitle","attribute[Title]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ASSIGNEE_PID =
            new Select("assigneePID", "physicalid", ExpressionType.BUS , null, false);
    /**
     * This select and the next both read name; only this one applies Format.FULLNAME, and their
     * first arguments are TASK_ASSIGNEE and TASK_ASSIGNEE_USERNAME.
     */
    public static final Select SELECTABLE_TASK_ASSIGNEE_FULLNAME =
            new Select(TASK_ASSIGNEE, "name",
                    ExpressionType.BUS , Format.FULLNAME, false);
    public static final Select SELECTABLE_TASK_ASSIGNEE =
            new Select(TASK_ASSIGNEE_USERNAME, "name", ExpressionType.BUS , null, false);

    /**
     * OWNER is used for both the first argument and the expression, so changing that constant
     * changes both.
     */
    public static final Select SELECTABLE_MEMBER_OWNER =
            new Select(OWNER, OWNER, ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_MEMBER_ID =
            new Select("id", "id", ExpressionType.BUS , null, false);
    /**
     * Both selects follow from[Route Task].to before reading the attribute, so each value comes
     * from the object at the far end of that relationship, not from the task itself.
     */
    public static final Select SELECTABLE_TASK_CURRENT_ROUTE_NODE =
            new Select("currentRouteNode", "from[Route Task].to.attribute[Current Route Node]", ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_TASK_ROUTE_STATUS =
            new Select("routeStatus", "from[Route Task].to.attribute[Route Status]", ExpressionType.BUS , null, false);

    /*
     * Selectables for rel
     */
    public static final Select REL_SELECTABLE_TASK_REQUIREMENT =
            new Select("taskRequirement", "attribute[Task Requirement]", ExpressionType.REL, null, false);

    /**
     * REL twins of the BUS task selects above, with the same expressions and equal first-argument
     * strings. Their first arguments are literals, so renaming a constant such as ALLOW_DELEGATION
     * changes only the BUS form.
     */
    public static final Select REL_SELECTABLE_TASK_ALLOW_DELEGATION =
            new Select("allowDelegation", "attribute[Allow Delegation]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE =
            new Select("assigneeSetDueDate", "attribute[Assignee Set Due Date]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_DATE_OFFSET_FROM =
            new Select("dateOffsetFrom", "attribute[Date Offset From]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_DUE_DATE_OFFSET =
            new Select("dueDateOffset", "attribute[Due Date Offset]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED =
            new Select("reviewCommentsNeeded", "attribute[Review Comments Needed]",
                    ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_REVIEW_TASK =
            new Select("needsOwnerReview", "attribute[Review Task]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_REVIEWERS_COMMENTS =
            new Select("reviewersComments", "attribute[Reviewers Comments]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_TITLE =
            new Select("title", "attribute[Title]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_COMMENTS =
            new Select("comments", "attribute[Comments]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_ROUTE_ACTION =
            new Select("taskAction", "attribute[Route Action]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_ROUTE_INSTRUCTIONS =
            new Select("instructions", "attribute[Route Instructions]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_ROUTE_SEQUENCE =
            new Select("taskOrder", "attribute[Route Sequence]", ExpressionType.REL, null, false);

    /**
     * The only REL select besides REL_SELECTABLE_MODIFIED that carries Format.UTC.
     */
    public static final Select REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE =
            new Select("taskDueDate", "attribute[Scheduled Completion Date]",
                    ExpressionType.REL, Format.UTC, false);

    /**
     * Its first argument equals PARALLEL_NODE_PROCESSION_RULE, and its expression places
     * TASK_PARALLEL_NODE_PROCESS_RULE's text inside attribute[...]; both are written out rather
     * than taken from those constants.
     */
    public static final Select REL_SELECTABLE_TASK_ANY_ALL_OPTION =
            new Select("parallelNodeProcessionRule", "attribute[Parallel Node Procession Rule]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_APPOVAL_STATUS =
            new Select("approvalStatus", "attribute[Approval Status]", ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_ROUTE_NODE_ID =
            new Select("routeNodeID", "attribute[Route Node ID]", ExpressionType.REL, null, false);

    /**
     * Three REL selects for user group attributes; the first two have BUS twins with the same
     * arguments further down.
     */
    public static final Select REL_SELECTABLE_USER_GROUP_ACTION =
            new Select("userGroupAction", "attribute[User Group Action]",
                    ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_USER_GROUP_INFO =
            new Select("userGroupInfo", "attribute[User Group Level Info]",
                    ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP =
            new Select("chooseUsersFromUg", "attribute[Choose Users From User Group]",
                    ExpressionType.REL, null, false);

    public static final Select REL_SELECTABLE_TASK_VERSION = new Select(null, "revision", ExpressionType.BUS , null, false);

    /**
     * BUS twins of the user group action and info selects above, differing only in ExpressionType.
     */
    public static final Select SELECTABLE_USER_GROUP_ACTION =
            new Select("userGroupAction", "attribute[User Group Action]", ExpressionType.BUS, null, false);

    public static final Select SELECTABLE_USER_GROUP_INFO =
            new Select("userGroupInfo", "attribute[User Group Level Info]", ExpressionType.BUS, null, false);

    /*
     * Selectables for rel
     */
    public static final Select REL_SELECTABLE_NAME = new Select("name", "name", ExpressionType.REL , null, false);
    /**
     * Same name and expression as SELECTABLE_MODIFIED, but evaluated as REL.
     */
    public static final Select REL_SELECTABLE_MODIFIED = new Select("modified", "modified", ExpressionType.REL,Format.UTC, false);
    public static final Select REL_SELECT_ID = new Select("id", "id", ExpressionType.REL , null, false);

    /**
     * A REL select whose expression first follows from[Route Node] and then reads Choose Users
     * From User Group.
     */
    public static final Select SELECTABLE_CHOOSE_USERS_FROM_UG = new Select("chooseUsersFromUg",
            "from[Route Node].attribute[Choose Users From User Group]", ExpressionType.REL,
            null, false);

    /**
     * The six sub-route selects all follow from[Task Sub Route].to and set the last flag to true.
     * Besides them, only REL_SELECTABLE_OBJECT_ROUTE_PID and the two ContentToReviewIds selects
     * set it.
     */
    public static final Select SELECTABLE_SUB_ROUTE_PID =
            new Select("subRoutePid", "from[Task Sub Route].to.physicalid",
                    ExpressionType.BUS, null, true);

    public static final Select SELECTABLE_SUB_ROUTE_OWNER =
            new Select("subRouteOwner", "from[Task Sub Route].to.owner",
                    ExpressionType.BUS, null, true);

    public static final Select SELECTABLE_SUB_ROUTE_ACTIVITY_STATE =
            new Select("subRouteActivityState", "from[Task Sub Route].to.attribute[Route Activity State]",
                    ExpressionType.BUS, null, true);

    public static final Select SELECTABLE_SUB_ROUTE_NAME =
            new Select("subRouteName", "from[Task Sub Route].to.name",
                    ExpressionType.BUS, null, true);

    public static final Select SELECTABLE_SUB_ROUTE_TITLE =
            new Select("subRouteTitle", "from[Task Sub Route].to.attribute[Title]",
                    ExpressionType.BUS, null, true);

    public static final Select SELECTABLE_SUB_ROUTE_VISIBILITY =
            new Select("subRouteVisibility", "from[Task Sub Route].to.attribute[Sub Route Visibility]",
                    ExpressionType.BUS, null, true);

    /**
     * The first and last name attributes carry Format.FULLNAME, the same format as the originator
     * and assignee name selects.
     */
    public static final Select SELECTABLE_FIRST_NAME = new Select("FirstName", "attribute[First Name]", ExpressionType.BUS ,Format.FULLNAME, false);
    public static final Select SELECTABLE_LAST_NAME = new Select("LastName", "attribute[Last Name]", ExpressionType.BUS ,Format.FULLNAME, false);
    /**
     * Unlike the Scheduled Completion Date selects, this date attribute is read with no Format.
     */
    public static final Select SELECTABLE_TASK_ACTUAL_COMPLETION_DATE = new Select("taskActualCompletionDate", "attribute[Actual Completion Date]",  ExpressionType.BUS , null, false);
    public static final Select SELECTABLE_DELETE_ACCESS          = new Select("deleteAccess","current.access[delete]", ExpressionType.BUS, null, false);
    //Attribute values Selectables
    public static final Select REL_SELECTABLE_ROUTE_OWNER_TASK =
            new Select("routeOwnerTask", "attribute[Route Owner Task]", ExpressionType.REL, null, false);
    /**
     * REL attribute selects; the Route Owner Task and Route Owner UG Choice ones have BUS twins a
     * few fields below.
     */
    public static final Select REL_SELECTABLE_INITIAL_TASK_SETTING =
            new Select("isInitialTask", "attribute[Initial Task]", ExpressionType.REL, null, false);
    /**
     * Follows tomid[Node Content] before reading the id and sets the last flag to true, like the
     * other selects that pass through another object.
     */
    public static final Select REL_SELECTABLE_OBJECT_ROUTE_PID =
            new Select("objectRoutePhyId", "tomid[Node Content].physicalId", ExpressionType.REL, null, true);
    public static final Select REL_SELECTABLE_ROUTE_OWNER_UG_CHOICE =
            new Select("routeOwnerUGChoice", "attribute[Route Owner UG Choice]", ExpressionType.REL, null, false);

    /**
     * BUS twins of REL_SELECTABLE_ROUTE_OWNER_TASK and REL_SELECTABLE_ROUTE_OWNER_UG_CHOICE, with
     * the same first arguments and expressions.
     */
    public static final Select SELECTABLE_ROUTE_OWNER_TASK =
            new Select("routeOwnerTask", "attribute[Route Owner Task]", ExpressionType.BUS, null, false);
    public static final Select SELECTABLE_ROUTE_OWNER_UG_CHOICE =
            new Select("routeOwnerUGChoice", "attribute[Route Owner UG Choice]", ExpressionType.BUS, null, false);
    /**
     * REL selects that read id and physicalid through the to end of the relationship, under the
     * names assigneeRNId and assigneeRNPId.
     */
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNE_OID =
            new Select("assigneeRNId", "to.id", ExpressionType.REL, null, false);
    public static final Select SELECTABLE_ROUTE_NODE_ASSIGNE_PID =
            new Select("assigneeRNPId", "to.physicalid", ExpressionType.REL, null, false);

    //read access
    public static final Select SELECTABLE_READ_ACCESS          = new Select("readAccess", "current.access[read]", ExpressionType.BUS, null, false);
    /**
     * Like SELECTABLE_READ_ACCESS, SELECTABLE_PROMOTE_ACCESS and SELECTABLE_DELETE_ACCESS, it
     * reads one current.access[...] entry; the four differ only in the bracketed word and the
     * first argument.
     */
    public static final Select SELECTABLE_SHOW_ACCESS          = new Select("showAccess", "current.access[show]", ExpressionType.BUS, null, false);
    /**
     * Writing final static instead of static final changes nothing; the modifiers are implicit in
     * an interface either way.
     */
    public final static Select SELECTABLE_TEMPLATE_TASK =
            new Select("templateTask", "attribute[Template Task]", ExpressionType.BUS,null, false);

    /**
     * REL twin of SELECTABLE_TEMPLATE_TASK with the same first argument and expression.
     */
    public final static Select REL_SELECTABLE_TEMPLATE_TASK =
            new Select("templateTask", "attribute[Template Task]", ExpressionType.REL,null, false);

    /**
     * Both ContentToReviewIds selects end with fromrel[Object Route].from.physicalid. The REL one
     * starts from tomid[Node Content] and the BUS one from to[Task Content], so each fits the kind
     * of object it is evaluated on.
     */
    public final static Select REL_CONTENT_TO_REVIEW = new Select("ContentToReviewIds", "tomid[Node Content].fromrel[Object Route].from.physicalid", ExpressionType.REL, null, true);
    public final static Select TYPE_CONTENT_TO_REVIEW = new Select("ContentToReviewIds", "to[Task Content].fromrel[Object Route].from.physicalid", ExpressionType.BUS, null, true);

    /**
     * Holds the same string as the first argument of the two Template Task selects above, which
     * write it as a literal and so do not follow changes to this constant.
     */
    public final static String TEMPLATE_TASK = "templateTask";
}
