/*
 * Exposes four JSON endpoints under "/ar": classify requested objects as embedded-component data,
 * list mandatory once-instantiable children, run lifecycle "Transfer" preprocessing to find
 * completed data, and return display attributes per object. Every endpoint first authenticates and
 * sets the context locale from Accept-Language. Each then reads the "requests" array from the JSON
 * body by stripping quotes and the outer brackets and splitting on commas, so ids must contain
 * neither commas nor quotes. Private helpers read attributes with select lists, walk parent links
 * and parse MQL text output. When the ODT_LOG_NAME environment variable is set, parent expansion
 * is skipped and sample MQL output replaces real queries.
 */
package com.lanvebex.enovia.accessRightServices;

import com.lanvebex.basicServicesClasses.GenericServiceConstants;
import com.lanvebex.basicServicesClasses.GenericServiceImplementation;
import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.Sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Resource rooted at "/ar"; authenticate(request) comes from the RestService base class and
 * supplies the database context each endpoint uses.
 */
@Path("/ar")
public class ENOAccessRightRestService extends RestService {

	/**
	 * RESULT and MESSAGE_SUCCESS decide the full-success branch in getCompletedData: the key must
	 * be present and its value must equal "success" exactly.
	 */
	private static final String RESULT = "result";
	private static final String MESSAGE = "message";
	private static final String MESSAGE_SUCCESS = "success";
	private static final String BAD_REQUEST = "Bad Request";
	private static final String INVALID = "invalid";
	private static final String VALID = "valid";
	private static final String MSG_EXCEPTION = "Got exception: {0}";
	private static final String MSG_401 = "Context is null, returning error code 401 - Unauthorized status";
	private static final String MSG_400 = "Request parameter is null, returning error code 400 - Bad request";

	private static final String JSON_MIME_TYPE = "application/json";

	/**
	 * Select expressions in the database's select syntax; the "from." forms read values from the
	 * relationship's from side and the object it points to.
	 */
	private static final String SELECT_ISONCEINSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	private static final String SELECT_PHYSICALID = "physicalid";
	private static final String TO_RELATIONSHIP_ID = "from.id";
	private static final String TO_RELATIONSHIP_TYPE = "from.type";
	private static final String TO_RELATIONSHIP_PHYSICAL_ID = "from.physicalid";
	private static final String TO_RELATIONSHIP_COMPOSITIONAL = "from.type.compositional";
	private static final String TO_RELATIONSHIP_INSTANCE = "from.type.kindof[PLMInstance]";
	private static final String TO_RELATIONSHIP_REP_INSTANCE = "from.type.kindof[PLMCoreRepInstance]";
	private static final String TO_OBJECT_IS_ONCE_INSTANTIABLE = "from.to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	private static final String TO_OBJECT_PHYSICAL_ID="from.to.physicalid";

	/**
	 * Returns {"results":[...]} with one entry per requested id, in request order. Example:
	 * request ["A","B"], where A is embedded-component data whose non-EC ancestor P is not
	 * requested and B is ordinary: A gets ECDataNotToTransfer true, B gets EmbeddedComponent
	 * false, aggrObj "" and ContextInformation true. If P had been requested, A would get
	 * ECDataNotToTransfer false.
	 */
	@PUT
	@Path("/getEmbeddedAndAggregatedComponentDataList")
	@Produces({ "application/json", "application/ds-json", MediaType.APPLICATION_JSON })
	public Response getEmbeddedComponentDataList(@Context HttpServletRequest request) throws Exception {
		matrix.db.Context context = null;
		System.out.print("getEmbededComponentDataList ");
		try {
			try {
				// Both authentication and the locale step sit in this inner try, so a failure in
				// either yields 401 rather than 500.
				context = authenticate(request);
				setContextLocaleFromRequest(context, request);
			} catch (Exception exception) {

				return Response.status(401).entity("Unauthorised Access").build();
			}
			StringList objectSelectList = new StringList();
			StringList relationshipSelectList = new StringList();
			String contentType = request.getContentType();
			
			
			ServletInputStream inputStream = request.getInputStream();
			String responseJson = null;
			JsonReader jsonReader = Json.createReader(inputStream);
			// If the body has no "requests" key, id is null and toString throws, which the outer
			// catch turns into a 500 carrying the exception text.
			JsonObject jsonObjectIncoming = jsonReader.readObject();
			JsonValue id = jsonObjectIncoming.get("requests");
			String idsToArray = id.toString();
				
			String newString = idsToArray.replaceAll("\"", "");

			// Drops the first and last characters, i.e. the array brackets. An empty array "[]"
			// leaves "", which split turns into one empty id.
			String trimmedFront = newString.substring(1, newString.length() - 1);
			String[] physicalids = trimmedFront.split(",");

			// Used only as a set of the requested ids; the values are always empty strings.
			Map input = new HashMap();

			for (int i = 0; i < physicalids.length; i++) {
				input.put(physicalids[i], "");

			}
			// Maps each embedded-component id to the ancestor found for it.
			Map mainToEmbPhysicalIdMap=new HashMap();	
			String mainCompPhyid = "";
			JSONArray finalJa = new JSONArray();
			
			for (int i = 0; i < physicalids.length; i++) {				
				if (isDataEC(context, physicalids[i])) {

					// Returns "" when no parent is found at all, which is normally not a requested
					// id, so such data is flagged as not to transfer.
					mainCompPhyid = getNonECParentOfEmbeddedComponentData(context, physicalids[i]);
					 
					mainToEmbPhysicalIdMap.put(physicalids[i], mainCompPhyid);
					
					// EC data is transferable only when its resolved ancestor was itself part of
					// the request.
					if (!input.containsKey(mainCompPhyid)) {
						JSONObject jo = new JSONObject();
						jo.put("physicalId", physicalids[i]);
						jo.put("ECDataNotToTransfer", true);
						jo.put("aggrObj", false);
						jo.put("EmbeddedComponent", true);
						jo.put("ContextInformation", false);

						finalJa.put(jo);
					} else {
						// Set properties of ECData with values similar to non EC object
						JSONObject jo = new JSONObject();
						jo.put("physicalId", physicalids[i]);
						jo.put("ECDataNotToTransfer", false);
						jo.put("EmbeddedComponent", true);
						jo.put("ContextInformation", false);
						jo.put("aggrObj", false);

						finalJa.put(jo);
					}
				} else {
					// Set properties of non EC object and default values
					JSONObject jo = new JSONObject();
					jo.put("physicalId", physicalids[i]);
					jo.put("EmbeddedComponent", false);
					jo.put("ECDataNotToTransfer", false);
					jo.put("aggrObj", "");
					jo.put("ContextInformation", true);
					finalJa.put(jo);
				}
			}
	
			JSONObject finalJO = new JSONObject();
			finalJO.put("results", finalJa);
			responseJson = finalJO.toString();
			
			return Response.ok(responseJson, JSON_MIME_TYPE).build();

		} catch (Exception exception) {
			// Any failure after authentication (parsing, database calls) is reported as 500 with
			// the exception's text as the body.
			return Response.serverError().entity(exception.toString()).build();

		}

	}

	/**
	 * For each requested id, expands one level over the listed instance relationship types and
	 * returns children whose once-instantiable and mandatory attributes are both "TRUE" and which
	 * were not requested. The shape is {"results":{"aggrItems":[...]}}, an object rather than the
	 * array the other endpoints return. A child reached from two requested parents appears twice,
	 * since finalJa is not checked for duplicates.
	 */
	@PUT
	@Path("/getAggrList")
	@Produces({ "application/json", "application/ds-json", MediaType.APPLICATION_JSON })
	public Response getAggregatedItems(@Context HttpServletRequest request) throws Exception {
		matrix.db.Context context = null;
		System.out.print("getAggregatedItems ");
		try {
			try {
				context = authenticate(request);
				setContextLocaleFromRequest(context, request);
			} catch (Exception exception) {

				return Response.status(401).entity("Unauthorised Access").build();
			}

			String contentType = request.getContentType();
			ServletInputStream inputStream = request.getInputStream();
			String responseJson = null;
			JsonReader jsonReader = Json.createReader(inputStream);
			JsonObject jsonObjectIncoming = jsonReader.readObject();
			JsonValue id = jsonObjectIncoming.get("requests");
			String requests = id.toString();
				
			String newString = requests.replaceAll("\"", "");
			String newStr = newString.substring(1, newString.length() - 1);
			StringList objectSelectList = new StringList();
			// These three selects must come back for a child to be considered; rows lacking any of
			// the keys are skipped.
			objectSelectList.add("physicalid");
			objectSelectList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
			objectSelectList.add("attribute[LPAbstractRepReference.V_isMandatory]");
			StringList relSelectList = new StringList();
			String[] physicalids = newStr.split(",");
			Map input = new HashMap();
			List<String> finalType = new ArrayList<String>();
			ArrayList<String> physicalList = new ArrayList<String>();
			for (int i = 0; i < physicalids.length; i++) {
				input.put(physicalids[i], "");
				physicalList.add(physicalids[i]);
			}
			// finalType is left empty, so each wrapper's type is resolved from its physical id
			// inside getObjectFromPid.
			ArrayList<UObjectWithSelect> obj = setObjWithSelect(context, physicalList, finalType);
			JSONArray finalJa = new JSONArray();
			// Expansion depth; 1 means direct children only.
			int bb = 1;
			// Comma-separated relationship patterns; toRel holds the accepted object types.
			String fromRel = "VPMInstance,VPMRepInstance,CATSysBehaviorLibRepInstance";
			String toRel = "VPMReference,VPMRepReference,Behavior_Continuous_BehLibRef,Behavior_Continuous_Root";
			for (Iterator iterator = obj.iterator(); iterator.hasNext();) {
			UObjectWithSelect uObjectWithSelect = (UObjectWithSelect) iterator.next();
				MapList relatedObjects = uObjectWithSelect.getRelatedObjects(context, fromRel, toRel, objectSelectList,
						relSelectList, false, true, (short) bb, "", "", 0);

				for (Iterator iterator2 = relatedObjects.iterator(); iterator2.hasNext();) {
					Hashtable hashtable = (Hashtable) iterator2.next();
					if (hashtable.containsKey("attribute[PLMCoreRepReference.V_isOnceInstantiable]")
							&& hashtable.containsKey("attribute[LPAbstractRepReference.V_isMandatory]")
							&& hashtable.containsKey("physicalid")) {
						String isOnce = (String) hashtable.get("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
						String isMand = (String) hashtable.get("attribute[LPAbstractRepReference.V_isMandatory]");
						String pid = (String) hashtable.get("physicalid");
						// Compared case-sensitively, unlike the equalsIgnoreCase check in
						// isDataEC, so "true" in lower case does not qualify.
						if (isOnce.equals("TRUE") && isMand.equals("TRUE")) {
							if (!input.containsKey(pid)) {
								JSONObject jo = new JSONObject();
								jo.put("physicalId", pid);
								jo.put("ECDataNotToTransfer", false);
								jo.put("aggrObj", true);
								jo.put("ContextInformation", true);
								finalJa.put(jo);
							}
						}
					}
				}
			}
			
			JSONObject aggrItems = new JSONObject();
			aggrItems.put("aggrItems", finalJa);
			JSONObject finalJO = new JSONObject();
			finalJO.put("results", aggrItems);
			responseJson = finalJO.toString();
			return Response.ok(responseJson, JSON_MIME_TYPE).build();
		} catch (Exception exception) {
			return Response.serverError().entity(exception.toString()).build();
		}

	}

	/**
	 * Reads the "organization" select for a single id and returns the first row's value, printing
	 * it to standard output.
	 */
	private String getOrganization(matrix.db.Context context, String id) throws MatrixException {
		String permission = "";

		String contextInfo = Sys.getEnv("ODT_LOG_NAME");
		StringList busSelects = new StringList();
		busSelects.add("organization");
		String[] nids = { id };
		matrix.db.BusinessObjectWithSelectList newBusSelects = null;
		newBusSelects = BusinessObject.getSelectBusinessObjectData(context, nids, busSelects);
		BusinessObjectWithSelect nbos = (BusinessObjectWithSelect) newBusSelects.elementAt(0);
		String prj = nbos.getSelectData("organization");
		System.out.println("org:" + prj);
		return prj;

	}

	/**
	 * Same single-id lookup as getOrganization but for the "project" select.
	 */
	private String getCollabSpace(matrix.db.Context context, String id) throws MatrixException {
		String permission = "";

		String contextInfo = Sys.getEnv("ODT_LOG_NAME");
		StringList busSelects = new StringList();
		busSelects.add("project");
		String[] nids = { id };
		matrix.db.BusinessObjectWithSelectList newBusSelects = null;
		newBusSelects = BusinessObject.getSelectBusinessObjectData(context, nids, busSelects);
		BusinessObjectWithSelect nbos = (BusinessObjectWithSelect) newBusSelects.elementAt(0);
		String prj = nbos.getSelectData("project");
		return prj;

	}

	/**
	 * Requests usage and the embedded-component flag, but only the flag decides the result. Absent
	 * flag gives false; "TRUE" in any letter case gives true; if several rows came back, the last
	 * one wins.
	 */
	private boolean isEmbeddedComponentData(matrix.db.Context context, String physicalid) throws Exception {
		boolean isEC = false;;
		DomainObject currentDO = new DomainObject(physicalid);

		MapList componentDataList = new MapList();
		String[] objList = new String[1];
		objList[0] = physicalid;
		StringList slSelects = new StringList();

		slSelects.addElement(DomainObject.getAttributeSelect("PLMEntity.V_usage"));
		slSelects.addElement(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"));

		MapList objSpatialInfo = DomainObject.getInfo(context, objList, slSelects);
		for (Iterator iterator = objSpatialInfo.iterator(); iterator.hasNext();) {

			Map objSpatialMap = (Map) iterator.next();

			if (objSpatialMap.containsKey(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"))) {
				isEC = objSpatialMap.get(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"))
						.toString().equalsIgnoreCase("TRUE");
			}

		}
		return isEC;
	}

	/**
	 * Walks up VPMInstance links from an embedded-component object until it reaches a parent that
	 * is not EC data or runs out of parents. Example: A (EC) under B (EC) under C (non-EC) returns
	 * C. If B had no parent, the second expansion is empty and B is returned. If A has no parent,
	 * or ODT_LOG_NAME is set, "" is returned.
	 */
	private String getNonECParentOfEmbeddedComponentData(matrix.db.Context context, String physicalid) throws Exception {
		String objectId = "";
		while (true) {
			DomainObject currentDO = new DomainObject(physicalid);
			String busPattern = "VPMInstance";
			StringList busSelectList = new StringList();
			busSelectList.add(SELECT_PHYSICALID);
			String busWhereExp = "";
			String relWhereExp = "";
			StringList relSelectList = new StringList();
			// The attribute name is resolved through the schema property
			// "attribute_SpatialLocation"; the value is fetched per relationship but not read
			// below.
			relSelectList
					.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SpatialLocation")));
			MapList objectList = new MapList();
			// Parents are only expanded when ODT_LOG_NAME is not set
			if (Sys.getEnv("ODT_LOG_NAME") == null) {
				objectList.addAll(currentDO.getRelatedObjects(context, busPattern, "*", busSelectList, relSelectList, true,
						false, (short) 1, busWhereExp, relWhereExp, 0));
			}

			if (objectList.isEmpty()) {
				break;
			}
			// With several parents, the id from the last row overwrites the earlier ones, so only
			// that parent is followed.
			for (Iterator iterator = objectList.iterator(); iterator.hasNext();) {
				Map object = (Map) iterator.next();

				objectId = (String) object.get(SELECT_PHYSICALID);

			}

			// Climbing continues only while the parent is still EC data; reassigning physicalid
			// makes the next pass expand from it.
			if (isEmbeddedComponentData(context, objectId)) {

				physicalid=objectId;				
			} else {
				break;
			}
		}

		return objectId;
	}

	/**
	 * Builds one wrapper per id, keeping the input order. When finalType is non-empty it is read
	 * by index, so it must be at least as long as parentIds. With an empty type the URL is
	 * "model//<id>", which getObjectFromPid patches once the type is known.
	 */
	public ArrayList<UObjectWithSelect> setObjWithSelect(matrix.db.Context context, ArrayList<String> parentIds,
			List<String> finalType) throws MatrixException {
		try {
			ArrayList<UObjectWithSelect> obj = new ArrayList<UObjectWithSelect>(parentIds.size());
			for (int it = 0; it < parentIds.size(); it++) {
				String physicalId = parentIds.get(it);
				String type = "";
				if (finalType.size() > 0) {
					type = finalType.get(it);
				}

				obj.add(getObjectFromPid(context, physicalId, "model/" + type + "/" + physicalId, type));

			}
			return obj;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Collects each wrapper's id; a wrapper whose getId throws is logged and skipped, so the
	 * result can be shorter than the input.
	 */
	private List<String> getInputPhysicalIds(matrix.db.Context _context, List<UObjectWithSelect> _objects) {
		List<String> _idsToCheck = new ArrayList<>();
		for (UObjectWithSelect uObjectWithSelect : _objects) {
			try {
				String id = uObjectWithSelect.getId(_context);
				_idsToCheck.add(id);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		return _idsToCheck;
	}

	/**
	 * Uses the first Accept-Language entry without its parameters, defaulting to en-US. Example:
	 * "fr-FR;q=0.9,en;q=0.8" splits on "," to "fr-FR;q=0.9", then on ";" to "fr-FR".
	 */
	public static void setContextLocaleFromRequest(matrix.db.Context _context, HttpServletRequest httpRequest) throws Exception {
		Locale locale = Locale.forLanguageTag("en-US");
		String acceptLanguage = httpRequest.getHeader("Accept-Language");
		if (acceptLanguage != null && !"".equals(acceptLanguage)) {
			String[] locales = acceptLanguage.split(",");
			locale = Locale.forLanguageTag(locales[0].split(";")[0].trim());
		}
		_context.setLocale(locale);
	}

	/**
	 * Resolves the type when none is given, then replaces "//" in the URL with "/<type>/":
	 * "model//X" becomes "model/T/X" for type T. A bus meta type gets a DomainObject wrapper; any
	 * other gets a DomainRelationship wrapper.
	 */
	public static UObjectWithSelect getObjectFromPid(matrix.db.Context _context, String physicalId, String url, String type)
			throws FrameworkException {
		if (type.equals("")) {
			type = GenericServiceImplementation.findTypeBusRelFromId(_context, physicalId);
			url = url.replace("//", "/" + type + "/");
		}

		GenericServiceConstants.MetaType metaType = GenericServiceConstants.MetaType
				.build(type, Response.Status.BAD_REQUEST);

		
		String mqlType = metaType.getMQLType();
		DomainObject dobj;
		UObjectWithSelect uobj = null;
		
		if (metaType.equals(GenericServiceConstants.MetaType.bus)) {
			dobj = DomainObject.newInstance(_context, physicalId);
			uobj = new UObjectWithSelect(dobj);

		} else {
			DomainRelationship rel = DomainRelationship.newInstance(_context, physicalId);
			uobj = new UObjectWithSelect(rel);

		}
		uobj.setUrl(url);
		return uobj;
	}
	
	/**
	 * Same flag test as isEmbeddedComponentData, selecting only the embedded-component attribute.
	 */
	private boolean isDataEC(matrix.db.Context context, String physicalid) throws Exception {
		boolean isEC = false;;
		DomainObject currentDO = new DomainObject(physicalid);

		MapList componentDataList = new MapList();
		String[] objList = new String[1];
		objList[0] = physicalid;
		StringList slSelects = new StringList();
		slSelects.addElement(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"));

		MapList objSpatialInfo = DomainObject.getInfo(context, objList, slSelects);
		for (Iterator iterator = objSpatialInfo.iterator(); iterator.hasNext();) {

			Map objSpatialMap = (Map) iterator.next();

			if (objSpatialMap.containsKey(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"))) {
				isEC = objSpatialMap.get(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"))
						.toString().equalsIgnoreCase("TRUE");
			}

		}
		return isEC;
	}
	
	/**
	 * Packs the requested ids into a completion table, runs "Transfer" preprocessing with origin
	 * "Web", and reports completed ids as {"results":[{"validList":[...],"invalidList":[...]}]}.
	 * Valid lists exclude ids that were requested; invalid lists include all returned ids. A
	 * result that is missing or matches no branch yields two empty lists. Unlike the other
	 * endpoints, failures after authentication return 400.
	 */
	@POST
	@Produces({ "application/ds-json", MediaType.APPLICATION_JSON })
	@Consumes({ "application/ds-json", MediaType.APPLICATION_JSON })
	@Path("/getCompletedData")
	public Response getCompletedData(@Context HttpServletRequest req) throws MatrixException, IOException {
		String responseJson = null;
		matrix.db.Context con = null;
		JSONObject finalJO = new JSONObject();
		System.out.print("getCompletedData ");
		try {
			try {
				con = authenticate(req);
				setContextLocaleFromRequest(con, req);
			} catch (Exception exception) {

				return Response.status(401).entity("Unauthorised Access").build();
			}

			String contentType = req.getContentType();
			ServletInputStream inputStream = req.getInputStream();
			JsonReader jsonReader = Json.createReader(inputStream);
			JsonObject jsonObjectIncoming = jsonReader.readObject();
			JsonValue id = jsonObjectIncoming.get("requests");
			String stringBody = id.toString();

			String newString = stringBody.replaceAll("\"", "");

			// Requests come as an array such as [1,2,3,4,5]; strip the brackets
			String trimmedFront = newString.substring(1, newString.length() - 1);

			String[] physicalids = trimmedFront.split(",");
			Map input = new HashMap();
			List<String> physicalList = new ArrayList<String>();
			for (int i = 0; i < physicalids.length; i++) {
				input.put(physicalids[i], "");
				physicalList.add(physicalids[i]);
			}
			JSONArray finalJa = new JSONArray();
			
			CompletionObject completionObj = new CompletionObject();
			LifecycleExtensionServices lexs = LifecycleExtensionServices.getInstance();
			// The same table object is passed to preprocessing through completionObj and later to
			// the unpack calls, which read what preprocessing recorded.
			Hashtable initialCT = lexs.packInitialCompletionTable(physicalList, null, true, completionObj);
			completionObj.setCompletionTable(initialCT);
			completionObj.setOrigin("Web");
			JSONObject preProcessResults = lexs.callPreprocessing(con, "Transfer", false, completionObj);
			System.out.println("preProcessResults = " + preProcessResults.toString());
			System.out.println("<<<<<<<<<<<<<<< CompletionObject = " +completionObj.toString());

			
			
			ArrayList<String> validIds = null;
			ArrayList<String> inValidIds = null;

			JSONObject joValidList = new JSONObject();
			JSONArray finalJaValid = new JSONArray();
			JSONArray finalJaInValid = new JSONArray();

			// Branch order matters: exact "success" is checked first, then a substring "failure",
			// then "partial", so a value containing both words takes the failure branch.
			if (preProcessResults.contains(RESULT) && MESSAGE_SUCCESS.equals(preProcessResults.get(RESULT))) {
				validIds = new ArrayList<>();
				validIds.addAll(lexs.unpackValidCompletionTable(initialCT, completionObj));
				JsonObjectBuilder jsonObjectBuilderForValid = Json.createObjectBuilder();

				for (String completedDataId : validIds) {
					
						if(!input.containsKey(completedDataId)){
							finalJaValid.put(completedDataId);
						}
				}

			} else if (preProcessResults.contains(RESULT) && preProcessResults.get(RESULT).toString().contains("failure")) {
				inValidIds = new ArrayList<>();
				inValidIds.addAll(lexs.unpackNotValidCompletionTable(initialCT, completionObj));
				JsonObjectBuilder jsonObjectBuilderForInValid = Json.createObjectBuilder();

				for (String completedDataId : inValidIds) {
					finalJaInValid.put(completedDataId);
				}

			} else if (preProcessResults.contains(RESULT) && preProcessResults.get(RESULT).toString().contains("partial")) {

				JsonObjectBuilder jsonObjectBuilderForValid = Json.createObjectBuilder();
				ArrayList<String> invalidIds = new ArrayList<>();
				ArrayList<String> validCompletedData = new ArrayList<>();

				// The ids are copied into invalidIds before the returned list is cleared, so the
				// loop below still has them.
				ArrayList notValidCompletedData = lexs.unpackNotValidCompletionTable(initialCT, completionObj);
				invalidIds.addAll(notValidCompletedData);
				notValidCompletedData.clear();

				validCompletedData.addAll(lexs.unpackValidCompletionTable(initialCT, completionObj));
				for (String completedDataId : invalidIds) {
					finalJaInValid.put(completedDataId);

				}
				for (String completedDataId : validCompletedData) {
					
					if(!input.containsKey(completedDataId)){
						finalJaValid.put(completedDataId);
					}
				}

			}
			
			

			joValidList.put("validList", finalJaValid);
			joValidList.put("invalidList", finalJaInValid);
			finalJa.put(joValidList);
			finalJO.put("results", finalJa);

			responseJson = finalJO.toString();
			return Response.ok(responseJson, JSON_MIME_TYPE).build();

		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(400).entity("Bad Request").build();
		}

		
	}
	
	
	
	/**
	 * Returns, for each id found, organization, project, type, display name, owner, owner's full
	 * name, revision, physical id, icon path and translated type name. The display name falls back
	 * to the object name when PLMEntity.V_Name is null or empty. Revision is blanked for any type
	 * whose name contains "Workspace".
	 */
	@POST
	@Produces({ "application/ds-json", MediaType.APPLICATION_JSON })
	@Consumes({ "application/ds-json", MediaType.APPLICATION_JSON })
	@Path("getAttributesForAccessRights")
	public Response getAttributesForAccessRights(@Context HttpServletRequest request) throws Exception {
		matrix.db.Context context = null;
		System.out.print("getAttributesForAccessRights ");
		try {
			try {
				context = authenticate(request);
				setContextLocaleFromRequest(context,request);
			} catch (Exception exception) {
				
				return Response.status(401).entity("Unauthorised Access").build();
			}
			String contentType = request.getContentType();
			ServletInputStream inputStream = request.getInputStream();
			String responseJson = null;
			JsonReader jsonReader = Json.createReader(inputStream);
			JsonObject jsonObjectIncoming = jsonReader.readObject();
			JsonValue id = jsonObjectIncoming.get("requests");
			String ids = id.toString();
			
			String newString = ids.replaceAll("\"", "");
			String trimmedFront = newString.substring(1, newString.length() - 1);
					
			String[] physicalids = trimmedFront.split(",");			
			JSONArray finalJa = new JSONArray();
			StringList busSelects = new StringList();
			busSelects.add("organization");
			busSelects.add("project");
			busSelects.add("attribute[PLMEntity.V_Name]");
			busSelects.add("name");
			busSelects.add("owner");			
			busSelects.add("revision");	
			busSelects.add("physicalid");
			busSelects.add("type");
			busSelects.add("attribute[v_IsEmbeddedComponent]");
			busSelects.add("attribute[PLMEntity.V_usage]");
			
			// All ids are queried in one batch; the output order follows the returned rows.
			matrix.db.BusinessObjectWithSelectList newBusSelects = BusinessObject.getSelectBusinessObjectData(context,
					physicalids, busSelects);
			for (int i = 0; i < newBusSelects.size(); i++) {
				BusinessObjectWithSelect nbos = (BusinessObjectWithSelect) newBusSelects.elementAt(i);
				JSONObject jo = new JSONObject();
				jo.put("organization", nbos.getSelectData("organization"));
				jo.put("project", nbos.getSelectData("project"));
				jo.put("type", nbos.getSelectData("type"));
				String attrName=nbos.getSelectData("attribute[PLMEntity.V_Name]");
				if(attrName==null || attrName.isEmpty()) {
					attrName = nbos.getSelectData("name");
				}
				jo.put("name", attrName);
				String currentPid=nbos.getSelectData("physicalid");
				// Runs two MQL queries per object, so the cost grows with the request size.
				String responsibleName=getResponsibleFullName(context,currentPid);
				jo.put("owner", nbos.getSelectData("owner"));				
				jo.put("responsibleName", responsibleName);
				String type = nbos.getSelectData("type");
				String objectRevision = nbos.getSelectData("revision");
				if(type.contains("Workspace")) {
				 objectRevision="";	
				}				
				jo.put("Revision", objectRevision);			
	            jo.put("physicalId", currentPid);
	            // The icon property key is built from the admin alias of the type, e.g.
	            // "emxFramework.smallIcon." followed by that alias.
	            String typeAdmin = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
	            String iconName = "";
		        String langageType = type; 
			        
			        try { 	        	        	
				    	iconName = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon." + typeAdmin );
				    	langageType=EnoviaResourceBundle.getTypeI18NString(context, type,context.getLocale().getLanguage());			  
				    	String nameUsage=nbos.getSelectData("attribute[PLMEntity.V_usage]");			    	  
				       // A VPMReference with usage "3DPart" overrides both the icon and the
				       // translated type name.
				       if (nameUsage.equals("3DPart") && type.equals("VPMReference")) {					
				      		 iconName = "I_3DPart.png" ;
						     langageType= EnoviaResourceBundle.getProperty(context, "emxENOLifecycleServicesStringResource", context.getLocale(), "emxFramework.Type.3DPart");					
				       }				  

			     	}catch(FrameworkException frameworkException) {			     	
			     	  // On a lookup failure only the icon falls back to the default; langageType
			     	  // keeps whatever was set before the exception (the raw type if translation
			     	  // had not run).
			     	  iconName = EnoviaResourceBundle.getProperty(context , "emxFramework.smallIcon.defaultType");
			     	}
	            
	            // Icon file names are prefixed with the small-icon resource path.
	            jo.put("typeIcon", "/snresources/images/icons/small/"+iconName);
	            jo.put("typeDisplayName", langageType);
				finalJa.put(jo);

			}
			JSONObject finalJO = new JSONObject();
			finalJO.put("results", finalJa);
			responseJson = finalJO.toString();
			return Response.ok(responseJson, JSON_MIME_TYPE).build();
		} catch (Exception exception) {
			return Response.serverError().entity(exception.toString()).build();

		}
	}
	
	/**
	 * Finds the owner via "print bus ... select owner", taking the text two characters after "="
	 * on the second output line: "    owner = VPLMODTLeader1" gives "VPLMODTLeader1". It then
	 * queries that Person's first and last name attributes. Output with fewer than two lines makes
	 * nextToken throw outside the try, so the calling endpoint fails; errors in the second query
	 * are only logged and return "" or the last name pair read.
	 */
	private String getResponsibleFullName(matrix.db.Context context, String physicalid) throws MatrixException {
		String fullName = "";
		String contextInfo = Sys.getEnv("ODT_LOG_NAME");
		String completeCommand = "print bus " + physicalid + " select owner;";
		System.out.println("cmd:" + completeCommand);
		String result = "";

		// When ODT_LOG_NAME is set, a fixed sample result is used instead of running MQL
		if (contextInfo == null)
			result = MqlUtil.mqlCommand(context, completeCommand);
		else 
			result = "business object  VPMReference prd-51235470-00000015 A.1\n" +
					"    owner = VPLMODTLeader1";
		 

		System.out.println("mqlResult:" + result);
		StringTokenizer st = new StringTokenizer(result, "\n");
		String data;
		st.nextToken();
		data = st.nextToken();
		String person = data.substring(data.indexOf('=') + 2, data.length());

		String firstName = "";
		String lastName = "";
		String cmdResult = "";
		String finalCmd = "temp query bus Person " + "\"" + person + "\"" + " * select attribute[First Name] attribute[Last Name];";
		try {
			MqlUtil.mqlCommand(context, finalCmd);
						
			if (contextInfo == null)
				cmdResult = MqlUtil.mqlCommand(context, finalCmd);
			else
				cmdResult = "business object  VPMReference prd-51235470-00000015 A.1\n" +
						"    attribute[First Name] = VPLMODTLeader1\n" +
						"  attribute[Last Name] = VPLMODTLeader1";
			if (cmdResult != null && cmdResult.length() > 0) {
				StringTokenizer st2 = new StringTokenizer(cmdResult, "\n");
				// Each pass reads three lines (header, first name, last name), so fullName ends as
				// the last complete triple. A trailing incomplete group throws inside the try and
				// is logged.
				while (st2.hasMoreTokens()) {
					// read first line
					st2.nextToken();
					data = st2.nextToken();
					// Names are cut at fixed character positions rather than at "=", so they rely
					// on the exact layout of the query output.
					firstName = data.substring(28, data.length());
					data = st2.nextToken();
					lastName = data.substring(27, data.length());
					fullName = firstName + " " + lastName;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fullName;
	}

}
