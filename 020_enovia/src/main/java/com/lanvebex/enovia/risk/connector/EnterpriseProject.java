/*
 * Loads one or more plan projects from the 3DPlan web service and turns each into a Dataobject.
 * For one project, retrieveXProjectAllInfo runs the access POST first, which sets the leader flag.
 * It then runs the basic-info GET, whose response is matched to projects by id and copied into
 * their fields, and finally calls toDataobject. The list variant of retrieveXProjectBasicInfo
 * fills many existing projects with a single GET. Results live in this object's fields and
 * inherited proxy fields, and toDataobject writes them into the Dataobject held in _doObj. The
 * basic parse never touches the leader flag, so riskCreateAccess appears in the output only after
 * an access response has been parsed.
 */
package com.lanvebex.enovia.risk.connector;

import com.lanvebex.enovia.e6wproxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.calnera.apps.domain.util.XSSUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each instance mirrors one remote project, identified by the proxy id inherited from ProxyObject.
 * The string fields below start null and are filled by the parse methods.
 */
public class EnterpriseProject extends ProxyObject implements RiskManagementConstants {

	private static final String RISKLOGGER = "RiskProjectPlanning";
	/**
	 * Only used to test whether debug is enabled in print; the log output itself goes through
	 * ServiceUtil under the RISKLOGGER name.
	 */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(EnterpriseProject.RISKLOGGER);

	protected static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory((Map<String, ?>) null);

	/**
	 * Stored as the proxy service of every project updated by parseBasicJSON; the service calls
	 * themselves pass the separate literal "3DPlan".
	 */
	public final static String SERVICE_NAME = "3dplan";

	protected static final String _templateCloneRestService = "/v1/invoke/dsxplan:cloneItemVersion";
	private static final String _restServicePathAccess = "/v1/invoke/dsxplan:checkOperationOnResourceClone";
	/**
	 * POST endpoint used by requestAccessInfo2, the access call that retrieveXProjectAccessInfo
	 * makes.
	 */
	private static final String _restServicePathAccess2 = "/v1/invoke/dsxplan:riskAccess";
	/**
	 * Base path of the basic-info GET; composeBasicParam supplies the query string that follows
	 * it.
	 */
	private static final String _restServicePathDetails = "/v1/classes/rdfs:Resource";
	private static final String _restServicePathProperty = "/v1/resources";

	// JSON Tags
	protected static final String TAG_STATE = "dsxplan:hasMaturity";
	protected static final String TAG_CS = "dsplan:hasCollaborativeSpace";
	protected static final String TAG_THUMBNAIL = "dsxplan:hasThumbnail";
	protected static final String TAG_LABEL = "dsxplan:label";
	protected static final String TAG_USER = "dsaccess:accountName";
	/**
	 * Read twice per response member: findProjectById uses it to pick the project to update, and
	 * parseBasicJSON then writes it back as that project's proxy id.
	 */
	protected static final String TAG_ID = "@id";
	protected static final String TAG_MEMBER = "member";
	protected static final String TAG_TYPE = "dsplan:projectType";
	/**
	 * A member is processed only when this key is present; the type itself is taken from TAG_TYPE
	 * when that key exists and from this key otherwise.
	 */
	protected static final String TAG_TYPE2 = "dsxplan:jsType";
	/**
	 * Boolean key read by parseShareableJSON; parseShareableJSON2 reads TAG_ACCESS2 instead.
	 */
	protected static final String TAG_ACCESS = "@value";
	protected static final String TAG_ACCESS2 = "access";

	// Operations
	protected static final String LABEL_ACCESS = "dsaccess:Operation.Shareable.Share";

	// Parameters
	protected static final String MASK_PROPERTY = "dsplan:MVMask.WorkPackage.Property";
	/**
	 * Mask sent with every basic-info query.
	 */
	protected static final String MASK_RISK = "dsplan:MVMask.WorkPackage.Risk";
	protected static final String MASK_WP_COMPLEX = "dsplan:MVMask.WorkPackage.Complex";
	protected static final String MASK_PERSON_COMPLEX = "dsplan:MVMask.Person.Complex";
	/**
	 * Mask appended to the path of the second access call.
	 */
	protected static final String MASK_PERSON_BASIC = "dsplan:MVMask.Person.Basic";

	/**
	 * Query parameter names passed to WebServiceSupport.appendUrlParam when building request
	 * paths.
	 */
	protected static final String PARAM_MASK = "$mask";
	protected static final String PARAM_WHERE = "$where";

	// Icons

	protected static final String iconProject = "/common/images/T_dsxplan_Project.png";
	/**
	 * The four icons are chosen by the type switch in parseBasicJSON; any other type leaves the
	 * project's image unchanged.
	 */
	protected static final String iconxProject = "/webapps/E6WCommonApps/assets/img/I_EnterpriseProject_22.png";
	protected static final String iconTask = "/common/images/T_dsxplan_Task.png";
	protected static final String iconMilestone = "/common/images/T_dsxplan_Milestone.png";

	// Types
	protected static final String typeProject = "dsplan:Project";
	/**
	 * These are compile-time constants because they serve as case labels in the parseBasicJSON
	 * switch.
	 */
	protected static final String typexProject = "dsplan:xProject";
	protected static final String typeTask = "dsplan:Task";
	protected static final String typeMilestone = "dsplan:Milestone";

	// Others
	protected static final String EMPTY_STRINGX = "";

	/**
	 * Stored by both constructors, but the request and parse methods work with the context passed
	 * to them as a parameter.
	 */
	protected matrix.db.Context _context = null;
	protected String _uuid = null;
	protected String _collabSpace = null;
	protected String _image = null;
	protected String _thumbnail = null;
	protected String _type = null;
	/**
	 * Holds the leader-access flag as the text "TRUE" or "FALSE". Only the shareable parsers set
	 * it, and toDataobject outputs it as riskCreateAccess.
	 */
	protected String _leader = null;
	protected String _name = null;
	protected String _tenant = null;
	protected String _state = null;
	/**
	 * Starts as an empty object and is replaced by the second constructor. toDataobject fills and
	 * returns this same instance.
	 */
	protected Dataobject _doObj = new Dataobject();
	/**
	 * Passed to every executeDSService call, including those made from methods that receive their
	 * own request argument.
	 */
	protected HttpServletRequest _request = null;

	/**
	 * At this point only the proxy id and the tenant (taken from the context) are known, so the
	 * debug dump from print shows mostly null fields.
	 */
	public EnterpriseProject(matrix.db.Context context, HttpServletRequest request, String proxyId) {
		super();
		ServiceUtil.debug(RISKLOGGER, "CONSTRUCTING EP 01");
		_context = context;
		_request = request;
		setProxyId(proxyId);
		setProxyTenant(context.getTenant());
		print(context);
	}

	/**
	 * Hands the data map to ProxyObject and keeps the caller's Dataobject, so a later toDataobject
	 * call fills that caller-owned object.
	 */
	public EnterpriseProject(matrix.db.Context context, HttpServletRequest request, Map<String, String> data, String proxyId,
			Dataobject obj) {
		super(data);
		ServiceUtil.debug(RISKLOGGER, "CONSTRUCTING EP 02");
		_context = context;
		_doObj = obj;
		_request = request;
		setProxyId(proxyId);
		setProxyTenant(context.getTenant());
		print(context);
	}

	public Dataobject getDataobject() {
		return _doObj;
	}

	public String getProxyUUID() {
		return _uuid;
	}

	public void setProxyUUID(String id) {
		_uuid = id;
	}

	public String getProxyCS() {
		return _collabSpace;
	}

	public void setProxyCS(String cs) {
		_collabSpace = cs;
	}

	public String getProxyImage() {
		return _image;
	}

	public void setProxyImage(String image) {
		_image = image;
	}

	public String getProxyThumbnail() {
		return _thumbnail;
	}

	public void setProxyThumbnail(String image) {
		_thumbnail = image;
	}

	public String getProxyType() {
		return _type;
	}

	public void setProxyType(String type) {
		_type = type;
	}

	public void setProxyLeader(String leader) {
		_leader = leader;
	}

	public String getProxyLeader() {
		return _leader;
	}

	public void setProxyName(String name) {
		_name = name;
	}

	public String getProxyName() {
		return _name;
	}

	/**
	 * The whole dump is built only when debug logging is on; the leader flag appears under the
	 * label riskCreateAccess.
	 */
	protected void print(matrix.db.Context context) {
		if (LOGGER.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer(500);
			buffer.append("Object Details\n");
			buffer.append(String.format("\t%s\t%s\n", "UUID", getProxyUUID()));
			buffer.append(String.format("\t%s:\t%s\n", "ProxyId", getProxyId()));
			buffer.append(String.format("\t%s:\t%s\n", "type", getProxyType()));
			buffer.append(String.format("\t%s:\t%s\n", "title", getProxyTitle()));
			buffer.append(String.format("\t%s:\t%s\n", "tenant", getProxyTenant()));
			buffer.append(String.format("\t%s:\t%s\n", "CS", getProxyCS()));
			buffer.append(String.format("\t%s:\t%s\n", "maturity", getProxyState()));
			buffer.append(String.format("\t%s:\t%s\n", "thumbnail", getProxyThumbnail()));
			buffer.append(String.format("\t%s:\t%s\n", "image", getProxyImage()));
			buffer.append(String.format("\t%s:\t%s\n", "riskCreateAccess", getProxyLeader()));
			ServiceUtil.debug(RISKLOGGER, "Enterprise Project: " + buffer.toString());
		}
	}

	/**
	 * Builds the query string for the basic-info GET. Items containing "uuid" are wrapped in angle
	 * brackets; all other items are inserted unchanged. Example: items "uuid:a1" and "x" give ?s
	 * WHERE { VALUES ?s {<uuid:a1> x }} before encoding, and an empty list gives VALUES ?s {}.
	 * Each item must be a non-null String, because the loop casts it and calls contains on it.
	 */
	private String composeBasicParam(matrix.db.Context context, StringList list) throws FoundationException {
		StringBuffer buffer = new StringBuffer(200);

		buffer.append("?s WHERE { VALUES ?s {");
		for (Iterator itList = list.iterator(); itList.hasNext();) {
			String inItem = (String) itList.next();
			if (inItem.contains("uuid")) {
				buffer.append("<");
				buffer.append(inItem);
				buffer.append("> ");
			} else {
				buffer.append(inItem);
				buffer.append(" ");
			}
		}
		buffer.append("}}");

		// The predicate contains spaces, braces and angle brackets, so it is URL-encoded before it
		// is appended. The mask is appended first, starting from an empty string.
		String encodedPredicate = XSSUtil.encodeForURL(context, buffer.toString());
		String param = EMPTY_STRINGX;
		param = WebServiceSupport.appendUrlParam(param, PARAM_MASK, MASK_RISK);
		param = WebServiceSupport.appendUrlParam(param, PARAM_WHERE, encodedPredicate);
		ServiceUtil.debug(RISKLOGGER, "Request Param (uuencoded) : " + param);
		return param;
	}

	/**
	 * Sends one GET for every id in the list. The body is parsed only on status 200; any other
	 * status just leaves inputList unchanged, and the failure shows only in the debug log.
	 */
	private void requestBasicInfo(matrix.db.Context context, StringList list, List<EnterpriseProject> inputList) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> requestBasicInfo " + ">>>");
		String param = composeBasicParam(context, list);
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(_restServicePathDetails);
		buffer.append(param);

		StringBuffer bufferLog = new StringBuffer(300);
		bufferLog.append("Request Tenant: " + context.getTenant());
		bufferLog.append("\n");
		bufferLog.append("Request URI:    " + buffer.toString());
		bufferLog.append("\n");
		bufferLog.append("Request Param:  " + param);
		bufferLog.append("\n");
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		long startTime = System.currentTimeMillis();
		StringBuffer responseContent = new StringBuffer(7200);
		// The response body is appended to responseContent, which is then logged together with the
		// elapsed time.
		int status = FoundationUtil.executeDSService(context, _request, "3DPlan", context.getTenant(),
				buffer.toString(), ServiceConstants.HttpMethodType.GET.value(),
				"application/json", null, responseContent);
		long finishTime = System.currentTimeMillis();

		bufferLog.delete(0, bufferLog.length());
		bufferLog.append("Request Status:   " + String.valueOf(status));
		bufferLog.append("\n");
		bufferLog.append("Response Content: " + responseContent.toString());
		bufferLog.append("\n");
		bufferLog.append("Request TIME (ms): " + String.valueOf(finishTime-startTime));
		bufferLog.append("\n");
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		if (status == 200)
			parseBasicJSON(context, inputList, responseContent.toString());
		ServiceUtil.debug(RISKLOGGER, "<<< requestBasicInfo " + "<<<");
	}

	/**
	 * POSTs a three-element JSON array: project id, share operation, user. For example, id P1 and
	 * user u1 give ["P1","dsaccess:Operation.Shareable.Share","u1"]. The values are inserted by
	 * String.format, so they must not contain quotes. On status 200 the answer goes to
	 * parseShareableJSON2.
	 */
	private void requestAccessInfo2(matrix.db.Context context) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> requestAccessInfo2 " + ">>>");

		Map<String, String> header = new HashMap<>();
		header.put("Content-Type", "application/json");
		header.put("X-Requested-With", "XMLHttpRequest");
		String path = _restServicePathAccess2;
		path = WebServiceSupport.appendUrlParam(path, PARAM_MASK, MASK_PERSON_BASIC);

		String content = String.format("[\"%s\",\"%s\",\"%s\"]", getProxyId(), LABEL_ACCESS, context.getUser());
		StringBuffer bufferLog = new StringBuffer(200);
		bufferLog.append(String.format(" %s:\t%s\n %s:\t%s\n %s:\t%s\n %s:\t%s\n", //
				"User Tenant", context.getTenant(), //
				"Request URI", path, //
				"Request Payload", content, //
				"Context User", context.getUser()));
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		long startTime = System.currentTimeMillis();

		int status;
		StringBuffer response = new StringBuffer(3600);
		status = FoundationUtil.executeDSService(context, _request, "3DPlan", context.getTenant(), path,
				ServiceConstants.HttpMethodType.POST.value(), header, content, response);

		long finishTime = System.currentTimeMillis();

		bufferLog.delete(0, bufferLog.length());
		bufferLog.append(String.format(" %s:\t%s\n %s:\t%s\n %s\n %s:\t%s\n %s\n", //
				"Request Status", String.valueOf(status), //
				"Request TIME (ms)", String.valueOf(finishTime - startTime), //
				"-----------------------  EP requestAccessInfo2   ---------------------------", //
				"Response Content", response.toString(), //
				"-----------------------  EP requestAccessInfo2   ---------------------------"));
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		if (status == 200)
			parseShareableJSON2(context, response.toString());
		ServiceUtil.debug(RISKLOGGER, "<<< requestAccessInfo2 " + "<<<");
	}

	private void requestAccessInfo(matrix.db.Context context) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>>  requestAccessInfo " + ">>>");
		Map<String, String> header = new HashMap<>();
		header.put("Content-Type", "application/json");
		header.put("X-Requested-With", "XMLHttpRequest");
		String path = _restServicePathAccess;

		String content = String.format("[\"%s\",\"%s\"]", getProxyId(), LABEL_ACCESS);
		StringBuffer bufferLog = new StringBuffer(300);
		bufferLog.append(String.format(" %s:\t%s\n %s:\t%s\n %s:\t%s\n %s:\t%s\n", //
				"Request Tenant", context.getTenant(), //
				"Request URI", path, //
				"Request Payload", content, //
				"Context User", context.getUser()));
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		StringBuffer response = new StringBuffer(500);
		long startTime = System.currentTimeMillis();
		int status;
		status = FoundationUtil.executeDSService(context, _request, "3DPlan", context.getTenant(), path,
				ServiceConstants.HttpMethodType.POST.value(), header, content, response);
		long finishTime = System.currentTimeMillis();

		bufferLog.delete(0, bufferLog.length());
		bufferLog.append(String.format(" %s:\t%s\n %s:\t%s\n %s\n %s:\t%s\n %s\n", //
				"Request Status", String.valueOf(status), //
				"Request TIME (ms)", String.valueOf(finishTime - startTime), //
				"-----------------------  EP requestAccessInfo   ---------------------------", //
				"Response Content", response.toString(), //
				"-----------------------  EP requestAccessInfo   ---------------------------"));
		ServiceUtil.debug(RISKLOGGER, bufferLog.toString());

		if (status == 200)
			parseShareableJSON(context, response.toString());
		ServiceUtil.debug(RISKLOGGER, "<<< requestAccessInfo  " + "<<<");
	}

	// UPDATE MULTIPLE
	public void retrieveXProjectBasicInfo(matrix.db.Context context, HttpServletRequest req, StringList idList,
			List<EnterpriseProject> inputList) throws FoundationException {
		// Fills projects already present in inputList; a project is updated only if its proxy id
		// equals the @id of one of the returned members. The req argument is not used; the request
		// stored in _request is.
		ServiceUtil.debug(RISKLOGGER, ">>> retrieveXProjectBasicInfo ID List: >>> " + idList.toString());
		requestBasicInfo(context, idList, inputList);
		// Logging only; entries left unmatched by the response still show their earlier title and
		// image.
		for (int i = 0; i < inputList.size(); i++) {
			ServiceUtil.debug(RISKLOGGER, String.format("ID/Title/Image: %s : %s (%s)  ", inputList.get(i).getProxyId(),
					inputList.get(i).getProxyTitle(), inputList.get(i).getProxyImage()));
		}
		ServiceUtil.debug(RISKLOGGER, "<<< retrieveXProjectBasicInfo " + "<<<");
		return;
	}

	// UPDATE ONE
	private Dataobject retrieveXProjectBasicInfo(matrix.db.Context context, HttpServletRequest req)
			throws FoundationException {
		// Wraps this project in a one-element list so the shared multi-project path updates its
		// fields in place.
		ServiceUtil.debug(RISKLOGGER, ">>> retrieveXProjectBasicInfo " + " >>>");
		List<EnterpriseProject> inputList = new ArrayList<EnterpriseProject>();
		inputList.add(this);
		StringList idList = new StringList();
		idList.add(getProxyId());
		requestBasicInfo(context, idList, inputList);
		ServiceUtil.debug(RISKLOGGER, "<<< retrieveXProjectBasicInfo " + " <<<");
		return toDataobject(context);
	}

	/**
	 * Sets only the leader flag; run it before toDataobject so riskCreateAccess is included in the
	 * output.
	 */
	public void retrieveXProjectAccessInfo(matrix.db.Context context) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>>  retrieveXProjectAccessInfo" + " >>>");
		requestAccessInfo2(context);
		ServiceUtil.debug(RISKLOGGER, "<<< retrieveXProjectAccessInfo" + " <<<");
	}

	/**
	 * The access call runs first, and the basic-info call ends by converting the project. So the
	 * returned Dataobject carries both the leader flag and the basic fields.
	 */
	public Dataobject retrieveXProjectAllInfo(matrix.db.Context context, HttpServletRequest req)
			throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> retrieveXProjectAllInfo" + "  >>>");
		retrieveXProjectAccessInfo(context);
		// Passes the stored _request rather than the req argument.
		Dataobject result = retrieveXProjectBasicInfo(context, _request);
		ServiceUtil.debug(RISKLOGGER, "<<< retrieveXProjectAllInfo" + "  <<<");
		return result;
	}

	private void parseShareableJSON(matrix.db.Context context, String JSONdata) {
		if (JSONdata.isEmpty())
			return;
		ServiceUtil.debug(RISKLOGGER, ">>>  parseShareableJSON >>>");
		JsonObject content = ServiceJson2.toJakarta(ServiceJson2.getJsonObjectFromJsonString(JSONdata));
		ServiceUtil.debug(RISKLOGGER, "JSON Shareable: " + WebServiceSupport.formatJSON(content));
		boolean access = false;
		String resultAccess = "FALSE";
		// getBoolean expects a JSON true or false under this key.
		if (content.containsKey(TAG_ACCESS))
			access = content.getBoolean(TAG_ACCESS);
		if (access)
			resultAccess = "TRUE";
		setProxyLeader(resultAccess);
		ServiceUtil.debug(RISKLOGGER, "<<< parseShareableJSON " + "<<<");
	}

	/**
	 * Sets the flag to "TRUE" only when access is true and the account name returned equals the
	 * context user, ignoring case. Example: context user U1, returned u1, access true gives TRUE;
	 * returned u2 gives FALSE and an error log entry. The response must contain a currentUser
	 * object with an account name.
	 */
	private void parseShareableJSON2(matrix.db.Context context, String JSONdata) {
		if (JSONdata.isEmpty())
			return;
		ServiceUtil.debug(RISKLOGGER, ">>>  parseShareableJSON2 " + ">>>");
		JsonObject content = ServiceJson2.toJakarta(ServiceJson2.getJsonObjectFromJsonString(JSONdata));
		ServiceUtil.debug(RISKLOGGER, "JSON Shareable: " + WebServiceSupport.formatJSON(content));
		boolean access = false;
		String contextUser = context.getUser();
		String user = EMPTY_STRINGX;
		String resultAccess = "FALSE";
		if (content.containsKey(TAG_ACCESS2))
			access = content.getBoolean(TAG_ACCESS2);
		// The flag from the service is trusted only for the user it was computed for, so the
		// returned account is compared with the session user below.
		JsonObject currentUser = content.getJsonObject("currentUser");
		user = currentUser.getString(TAG_USER);
		ServiceUtil.debug(RISKLOGGER, "3DSpace User (request): " + contextUser);
		ServiceUtil.debug(RISKLOGGER, "xPlan User (response):  " + user);
		ServiceUtil.debug(RISKLOGGER, "Leader Access:" + String.valueOf(access).toUpperCase());
		// A mismatch forces "FALSE" even when access is true.
		if (!user.equalsIgnoreCase(contextUser)) {
			resultAccess = "FALSE";
			ServiceUtil.error(RISKLOGGER, String.format("ERROR (Risk Service User) %s [%s] - %s [%s]", "3DSPACE",
					contextUser, "XPLAN", user));
		} else {
			if (access)
				resultAccess = "TRUE";
		}

		setProxyLeader(resultAccess);
		ServiceUtil.debug(RISKLOGGER, "<<< parseShareableJSON2 " + "<<<");
	}

	private void parseBasicJSON(matrix.db.Context context, List<EnterpriseProject> inputList, String JSONdata) {
		if (JSONdata.isEmpty())
			return;

		ServiceUtil.debug(RISKLOGGER, "\n>>>  parseBasicJSON " + "(EP) >>>");

		JsonObject content = ServiceJson2.toJakarta(ServiceJson2.getJsonObjectFromJsonString(JSONdata));
		ServiceUtil.debug(RISKLOGGER, "JSON Basic: " + WebServiceSupport.formatJSON(content));
		// Members come back in no guaranteed order relative to the request, which is why pairing
		// goes by id and not by position.
		JsonArray member = content.getJsonArray(TAG_MEMBER);

		for (int ii = 0; ii < member.size(); ii++) {
			// Responses are paired with callers by id: member i updates the project in inputList
			// whose proxy id equals the member's id; members with no matching project are skipped.
			JsonObject json = member.getJsonObject(ii);
			EnterpriseProject temp = findProjectById(inputList, json);
			if (temp == null)
				continue;
			// get type
			if (json.containsKey(TAG_TYPE2)) {
				// Getting info
				String id = EMPTY_STRINGX;
				// Keys missing from a member leave these values empty, and the empty values still
				// overwrite the project's fields. An empty state later makes toDataobject report
				// readAccess FALSE.
				String state = EMPTY_STRINGX;
				String cs = EMPTY_STRINGX;
				String title = EMPTY_STRINGX;
				String type = EMPTY_STRINGX;
				String image = EMPTY_STRINGX;
				String thumbnail = EMPTY_STRINGX;

				if (json.containsKey(TAG_ID))
					id = json.getString(TAG_ID);
				if (json.containsKey(TAG_STATE))
					state = json.getString(TAG_STATE);
				if (json.containsKey(TAG_CS))
					cs = json.getString(TAG_CS);
				// The TAG_TYPE2 gate above ensures the fallback branch always has a value, so type
				// is never empty at this point.
				if (json.containsKey(TAG_TYPE))
					type = json.getString(TAG_TYPE);
				else if (json.containsKey(TAG_TYPE2))
					type = json.getString(TAG_TYPE2);
				if (json.containsKey(TAG_LABEL))
					title = json.getString(TAG_LABEL);
				if (json.containsKey(TAG_THUMBNAIL))
					thumbnail = json.getString(TAG_THUMBNAIL);

				ServiceUtil.debug(RISKLOGGER, String.format("id: \t%s\nstate: \t%s\ncs: \t%s\ntitle: \t%s\ntype: \t%s", //
						id, state, cs, title, type));

				// Determine icon/image to use
				switch (type) {
				// Example: type dsplan:Task selects iconTask. An unmatched type leaves image
				// empty, and the check below then keeps the project's previous image.
				case typeProject:
					image = iconProject;
					break;
				case typexProject:
					image = iconxProject;
					break;
				case typeTask:
					image = iconTask;
					break;
				case typeMilestone:
					image = iconMilestone;
					break;
				}

				// An empty image is not written, so a project that already had an image keeps it.
				if (!image.isEmpty())
					temp.setProxyImage(image);

				// setting basic properties
				temp.setProxyId(id);
				// The label is stored as both title and name; toDataobject later also uses the
				// title for its name element.
				temp.setProxyCS(cs);
				temp.setProxyState(state);
				temp.setProxyType(type);
				temp.setProxyTitle(title);
				temp.setProxyName(title);
				temp.setProxyThumbnail(thumbnail);
				// Marks the project as coming from the plan service; toDataobject outputs this as
				// serviceId.
				temp.setProxyService(SERVICE_NAME);
				// Leader access is not set here
			}
		}
		ServiceUtil.debug(RISKLOGGER, "<<<  parseBasicJSON" + " (EP) <<<\n");
		return;
	}

	private EnterpriseProject findProjectById(List<EnterpriseProject> inputList, JsonObject json) {
		if (!json.containsKey(TAG_ID))
			return null;
		String id = json.getString(TAG_ID);
		for (EnterpriseProject candidate : inputList) {
			if (id.equals(candidate.getProxyId()))
				return candidate;
		}
		return null;
	}

	/**
	 * readAccess is "TRUE" exactly when the state is non-null and non-empty. For example, state
	 * "x" gives TRUE, while a missing or empty state gives FALSE and two error logs.
	 */
	public Dataobject toDataobject(matrix.db.Context context) {
		ServiceUtil.debug(RISKLOGGER, ">>> toDataobject" + " (EP) >>>");
		String access = "FALSE";
		if (getProxyState() != null && (!getProxyState().isEmpty()))
			access = "TRUE";
		else {
			ServiceUtil.error(RISKLOGGER, "State: " + getProxyState());
			ServiceUtil.error(RISKLOGGER, "Access Not Found: " + getProxyId());
		}
		// Writes into the instance held by this object, so repeated calls overwrite the same
		// elements and return the same object.
		Dataobject result = getDataobject();
		result.setId(getProxyId());
		result.setTenant(getProxyTenant());
		result.setType(getProxyType());

		DataelementMapAdapter.setDataelementValue(result, "type_proxy",       getProxyType());
		DataelementMapAdapter.setDataelementValue(result, "serviceId",        getProxyService());
		DataelementMapAdapter.setDataelementValue(result, "state",            getProxyState());
		DataelementMapAdapter.setDataelementValue(result, "collabSpace",      getProxyCS());
		// The project element carries the collaborative space value, the same value as
		// collabSpace.
		DataelementMapAdapter.setDataelementValue(result, "project",          getProxyCS());
		DataelementMapAdapter.setDataelementValue(result, "title_proxy",      getProxyTitle());
		DataelementMapAdapter.setDataelementValue(result, "title",            getProxyTitle());
		DataelementMapAdapter.setDataelementValue(result, "name",             getProxyTitle());
		DataelementMapAdapter.setDataelementValue(result, "nativeId",         getNativeId());
		DataelementMapAdapter.setDataelementValue(result, "readAccess",       access);
		// Left out while the leader is null, that is, until an access response has been parsed.
		if (getProxyLeader() != null)
			DataelementMapAdapter.setDataelementValue(result, "riskCreateAccess", getProxyLeader());
		DataelementMapAdapter.setDataelementValue(result, "image", getProxyImage());
		DataelementMapAdapter.setDataelementValue(result, "thumbnail", getProxyThumbnail());

		ServiceUtil.dumpObjectToString(context, "EP01", result, "EnterpriseProject Conversion");
		ServiceUtil.debug(RISKLOGGER, "<<< toDataobject" + " (EP) <<<");
		return getDataobject();
	}
}
