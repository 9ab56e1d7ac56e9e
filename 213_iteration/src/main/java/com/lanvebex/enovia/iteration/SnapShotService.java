/*
 * Serves REST endpoints under /snapshot that create, list, expand, restore, compute restore
 * targets for and delete design baselines (snapshots) of CAD model objects. Each public endpoint
 * first authenticates the request into a database Context, returning 401 if that fails, and sets
 * the context locale from the Accept-Language header. Create, expand, restore, restore targets and
 * delete hand most of the work to a snapshot API class that callDECSnapshotAPI loads and invokes
 * by reflection; the list endpoint runs its own queries and MQL commands and sorts the rows with
 * BaselineComp. Expansion turns the API's flat node and relationship lists into a viewer payload
 * of nodes, occurrences and occurrence relationships through the recursive walkAndMakeOccurrences,
 * using instance fields that each expansion resets. Restore runs in one transaction that it
 * commits or aborts after clearing an attribute on new or revised objects and attaching them to
 * folders.
 */
package com.lanvebex.enovia.iteration;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.MQLCommand;
import matrix.db.Policy;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.User;
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("/snapshot")
public class SnapShotService extends RestService {


	/**
	 * Filled with basicsList at the start of each expansion; a requested attribute found here is
	 * sent to the expand API unchanged, and any other name is wrapped as attribute[name].
	 */
	private HashSet<String> dirAttHash;
	/**
	 * Re-created empty at the start of each expansion, together with dirAttHash and
	 * formattedIndirAttHash.
	 */
	private HashSet<String> indirAttHash;
	private HashSet<String> formattedIndirAttHash;
	private StringList attributesIn;
	/**
	 * The bus selects for the expand request, rebuilt on every expansion from the request's
	 * "attributes" array after the dirAttHash check.
	 */
	private JSONArray attributesArray;
	/**
	 * Sixteen values holding a 4x4 identity matrix in row order (ones at positions 0, 5, 10 and
	 * 15). Expansion uses it for the root occurrence and for any relationship whose spatial
	 * location is missing, does not have 16 comma-separated parts, or contains a part that does
	 * not parse as a double.
	 */
	private double []identityMatrix={(double)1.0,(double)0.0,(double)0.0,(double)0.0,(double)0.0,(double) 1.0,(double)0.0,(double)0.0,(double)0.0,(double)0.0,(double) 1.0,(double)0.0,(double)0.0,(double)0.0,(double)0.0,(double) 1.0};
	/**
	 * createSnapshot rejects a snapshot name containing any one of these characters with HTTP 400
	 * before calling the snapshot API.
	 */
	private char[] illegalCharacters = {'/', '\\', '|', '*', '^', '(', ')', '[', ']', '{', '}', '=','<', '>', '$', '#', '%', '&', '!', '@', '?', 
			'"', ';', ':', ',', '\'', '\u00a7'};

	/**
	 * Next occurrence id handed out by walkAndMakeOccurrences. expandSnapshot sets it to 0 just
	 * before the walk, and each new occurrence takes the current value and then increments it, so
	 * an occurrence's id always equals its index in the occurrences array.
	 */
	private int occCount = 0;

	/**
	 * Keys of the occurrence, node and occurrence-relationship objects written into the expand
	 * response.
	 */
	private static final String OCCURRENCE_ID = "occurrenceid" ;
	private static final String NODE_ID = "nodeid";
	private static final String PHYSICAL_ID = "physicalid";
	private static final String MODIFY_DATE = "mod";
	private static final String MODIFY_DATE_MILLISECONDS = "modms";
	private static final String TYPE = "type";
	private static final String CGR_URL = "cgrurl";
	private static final String CGR = "cgr";
	private static final String ATTRIBUTES = "attributes";
	private static final String ATTRIBUTE = "attribute";
	private static final String MATRIX_TRANSFORM = "xform";
	private static final String PARENT = "parent";
	private static final String CHILD = "child";
	private static final String PARENTID = "parentid";
	private static final String CHILDID = "childid";
	private static final String REL = "rel";
	private static final String RELID = "relid";
	private static final String COMPUTED = "computed";

	/**
	 * Fixed header values that expandSnapshot puts at the top of every expand result before the
	 * snapshot is read.
	 */
	private static final String UI_CONTROL_TYPE = "uicontroltype";
	private static final String PIECE_WISE_CGR_VIEWER = "piecewisecgrviewer";
	private static final String VERSION = "version";
	private static final String ROOT_OCCURRENCE = "rootoccurrence";

	/**
	 * Top-level arrays of the expand response: nodes are indexed by nodeid, occurrences point to
	 * nodes, and relationships join parent and child occurrences.
	 */
	private static final String NODES = "nodes";
	private static final String OCCURRENCES = "occurrences";
	private static final String OCCURRENCE_RELATIONSHIPS = "occurrencerelationships";
	
	private static final String MODIFIED = "modified";
	private static final String MOD = "mod";
	private static final String MODMS = "modms";
	private static final String MODIFIEDINMS = "modifiedinms";
	private static final String LEVEL = "level";
	private static final String OWNER = "owner";
	private static final String CURRENT = "current";
	private static final String OWNERFULLNAME = "ownerFullName";
	private static final String REVISION = "revision";
	private static final String ORIGINATED = "originated";
	private static final String ORIGINATEDGENERIC = "originated.generic";
	private static final String ORIGINATED_MS = "originatedms";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String RESULTS = "results";
	private static final String FILE_LOCATION = "fileLocation";
	// For DEC Snapshots
	private static final String BUS_ATTRIBUTE_SELECTS = "bus_attribute_selects";
	/**
	 * Keys of the request sent to the expand API and of the node and structure entries it returns:
	 * bus and rel selects, the structure edges, the root id, and each edge's projected and relname
	 * values.
	 */
	private static final String REL_ATTRIBUTE_SELECTS = "rel_attribute_selects";
	private static final String STRUCTURE = "structure";
	/**
	 * Attribute names in both forms: the bare name and the select form used as a key in the
	 * relationship select results.
	 */
	private static final String SPATIAL_LOCATION = "Spatial Location";
	private static final String ATTR_SPATIAL_LOCATION = "attribute[Spatial Location]";
	private static final String UUID = "IEF-UUID";
	private static final String ATTR_UUID = "attribute[IEF-UUID]";
	private static final String ROOT_ID = "rootid";
	private static final String PROJECTED = "projected";
	private static final String RELNAME = "relname";
	// List types
	private static final String LIST_ROOT = "listRoot";
	/**
	 * The listType query parameter selects the listing; when it is empty, getSnapshots picks
	 * listRoot if an objectId is given and listOwner if not.
	 */
	private static final String LIST_OWNER = "listOwner";
	private static final String LIST_REVISION = "listRevision";
	private static final String LIST_ALL_REVISIONS = "listAllRevisions";

	// List definitions
	private static final String DECBASELINE = "DECBaseline";
	/**
	 * Output keys of each list entry that createListObject writes; creationDateInMillis holds the
	 * parsed creation date as epoch milliseconds.
	 */
	private static final String CREATIONDATE = "creationDate";
	private static final String CREATIONDATEMS = "creationDateInMillis";
	private static final String ID = "id";

	/**
	 * Relationship attribute carrying the order of a child under its parent; it is copied into
	 * each occurrence's TreeOrder field, and the root occurrence gets "0.0".
	 */
	private static final String TREEORDER = "TreeOrder";
	private static final String ATTR_TREEORDER = "attribute[TreeOrder]";
	// Fields in list
	private static final String STATE = "state";
	/**
	 * Selects and output keys for the list fields; the ".value" forms are the selects passed to
	 * the database, while title and rootNode are the keys they are written under.
	 */
	private static final String TITLE = "title";
	private static final String ATTR_TITLE = "attribute[Title]";
	private static final String ATTR_TITLE_VALUE = "attribute[Title].value";
	private static final String ROOTNODE = "rootNode";
	private static final String ROOTNODEDETAILS = "RootNodeDetails";
	private static final String ATTR_ROOTNODEDETAILS = "attribute[RootNodeDetails]";
	private static final String ATTR_ROOTNODEDETAILS_VALUE = "attribute[RootNodeDetails].value";
	/**
	 * STAR is the wildcard used as the business object name in the owner query; BAR is the field
	 * separator that the MQL dump commands below are asked to use.
	 */
	private static final String STAR = "*";
	private static final String BAR = "|";
	// Constants for DEC Snapshots
	private static final String BASELINES = "baselines";
	/**
	 * Values read from or written to results: "status" is either "success" or "failure"
	 * (listOwnedSnapshots also uses "error"), and restore reads "selected", "target_iterseries",
	 * "target_iter" and "target_name" from each request node.
	 */
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String NEW_REVISION = "new";
	/**
	 * Restore compares target_iterseries with lowercase "new" to decide on a revise, and
	 * target_iter with uppercase "NEW" to decide on a create.
	 */
	private static final String NEW_NEW = "NEW";
	private static final String SELECTED = "selected";
	private static final String TARGET_ITER = "target_iter";
	private static final String TARGET_ITER_SERIES = "target_iterseries";
	private static final String TARGET_NAME = "target_name";  
	private static final String ACCESS_COMPLETE = "accessComplete";
	private static final String ISACCESSIBLE = "isaccessible";
	private static final String MESSAGE = "message";
	private static final String FAILURE = "failure";
	/**
	 * Restore request key naming the folder that new or revised objects are attached to; the
	 * literal text "null" counts as no folder.
	 */
	private static final String SELECTEDFOLDER = "selectedFolder";

	/**
	 * String resource catalogue in which every localized error and info message of this service is
	 * looked up, using the language of the context locale.
	 */
	public static final String NLS_CATALOG = "emxENOLifecycleServicesStringResource";

	/**
	 * Basic selectables that expansion passes through unchanged instead of wrapping as
	 * attribute[...]. "revision" appears twice, which has no effect because the entries go into a
	 * HashSet.
	 */
	private static final String []basicsList ={"name",
			"description",
			"revision",
			"originated",
			"originated.generic",
			"originated.raw",
			"modified",
			"modified.generic",
			"modified.raw",
			"lattice",
			"owner",
			"grant",
			"grantor",
			"grantee",
			"granteeaccess",
			"granteesignature",
			"grantkey",
			"policy",
			"type",
			"default",
			"current",
			"state",
			"revision",
			"previous",
			"next",
			"first",
			"last",
			"latest",
			"islast",
			"member",
			"toset",
			"fromset",
			"exists",
			"islockingenforced",
			"vault",
			"locked",
			"locker",
			"id",
			"search",
			"context",
			"index",
			"interface",
			"expression",
			"evaluate",
			"reserved",
			"reservedby",
			"reservedcomment",
			"reservedstart",
			"vcfile",
			"vcfolder",
			"vcmodule",
			"organization",
			"project",
			"revindex",
			"ownership",
			"access",
			"physicalid",
			"logicalid",
			"majorid",
			"cestamp",
			"updatestamp",
			"minororder",
			"previousminor",
			"nextminor",
			"firstminor",
			"lastminor",
			"ispublished",
			"lastpublished",
			"isbestsofar",
			"bestsofar",
			"majorrevision",
			"majororder",
			"majorids",
			"versionid",
			"dov",
			"iov",
			"iscomposee",
			"composer",
			"proxy"};



	/**
	 * REST Endpoint for creation of snapshots
	 * A Snapshot is a Design Baseline.
	 * The type of object in ENOVIA is DECBaseline
	 * You can create a snapshot for any object that is kind of MCADModel
	 * 
	 * Expected Paylod for creation
	 * { "objectid" : "<id>" , "name" : "<name>", "desc" : "<Description>" }
	 * 
	 * Command Endpoint is ENODECSnapshot create 
	 * 
	 * Response after creation is
	 *
	 *   {"results": {"status":"success", "baselineid" : "<id>"}}
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param input {@link InputStream}
	 * @return {@link Response}
	 * @throws Exception
	 */
	@POST
	@Path("/create")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})

	public Response createSnapshot(@Context HttpServletRequest request, @Context HttpServletResponse response,
			InputStream input) throws Exception  {
		// Authentication comes first; any exception from authenticate ends the call with 401 and a
		// plain-text body before any role check or body read.
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		// Must run before any message lookup below, because each localized string is chosen from
		// MessageUtil.getLocale(context).
		setContextLocaleFromRequest(context,request);
		JSONObject result = new JSONObject();
		// First check if user is a VPLM Creator or VPLM Project Leader
		JSONObject innerResults=new JSONObject();
		// Looks up the actual role names behind the symbolic names role_VPLMCreator and
		// role_VPLMProjectLeader; a missing mapping becomes an empty string so that the contains
		// checks below do not get a null.
		String vplmcreator = PropertyUtil.getSchemaProperty(context,"role_VPLMCreator");
		if(null == vplmcreator ) {
			vplmcreator = "";
		}
		String vplmprojectleader = PropertyUtil.getSchemaProperty(context,"role_VPLMProjectLeader");
		if(null== vplmprojectleader) {
			vplmprojectleader = "";
		}
		boolean allowed = false;
		// Only the text before the first dot of the selected role is checked. For a role string
		// "A.B.C", the check runs on "A" and passes if "A" contains either role name.
		String selectedRole = context.getRole();
		String vaultedRole = selectedRole.substring(0,selectedRole.indexOf("."));
		if( vaultedRole.contains(vplmcreator) || vaultedRole.contains(vplmprojectleader)) {
			allowed = true;
		}
		if( allowed == true) { 
			// The body is read line by line and joined without line breaks, which JSON parsing
			// does not need. A read error is only logged, and the part read so far is still
			// parsed.
			StringBuilder buffer = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(input));
				String line = null;
				while((line = reader.readLine())!=null) 
					buffer.append(line);
			}catch(Exception e) {
				System.out.println("Error Parsing: - ");
			}
			System.out.println("Data Received: " + buffer.toString());
			// A body that is not valid JSON makes this constructor throw, and the exception leaves
			// the method through its throws clause instead of producing a 400.
			JSONObject data = new JSONObject(buffer.toString());
			String busId = "";
			// objectid and name are required, and each missing key returns 400 with its own
			// localized message; desc is optional and defaults to an empty string.
			if( data.contains("objectid")) {
				busId = (String) data.getString("objectid");
			} else {
				return Response.status(400).entity(UINavigatorUtil.getI18nString("snapshot.error.missingid", NLS_CATALOG,
						MessageUtil.getLocale(context).getLanguage())).build();
			}
			String snapName = "";
			if( data.contains("name")) {
				snapName = (String) data.getString("name");
			} else {
				return Response.status(400).entity(UINavigatorUtil.getI18nString("snapshot.error.missingname", NLS_CATALOG,
						MessageUtil.getLocale(context).getLanguage())).build();
			}
			// Should not allow illegal characters in the name attribute
			boolean isIllegal = false;
			// Stops at the first forbidden character found. For example, the name "A/B" matches
			// '/' at once, and the request fails with 400 and the illegalChar message.
			for (char c : illegalCharacters) {
				if (snapName.indexOf(c) != -1) {
					isIllegal = true;
					break;
				}
			}
			if (isIllegal) {
				return Response.status(400).entity(UINavigatorUtil.getI18nString("snapshot.error.illegalChar", NLS_CATALOG,
						MessageUtil.getLocale(context).getLanguage())).build();
			}
			String snapDesc = "";
			if( data.contains("desc")) {
				snapDesc = (String) data.getString("desc");
			}
			// isKindOf also accepts subtypes of the MCADModel schema type, so any derived CAD type
			// can have a snapshot.
			DomainObject busObject = new DomainObject(busId);
			if( null != busObject ) {
				if(busObject.isKindOf(context, PropertyUtil.getSchemaProperty(context,"type_MCADModel"))) {
					// Keys expected by the API's create method: busid for the object, Title for
					// the snapshot name and Description for the text.
					JSONObject snapshotData = new JSONObject();
					snapshotData.put("busid", busId );
					snapshotData.put("Title", snapName);
					snapshotData.put("Description", snapDesc);
					result = callCreateSnapshot(context, snapshotData);

				} else {
					// A wrong object type is reported inside a 200 response with status failure,
					// not as an HTTP error; the role failure below works the same way.
					result.put(STATUS, FAILURE);
					result.put("baselineid", "null");
					result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.objectType", NLS_CATALOG,
							MessageUtil.getLocale(context).getLanguage()));
				}
			}
		} else {
			result.put(STATUS, FAILURE);
			result.put("baselineid", "null");
			result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.role", NLS_CATALOG,
					MessageUtil.getLocale(context).getLanguage()));
		}
		// Every outcome that reaches this point, success or failure, is wrapped under "results"
		// and sent with status 200.
		innerResults.put(RESULTS, result);
		return Response.ok(innerResults.toString(),MediaType.APPLICATION_JSON_TYPE).build();
	}

	/**
	 * Calls the DEC Snapshot Command to create a snapshot
	 * @param context {@link matrix.db.Context} 
	 * @param input {@link JSONObject}
	 * @return {@link JSONObject}
	 */
	private JSONObject callCreateSnapshot(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "create", "baseline", "");
	}

	/**
	 * Each wrapper differs only in the API method name and in what the error object carries when
	 * the call fails: list and delete put the string "[]" under "baselines", while the others put
	 * an empty string under "baseline".
	 */
	private JSONObject callRestoreTargets(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "getRestoreTargets", "baseline", "");
	}
	private JSONObject callRestore(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "restore", "baseline", "");
	}
	private JSONObject callListSnapshot(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "list", "baselines", "[]");
	}
	private JSONObject callDeleteSnapshot(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "delete", "baselines", "[]");
	}
	private JSONObject callExpandSnapshot(matrix.db.Context context, JSONObject input) {
		return callDECSnapshotAPI(context, input, "ENODECSnapshot", "expand", "baseline", "");
	}
	/**
	 * Builds the class name from the fixed package prefix plus api, creates an instance through
	 * its no-argument constructor, finds a public method named method that takes (Context,
	 * JSONObject), and returns whatever that method returns. Any exception thrown along the way,
	 * including one thrown inside the invoked method, returns the prepared error object. For
	 * example, method "list" failing gives
	 * {"status":"failure","baselines":"[]","Message":"Unexpected error occurred:list Snapshot
	 * command not available"}.
	 */
	private JSONObject callDECSnapshotAPI(matrix.db.Context context, JSONObject input, String api, String method, String root, String defaultData) {
		String prefix = "com.calnera.MCADIntegration.server.api.impl.";
		String packagename = prefix + api;
		Class cls = null;
		Object obj = null;
		JSONObject result = new JSONObject();
		JSONObject error = new JSONObject();
		// JSONObject.put declares MatrixException, so the error object is filled inside this try;
		// the empty catch lets the method go on either way.
		try {
			error.put(STATUS, FAILURE);
			error.put(root, defaultData);
			error.put("Message", "Unexpected error occurred:" + method + " Snapshot command not available");
		} catch (MatrixException e) {
		}
		try {
			cls = Class.forName(packagename);
			obj = Class.forName(packagename).newInstance();
			if( null!=cls && null != obj ) {
				Method m = cls.getMethod(method, matrix.db.Context.class, JSONObject.class);
				if( null != m ) {
					result = (JSONObject) m.invoke(obj,context,input);
				}
			}
		} catch (Exception e) {
			return error;
		}
		return result;
	}

	/**
	 * Lists every DECBaseline, including subtypes, whose owner matches the logged-in user. The
	 * query runs inside a transaction started on the context, which is committed on success. On
	 * any exception the transaction is aborted, status becomes "error" and the exception's message
	 * is added. The baselines array is set in every case, so it can be empty or hold only the rows
	 * read before a failure.
	 */
	private JSONObject listOwnedSnapshots(matrix.db.Context context) throws MatrixException, ParseException {
		JSONArray results = new JSONArray();
		JSONObject result = new JSONObject();
		try {
			context.start(true);
			Query query = new Query();
			query.setExpandType(true);
			query.setBusinessObjectName(STAR);
			query.setBusinessObjectType(DECBASELINE);
			String userName = context.getUser();
			// The user name is placed between single quotes in a where clause that uses the ~~
			// match operator on owner.
			String whereExp = "owner ~~ '" + userName + "'" ;
			query.setWhereExpression(whereExp);
			// Remember to get Name and Description
			String []fields = new String[]{OWNER, ORIGINATEDGENERIC, NAME, DESCRIPTION, PHYSICAL_ID, CURRENT, ATTR_TITLE_VALUE, ATTR_ROOTNODEDETAILS_VALUE};
			// The same eight selects appear in every list method, and createListObject reads
			// exactly these keys from each result row.
			StringList selects = StringList.create(Arrays.asList(fields));

			short limit=1000;

			// The limit of 1000 is passed to getIterator; rows are then read one by one until
			// hasNext returns false.
			QueryIterator iterator = query.getIterator(context, selects, limit);

			while(iterator.hasNext()){
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect)iterator.next();
				createListObject(results, bws);
			}
			iterator.close();		
			result.put(STATUS, SUCCESS);
			// An empty result is still a success; only the localized "no snapshots" info message
			// is added.
			if( results.length() == 0 ) {
				result.put(MESSAGE, UINavigatorUtil.getI18nString("snapshot.info.nosnapshots", NLS_CATALOG,
						MessageUtil.getLocale(context).getLanguage()));

			}
			context.commit();
		} catch (Exception e) {
			context.abort();
			result.put(STATUS, "error");
			result.put(MESSAGE, e.getLocalizedMessage());
		}
		result.put(BASELINES, results);

		return result;	
	}

	/**
	 * Takes every baseline found by listRevisionSnapshots and keeps those whose root node has a
	 * VersionOf link to busId. For example, if a root node's VersionOf targets print as "P1|P2",
	 * that baseline is kept only when busId equals P1 or P2. The match is an exact string
	 * comparison, so busId must be given in the same physical id form.
	 */
	private JSONObject listRoot(matrix.db.Context context, String busId) throws MatrixException, ParseException  {

		JSONObject result = listRevisionSnapshots(context, busId);
		JSONArray results = new JSONArray();
		JSONArray inputs = result.getJSONArray("baselines");
		int len = inputs.length();
		for (int i = 0; i < len; i++) {
			JSONObject baseline = (JSONObject) inputs.get(i);
			String baselineRoot = baseline.getString(ROOTNODE);
			// The rootNode value copied from the RootNodeDetails attribute is used here as a
			// business object id in the print command.
			String mqlresult = MqlUtil.mqlCommand(context, "print bus $1 select from[VersionOf].to.physicalid dump |", baselineRoot).trim();
			if(mqlresult.length() > 0) {
				String phyIDs[] = mqlresult.split("\\|");
				for(String phyID:phyIDs) {
					if(busId.equals(phyID)) {
						// The break stops after the first matching target, so a baseline is added
						// at most once even if several targets match.
						results.put(baseline);
						break;
					}
				}
			}
		}
		// Only the array is replaced; status and any message come from listRevisionSnapshots, so a
		// list that becomes empty only after filtering has no "no snapshots" message.
		result.put(BASELINES, results);	
		return result;
	}


	/**
	 * Walks from busId back through to[VersionOf].from to the objects that version it, then
	 * through from[Design Baseline].to to their baselines, getting one pipe-separated line of
	 * baseline physical ids. The select data for those ids is then turned into list entries. Query
	 * errors propagate to the caller, and status is success whenever the method returns.
	 */
	private JSONObject listRevisionSnapshots(matrix.db.Context context, String busId) throws MatrixException, ParseException {
		String mqlresult = MqlUtil.mqlCommand(context, "print bus $1 select to[VersionOf].from.from[Design Baseline].to.physicalid dump |", busId).trim();
		JSONArray results = new JSONArray();

		if( mqlresult.length() > 0 ) {
			String busIdList[] = mqlresult.split("\\|");
			int len = busIdList.length;

			List attributes = Arrays.asList(new String[]{OWNER, ORIGINATEDGENERIC, NAME, DESCRIPTION, PHYSICAL_ID, CURRENT, ATTR_TITLE_VALUE, ATTR_ROOTNODEDETAILS_VALUE});

			for (int i = 0; i < len; i++) {
				// Fetches the eight selects for all ids of busIdList in a single call and returns
				// one row per id.
				BusinessObjectWithSelectList busWithSelectList = 
						(BusinessObjectWithSelectList)BusinessObject.getSelectBusinessObjectData(context,busIdList,StringList.create(attributes),true);

				for (int j =0 ; j < busWithSelectList.size(); j++) {
					BusinessObjectWithSelect bws = (BusinessObjectWithSelect) busWithSelectList.getElement(j);
					createListObject(results, bws);
				}
			}
		}

		JSONObject result = new JSONObject();
		result.put(STATUS, SUCCESS);
		if( results.length() == 0 ) {
			result.put(MESSAGE, UINavigatorUtil.getI18nString("snapshot.info.nosnapshots", NLS_CATALOG,
					MessageUtil.getLocale(context).getLanguage()));
		}
		result.put(BASELINES, results);
		return result;
	}


	/**
	 * Finds busId's logicalid, queries every object that shares it, and gathers the baselines of
	 * each one, so the result spans all revisions. When the logical id is empty, no query runs and
	 * the result is an empty success with the "no snapshots" message.
	 */
	private JSONObject listAllRevisionsSnapshots(matrix.db.Context context, String busId) throws MatrixException, ParseException {

		String logicalId = "";
		String mqlresult = MqlUtil.mqlCommand(context, "print bus $1 select logicalid dump |", busId).trim();
		// Only the first pipe-separated field is used as the logical id.
		if(null != mqlresult && mqlresult.length() > 0) {
			String busLogcialIdList[] = mqlresult.split("\\|");
			if(busLogcialIdList.length > 0)
				logicalId = busLogcialIdList[0];
		}

		JSONArray results = new JSONArray();
		if( logicalId.length() > 0 ) {
			MQLCommand mqlcommand = new MQLCommand();
			mqlcommand.open(context);
			// The logical id is embedded in quotes inside the where clause. When the command
			// fails, the MQL session is closed and its error text is thrown as a MatrixException.
			if( false == mqlcommand.executeCommand(context, "temp query bus * * * " + "where \""+"logicalid == "+"'"+logicalId+"'" +"\"" + " select to[VersionOf].from.from[Design Baseline].to.physicalid dump" + " |")) {
				mqlcommand.close(context);
				throw new MatrixException((mqlcommand.getError()).trim()); 
			}
			mqlcommand.close(context);
			mqlresult = mqlcommand.getResult().trim();
			if( mqlresult.length() > 0 ) {
				// The temp query prints one line per matching object.
				String objectTypeArr[] = mqlresult.split("\n");
				for (String objid : objectTypeArr) {
					// the first three fields are type, name and revision
					String idPlusRevisionBaselineArr[] = objid.split("\\|");
					// Drops the leading type, name and revision fields and keeps the rest as
					// baseline ids. For example, "Part|A|1|b1|b2" gives 5 - 3 = 2 and copies
					// indexes 3 to 4, giving ["b1","b2"]; a line with exactly three fields gives
					// an empty array.
					int len = (idPlusRevisionBaselineArr.length)-3;
					String busIdList[] = Arrays.copyOfRange(idPlusRevisionBaselineArr, 3, len + 3);

					List attributes = Arrays.asList(new String[]{OWNER, ORIGINATEDGENERIC, NAME, DESCRIPTION, PHYSICAL_ID, CURRENT, ATTR_TITLE_VALUE, ATTR_ROOTNODEDETAILS_VALUE});

					BusinessObjectWithSelectList busWithSelectList = 
							(BusinessObjectWithSelectList)BusinessObject.getSelectBusinessObjectData(context,busIdList,StringList.create(attributes),true);

					for (int j =0 ; j < busWithSelectList.size(); j++) {
						BusinessObjectWithSelect bws = (BusinessObjectWithSelect) busWithSelectList.getElement(j);
						createListObject(results, bws);
					}
				}
			}
		}

		JSONObject result = new JSONObject();
		result.put(STATUS, SUCCESS);
		if( results.length() == 0 ) {
			result.put(MESSAGE, UINavigatorUtil.getI18nString("snapshot.info.nosnapshots", NLS_CATALOG,
					MessageUtil.getLocale(context).getLanguage()));
		}
		result.put(BASELINES, results);		
		return result;
	}

	/**
	 * Turns one result row into a list entry with the output keys listed above and appends it to
	 * results; a null row is skipped.
	 */
	private void createListObject(JSONArray results, BusinessObjectWithSelect bws) throws MatrixException, ParseException {
		if( null != bws ) {
			JSONObject elem = new JSONObject();
			elem.put(OWNER, bws.getSelectData(OWNER));
			elem.put(CREATIONDATE, bws.getSelectData(ORIGINATEDGENERIC) );
			// The pattern expects the date and time separated by '@' and a zone name after the
			// last colon. A value in any other form throws ParseException, which leaves this
			// method and ends the whole listing.
			SimpleDateFormat sdfFormatter = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
			String originatedIn = bws.getSelectData(ORIGINATEDGENERIC);
			Date dt = sdfFormatter.parse(originatedIn);
			long timeInMs = dt.getTime();
			elem.put(CREATIONDATEMS , timeInMs);
			elem.put(NAME, bws.getSelectData(NAME));
			elem.put(DESCRIPTION, bws.getSelectData(DESCRIPTION));
			elem.put(ID, bws.getSelectData(PHYSICAL_ID));
			elem.put(STATE, bws.getSelectData(CURRENT));
			elem.put(TITLE, bws.getSelectData(ATTR_TITLE_VALUE));
			elem.put(ROOTNODE, bws.getSelectData(ATTR_ROOTNODEDETAILS_VALUE));
			results.put(elem);
		}
	}


	/**
	 * REST Endpoint for listing of snapshots
	 * 
	 * 4 ways to list
	 * 
	 * Root - Give list of snapshots whose root node is a version of the given object
	 * Owner - which requires no parameter
	 * Revision - Give list of all snapshots for the current revision
	 * All - Give list of all snapshots for all revisions
	 * 
	 * Request Method is GET
	 * Query Parameters are - objectId and listType
	 * 
	 * Response after listing is
	 *
	 *   {"results": {"status":"success", "baselines" : [ {...},...,{.....} ]}}
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param objectId {@link String objectId}
	 * @param toList {@link String toList}
	 * @return {@link Response}
	 * @throws Exception
	 */
	@GET
	@Path("/list")
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response getSnapshots(@Context HttpServletRequest request, @Context HttpServletResponse response, @DefaultValue("") @QueryParam("objectId") String objectId,
			@DefaultValue("") @QueryParam("listType") String toList) throws Exception {
		// Authentication failure returns 401 before the list type is worked out.
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		setContextLocaleFromRequest(context,request);
		JSONObject result = new JSONObject();
		// Defaulting: with no listType, an objectId selects listRoot and its absence selects
		// listOwner. For example, a request with neither parameter lists the caller's own
		// snapshots.
		if(toList == null || toList.length() == 0) {
			toList = LIST_ROOT;
			if(null == objectId || objectId.length() == 0) {
				toList = LIST_OWNER;
			}
		}
		JSONObject outerResults = null;
		String listType = toList;
		// Root, revision and all-revisions listings follow the same steps: a missing objectId
		// gives 400, a non-CAD object gives a 200 failure body, and any exception during the type
		// check, listing or sorting gives 400 "wrong type". An unrecognised listType gives 400.
		switch ( listType ) {
		case LIST_ROOT:
			if( objectId != null && objectId.length() > 0 ) {

				DomainObject busObject = new DomainObject(objectId);
				if( null != busObject ) {
					String mcadModelType = "type_MCADModel";
					try {
						if(busObject.isKindOf(context, PropertyUtil.getSchemaProperty(context, mcadModelType))) {
							System.out.println("is xCAD type");
							result = listRoot(context, objectId);
							// Every listing is sorted in ascending BaselineComp order
							// (isDescending false) after its owner names are replaced by full
							// names.
							sortBaselineList(context, result, false);
						} else {
							result.put(STATUS, FAILURE);
							result.put("baselineid", "null");
							result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.objectType", NLS_CATALOG,
									MessageUtil.getLocale(context).getLanguage()));
						}

					}catch( Exception e ) {
						return Response.status(400).entity("Bad Request: objectId is of the wrong type.").build();
					}
				}
				outerResults = new JSONObject();
				outerResults.put(RESULTS, result);
				return Response.ok(outerResults.toString(),MediaType.APPLICATION_JSON_TYPE).build();
			} else {
				return Response.status(400).entity("Bad Request: objectId is missing.").build();
			}

		// Needs no objectId; listOwnedSnapshots reports its own errors inside the status field, so
		// this case always answers 200 unless sorting throws.
		case LIST_OWNER:
			JSONObject ownedSnapshots =  listOwnedSnapshots(context);
			sortBaselineList(context, ownedSnapshots, false);
			outerResults = new JSONObject();
			outerResults.put(RESULTS, ownedSnapshots);
			return Response.ok(outerResults.toString(),MediaType.APPLICATION_JSON_TYPE).build();

		// Lists the baselines of the versioned objects linked to this one through VersionOf, with
		// the same checks as the root case.
		case LIST_REVISION:
			if( objectId != null && objectId.length() > 0 ) {

				DomainObject busObject = new DomainObject(objectId);
				if( null != busObject ) {
					String mcadModelType = "type_MCADModel";
					try {
						if(busObject.isKindOf(context, PropertyUtil.getSchemaProperty(context, mcadModelType))) {
							System.out.println("is xCAD type");
							result = listRevisionSnapshots(context, objectId);
							sortBaselineList(context, result, false);
						} else {
							result.put(STATUS, FAILURE);
							result.put("baselineid", "null");
							result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.objectType", NLS_CATALOG,
									MessageUtil.getLocale(context).getLanguage()));
						}

					}catch( Exception e ) {
						return Response.status(400).entity("Bad Request: objectId is of the wrong type.").build();
					}
				}
				outerResults = new JSONObject();
				outerResults.put(RESULTS, result);
				return Response.ok(outerResults.toString(),MediaType.APPLICATION_JSON_TYPE).build();
			} else {
				return Response.status(400).entity("Bad Request: objectId is missing.").build();
			}

		// Lists the baselines of every revision that shares the object's logical id, with the same
		// checks as the root case.
		case LIST_ALL_REVISIONS: 
			if( objectId != null && objectId.length() > 0 ) {

				DomainObject busObject = new DomainObject(objectId);
				if( null != busObject ) {
					String mcadModelType = "type_MCADModel";
					try {
						if(busObject.isKindOf(context, PropertyUtil.getSchemaProperty(context, mcadModelType))) {
							System.out.println("is xCAD type");
							result = listAllRevisionsSnapshots(context, objectId);
							sortBaselineList(context, result, false);
						} else {
							result.put(STATUS, FAILURE);
							result.put("baselineid", "null");
							result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.objectType", NLS_CATALOG,
									MessageUtil.getLocale(context).getLanguage()));
						}

					}catch( Exception e ) {
						return Response.status(400).entity("Bad Request: objectId is of the wrong type.").build();
					}
				}
				outerResults = new JSONObject();
				outerResults.put(RESULTS, result);
				return Response.ok(outerResults.toString(),MediaType.APPLICATION_JSON_TYPE).build();
			} else {
				return Response.status(400).entity("Bad Request: objectId is missing.").build();
			}

		default:
			return Response.status(400).entity("Bad Request: unknown list type.").build();
		}
	}


	/**
	 * Replaces each entry's owner with the person's full name, keeping the user name if the lookup
	 * throws, and then rebuilds the baselines array in BaselineComp order, reversed when
	 * isDescending is true. The TreeSet keeps only the first of any entries that BaselineComp
	 * reports as equal, so the output can be shorter than the input. A result without a baselines
	 * key is left unchanged.
	 */
	private void sortBaselineList(matrix.db.Context context, JSONObject ownedSnapshots, boolean isDescending) throws MatrixException {
		if( ownedSnapshots.contains(BASELINES)) {
			JSONArray baselines = ownedSnapshots.getJSONArray(BASELINES);
			SortedSet<JSONObject> sortedSet = new TreeSet<JSONObject>(new BaselineComp());
			String userName = null;
			String userFullName = null;
			int len = baselines.length();
			for(int i = 0; i < len; i++ ) {
				JSONObject baseline = baselines.getJSONObject(i);
				userName = baseline.getString(OWNER);
				userFullName = userName;

				try  {
					userFullName = PersonUtil.getFullName(context, userName);
				} catch ( Exception e)  {
					// keep the user name
				}
				// The entry objects themselves are changed, so the owner replacement is also
				// visible through the original array.
				baseline.put(OWNER, userFullName);
				sortedSet.add(baseline);
			}
			Object[] sorted = sortedSet.toArray();
			JSONArray outputArray = new JSONArray();
			len = sorted.length;
			if( isDescending == false ) {
				for(int i = 0; i < len; i++ ) {
					outputArray.put(sorted[i]);
				}
			} else {
				for(int i = len-1; i >=0; i-- ) {
					outputArray.put(sorted[i]);
				}
			}
			ownedSnapshots.put(BASELINES, outputArray);
		}
	}

	/**
	 * REST Endpoint for expanding snapshots
	 * 
	 * Request Method is POST
	 * Payload is 
	 * 
	 * {"baselineId" : <Id/PhysicalId>, "attributes" : ["attribute1", "attribute2"]}
	 * 
	 * Response after expanding is
	 *
	 *   {"results": {"uicontroltype":"piecewisecgrviewer", "version" : 2, "nodes" : [...], "occurrences" : [...], "occurrencerelationships" : [...], ...}}
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param input {@link InputStream}
	 * @return {@link Response}
	 * @throws Exception
	 */
	@POST
	@Path("/expand")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response expandSnapshot(@Context HttpServletRequest request, @Context HttpServletResponse response,
			InputStream input) throws Exception {
		// Authentication failure returns 401 before the body is read.
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		setContextLocaleFromRequest(context,request);
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = null;
		// Unlike create, a read error here returns 400 at once instead of parsing a partial body.
		try {
			reader = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while ((line = reader.readLine()) != null)
				buffer.append(line);
		} catch (Exception e) {
			return Response.status(400).entity("Bad Request: Input data cannot be parsed.").build();
		}
		JSONObject result = new JSONObject();
		JSONObject innerResults = null;
		JSONObject data = new JSONObject(buffer.toString());
		String baselineId = "";
		// baselineId is required; when it is absent or empty, the request ends with 400 before any
		// expansion state is reset.
		if (data.contains("baselineId")) {
			baselineId = (String) data.getString("baselineId");
		}
		if (baselineId.isEmpty()) {
			return Response.status(400).entity("Bad Request: Baseline id is missing").build();
		}
		System.out.println(baselineId);
		JSONArray attributes = new JSONArray();
		if (data.contains(ATTRIBUTES)) {
			attributes = data.getJSONArray(ATTRIBUTES);
		}
		result = new JSONObject();

		// Header fields are written first and kept in a successful result; the failure branches
		// below replace result completely.
		result.put(UI_CONTROL_TYPE,PIECE_WISE_CGR_VIEWER);
		result.put(VERSION,2);
		result.put(ROOT_OCCURRENCE, 0);
		JSONObject root = new JSONObject();
		// Kept as the string "true" or "false"; it becomes "false" as soon as any node reports
		// isaccessible "false".
		String accessComplete = "true";
		if( baselineId != null && baselineId.length() > 0 ) {

			// The expansion working sets are re-created on each call, so nothing carries over from
			// an earlier request through these fields.
			dirAttHash = new HashSet<String>();
			indirAttHash = new HashSet<String>();
			formattedIndirAttHash = new HashSet<String>();

			// Basic selectables are passed as they are, anything else is selected as an attribute
			for(int i=0;i<basicsList.length;i++){
				dirAttHash.add(basicsList[i]);
			}
			attributesArray = new JSONArray();
			int len = attributes.length();
			// Example: ["owner","Material"] becomes ["owner","attribute[Material]"], because
			// "owner" is a basic selectable and "Material" is not.
			for (int i = 0; i < len; i++) {
				String attr = attributes.getString(i);
				if(dirAttHash.contains(attr))
					attributesArray.put(attr);
				else
					attributesArray.put("attribute["+attr+"]");
			}
			// Selects requested for every structure edge: the placement matrix, the relationship
			// type, the UUID and the tree order, all read back below by the same keys.
			JSONArray selectRelsArray = new JSONArray();
			selectRelsArray.put(ATTR_SPATIAL_LOCATION);
			selectRelsArray.put("type");
			selectRelsArray.put(ATTR_UUID);
			selectRelsArray.put(ATTR_TREEORDER);
			// Computed values requested for each node: CGR supplies the geometry file location and
			// ACCESS supplies the isaccessible flag read below.
			JSONArray computedV = new JSONArray();
			computedV.put("CGR");
			computedV.put("ACCESS");
			JSONObject obj = new JSONObject();
			obj.put("busid", baselineId);
			obj.put(BUS_ATTRIBUTE_SELECTS, attributesArray);
			obj.put(COMPUTED, computedV);
			obj.put(REL_ATTRIBUTE_SELECTS, selectRelsArray);

			JSONObject expandResult = callExpandSnapshot(context, obj);
			// Only a result with status success is converted; any other result, including the
			// reflection error object, is returned to the client unchanged under "results".
			if( null != expandResult && expandResult.getString(STATUS).equals(SUCCESS) ) {
				// rootid, nodes and structure must all be present; otherwise the result is
				// replaced by a failure with the localized expandfailed message.
				if( expandResult.contains(ROOT_ID) && expandResult.contains(NODES) && expandResult.contains(STRUCTURE) ) {
					String rootId = expandResult.getString(ROOT_ID);
					JSONArray restoreNodes = new JSONArray();
					JSONArray nodesArray = new JSONArray();
					JSONArray occurrences = new JSONArray();
					JSONArray occurrenceRels  = new JSONArray();
					JSONObject reverseNodeIndexMap = new JSONObject();

					// Each input node becomes an output node whose nodeid is its index, and
					// reverseNodeIndexMap maps its physical id back to that index. For example,
					// the third node with physical id X gets nodeid 2 and the map entry X -> 2,
					// which walkAndMakeOccurrences uses to find nodes.
					JSONArray inputNodesArray = expandResult.getJSONArray(NODES);
					len = inputNodesArray.length();
					for( int i = 0; i < len; i++ ) {
						JSONObject inputNode = inputNodesArray.getJSONObject(i);
						JSONObject outputNode = new JSONObject();
						outputNode.put(NODE_ID, i);
						String physicalId = inputNode.getString(PHYSICAL_ID);
						outputNode.put(PHYSICAL_ID, physicalId);
						outputNode.put(MODIFY_DATE, inputNode.getString(MODIFY_DATE));
						outputNode.put(MODIFY_DATE_MILLISECONDS, inputNode.getString(MODIFY_DATE_MILLISECONDS));
						outputNode.put(TYPE, inputNode.getString(TYPE));
						if (inputNode.contains(ISACCESSIBLE)) {
							if(((String) inputNode.get(ISACCESSIBLE)).equals("false"))
								accessComplete = "false";
							outputNode.put(ISACCESSIBLE, inputNode.get(ISACCESSIBLE));
						}
						// The cgrurl is the fileLocation of the first CGR entry under computed, or
						// an empty string when there is none.
						JSONObject computed = inputNode.getJSONObject(COMPUTED);
						String cgrUrl = "";
						if( null != computed ) {
							JSONArray cgrs = computed.getJSONArray(CGR);
							if( null != cgrs && cgrs.length() > 0 ) {
								JSONObject cgrJson = cgrs.getJSONObject(0);
								if( null != cgrJson ) {
									cgrUrl = cgrJson.getString(FILE_LOCATION);
								}

							}
						}
						outputNode.put(CGR_URL, cgrUrl);
						// All select-result objects are merged into one attributes map. For a key
						// "attribute[Material]", substring(10, length - 1) gives "Material"; a
						// later object with the same key overwrites an earlier one.
						JSONArray inputAttributesNodeArray = inputNode.getJSONArray(BUS_ATTRIBUTE_SELECTS);
						JSONObject attrs = new JSONObject();
						int alen = inputAttributesNodeArray.length();
						for (int j = 0; j < alen; j++) {
							JSONObject inputAttributesNodeArrayElem = inputAttributesNodeArray.getJSONObject(j);
							Iterator<String> keys = inputAttributesNodeArrayElem.keys();
							while (keys.hasNext()) {
								String inKey = keys.next();
								String inValue = inputAttributesNodeArrayElem.getString(inKey);
								String outKey = inKey;
								if (inKey.startsWith(ATTRIBUTE + "[")) {
									outKey = inKey.substring(ATTRIBUTE.length() + 1, inKey.length() - 1);
								}
								// The owner value is replaced by the full name when one is found,
								// the raw value is kept when the lookup returns null, and an empty
								// owner stays empty.
								if (outKey.equals(OWNER)) {
									if (null != inValue && inValue.length() > 0) {
										String userFullName = PersonUtil.getFullName(context, inValue);
										if (null != userFullName) {
											attrs.put(OWNER, userFullName);
										} else {
											attrs.put(OWNER, inValue);
										}
									} else {
										attrs.put(OWNER, "");
									}
									continue;
								}
								attrs.put(outKey, inValue);
							}
						}
						outputNode.put(ATTRIBUTES, attrs);
						nodesArray.put(outputNode);
						reverseNodeIndexMap.put(physicalId, i);
					}
					result.put(NODES, nodesArray);
					result.put(ACCESS_COMPLETE, accessComplete);
					// A single indexRelMap holds two kinds of keys: relId -> [child id] and parent
					// id -> [relIds in input order]. For edges (P,r1,C1) and (P,r2,C2), it ends as
					// r1 -> [C1], P -> [r1,r2], r2 -> [C2]. Matrices, UUIDs, tree orders,
					// projected flags and relnames are all keyed by relId.
					JSONObject indexRelMap = new JSONObject();
					JSONObject matrices = new JSONObject();
					JSONObject treeOrders = new JSONObject();
					JSONObject projected = new JSONObject();
					JSONObject relnames = new JSONObject();
					JSONObject uuids = new JSONObject(); 
					// Records both the relIds already handled and the parents already given a
					// list; an edge whose relId was seen before is skipped entirely, so a repeated
					// relId adds nothing.
					HashSet<String> alreadyDone = new HashSet<String>();
					JSONArray outputRel = null;
					JSONArray inputRelsArray = expandResult.getJSONArray(STRUCTURE);
					len = inputRelsArray.length();
					for( int i = 0; i < len; i++ ) {
						JSONObject inputRel = inputRelsArray.getJSONObject(i);
						String parent = inputRel.getString(PARENT);
						String relId = inputRel.getString(RELID);
						String child = inputRel.getString(CHILD);
						if( !alreadyDone.contains(relId)) {
							alreadyDone.add(relId);
							JSONArray array = new JSONArray();
							array.put(child);
							indexRelMap.put(relId, array);
							JSONArray relSelectArray = inputRel.getJSONArray(REL_ATTRIBUTE_SELECTS);
							int relArrayLen = relSelectArray.length();
							String spatialLocation = "";
							String relType = "";
							String uuidInput = "";
							String treeOrder = "";

							// Missing keys leave empty strings; if several select objects carry
							// the same key, the last one wins.
							for( int j = 0; j < relArrayLen; j++ ) {
								JSONObject inputRelSelectArrayEle = relSelectArray.getJSONObject(j);
								if (inputRelSelectArrayEle.contains(ATTR_SPATIAL_LOCATION))
									spatialLocation = inputRelSelectArrayEle.getString(ATTR_SPATIAL_LOCATION);
								if (inputRelSelectArrayEle.contains(TYPE))
									relType = inputRelSelectArrayEle.getString(TYPE);
								if (inputRelSelectArrayEle.contains(ATTR_UUID))
									uuidInput = inputRelSelectArrayEle.getString(ATTR_UUID);
								if (inputRelSelectArrayEle.contains(ATTR_TREEORDER))
									treeOrder = inputRelSelectArrayEle.getString(ATTR_TREEORDER);
							}
							// a valid spatial location is a 4x4 matrix, otherwise the identity is used
							String[] parts = spatialLocation.split(",");
							int mlen = parts.length;
							JSONArray matrixArray = new JSONArray();
							// Each of the 16 comma-separated parts is parsed in turn; if one
							// fails, the partly filled array is thrown away, refilled with the
							// identity matrix, and the loop stops. For example, "1,0,0" has 3
							// parts and gets the identity at once, and an empty location also gets
							// the identity.
							if (mlen == 16) {
								boolean isValidMatrix = true;
								for (int m = 0; m < 16; m++) {
									try {
										matrixArray.put((double)Double.parseDouble(parts[m]));

									} catch (Exception e) {
										matrixArray = new JSONArray();
										for (int k = 0; k < 16; k++) {
											matrixArray.put(identityMatrix[k]);
										}
										isValidMatrix = false;
									}
									if (!isValidMatrix)
										break;
								}
							} else {
								for (int m = 0; m < 16; m++) {
									matrixArray.put(identityMatrix[m]);
								}
							}
							matrices.put(relId, matrixArray);
							uuids.put(relId, uuidInput);
							// Stored as returned by the API and later read with getString for the
							// occurrence relationship.
							projected.put(relId, inputRel.get(PROJECTED));
							treeOrders.put(relId, treeOrder);

							// relname is optional per edge; walkAndMakeOccurrences writes it only
							// for relIds present in this map.
							if( inputRel.contains(RELNAME)) {
								relnames.put(relId, inputRel.get(RELNAME));
							}
							// The first edge from a parent creates that parent's relId list, and
							// later edges append to it, which keeps the structure order of the
							// input.
							if( !alreadyDone.contains(parent)) {
								array = new JSONArray();
								array.put(relId);
								indexRelMap.put(parent, array);
								alreadyDone.add(parent);
							} else {
								outputRel = indexRelMap.getJSONArray(parent);
								outputRel.put(relId);
							}
						}

					}

					// An empty parents array makes the walk create the root occurrence first;
					// resetting occCount makes that occurrence id 0, matching rootoccurrence.
					JSONArray parents = new JSONArray();
					occCount = 0;
					walkAndMakeOccurrences(occurrences, occurrenceRels,indexRelMap,matrices, uuids, treeOrders, projected, relnames, reverseNodeIndexMap, parents, nodesArray, rootId);
					result.put(OCCURRENCES, occurrences);
					result.put(OCCURRENCE_RELATIONSHIPS, occurrenceRels);		
					result.put(ROOT_OCCURRENCE, 0);

				} else {
					result = new JSONObject();
					result.put(STATUS, FAILURE);
					result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.expandfailed", NLS_CATALOG,
							MessageUtil.getLocale(context).getLanguage()));
				}
			} else {
				// A null API result becomes an empty object, so the response still carries a
				// "results" key.
				if( null == expandResult ) {
					expandResult = new JSONObject();
				}
				result = expandResult;
			}
			innerResults = new JSONObject();

			innerResults.put(RESULTS, result);

			return Response.ok(innerResults.toString(), MediaType.APPLICATION_JSON_TYPE).build();

		}

		return Response.status(400).entity("Bad Request: snapshotId is missing").build();
	}



	/**
	 * Builds occurrences depth-first. parents holds the occurrence ids of the current object root.
	 * With no parents, it emits the root occurrence with the identity matrix and calls itself with
	 * that id. Otherwise, for every relId under root whose child is a known node, it emits one
	 * child occurrence and one relationship record per parent occurrence, then recurses into the
	 * child with the new ids. For example, R -r1-> A -r2-> B gives occurrences 0 (R), 1 (A under
	 * 0) and 2 (B under 1); if A sat under R twice, B would get one occurrence under each A.
	 */
	private void walkAndMakeOccurrences(JSONArray occurrences, JSONArray occurrencerelationships, JSONObject objectListAll,
			JSONObject matrixAll,JSONObject uuids, JSONObject treeorders, JSONObject projectedAll, JSONObject treeRelNames, JSONObject nodeMetadatas, 
			JSONArray parents,JSONArray nodesArray,String root) throws MatrixException {

		// Returns without output when any required collection or the root id is missing or empty.
		if (null == occurrences || null == occurrencerelationships || null == objectListAll || null == matrixAll
				|| null == treeorders || null == uuids || null ==  root || root.length() == 0 ) {
			return;
		}
		// An object with no relId list is a leaf. Only when the whole expansion has exactly one
		// node does this emit that node as a lone root occurrence with the identity matrix;
		// otherwise a leaf adds nothing here, because its occurrences were made by the caller.
		if (!objectListAll.contains(root)) {
			int len = nodesArray.length();
			if (len == 1) {
				JSONArray iMatrixArray = new JSONArray();
				for (int i = 0; i < 16; i++) {
					iMatrixArray.put(identityMatrix[i]);
				}
				// The reverse map holds ints put there by expandSnapshot, so the value is cast
				// back to Integer to get the node index.
				int nodeIndex = (Integer) nodeMetadatas.get(root);
				int occId = occCount++;
				JSONObject inputOccurrence = new JSONObject();
				inputOccurrence.put(OCCURRENCE_ID, occId);
				inputOccurrence.put(NODE_ID, nodeIndex);
				inputOccurrence.put(MATRIX_TRANSFORM, iMatrixArray);
				inputOccurrence.put(TREEORDER, "0.0");
				occurrences.put(inputOccurrence);
			}
			return;
		}
		int len = parents.length();
		if (len > 0) {
			JSONArray relInputArray = objectListAll.getJSONArray(root);
			int relLen = relInputArray.length();
			if (null == relInputArray || relLen == 0) {
				return;
			}
			for (int i = 0; i < relLen; i++) {
				JSONArray currentParents = new JSONArray();
				String relId = relInputArray.getString(i);
				JSONArray objArray = objectListAll.getJSONArray(relId);
				String currObjId = objArray.getString(0);
				// A child that is not among the returned nodes gets no occurrence and is not
				// walked, so its whole subtree is left out.
				if ( !nodeMetadatas.contains(currObjId)) {
					continue;
				}
					int nodeIndex = (Integer) nodeMetadatas.get(currObjId);
					// one occurrence of the child under every occurrence of the parent
					for (int j = 0; j < len; j++) {
						int occId = occCount++;
						currentParents.put(occId);
						// Each occurrence gets the relationship's own matrix and tree order as
						// stored, not combined with the parent occurrence's matrix.
						JSONArray matrixArray = matrixAll.getJSONArray(relId);
						String inputTreeOrder = treeorders.getString(relId);
						JSONObject inputOccurrence = new JSONObject();
						inputOccurrence.put(OCCURRENCE_ID, occId);
						inputOccurrence.put(NODE_ID, nodeIndex);
						inputOccurrence.put(MATRIX_TRANSFORM, matrixArray);
						inputOccurrence.put(TREEORDER, inputTreeOrder);
						occurrences.put(inputOccurrence);
						String projectedStr = projectedAll.getString(relId);
						String relNameTreeRel = null;
						boolean hasNames = false;
						if (treeRelNames.contains(relId)) {
							relNameTreeRel=treeRelNames.getString(relId);
							hasNames = true;
						}
						int inputParent = (Integer) parents.get(j);
						JSONObject occurrenceIn = new JSONObject();
						occurrenceIn.put(PARENT, inputParent);
						// Finds the parent's physical id by using the parent occurrence id as an
						// index into occurrences, which works because occurrence ids are handed
						// out in the order the occurrences are appended.
						String inputParentPhysicalId = nodesArray.getJSONObject((Integer)occurrences.getJSONObject(inputParent).get(NODE_ID)).getString(PHYSICAL_ID);
						occurrenceIn.put(UUID, uuids.getString(relId));
						occurrenceIn.put(PARENTID, inputParentPhysicalId);
						occurrenceIn.put(CHILD, occId);
						occurrenceIn.put(CHILDID, nodesArray.getJSONObject(nodeIndex).getString(PHYSICAL_ID));
						occurrenceIn.put(PHYSICAL_ID, relId);
						occurrenceIn.put(PROJECTED, projectedStr);
						if (hasNames)
							occurrenceIn.put(RELNAME, relNameTreeRel);
						occurrencerelationships.put(occurrenceIn);
					}
					// The new occurrence ids become the parents list for the child's own children.
					walkAndMakeOccurrences(occurrences, occurrencerelationships, objectListAll, matrixAll,uuids, treeorders, projectedAll, treeRelNames, nodeMetadatas, currentParents,nodesArray,currObjId);

			}
		} else {
			// no parents yet: create the root occurrence, then walk its children
			JSONArray currentParents = new JSONArray();
			// The root occurrence always gets the identity matrix and tree order "0.0"; the
			// recursive call then takes the branch above, with this single id as the parent list.
			JSONArray iMatrixArray = new JSONArray();
			for (int i = 0; i < 16; i++) {
				iMatrixArray.put(identityMatrix[i]);
			}
			int nodeIndex = (Integer) nodeMetadatas.get(root);
			int occId = occCount++;
			currentParents.put(occId);
			JSONObject inputOccurrence = new JSONObject();
			inputOccurrence.put(OCCURRENCE_ID, occId);
			inputOccurrence.put(NODE_ID, nodeIndex);
			inputOccurrence.put(MATRIX_TRANSFORM, iMatrixArray);
			inputOccurrence.put(TREEORDER, "0.0");
			occurrences.put(inputOccurrence);
			walkAndMakeOccurrences(occurrences, occurrencerelationships, objectListAll, matrixAll,uuids, treeorders, projectedAll, treeRelNames, nodeMetadatas, currentParents, nodesArray, root);
		}
		return;
	}

	/**
	 * Creates the folder object by reflection through its String constructor and calls
	 * addItems(context, {newId}, false) on it. Returns true only after that call completes; a
	 * missing class, constructor or method, or any exception, returns false.
	 */
	private boolean attachToFolder(matrix.db.Context ctx, String folderId, String newId) {

		String className = "com.calnera.apps.common.WorkspaceVault";
		Class cls = null;
		Class[] argClasses = new Class[] { String.class };
		Object workspaceObject = null;
		try {
			cls = Class.forName(className);
			if (null != cls) {
				Constructor constructor = cls.getConstructor(argClasses);
				if (null != constructor) {
					workspaceObject = constructor.newInstance(folderId);
					if (null != workspaceObject) {
						Method m3 = cls.getMethod("addItems", new Class[] { matrix.db.Context.class, String[].class, boolean.class, });
						if (null == m3)
							return false;

						m3.invoke(workspaceObject, ctx, new String[] { newId }, false);
						return true;
					}
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}


	/**
	 * Attach to folder
	 * REST Endpoint for Restoring a Snapshot as Latest
	 * Operations performed are
	 * 1. Call ENODECSnapshot restore command
	 * 2. If the restore is successful, then call attach
	 * 3. Clear the IEF-NewRevisedFrom attribute on created and revised objects
	 * 
	 * 
	 * Request Method is POST
	 * Payload is 
	 * 
	 * {"nodes":[...], "rootid" : "...." "structure" : [...] }
	 * 
	 * 
	 * Response after restore is
	 *
	 *   {"results": {"status": "...", "message" : "..", "created" : [], "revised" : [] }
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param input {@link InputStream}
	 * @return {@link Response}
	 * @throws Exception
	 */


	@POST
	@Path("/restore")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response snapshotRestoreAsLatest(@Context HttpServletRequest request, @Context HttpServletResponse response,
			InputStream input) throws Exception {
		// Authentication failure returns 401 before the role check.
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		setContextLocaleFromRequest(context,request);
		// Default failure text, replaced along the loop by more specific messages; it is used only
		// on the paths that put messageError into the result.
		String messageError = UINavigatorUtil.getI18nString("snapshot.error.unablerestore", NLS_CATALOG,
				MessageUtil.getLocale(context).getLanguage());
		JSONObject result = new JSONObject();
		// First check if user is a VPLM Creator or VPLM Project Leader
		JSONObject innerResults = null;
		// These lists are added to every response that reaches the end of the method, including
		// role failures, where both stay empty.
		JSONArray created = new JSONArray();
		JSONArray revised = new JSONArray();
		// Same role check as createSnapshot: schema role names default to empty, and only the text
		// before the first dot of the selected role is checked.
		String vplmcreator = PropertyUtil.getSchemaProperty(context, "role_VPLMCreator");
		if (null == vplmcreator) {
			vplmcreator = "";
		}
		String vplmprojectleader = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");
		if (null == vplmprojectleader) {
			vplmprojectleader = "";
		}
		boolean allowed = false;
		String selectedRole = context.getRole();
		String vaultedRole = selectedRole.substring(0, selectedRole.indexOf("."));
		if (vaultedRole.contains(vplmcreator) || vaultedRole.contains(vplmprojectleader)) {
			allowed = true;
		}
		// Lack of role is reported as a 200 response with status failure, and no transaction is
		// started.
		if (allowed == false) {
			result.put(STATUS, FAILURE);
			result.put("baselineid", "null");
			result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.role", NLS_CATALOG,
					MessageUtil.getLocale(context).getLanguage()));
		} else {
			JSONObject data = null;
			StringBuilder buffer = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(input));
				String line = null;
				while ((line = reader.readLine()) != null)
					buffer.append(line);
			} catch (Exception e) {
				System.out.println("Error Parsing: - ");
			}
			System.out.println("Data Received: " + buffer.toString());
			// nodes, rootid and structure must all be present; a missing key returns 400 before
			// the transaction starts, so nothing needs to be rolled back.
			data = new JSONObject(buffer.toString());
			if (!data.contains(NODES) || !data.contains(ROOT_ID) || !data.contains(STRUCTURE)
					) {
				return Response.status(400).entity("Bad Request: Restore information is missing").build();
			}
			// Transaction start. On the paths below it is committed only after node processing,
			// and aborted when the restore API does not succeed, when folder enforcement fails, or
			// when an exception is thrown.
			context.start(true);
			boolean isODTEnforcedRuningFirstTime=false;
			// When the EnforceFolderODTRun environment variable is set, the Vaulted Objects
			// relationship's revision behaviour is set to none now, and set back to float just
			// before each commit below.
			if(isEnforceFolderODT()) {
				enforceVaultedObjectReviseActionforODT(context, false);
				isODTEnforcedRuningFirstTime=true;
			}
			boolean createdNotRevised = true;
			boolean hasMessage = false;
			String workspaceFolderId = null;
			if( data.contains(SELECTEDFOLDER)) {
				workspaceFolderId = data.getString(SELECTEDFOLDER);
				// The client may send the text "null"; it is turned into a real null so the folder
				// checks below treat it as no folder.
				if( workspaceFolderId != null && workspaceFolderId.length() > 0 && workspaceFolderId.equals("null")) {
					workspaceFolderId = null;
				}
			}

			try {
				// Exceptions are printed and swallowed here; callDECSnapshotAPI already returns
				// its error object when reflection fails, so result then carries status failure.
				result = callRestore(context, data);

			} catch(Exception e) {
				e.printStackTrace();
			}
			// Node processing, folder attachment and commit happen only when the restore API
			// reports success; any other status leads to the abort below.
			if(((String)result.get(STATUS)).equals(SUCCESS)) {
				try {
					JSONArray nodes = data.getJSONArray(NODES);
					int len = nodes.length();
					// processing stops at the first node that cannot be handled
					for (int i = 0; i < len; i++) {
						JSONObject node = nodes.getJSONObject(i);
						// Only nodes with selected "true" are handled. target_iterseries "new"
						// means the restore made a new revision, and otherwise target_iter "NEW"
						// means it made a new object; any other node is skipped.
						String isNew = node.getString(SELECTED);
						if (null != isNew && isNew.equals("true")) {
							String isLatest = node.getString(TARGET_ITER_SERIES);
							if (null == isLatest) {
								continue;
							}
							if (isLatest.equals(NEW_REVISION)) {
								// Needs to Revise
								String[] head = getRevisionPhysicalIDsFromIteration(context,
										node.getString("id"));
								// Expects exactly two fields, the previous-to-last and the last
								// revision of the versioned object. For example, "P|N" gives prior
								// P and new object N; any other shape fails the restore and stops
								// the loop.
								if (head.length != 2) {
									createdNotRevised = false;
									messageError = UINavigatorUtil.getI18nString("revise.error.noFolderForPrevRevision", NLS_CATALOG,
											MessageUtil.getLocale(context).getLanguage());
									result.put(STATUS, FAILURE);
									break;
								} else {
									// The attribute is cleared on the new revision before any
									// folder work, inside the same transaction.
									String prior = head[0]; 
									String newObjectId = head[1];
									// At this point after the revise, if the user does not have access, the identification information will NOT be available!
									processIdToClearAttr(context,newObjectId);
									// Folder enforcement is on when the EnforceFolderObjectLink
									// expression evaluates true or the EnforceFolderODTRun
									// variable is set.
									boolean isEnforceFolderSetting = getEnforceFolderSetting(context);

									// Without enforcement, the new revision goes into the selected
									// folder if one was given, and it is added to revised in any
									// case. A failed attach only sets hasMessage and the loop goes
									// on, with createdNotRevised reused as the result of the last
									// attach.
									if(!isEnforceFolderSetting) {
										if(null != newObjectId ) {
											JSONObject revisedObj = new JSONObject();
											revisedObj.put( PHYSICAL_ID, newObjectId );
											JSONArray folderIdArray = new JSONArray();
											if( workspaceFolderId != null && workspaceFolderId.length() > 0 && !workspaceFolderId.equals("null")) {

												createdNotRevised = attachToFolder(context, workspaceFolderId, newObjectId);
												folderIdArray.put(workspaceFolderId);
												revisedObj.put("folders", folderIdArray);
											}
											revised.put(revisedObj);
											if (createdNotRevised == true) {
												continue;
											} else {
												hasMessage = true;
											}
										} else {
											continue;
										}
									} else {
										// With enforcement, the new revision is attached to every
										// qualifying folder of the prior revision, and an entry is
										// appended to revised after each successful attach. The
										// first failed attach stops the loop with the folderattach
										// message.
										String[] folderIds = getValidFoldersForRevision(context, prior);
										if (folderIds!= null && folderIds.length > 0) {
											JSONArray folderIdArray = new JSONArray();
											for (int j = 0; j < folderIds.length; j++) {
												// attachToFolder
												folderIdArray.put(folderIds[j]);
												createdNotRevised = attachToFolder(context, folderIds[j], newObjectId);
												if( false == createdNotRevised) {
													break;
												}
												JSONObject revisedObj = new JSONObject();
												revisedObj.put( PHYSICAL_ID, newObjectId );
												revisedObj.put("folders", folderIdArray);
												revised.put(revisedObj);
											}
											if( createdNotRevised == false ) {
												messageError = UINavigatorUtil.getI18nString("revise.error.folderattach", NLS_CATALOG,
														MessageUtil.getLocale(context).getLanguage());
												break;
											} else continue;
										} else {
											// With enforcement and no qualifying folder on the
											// prior revision, the restore stops with the
											// noFolderForPrevRevision message.
											createdNotRevised = false;
											messageError = UINavigatorUtil.getI18nString("revise.error.noFolderForPrevRevision", NLS_CATALOG,
													MessageUtil.getLocale(context).getLanguage());
											break;
										}
									}
								}

							} else {
								// Needs to create
								String targetIter = node.getString(TARGET_ITER);
								// Create path: a node without target_iter is skipped, and only the
								// value "NEW" leads to a lookup of the created object.
								if (null == targetIter) {
									continue;
								}
								if (targetIter.equals(NEW_NEW)) {

									// With enforcement, a new object needs a selected folder;
									// without one the loop stops and the enforced branch below
									// aborts the transaction.
									if( workspaceFolderId == null  && this.getEnforceFolderSetting(context) ) {
										createdNotRevised = false;;
										messageError = UINavigatorUtil.getI18nString("snapshot.error.noSelectedFolder", NLS_CATALOG,
												MessageUtil.getLocale(context).getLanguage());;
										break;
									} else {
										// Finds the created object by type, target name and the
										// first revision of its policy's minor sequence; any
										// result other than exactly one match returns null, which
										// fails the restore.
										String newId = findPhysicalIDofNewObject(context, node);
										if ( newId != null && newId.length() > 0) {
											// At this point after create new Item from restore, if the user does not have access, the identification information will NOT be available!
											processIdToClearAttr(context,newId);
											// The created entry is recorded before the attach
											// result is checked, so it is listed even if the
											// folder attach fails.
											JSONObject createdObj = new JSONObject();
											createdObj.put( PHYSICAL_ID, newId );
											JSONArray folderIdArray = new JSONArray();
											if( workspaceFolderId != null && workspaceFolderId.length() > 0 && !workspaceFolderId.equals("null")) {

												createdNotRevised = attachToFolder(context, workspaceFolderId, newId);
												folderIdArray.put(workspaceFolderId);
												createdObj.put("folders", folderIdArray);
											}
											created.put(createdObj);
											if (createdNotRevised == true) {
												continue;
											} else {
												// A failed attach stops the restore only under
												// enforcement; otherwise it records the
												// addinFolderFailed message and goes on to the next
												// node.
												if( this.getEnforceFolderSetting(context)) {
													messageError = UINavigatorUtil.getI18nString("snapshot.error.folderattach", NLS_CATALOG,
															MessageUtil.getLocale(context).getLanguage());;
													break;
												} else {
													messageError = UINavigatorUtil.getI18nString("lifecycle.error.addinFolderFailed", NLS_CATALOG,
															MessageUtil.getLocale(context).getLanguage());;
													hasMessage = true;
													continue;
												}
											}
										} else {
											createdNotRevised = false;
											messageError = UINavigatorUtil.getI18nString("snapshot.error.unablerestore", NLS_CATALOG,
													MessageUtil.getLocale(context).getLanguage());
											result.put(STATUS, FAILURE);
											break;
										}
									}
								}
							}
						}
					}
					// Without enforcement, whatever the transaction holds is committed regardless
					// of createdNotRevised, and any failure status set inside the loop is still
					// returned, together with messageError when hasMessage is set.
					if( !getEnforceFolderSetting(context)) { 
						if (context.isTransactionActive()) {
							if(isODTEnforcedRuningFirstTime)
								enforceVaultedObjectReviseActionforODT(context, true);
							context.commit();
						}
						if( hasMessage) {
							result.put(MESSAGE, messageError);
						}
					} else if( createdNotRevised == true ) {
						if( context.isTransactionActive()) {
							if(isODTEnforcedRuningFirstTime)
								enforceVaultedObjectReviseActionforODT(context, true);
							context.commit();
						}
					} else {
						if( context.isTransactionActive()) {
							context.abort();
						}
						result = new JSONObject();
						result.put(STATUS, FAILURE);
						result.put(MESSAGE, messageError);
					}
				} catch (Exception e) {
					if( context.isTransactionActive()) {
						context.abort();
					}
					e.printStackTrace();
					result.put(STATUS, FAILURE);
					result.put("baselineid", "null");
					result.put("Message", "");
				}
			} else {
				// A failed restore API call is aborted here, and its result is returned to the
				// client as it came back.
				if (context.isTransactionActive()) {
					context.abort();
				}

			}

		}

		result.put("created", created);
		result.put("revised", revised);
		innerResults = new JSONObject();
		innerResults.put(RESULTS, result);
		return Response.ok(innerResults.toString(), MediaType.APPLICATION_JSON_TYPE).build();
	}

	/**
	 * Clears the IEF-NewRevisedFrom attribute on one object. It does nothing for an empty id or an
	 * object that does not exist, and it writes only when the current value is non-empty.
	 */
	private void processIdToClearAttr(matrix.db.Context context, String objectId) throws Exception {

		if( objectId ==  null || objectId.length() == 0 ) {
			return;
		}
		DomainObject dom = new DomainObject(objectId);
		if( !dom.exists(context)) {
			return;
		}
		dom.open(context);
		String value = dom.getAttributeValue(context, "IEF-NewRevisedFrom");
		if( value != null && value.length() > 0) {
			dom.setAttributeValue(context, "IEF-NewRevisedFrom", "");
		}		
		dom.close(context);
		return;
	}

	/**
	 * Returns the physical ids of the previous-to-last and last revisions of the object behind
	 * busId's VersionOf link, split on '|'. Returns null when the output is empty or spans more
	 * than one line.
	 */
	private static String[] getRevisionPhysicalIDsFromIteration(matrix.db.Context context, String busId) throws Exception {
		String[] physicalIds = null;
		String physicalIDReturn = MqlUtil.mqlCommand(context, "print bus $1 select from[VersionOf].to.last.previous.physicalid from[VersionOf].to.last.physicalid dump |", busId).trim();
		if (physicalIDReturn.length() > 0) {
			String phyIDLines[] = physicalIDReturn.split("\n");
			if (phyIDLines.length ==  1) {
				physicalIds = phyIDLines[0].split("\\|");
			}
		}
		return physicalIds;
	}

	private static String findPhysicalIDofNewObject(matrix.db.Context context, JSONObject node) throws Exception {
		String returnId = null;
		//1. Name/title of new object
		String name = node.getString(TARGET_NAME); 
		//2. Physical ID of original object
		String currentObjId = node.getString(ID); 
		//3. Type of object
		String type = node.getString(TYPE); 

		// An empty target name skips the lookup and returns null.
		if( name != null && name.length() > 0 ) {
			//4. Policy of object
			BusinessObject piece = new BusinessObject(currentObjId);
			piece.open(context);
			//print bus "{busId}" select from[VersionOf].to.policy dump
			String commandToProcess = "print bus $1 select from[VersionOf].to.policy dump";
			// The policy comes from the object that busId's VersionOf link points to; its first
			// minor-sequence revision is used as the revision in the temp query.
			System.out.println("MQL: "+commandToProcess);
			String resultFromPlm = MqlUtil.mqlCommand(context,commandToProcess,currentObjId);
			if( resultFromPlm != null && resultFromPlm.length() > 0 ) {
				//5. LifeCycle/Sequence
				String policyName = resultFromPlm;
				Policy policy = new Policy(policyName);
				String lifecycle = policy.getFirstInMinorSequence(context);
				//temp query bus "{Type}" "{Name}" "{Revision}" select physicalid dump |
				commandToProcess = "temp query bus $1 $2 $3 select physicalid dump |" ;
				// The dump prints type|name|revision|physicalid, so field index 3 is the physical
				// id, and it is used only when exactly one line comes back.
				resultFromPlm = MqlUtil.mqlCommand(context,commandToProcess,type,name,lifecycle);
				if ( resultFromPlm != null && resultFromPlm.length() > 0 ) {
					String physicalIdArray[] = resultFromPlm.split("\n");
					int len = physicalIdArray.length;
					if( len == 1 ) {
						String verMetadata[] = physicalIdArray[0].split("\\|");
						returnId = verMetadata[3];
					}
				}
			}

		}
		return returnId;
	}

	/**
	 * Lists the physical ids of folders linked to the given object through Vaulted Objects whose
	 * Publish On Connect attribute is False and which either match the object's project and
	 * organization owners or are of type Personal Workspace. Returns null when the output is empty
	 * or any exception occurs.
	 */
	private static String [] getValidFoldersForRevision(matrix.db.Context context, String newObjectId) {
		String [] folderIds = null;
		try{
			BusinessObject piece = new BusinessObject(newObjectId);
			piece.open(context);
			User organization = piece.getOrganizationOwner(context);
			User project = piece.getProjectOwner(context);
			String mqlCommand = "print bus " + newObjectId + " select to[Vaulted Objects].from[*|attribute[Publish On Connect] ~~ " + "\"False\"" + " && ((project ~~ \""
					+ project.getName() + "\" && organization ~~ \"" + organization.getName() + "\") || (type ~~ \"Personal Workspace\"))].physicalid dump" + " |";
			String queryResult = MqlUtil.mqlCommand(context, mqlCommand);
			if( queryResult != null && queryResult.length() > 0 ) {
				folderIds = queryResult.split("\\|");
			}
			piece.close(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return folderIds;
	}

	/**
	 * Returns false when the named expression is not listed, when its value is empty, or on any
	 * exception. Otherwise Boolean.parseBoolean decides, ignoring case: "TRUE" gives true and
	 * "yes" gives false.
	 */
	private static boolean getExpressionValue(matrix.db.Context context, String exprName) {
		boolean returnValue = false;
		try{
			//Check to see if this exists!
			//list expr <Expression name>
			// Response will contain <Expression name> else it will not
			String mqlCommand = "list expr " + exprName;
			// An empty list result means the expression does not exist, so its value is never
			// printed.
			String queryResult = MqlUtil.mqlCommand(context, mqlCommand);
			if( queryResult == null || queryResult.length() == 0 ) {
				return returnValue;
			}
			//print expr <Expression name> select value dump
			mqlCommand = "print expr " + exprName + " select value dump";
			queryResult = MqlUtil.mqlCommand(context, mqlCommand);
			if( queryResult != null && queryResult.length() > 0 ) {
				returnValue = Boolean.parseBoolean(queryResult);
			}
		} catch (Exception ex) {
		}
		return returnValue;
	}

	/**
	 * True when an environment variable with exactly this name exists, whatever its value is.
	 */
	private static boolean isEnforceFolderODT() {
		String name="EnforceFolderODTRun";
		Map<String, String> env= System.getenv();
		for(String  key:env.keySet()) {
			if(key.equals(name)) {
				return true;
			}
		}
		return false;	
	}
	/**
	 * Folder enforcement is on when either the database expression is true or the environment
	 * variable is set.
	 */
	public static boolean getEnforceFolderSetting(matrix.db.Context context) {
		return getExpressionValue(context, "EnforceFolderObjectLink") || isEnforceFolderODT();
	}

	/**
	 * Sets the Vaulted Objects relationship's revision behaviour to none (false) or float (true).
	 * The MQL runs between pushContext and popContext; a failure is printed to standard output and
	 * not passed to the caller.
	 */
	public static void enforceVaultedObjectReviseActionforODT(matrix.db.Context ctx,boolean enforceFlag) {
		try {
			ContextUtil.pushContext(ctx);
			String command = "mod rel \"Vaulted Objects\" to revision none;";
			if(enforceFlag) {
				command="mod rel \"Vaulted Objects\" to revision float;";
			}
			MqlUtil.mqlCommand(ctx, command);
			ContextUtil.popContext(ctx);
		}catch(Exception  e) {
			System.out.println("FAILURE to set the rel behvior !!!!!!!!!!!!!!!!!");
		}
	}
	/**
	 * Unlike restore, this endpoint has no role check. It requires a nodes key, passes the whole
	 * parsed body to the API's getRestoreTargets method, and wraps the result under "results".
	 * Body read errors are only logged, and malformed JSON throws out of the method.
	 */
	@POST
	@Path("/restoreTargets")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response snapshotRestoreTargets(@Context HttpServletRequest request, @Context HttpServletResponse response,
			InputStream input) throws Exception {
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		setContextLocaleFromRequest(context,request);
		JSONObject result = null;
		JSONObject innerResults = null;
		JSONObject data = null;
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while ((line = reader.readLine()) != null)
				buffer.append(line);
		} catch (Exception e) {
			System.out.println("Error Parsing: - ");
		}
		System.out.println("Data Received: " + buffer.toString());
		data = new JSONObject(buffer.toString());
		if (!data.contains(NODES)) {
			return Response.status(400).entity("Bad Request: nodes are missing").build();
		}
		result = callRestoreTargets(context, data);

		innerResults = new JSONObject();
		innerResults.put(RESULTS, result);

		return Response.ok(innerResults.toString(), MediaType.APPLICATION_JSON_TYPE).build();
	}

	/**
	 * REST Endpoint for Deleting a Snapshot
	 * 
	 * Request Method is GET
	 * Query Parameter is  objectId
	 * 
	 * Response after delete is
	 *
	 *   {"results": {"status":"success", "baselines" : [ {...},...,{.....} ]}}
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param objectId {@link String objectId}
	 * @return {@link Response}
	 * @throws Exception
	 */
	@GET
	@Path("/delete")
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response deleteSnapshot(@Context HttpServletRequest request, @Context HttpServletResponse response, @DefaultValue("") @QueryParam("objectId") String objectId) throws Exception {
		// Authentication failure returns 401 before the role check.
		matrix.db.Context context = null;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			return Response.status(401).entity("Unauthorised Access").build();
		}
		setContextLocaleFromRequest(context,request);
		System.out.print("delete snapshot");
		System.out.println(objectId);
		JSONObject result = new JSONObject();

		// First check if user is a VPLM Creator or VPLM Project Leader
		JSONObject innerResults = null;
		// Same role check as the other changing endpoints; without the role, a 200 response with
		// status failure comes back and the API is not called.
		String vplmcreator = PropertyUtil.getSchemaProperty(context, "role_VPLMCreator");
		if (null == vplmcreator) {
			vplmcreator = "";
		}
		String vplmprojectleader = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");
		if (null == vplmprojectleader) {
			vplmprojectleader = "";
		}
		boolean allowed = false;
		String selectedRole = context.getRole();
		String vaultedRole = selectedRole.substring(0, selectedRole.indexOf("."));
		if (vaultedRole.contains(vplmcreator) || vaultedRole.contains(vplmprojectleader)) {
			allowed = true;
		}
		if (allowed == false) {
			result.put(STATUS, FAILURE);
			result.put("baselineid", "null");
			result.put("Message", UINavigatorUtil.getI18nString("snapshot.error.role", NLS_CATALOG,
					MessageUtil.getLocale(context).getLanguage()));
		} else {
			if( objectId != null && objectId.length() > 0 ) {
				try{	
					// The single objectId is wrapped as {"operations":[{"baselineid": objectId}]},
					// the shape passed to the API's delete method. A missing objectId gives 400
					// instead.
					JSONArray operations = new JSONArray();
					JSONObject requestObject = new JSONObject();
					requestObject.put("baselineid", objectId);
					operations.put(requestObject);
					JSONObject data = new JSONObject();
					data.put("operations",operations);
					result = callDeleteSnapshot(context, data);
				} catch( Exception e ) {
					return Response.status(400).entity("Bad Request: objectId is of the wrong type.").build();
				}
			}else {
				return Response.status(400).entity("Bad Request: objectId is missing.").build();
			}
		}

		innerResults = new JSONObject();
		innerResults.put(RESULTS, result);

		return Response.ok(innerResults.toString(), MediaType.APPLICATION_JSON_TYPE).build();
	}


	/**
	 * Uses only the first entry of Accept-Language and drops its quality weight. For example,
	 * "fr-CH, fr;q=0.9" gives fr-CH; a missing or empty header leaves en-US.
	 */
	public void setContextLocaleFromRequest(matrix.db.Context context, HttpServletRequest request) throws Exception {
		Locale locale = Locale.forLanguageTag("en-US");
		String acceptLanguageHeader = request.getHeader("Accept-Language");
		if ( null != acceptLanguageHeader && !"".equals(acceptLanguageHeader)) {
			String acceptLanguageHeaderParts[] = acceptLanguageHeader.split(",");
			locale = Locale.forLanguageTag(acceptLanguageHeaderParts[0].split(";")[0].trim());
		}
		context.setLocale(locale);
	}

}
