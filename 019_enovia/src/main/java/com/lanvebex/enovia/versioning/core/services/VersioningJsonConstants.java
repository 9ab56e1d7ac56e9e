package com.lanvebex.enovia.versioning.core.services;

/** 
 * JSON key names, enum values and escape characters used to compose
 * requests to and read responses from the Versioning service.
 * */
public final class VersioningJsonConstants {
	//JSON basic element names used to compose versioning data structures
	public static final String JSON_ID =  "id"; //id format { tenant, type, physicalid, version, revision, name, policy, dbstring }
	public static final String JSON_MID =  "mid"; //major id physid
	public static final String JSON_FID =  "fid"; //family id name
	public static final String JSON_VID =  "vid"; //version id version
	public static final String JSON_DESCRIPTION =  "description";
	public static final String JSON_BRANCH_DESCRIPTION =  "branchDescription";
	public static final String JSON_MODULE_DESCRIPTION =  "moduleDescription";
	public static final String JSON_OPTION =  "options"; //options of the service
	public static final String JSON_PREFIX =  "prefix";  //prefix for migration
	public static final String JSON_RESERVE =  "reserve"; //reserve or not
	public static final String JSON_INHERIT =  "inherit"; //inherit option
	public static final String JSON_RESET =  "reset"; //reset maturity option
	public static final String JSON_KEEP =  "keep"; //keep alternate state option
	public static final String JSON_FILE_COPY =  "fileCopy"; //keep copy of the file from ancestors
	public static final String JSON_WITH_INIT =  "withInit"; //define or not the initial maturity
	public static final String JSON_OWNERSHIP =  "ownership"; //ownership option
	public static final String JSON_OWNER =  "owner"; //owner in context
	public static final String JSON_ORG =  "org"; //owner's org name
	public static final String JSON_COLLABSPACE =  "collabspace"; //owner's collab name
	public static final String JSON_POV =  "pov"; //previous maturity
	public static final String JSON_SOV =  "sov"; //successor maturity
	public static final String JSON_CONFIGURATION =  "configuration"; //configuration map returned during check out/in
	public static final String JSON_LOGICALID =  "logicalid"; //Logical Item Id (last Minor Id)
	public static final String JSON_MAJORID =  "majorid"; //Major Item Id
	public static final String JSON_MATURITY =  "maturity"; //maturity in a context
	/**
	 * The wire key is spelled "updatestamp", while the constant name drops a letter. Use the
	 * constant, not a retyped string.
	 */
	public static final String JSON_UPDATETAMP =  "updatestamp";
	public static final String JSON_EIN =  "ein";
	public static final String JSON_WITH_POST =  "withPost"; //ask to post checkout or post checkin transactionals functions
	public static final String JSON_OUTPUT =  "output"; //post checkin or checkout relationships
	public static final String JSON_LEVEL =  "level"; //tree or graph level depth
	public static final String JSON_MODE =  "mode"; //multisite graph level edges
	public static final String JSON_GRAPH =  "graph"; //graph or subgraph navigation 
	public static final String JSON_LINEAR =  "linear";
	public static final String JSON_SPECIFIC =  "specific";
	public static final String JSON_PRIMARY =  "primary";
	public static final String JSON_NONE =  "none";
	public static final String JSON_BOTH =  "both";
	public static final String JSON_BASELINE =  "baseline";
	public static final String JSON_BASELINE_REVISION =  "baselineRevision";
	public static final String JSON_ATTRIBUTES =  "attributes";
	public static final String JSON_ADJACENT =  "adjacent";
	public static final String JSON_COPYFROM =  "copyFrom";
	public static final String JSON_ICONS =  "icons";
	public static final String JSON_ISLAST =  "islast";
	public static final String JSON_BASIC =  "basic";
	public static final String JSON_SYSTEM =  "system"; //system variables or not
	/**
	 * The wire key is "noshow", not "deactivate".
	 */
	public static final String JSON_DEACTIVATE =  "noshow"; //de activate a particular access key
	public static final String JSON_UPDATE =  "update"; //update for an action
	public static final String JSON_CLIENT_TASK_REPORT =  "clienttaskreport"; //clienttaskinfo returned by clientable objects
	public static final String JSON_CLIENT_TASKS =  "clienttasks"; //clienttask for clientable objects
	public static final String JSON_CLIENT_TASK =  "clienttask"; //clientask template for clientable objects
	public static final String JSON_DATA =  "data"; //custom data returned from server with error
	public static final String JSON_REASON =  "reason";
	public static final String JSON_MSG_TYPE =  "msgtype"; 
	public static final String JSON_DEPTH =  "depth";  //sequence compiler depth
	public static final String JSON_NLS_INTENTS =  "nlsintents";  //nls decorations
	public static final String JSON_TRANSACTION =  "transaction";   //transaction inside a session object
	/**
	 * Holds the ids of the whole family or of the whole major-id series, as opposed to a single
	 * id.
	 */
	public static final String JSON_ALL_ID =  "allIds"; //ids of the full family or full mid series
	/**
	 * The family is identified by the EIN of the root object.
	 */
	public static final String JSON_FAMILY_ID =  "family"; //Family Id is EIN of the root
	//reserved topologies formats (id is the descriptor)
	public static final String JSON_FORMATS =  "formats"; //type of sub tree to consider
	public static final String JSON_KERNEL_FORMAT = "kernel"; //kernel decorations for a given intent
	public static final String JSON_INTENTS =  "intents"; //type of sub tree to consider 
	public static final String JSON_CONTENTS =  "contents"; //RDO grids in response
 	/**
 	 * The wire value is "iteration", while the constant name says MIB.
 	 */
 	public static final String JSON_MIB_MODE = "iteration"; //iteration mode, no policy

	//specific enum keys
	public static final String JSON_DBS_CUSTOM =  "dbsCustomType"; //for filters of custom modules
	/**
	 * Operation flags are uppercase, unlike the lowercase keys above, so they must be sent exactly
	 * as written here.
	 */
	public static final String JSON_OPER_NONE =  "NONE"; //none flag
	public static final String JSON_OPER_ADD =  "ADD"; //add flag
	public static final String JSON_OPER_ACTIVATE =  "ACTIVATE"; //activate flag
	/**
	 * The value sent is "DEACTIVATE", not "INACTIVATE". These enum values are uppercase, and the
	 * service may compare them case-sensitively.
	 */
	public static final String JSON_OPER_INACTIVATE =  "DEACTIVATE"; //deactivate flag
	public static final String JSON_OPER_DELETE =  "DELETE"; //delete mode or flag
	public static final String JSON_OPER_SET =  "SET"; //set mode or flag
	public static final String JSON_OPER_GET =  "GET"; //get mode or flag
	public static final String JSON_OPER_REMOVE =  "REMOVE"; //remove mode or flag
	public static final String JSON_OPER_RESET =  "RESET"; //reset mode or flag
	public static final String JSON_OPER_UPDATE =  "UPDATE"; //update mode or flag
	public static final String JSON_OPER_MODE =  "MODE"; //mode mode or flag
	public static final String JSON_OPER_PRIMARY =  "PRIMARY"; //primary mode or flag
	/**
	 * Filter value meaning every entry. It is uppercase like the operation flags.
	 */
	public static final String JSON_ALL =  "ALL"; //all filter
	//versioning module specific number key for array of requests
	public static final String JSON_CREATE_REQUESTS =  "createRequests";
	public static final String JSON_ADD_REQUESTS =  "addRequests";
	public static final String JSON_COPYID =  "copyId";
	public static final String JSON_LABEL =  "label"; //optional label to set for configuration purpose
	public static final String JSON_CODE =  "code";
	public static final String JSON_ANCESTORS =  "ancestors"; //root config
	public static final String JSON_SEMANTIC =  "semantic";
	public static final String JSON_REPLACE_REQUESTS =  "replaceRequests";
	public static final String JSON_FROM_ID =  "fromId";
	public static final String JSON_TO_ID =  "toId";
	public static final String JSON_MERGE_REQUESTS =  "mergeRequests";
	public static final String JSON_BRANCHINFO_REQUESTS =  "branchInfoRequests";
	public static final String JSON_BRANCHINFO =  "branchinfo";
	public static final String JSON_GRAPHS = "graphs";
	public static final String JSON_ITEM = "item"; //the base of trunk item object
	public static final String JSON_COUNT = "count";
	public static final String JSON_ITERATION_GRAPHS = "iterationgraphs";
	public static final String JSON_ITERATIONS = "iterations"; 
	public static final String JSON_VERSIONID = "versionid"; 
	public static final String JSON_ITERATIONID = "iterationid"; 
	public static final String JSON_VERSIONS =  "versions";
	public static final String JSON_CREATIONDATE = "creation";
	public static final String JSON_COMMENT = "comment";
	public static final String JSON_MODIFICATIONDATE = "modification";
	public static final String JSON_INPUTS = "inputs";
	public static final String JSON_UPDATES = "updates";
	public static final String JSON_CHECKS = "checks";
	public static final String JSON_INSTANCES = "instances";
	public static final String JSON_RELS_TO_DUPLICATE =  "relstoduplicate";
	public static final String JSON_RELTYPES = "reltypes";
	public static final String JSON_COMPOSEETYPES = "composeetypes";
	public static final String JSON_SITE_OWNERSHIP = "siteOwnership";
	
	/**
	 * A map from site EIN to primary EIN.
	 */
	public static final String JSON_PRIMARIES = "primaries"; //site list of all primaries in a map site ein-> primary ein 
	/**
	 * Sets of site EINs, keyed by primary EIN.
	 */
	public static final String JSON_SECONDARIES = "secondaries"; //site list of all primaries in a set of site ein for primary ein
	/**
	 * The list of successors can differ for the same id depending on the succession relation and
	 * the policy.
	 */
	public static final String JSON_SUCCESSORS = "successors"; //list of ids of successors of an id, may vary due to succession rel and policy
	/**
	 * Clones are ids linked by duplicate relations that share the same EIN, with multisite taken
	 * into account from the current site.
	 */
	public static final String JSON_CLONES = "clones"; //list of ids with chaining duplicate rel and same EIN, multisite considered from current site
	public static final String JSON_MATURITY_NLS = "maturity_nls";
	
	public static final String JSON_THUMBNAIL = "thumbnail"; //information for export and import plugins
	public static final String JSON_ICON = "icon"; //short id

	
	//JSON basic element names used internally in API functions 
	
	public static final String JSON_DELETEREQUESTS =  "deleteRequests";
	public static final String JSON_DELETEMODE =  "deleteMode";
	public static final String JSON_EDGES = "edges";
	public static final String JSON_ANCESTOR = "ancestor";
	public static final String JSON_SUCCESSOR = "successor";
	public static final String JSON_LASTVERSIONREQUESTS =  "lastVersionRequests";
	public static final String JSON_CANDIDATES =  "candidates";
	public static final String JSON_ALLOWED =  "allowedSemantics";
	
	/**
	 * These request keys use camelCase and are matched exactly by name.
	 */
	public static final String JSON_PATHREQUESTS =  "pathRequests";
	public static final String JSON_BRANCHFILTERREQUESTS =  "branchFilterRequests";
	public static final String JSON_GETORDERSFROMCODEREQUESTS =  "getOrdersFromCodeRequests";
	public static final String JSON_GETCODEFROMORDERSREQUESTS =  "getCodeFromOrdersRequests";
	public static final String JSON_VERSIONNUMBERREQUESTS =  "versionNumberRequests";
	/**
	 * The wire key is "codeOrdersPathRequests", which does not follow the constant name's word
	 * order.
	 */
	public static final String JSON_CODEORDERPATHSREQUEST = "codeOrdersPathRequests"; 
	public static final String JSON_UNRECOGNIZEDREQUESTS = "unrecognizedRequests";
	
	public static final String JSON_GRAPHREQUESTS =  "graphRequests";
	/**
	 * This holds the same key as JSON_VERSIONS, "versions", so a batch of info requests and a list
	 * of versions cannot sit side by side in one JSON object.
	 */
	public static final String JSON_INFO_REQUESTS = "versions";
	
	//JSON basic element names used to modify standard business object
	public static final String JSON_TYPE =  "type";
	public static final String JSON_TYPE_NLS =  "type_nls"; 
	public static final String JSON_NAME =  "name";
	public static final String JSON_REVISION =  "revision";
	/**
	 * The key "search" is also used by JSON_BY_SEARCH.
	 */
	public static final String JSON_SEARCH =  "search";
	public static final String JSON_PATH =  "path";
	public static final String JSON_POLICY =  "policy";
	public static final String JSON_POLICY_NLS =  "policy_nls";
	public static final String JSON_ORGANIZATION_NLS =  "organization_nls";
	public static final String JSON_PROJECT_NLS =  "project_nls";
	public static final String JSON_CESTAMP =  "cestamp";
	public static final String JSON_FROM =  "from"; //id[src or tgt], or objectid
	public static final String JSON_TO =  "to"; //id[src or tgt], or objectid
	public static final String JSON_ISLASTVERSION =  "isLastVersion";
	public static final String JSON_OPERATOR =  "operator";  //operator on the valuation
	public static final String JSON_DOMAIN =  "domain";  //domain for the keyword
	
	//JSON basic element names used to prepare rds requests
	public static final String JSON_MESSAGE =  "msg";  //message or text in response
	public static final String JSON_PARTIAL =  "partial";  //partial request or flag
	public static final String JSON_SELECT =  "select";  //select key
	
	public static final String JSON_INTERFACE =  "interface";  //interface
	public static final String JSON_INTERFACES =  "interfaces";   //interfaces of the object

	/**
	 * A generic value slot used when no specific key applies, for example inside a key-to-value
	 * map.
	 */
	public static final String JSON_VALUE =  "value"; 	//option: avoid using any specific key,
	                                                    //key , {value={=}, =value}
	public static final String JSON_SOURCE =  "source"; 	//option: avoid using any specific key,
														//used on tenant map to export the source tenant

	public static final String JSON_INPUT =  "input"; 	//option: avoid using any specific key,
														//used to send a navigation expand
														//useful to prepare an expand request
	public static final String JSON_BY_COMPLETION =  "completion"; 				//keywords are complete at each iteration
	/**
	 * This holds the same key as JSON_SEARCH, "search", so the completion mode and the search
	 * descriptor share one name and cannot both appear in one object.
	 */
	public static final String JSON_BY_SEARCH =  "search"; 				//keywords are search at the end of the operation
	
	/**
	 * The key is the single letter "t". It is easy to mistake for another field when searching the
	 * JSON.
	 */
	public static final String JSON_BASE_TYPE =  "t"; 								//base object type string such as 3D shape
	public static final String JSON_TITLE =  "title";
	public static final String JSON_SHORT =  "short";
	public static final String JSON_DETAIL =  "detail";
	
	public static final String JSON_INFORMATION =  "information"; 					//all about information
	public static final String JSON_CACHE =  "cache"; 					//cache
	public static final String JSON_POLICIES =  "policies"; 					//Map of policy id
	public static final String JSON_TENANTS =  "tenants"; 					//Map over tenants
	public static final String JSON_TENANT =  "tenant"; 						// The tenant key in every ID
	/**
	 * The value can be null. Readers must handle an absent parent.
	 */
	public static final String JSON_PARENT =  "parent";                         // StrId of the parent (can be null)
	/**
	 * The older key branchid may still arrive in data and should be read as an alias of this key.
	 */
	public static final String JSON_MINOR =  "minor";                         // need also to consider old key, branchid 
	/**
	 * The older key mainid may still arrive in data and should be read as an alias of this key.
	 */
	public static final String JSON_MAJOR =  "major";                         // need also to consider old key,  mainid
	public static final String JSON_DELIMITER =  "delimiter";
	public static final String JSON_BRANCH_MODE =  "branch";
	
	//keys of the types attribute map
	public static final String JSON_TYPES = "types";
	/**
	 * An uppercase key inside the types attribute map.
	 */
	public static final String JSON_IRPC = "IRPC";
	public static final String JSON_MODEL = "model";
	
	public static final String JSON_PRODUCTS = "products";
	public static final String JSON_MANUFPLAN = "manufacturingPlan";
	public static final String JSON_DOCUMENT = "document";
	/**
	 * A mixed-case key. JSON keys are case-sensitive, so "vpmreference" would not match it.
	 */
	public static final String JSON_VPMREFERENCE = "VPMReference";
	/**
	 * This key contains a space, so it must be matched exactly and cannot be written as a bare
	 * identifier in any path syntax.
	 */
	public static final String JSON_ITEM_VERSION = "Item Version";
	public static final String JSON_IS_LAST_AUTHORIZED = "lastAuthorized";
	public static final String JSON_BOM_CONTROLLED = "bomControlled";
	public static final String JSON_BOM_SYNCHRONIZED = "bomSynchronized";
	public static final String JSON_DISALLOW_VERSIONING = "disallowDocMgt";
	public static final String JSON_IS_EXTENSIBLE = "extensible";
	public static final String JSON_IS_SPECIALIZABLE = "specializable";
	public static final String JSON_IS_ABSTRACT = "abstract";
	public static final String JSON_DEFAULT = "default";
	public static final String JSON_MULTIPLE = "multi";
	
	//additional keys for multifile attributes
	public static final String JSON_VPMREPRENTATION = "VPMRepReference";
	/**
	 * This key contains a space as well.
	 */
	public static final String JSON_CAD_FAMILY = "CAD Family";
	//JSON basic element names used to manipulate content
	public static final String JSON_INFOS =  "infos"; 	
	public static final String JSON_VERSION =  "version"; // 	for the version or last version
	public static final String JSON_FATHER =  "father";        // StrId of the parent
	public static final String JSON_CHILD =  "child";
	public static final String JSON_CHILDREN =  "children";
	public static final String JSON_PATHS =  "paths";
	public static final String JSON_GET_CHILDREN =  "getChildren";
	//JSON basic element names used to manipulate plugin information
	public static final String JSON_AUTO_NUMBERING =  "autoNumber";  //auto numbering plugin
	//JSON basic element names used to manipulate filters on graph items
	public static final String JSON_FILTERID =  "filterid";  //search id
	public static final String JSON_FILTER =  "filter";  //search descriptor
	public static final String JSON_SNAPSHOT =  "snapshot";  //search descriptor
	public static final String JSON_EXCLUDED_RELS =  "excludedrels";  //search descriptor
	public static final String JSON_EXCLUDED =  "excluded";  //search descriptor
	public static final String JSON_HAS_EXPAND =  "hasExpand";  //flag on plain json results
	
	/**
	 * The order number for versions. Revisions use JSON_MAJORORDER.
	 */
	public static final String JSON_ORDER =  "order";  //order number ( for versions)
	public static final String JSON_MAJORORDER =  "majororder";  //order number ( for revisions)
	public static final String JSON_MINORORDER =  "minororder";
	/**
	 * The value is carried as the text "true" or "false", not as a JSON boolean.
	 */
	public static final String JSON_RESERVED =  "reserved";             // "true"/"false"
	/**
	 * Holds the EIN of the user, group or role that holds the reservation.
	 */
	public static final String JSON_RESERVED_BY =  "reservedby";          // EIN of user/group/role (for reservation)
	public static final String JSON_RESTOREREQUESTS =  "restoreRequests"; 
	/**
	 * Values for JSON_DELETEMODE: a physical or a logical delete.
	 */
	public static final String JSON_DELETE_PHYSICAL =  "physical"; 
	public static final String JSON_DELETE_LOGICAL =  "logical"; 
	/**
	 * Version physical ids that a graph delete must keep.
	 */
	public static final String JSON_GRAPH_VERSION_PIDS_TO_KEEP =  "versionPidsToKeep"; 

	public static final String JSON_GET_REVISION_SEQ_REQUESTS =  "getRevisionSequencesRequests"; 
	public static final String JSON_ASSOCIATE_REVISION_SEQ_REQUESTS =  "associateRevisionSequencesRequests"; 
	public static final String JSON_EDIT_REVISION_SEQ_REQUESTS =  "editRevisionSequencesRequests"; 
	public static final String JSON_STORED =  "stored"; 
	public static final String JSON_SEQUENCE =  "sequence"; 
	public static final String JSON_PATTERN =  "pattern"; 
	public static final String JSON_TOSIZE =  "tosize"; 
	public static final String JSON_START =  "start"; 
	public static final String JSON_STARTFROM =  "startfrom"; 
	public static final String JSON_SIZE =  "size"; 
		
	public static final String JSON_MAX =  "max"; 
	public static final String JSON_MIN =  "min"; 
	public static final String JSON_DIRECTION =  "direction"; 
	public static final String JSON_CHAR =  "char"; 
	public static final String JSON_CHECK =  "check"; 
	public static final String JSON_PADDING =  "padding"; 
	public static final String JSON_MAXSIZE =  "maxsize"; 
	/**
	 * The wire key is "sequences", not "templates". Readers and writers must use this constant
	 * rather than the field name.
	 */
	public static final String JSON_TEMPLATES =  "sequences"; 
	public static final String JSON_TAGS =  "tags"; 
	public static final String JSON_SCRIPT =  "SCRIPT"; 
	public static final String JSON_KERNEL =  "KERNEL"; 
	
	public static final String JSON_ALPHABET =  "alphabet"; 
	public static final String JSON_DIGIT =  "digit"; 
	public static final String JSON_ROMAN =  "roman"; 
	/**
	 * The wire key is "first".
	 */
	public static final String JSON_FIRST_DIGIT =  "first"; 
	/**
	 * The wire key is "init", not "first values".
	 */
	public static final String JSON_FIRST_VALUES =  "init"; 
	public static final String JSON_LEFT =  "left"; 
	public static final String JSON_RIGHT =  "right"; 
	public static final String JSON_FREE =  "free"; 
	public static final String JSON_BUILD =  "build"; 
	public static final String JSON_ALWAYS =  "always"; 
	
	public static final String JSON_NOTIF_SEVERITY =   "severity";                    //String "DEBUG" ,"INFO", "ERROR", ...
	/**
	 * The wire key is "key", not "number", even though the value it carries is a number.
	 */
	public static final String JSON_NOTIF_NUMBER =   "key";                       //number
	/**
	 * This is the same key as JSON_MESSAGE.
	 */
	public static final String JSON_NOTIF_MSG =   "msg";                       //generic msg
	
	/**
	 * Severity value for informational notices. The constant name says NOTICE but the wire value
	 * is "INFO".
	 */
	public static final String JSON_NOTIF_NOTICE =   "INFO";                   // info 
	public static final String JSON_NOTIF_ERROR =   "ERROR";  //error
	public static final String JSON_NOTIF_STARTED =   "STARTED";  //started
	/**
	 * The value is "SUCCEEDED", not "SUCCESS".
	 */
	public static final String JSON_NOTIF_SUCCESS =   "SUCCEEDED";  //success
	
	public static final String JSON_ERROR_ID =   "errorID";
	/**
	 * The value is either "error" or "done". Other states come from the notification constants
	 * below.
	 */
	public static final String JSON_REQUEST_STATUS =   "status";  //"error" or "done"
	
	public static final String JSON_OPERATION =   "oper";  //operation mode
	public static final String JSON_ERROR_MSG =   "errorMessage";  //Error message
	public static final String JSON_ERROR_MSGES =   "errorMessages";  //List of Error message for ResultSet
	public static final String JSON_ERROR_NUMBER =   "errorNumber";  //Error number
	
	//constants for selection in filters
	public static final String JSON_ADV_FILTER_SPECIFICATIONS = "filterSpecifications";
	public static final String JSON_ADV_FILTER_CRITERIA = "filterCriteria";
	public static final String JSON_ADV_FILTER_CRITERIA_TYPE = "criteriaType";
	/**
	 * Value of criteriaType that selects configuration criteria.
	 */
	public static final String JSON_ADV_FILTER_CRITERIA_TYPE_CONFIG = "config";
	public static final String JSON_CFG_FILTER_DEFINITION = "configurationFilterDefinition";
	public static final String JSON_CFG_VOLATILE_FILTER = "volatileFilter";
	public static final String JSON_CFG_PERSISTENT_FILTER = "persistentFilter";
	public static final String JSON_CFG_FILTER_TYPE = "filterType";
	public static final String JSON_CFG_FILTER_SELECTION = "filterSelection";
	public static final String JSON_CFG_CRITERIA = "criteria";
	public static final String JSON_CFG_DATE = "date";
	public static final String JSON_CFG_TREE_SERIES = "treeSeries";
	public static final String JSON_CFG_UNIT = "unit";
	public static final String JSON_CFG_VARIANT = "variant";
	public static final String JSON_CFG_VARIABILITY_GROUP = "variabilityGroup";
	public static final String JSON_CFG_TREE_SERIES_TYPE = "treeSeriesType";
	public static final String JSON_CFG_SELECTIONS = "selections";
	public static final String JSON_CFG_SINGLE = "single";
	public static final String JSON_CFG_ROOT = "root";
	public static final String JSON_CFG_LEAF = "leaf";
	public static final String JSON_CFG_IDENTIFIER = "identifier";
	public static final String JSON_CFG_IS_EXCLUDED = "isExcluded";
	/**
	 * A single line-feed character, with no carriage return.
	 */
	public static final String JSON_END_OF_LINE =   "\n";            //this is new line end of line
	
	
	//special escape characters in data values
	static public final char JSON_ESCAPE_SLASH  = 0x2F; 
	static public final char JSON_REP_SLASH  = 0x2F; 
	
	/**
	 * The backslash must be escaped before any other escape is added, or the backslashes inserted
	 * for the other characters would be escaped a second time.
	 */
	static public final char JSON_ESCAPE_BACKSLASH  = 0x5C; 
	static public final char JSON_REP_BACKSLASH  = 0x5C; 
	
	static public final char JSON_ESCAPE_DOUBLE_QUOTE  = 0x22; 
	static public final char JSON_REP_DOUBLE_QUOTE  = 0x22;
	
	/**
	 * For control characters the replacement differs from the raw value: a raw 0x08 is written as
	 * a backslash followed by 'b', as the JSON standard defines.
	 */
	static public final char JSON_ESCAPE_BACKSPACE  = 0x08; 
	static public final char JSON_REP_BACKSPACE  = 0x62; //'b'
	
	/**
	 * Form feed 0x0C maps to 'f', so the escaped text is a backslash followed by 'f'.
	 */
	static public final char JSON_ESCAPE_FORMFEED  = 0x0C; 
	static public final char JSON_REP_FORMFEED  = 0x66;  //'f'
	
	/**
	 * Newline 0x0A maps to 'n'. This is the same character as JSON_END_OF_LINE, so text joined
	 * with that separator must be escaped if it ends up inside a JSON value.
	 */
	static public final char JSON_ESCAPE_NEWLINE  = 0x0A; 
	static public final char JSON_REP_NEWLINE  = 0x6E;  //'n'
	
	/**
	 * Tab 0x09 maps to 't'.
	 */
	static public final char JSON_ESCAPE_TAB  = 0x09; 
	static public final char JSON_REP_TAB  = 0x74; //'t'
	
	/**
	 * Carriage return 0x0D maps to 'r'. Other control characters below 0x20 have no pair here.
	 */
	static public final char JSON_ESCAPE_RETURN  = 0x0D; 
	static public final char JSON_REP_RETURN  = 0x72; //'r'
					
	
}
