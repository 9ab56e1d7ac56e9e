/*
 * Holds the shared string keys and literal values of the process steps code: step state names,
 * parameter and field names, status codes, command names, icon classes and URL templates. Every
 * field is implicitly public, static and final because it is declared in an interface. Several
 * values are '@'-separated lists whose positions line up across constants. POLICY_FORMALCHANGE
 * alone is computed by a private static method rather than written as a literal.
 */
package com.lanvebex.enovia.processsteps.services;

public interface ProcessStepsConstants {
				
	/**
	 * Five step state names, all camelCase and ending in Step; they are different strings from
	 * ACTIVE, ELAPSED and STOPPED below, so swapping one for the other changes the text that is
	 * compared or written.
	 */
	public static final String FUTURE_STEP						= "futureStep";
	public static final String ACTIVE_STEP						= "activeStep";
	public static final String ELAPSED_STEP						= "elapsedStep";
	public static final String STOPPED_STEP						= "stoppedStep";
	public static final String WAITING_STEP						= "waitingStep";
	
	// Fields and anchor parameters
	public static final String ACCESS							= "access"; 
	public static final String ACCESSMASK						= "accessmask";
	public static final String ACCESSMETHOD						= "accessmethod";
	public static final String ACTION							= "action";
	public static final String ACTIONHREF						= "actionhref";
	/**
	 * ACTIONIMAGE and IMAGE both hold "image", so a map filled under one constant is read back
	 * under the other.
	 */
	public static final String ACTIONIMAGE						= "image";
	
	public static final String ACTIONLABEL						= "actionlabel";
	public static final String ACTIONOBJECTID					= "actionobjectId";
	public static final String ACTIVE							= "active";
	public static final String ACTIVEOBJECTID					= "activeobjectId";
	
	public static final String ADMINTYPE						= "admintype";
	
	public static final String APPENDTASKS						= "appendtasks";
	public static final String APPENDTRIGGERS					= "appendtriggers";
	public static final String BASEKEY							= "basekey";
	/**
	 * Capitalized, unlike most keys here; String equals is case-sensitive, so "check" would not
	 * match this value.
	 */
	public static final String CHECK							= "Check";
	public static final String COMMANDNAME						= "commandname";
	public static final String CURRENT							= "current";
	public static final String DATAMETHOD						= "datamethod";
	public static final String DATELABEL						= "datelabel";
	public static final String DATEPREFIX						= "dateprefix";
	public static final String DATETAG							= "datetag";
	
	public static final String DUEDATE							= "duedate";
	public static final String ELAPSED							= "elapsed";
	public static final String EMXTABLEROWID					= "emxTableRowId";
	public static final String EXCLUDEPOLICIES					= "excludepolicies";
	
	public static final String FILTERMETHOD						= "filtermethod";
	
	/**
	 * The value is "cachemethod", without the d in the constant name; only the value matters at
	 * runtime.
	 */
	public static final String CACHEDMETHOD                     = "cachemethod";
	
	public static final String HIDEPOSITIVE						= "hidepositive";
	public static final String HREF								= "href";
	public static final String TARGET                           = "target";
	public static final String HREF_ROUTE_RESTART_ACTION		= "command_APPRouteRestartActionLink";
	/**
	 * Holds a ${COMMON_DIR} placeholder, unlike the plain relative path in IMAGE_ROUTE_RESTART;
	 * code that does not expand it gets the literal text.
	 */
	public static final String ROUTE_IMAGE		                = "${COMMON_DIR}/images/iconSmallRoute.gif";
	/**
	 * Six command names joined by '@'; splitting on '@' yields them in order, and the fifth of the
	 * six equals HREF_TASK_ACTION_DONOTHING.
	 */
	public static final String HREF_TASK_ACTION					= "command_APPCompleteTask@command_APPApproveTask@command_APPRejectTask@command_APPAcceptInboxTask@command_APPTaskEdit@command_APPPromoteInboxTask";
	public static final String HREF_TASK_ACTION_DONOTHING       = "command_APPTaskEdit";
	// Process Steps Dashboard flags
	public static final String DASHBOARD_HREF_ROUTETASK_APPROVE_REJECT_ACTION = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickApprove@DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickReject@DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickPromote";
	/**
	 * The restart, accept and route view constants each hold a single entry with no '@'; the route
	 * view image is the same thumbs-up class as the Approve entry.
	 */
	public static final String DASHBOARD_HREF_ROUTETASK_RESTART_ACTION = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickRestart";
	public static final String DASHBOARD_HREF_ROUTETASK_ACCEPTTASK_ACTION = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:handleContextMenuClickAccept";
	public static final String DASHBOARD_HREF_ROUTE_VIEW_ACTION = "DS/ENOProcessStepsUX/scripts/ProcessStepsWidgetActions:openProperties";
	public static final String DASHBOARD_IMAGE_ROUTETASK_APPROVE_REJECT_ACTION = "fonticon fonticon-thumbs-up@fonticon fonticon-thumbs-down@fonticon fonticon-user-ok";
	public static final String DASHBOARD_IMAGE_ROUTETASK_RESTART_ACTION = "fonticon fonticon-route-start";
	public static final String DASHBOARD_IMAGE_ROUTETASK_ACCEPTTASK_ACTION = "fonticon fonticon-user-ok";
	public static final String DASHBOARD_IMAGE_ROUTE_VIEW_ACTION = "fonticon fonticon-thumbs-up";
	public static final String DASHBOARD_LABEL_ROUTETASK_APPROVE_REJECT_ACTION = "Approve@Reject@Promote";
	public static final String DASHBOARD_LABEL_ROUTETASK_RESTART_ACTION = "Restart Route";
	public static final String DASHBOARD_LABEL_ROUTETASK_ACCEPTTASK_ACTION = "Accept";
	public static final String DASHBOARD_LABEL_ROUTE_VIEW_ACTION = "";
	
	/**
	 * Template with exactly one %s, at objectId, and no other percent sign. When passed to
	 * String.format with one id, only the object id is filled in. Any literal percent sign added
	 * later would have to be written as %%.
	 */
	public static final String HREF_TASK_VIEW					= "../common/emxIndentedTable.jsp?program=emxInboxTask:getAllRouteTasks,emxInboxTask:getActiveRouteTasks,emxInboxTask:getReviewRouteTasks&table=APPRouteTaskSummary&programLabel=emxComponents.Filter.AllTasks,emxComponents.Filter.Active,emxComponents.Filter.NeedsReview&header=emxComponents.Menu.Tasks&toolbar=APPRouteTaskSummaryActionsToolbar&sortColumnName=Name&sortDirection=ascending&selection=multiple&HelpMarker=emxhelproutetasks&selectedFilter=emxInboxTask:getAllRouteTasks&autoFilter=false&customize=true&Export=false&findMxLink=false&multiColumnSort=false&objectCompare=false&showClipboard=false&showPageURLIcon=false&freezePane=Name&displayView=details&suiteKey=Components&initSource=&jsTreeID=null&objectId=%s&contentPageIsDialog=true&usepg=false&warn=true&portalMode=false&launched=true&strfile=emxComponentsStringResource";
		
	public static final String HREFS			 				= "hrefs";
	public static final String IGNORE							= "ignore";
	public static final String IMAGE							= "image";
	public static final String IMAGE_ROUTE_RESTART				= "../common/images/iconActionReStartRoute.png";
	public static final String INFO_TYPE_ACTIVATED_TASK			= "activatedTask";
	public static final String LABEL							= "label";
	public static final String PROCESSVIEW                      = "processview";
	public static final String REFERENCEVIEW                    = "referenceview";
	/**
	 * MANDATORY and OPTIONAL start with a capital letter, and NONEMPTY is fully uppercase, so each
	 * matches only that exact spelling under equals.
	 */
	public static final String MANDATORY						= "Mandatory";

	public static final String DEPENDENCY                       = "Dependency";
	public static final String METHOD							= "method";
	public static final String NAME								= "name";
	public static final String NONEMPTY							= "NONEMPTY";
	public static final String OBJECTID							= "objectId";
	public static final String CACHED_DATA					    = "cachedData";
	public static final String MCSURL							= "MCSURL";
	public static final String LANGUAGE							= "language";
	public static final String OBJECTIDS						= "objectIds";
	public static final String OBJECTNAME						= "objectname";
	public static final String OPERATION						= "operation";
	public static final String OPERATION_PROMOTE				= "promote";
	
	public static final String OPTIONAL							= "Optional";
	public static final String OWNER							= "owner";
	public static final String PAGE_SUFFIX						= "_Process_Steps";
	/**
	 * A pipe is a regex metacharacter, so String.split(PIPESEPERATOR) splits between every
	 * character; Pattern.quote or an escaped pipe is needed to split on it literally.
	 */
	public static final String PIPESEPERATOR 					= "|";
	public static final String POLICY							= "policy";
	public static final String POLICY_FASTTRACKCHANGE			= "Fast track Change";
	/**
	 * Typed as Object and set by calling initPolicyFormalChange, so it is not a compile-time
	 * constant. It is not inlined into callers, and code needing a String must cast it or call
	 * toString.
	 */
	public static final Object POLICY_FORMALCHANGE				= initPolicyFormalChange();
	
	public static final String PREREQ							= "prereq";
	public static final String PREREQS							= "prereqs";
	public static final String PROGRAM                          = "program";
	public static final String RANGE							= "range";
	/**
	 * REFERENCE holds "referencepage", while REFERENCEPAGEID and REFERENCE_ID both hold
	 * "referenceId", so these constant names do not mirror their values.
	 */
	public static final String REFERENCE						= "referencepage";
	public static final String REFERENCEMETHOD					= "referencemethod";
	public static final String REFERENCEPOLICY					= "referencepolicy";
	public static final String REFERENCESTATE					= "referencestate";
	public static final String REFERENCESTEP					= "referencestep";
	public static final String REFERENCEPREREQ        			= "referenceprereq";
	public static final String REFERENCETYPE					= "referencetype";
	public static final String REGISTEREDSUITE					= "registeredsuite";
	
	public static final String RELATED                          = "related";
	public static final String RELATEDACTIONID					= "relatedactionid";
	public static final String VALIDATIONOBJECTID				= "validationobjectid";
	public static final String REFERENCEPAGEID					= "referenceId";
	
	public static final String RELATEDACTIONLABEL				= "relatedactionlabel";
	public static final String RELATEDDATANAME					= "relateddataname";
	public static final String RELATEDDATATYPE					= "relateddatatype";
	public static final String RELATEDTASKMETHOD				= "relatedtaskmethod";
	public static final String RELATEDVIEWID					= "relatedviewid";
	public static final String RELATEDVIEWLABEL					= "relatedviewlabel";
	public static final String CALLOUTLINKID					= "calloutlinkid";
    public static final String CALLOUTLINKLABEL					= "calloutlinklabel";
	public static final String REVISION							= "revision";
	public static final String ROLE								= "role";
	public static final String ROUTE_TASK_APPROVAL_STATUS       = "approvalStatus";
	public static final String ROUTETASK						= "routetask";
	public static final String SELECT							= "select";
	public static final String SELECTED_PROPOSED_ITEMS			= "selectedproposeditems";
	public static final String SELF                             = "self";
	public static final String SEQUENCE							= "sequence";
	public static final String SPACE							= " ";
	public static final String STATE							= "state";
	/**
	 * Prefix shared by the symbolic state names below: "state_" followed by "InWork" gives the
	 * value of SYMBOLIC_STATE_IN_WORK.
	 */
	public static final String STATE_							= "state_";
	public static final String STATE_ACTIVE						= "Active";
	public static final String STATUS 							= "status";
	public static final String STATUS_METHOD					= "statusmethod";
	/**
	 * Status codes OK, KO, NA and WIP are uppercase, while STATUS_HOLD and STATUS_STOP are
	 * lowercase, so comparisons must keep each spelling.
	 */
	public static final String STATUS_KO						= "KO";
	public static final String STATUS_NA						= "NA";
	public static final String STATUS_OK						= "OK";
	public static final String STATUS_WIP						= "WIP";
    public static final String STATUS_HOLD                      = "hold";
    public static final String STATUS_STOP                      = "stop";
	public static final String STEP								= "step";
    public static final String STEPS                            = "steps";
    public static final String TARGETSTATE                      = "targetstate";
    public static final String DEPENDEES                        = "dependees";
    public static final String DEPENDEE_TASK_TYPE               = "dependeetasktype";
	public static final String TASK_TYPE					    = "tasktype";
	public static final String TASKACTIONHREF					= "taskactionhref";
	public static final String TASKACTIONLABEL					= "taskactionlabel";
	public static final String TASKS							= "tasks";
	public static final String TASKVIEWHREF						= "taskviewhref";
	public static final String TASKVIEWLABEL					= "taskviewlabel";
	public static final String TITLE							= "title";
	public static final String DESCRIPTION						= "description";
	public static final String TRIGGER							= "trigger";
	public static final String TYPE_ESERVICE_PROGRAM_PARAMETERS = "type_eServiceProgramParameters";
	public static final String TYPE								= "type";
	public static final String URL								= "url";
	public static final String VALIDATION						= "validation";
	public static final String VALIDATIONS						= "validations";
	public static final String VALUE							= "value";
	public static final String VIEW								= "view";
	public static final String VIEWHREF							= "viewhref";
	public static final String VIEWLABEL						= "viewlabel";
	public static final String CLOSELABEL						= "closelabel";
	public static final String SUBMITLABEL						= "submitlabel";
	public static final String VIEWOBJECTID						= "viewobjectId";
	/**
	 * Equals PAGE_SUFFIX followed by ".xml"; keep the two in step if either is changed.
	 */
	public static final String XML_FILESUFFIX					= "_Process_Steps.xml";
	public static final String YES								= "yes";
	
	public static final String LAUNCHERS                        = "launchers";
	public static final String LAUNCHER                         = "launcher";
	public static final String INPUTS                           = "inputs";
	public static final String INPUT                            = "input";
	public static final String TOOLTIP                          = "tooltip";
	public static final String REQUESTMAP                       = "requestMap";
	public static final String PARAMMAP                         = "paramMap";
	/**
	 * Contains a space and capital letters, unlike the single-word lowercase keys around it.
	 */
	public static final String NEW_VALUE                        = "New Value";
	public static final String OBJECTLIST                       = "objectList";
	public static final String PARAMLIST					    = "paramList";
	public static final String REPORTFORMAT						= "reportFormat";
	public static final String COMMA							= ",";
	/**
	 * Distinct from STATUS_STOP ("stop") and STOPPED_STEP ("stoppedStep"); the three are not
	 * interchangeable.
	 */
	public static final String STOPPED = "stopped";
	public static final String VALIDATE_TASK = "validatetask";
	public static final String REFERENCE_ID = "referenceId";
	public static final String PROCESS_STEPS_SUITE = "ProcessSteps";
	public static final String PARENTOID = "parentOID";
	public static final String ADHOCTASK = "adHocTask";
	public static final String ROUTE = "route";
	
	
    /**
     * Symbolic role names carry the "role_" prefix, just as the names below use "type_", "policy_"
     * and "state_".
     */
    public static final String SYMBOLIC_ROLE_DOCUMENT_CENTER_ADMINISTRATOR = "role_DocumentCenterAdministrator";
    public static final String SYMBOLIC_ROLE_CHANGE_COORDINATOR            = "role_ChangeCoordinator";

    public static final String URLPARAMS = "urlparams";
    public static final String DEPENDENCYTITLE = "dependencytitle";
    public static final String PREVIOUS = "previous";
    public static final String ALL = "all";
    public static final String SELECTIVE = "selective";
    public static final String OVERWRITE = "overwrite";
    public static final String AMD = "amd";
    public static final String DASHBOARDLAUNCHERS = "dashboardLaunchers";
    public static final String TARGETLOCATION = "targetLocation";
    public static final String DASHBOARD = "dashboard";
    public static final String SYMBOLIC_TYPE_CONTROLLED_DOCUMENTS = "type_CONTROLLEDDOCUMENTS";
    public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS = "policy_ControlledDocuments";
    public static final String SYMBOLIC_STATE_IN_WORK = "state_InWork";
    public static final String SYMBOLIC_STATE_IN_APPROVAL = "state_InApproval";
    public static final String SYMBOLIC_TYPE_CHANGE_ACTION = "type_ChangeAction";
    public static final String TRANSFERRED = "Transferred";
    public static final String PROMOTE_COMMAND = "command_PROSProcessStepsPromote";

	/*
	 * Name of the Formal Change policy.
	 */
	static private Object initPolicyFormalChange(){
		// Runs once, when the interface is initialized and POLICY_FORMALCHANGE is set. Returning
		// the literal through a method keeps that field from being a constant expression.
		return "Formal Change";
	}
}
