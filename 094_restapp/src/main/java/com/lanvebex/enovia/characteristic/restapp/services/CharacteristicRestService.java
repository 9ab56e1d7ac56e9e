/*
 * Serves the JAX-RS endpoints under /characteristics that read, create, update, reorder and delete
 * characteristics on items, link and unlink test methods, list dimensions and units, and read or
 * store column preferences and configurations. Most endpoints follow the same path: get an
 * authenticated database context from the base class, often check the CSRF token, call the
 * characteristic service classes, turn the resulting maps or MapLists into JSON with
 * transformToJSON, and shut the context down in a finally block. Endpoints that write data start a
 * transaction on the context, commit it on success and abort it in the catch block. Most failures
 * go through setErrorResponse, which returns a 500 with a JSON message. The configuration
 * endpoints instead report errors inside a 200 body under the "error" key. getConfiguration hands
 * out the session CSRF token that the other endpoints check.
 */
package com.lanvebex.enovia.characteristic.restapp.services;

import com.lanvebex.enovia.characteristic.impl.CharacteristicMasterException;
import com.lanvebex.enovia.characteristic.impl.CharacteristicServices;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicServices;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristicsUtil;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterUsage;
import com.lanvebex.enovia.characteristic.restapp.util.CharacteristicNavUtil;
import com.lanvebex.enovia.characteristic.restapp.util.ENOCharacteristicsRestAppUtil;
import com.lanvebex.enovia.characteristic.restapp.util.LogContext;
import com.lanvebex.enovia.characteristic.restapp.util.LogUtil;
import com.lanvebex.enovia.characteristic.restapp.util.WebServiceContext;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.characteristic.util.JsonUtil;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.lanvebex.parameter_ui.PlmParameterJPOServices;
import com.lanvebex.platform.restServices.ClassBased;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.AttributeType;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Characteristic REST service. Authentication: User
 * 
 */
@ClassBased
@Path("/characteristics")
public class CharacteristicRestService extends CharacteristicRestServiceBase {

	/**
	 * JSON keys used by the configuration and field-separator endpoints: a payload goes under
	 * RESULT and a caught exception's message goes under ERROR, both in a 200 body.
	 */
	private static final String RESULT = "result";
	private static final String ERROR = "error";
	/**
	 * Keys that updateCharacteristicAttribute reads from each cellData entry of its request body.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_ATTRIBUTE = "attribute";
	private static final String KEY_VALUATION = "valuation";
	private static final String KEY_OBJECTID = "objectId";
	private static final String KEY_CELLDATA = "cellData";
	private static final String KEY_VALUE = "value";
	private static final String MULTI_VALUE_VALUATION_TYPE = "2";
	/**
	 * Shared logger for endpoint timings, update warnings and timeout-setting failures.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(CharacteristicRestService.class);

	@Path("/getall")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getAllCharacteritics(@Context HttpServletRequest request, @QueryParam(value = "objectId") String objectId,
			@QueryParam(value = "isPID") boolean isPID) throws Exception {
		// Builds a one-element JSON array holding a single map for the item: M1ObjectId, Title,
		// current state and its Characteristics. When isPID is true, the id is resolved first and
		// a PID entry is added as well.
		Response response;
		matrix.db.Context context = null;
		long startTime = System.currentTimeMillis();
		try {
			// Authentication comes first so that every later call, including the CSRF check, runs
			// with a user context. If any step throws, the catch turns the exception into a 500
			// response.
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			StringList sbsColumns = new StringList();
			Map mapRet = new HashMap<>();
			String out = null;
			// With isPID the incoming value is not used as an object id directly. The print
			// command selects "id" for it, and the printed id replaces objectId. PID therefore
			// stores the resolved id, which is the same value later stored under M1ObjectId.
			if (isPID) {
				String[] methodargs = new String[2];
				methodargs[0] = objectId;
				methodargs[1] = "id";
				// The $1/$2 placeholders pass the value and the select as separate arguments
				// rather than splicing them into the command text.
				objectId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", methodargs);
				mapRet.put("PID", objectId);
			}
			// All three selects are fetched in one getInfo call, and the returned map uses these
			// same select strings as keys.
			sbsColumns.add("attribute[PLMEntity.V_Name].value");
			sbsColumns.add("name");
			sbsColumns.add("current");
			mapRet.put("M1ObjectId", objectId);
			DomainObject obj = DomainObject.newInstance(context, objectId);
			Map m = obj.getInfo(context, sbsColumns);
			// The title comes from the V_Name attribute when the caller sent a PID, and from the
			// object's name otherwise.
			if (isPID) {
				mapRet.put("Title", m.get("attribute[PLMEntity.V_Name].value"));
			} else {
				mapRet.put("Title", m.get("name"));
			}
			mapRet.put("current", m.get("current"));
			mapRet.put("Characteristics", ENOCharacteristicServices.getAllCharacteristicDetailsOnItem(context, objectId));
			MapList returnMapList = new MapList();
			returnMapList.add(mapRet);
			out = ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList);
			Response.ResponseBuilder rb = Response.ok(out, "application/json").cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
		} catch (Exception e) {
			response = this.setErrorResponse(e);
		} finally {
			// Runs on both success and failure, so the context is released before the response is
			// returned.
			context.shutdown();
		}
		// The measured time covers the whole request, including the context shutdown in the
		// finally block, and is logged only at debug level.
		long endTime = System.currentTimeMillis();
		_log.debug(" getAllCharacteritics\t: " + (endTime - startTime) + " ms");
		return response;
	}

	@Path("/evaluatecriteria")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	public Response evaluateCriteria(@Context HttpServletRequest request, @FormParam(value = "objectId") String objectId)
			throws Exception {
		// Runs the criteria evaluation for the item and reports what changed. If nothing was
		// created or modified, response stays null, which JAX-RS sends as 204 No Content.
		Response response = null;
		matrix.db.Context context = null;
		try {
			context = this.getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			// The result map is read through three keys that hold Sets: new characteristic ids,
			// modified characteristics, and modified parameter-aggregation relationships.
			Map resultMap = ENOCharacteristicServices.createCharacteristicOnItemBasedOnCriteria(context, objectId);
			Set newCharacteristics = (Set) resultMap.get("New_Characteristics");
			Set modifieedCharacteristics = (Set) resultMap.get("Characteristic_Modified");
			Set modifieedParAggrs = (Set) resultMap.get("ParaAggrRel_Modified");
			MapList returnMapList = new MapList();
			Map responseMap = new HashMap<>();
			// When only new characteristics exist, just those are returned. For example, new={A,B}
			// with both modified sets empty gives NewCharacteristics with details of A and B and
			// NewCharacteristicsCount 2.
			if (modifieedCharacteristics.isEmpty() && modifieedParAggrs.isEmpty() && !newCharacteristics.isEmpty()) {
				List characteristicsList = new ArrayList<>();
				characteristicsList.addAll(newCharacteristics);
				responseMap.put("NewCharacteristics",
						ENOCharacteristicServices.getCharacteristicDetailsForUI(context, objectId, characteristicsList));
				responseMap.put("NewCharacteristicsCount", newCharacteristics.size());
			} else if (!modifieedCharacteristics.isEmpty() || !modifieedParAggrs.isEmpty()) {
				responseMap.put("Characteristics", ENOCharacteristicServices.getAllCharacteristicDetailsOnItem(context, objectId));
				responseMap.put("NewCharacteristicsCount", newCharacteristics.size());
				responseMap.put("CharacteristicModifiedCount", modifieedCharacteristics.size());
			}

			if (!responseMap.isEmpty()) {
				Response.ResponseBuilder rb = Response.ok(ENOCharacteristicsRestAppUtil.transformToJSON(responseMap))
						.cacheControl(this.cacheControl);
				setResponseHeader(rb);
				response = rb.build();
			}
		} catch (Exception e) {
			// Returning from the catch still runs the finally block, so the context is shut down
			// on this path too.
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}
		return response;
	}

	@Path("/createCharacteristics")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response createCharacteristics(@Context HttpServletRequest request, String body) throws Exception {
		// Creates one characteristic on the item named by ObjectID from a JSON body. On success it
		// answers with the UI details of the new characteristic only.
		Response response = null;
		JsonObject input = null;
		matrix.db.Context context = null;
		try {
			context = this.getAuthenticatedContext(request, true);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			// Every field below that is read with getString and no containsKey guard is required
			// and must be a JSON string. In jakarta.json, a missing key throws
			// NullPointerException and a non-string value throws ClassCastException, and either
			// one ends in the error path.
			input = JsonUtil.toJsonObject(body);
			StringList testMethodsParam = new StringList();
			Map attributesParam = null;
			String itemId = input.getString("ObjectID");
			String nameParam = input.getString("name");
			String titleParam = input.getString("Title");
			String descriptionParam = input.getString("description");
			String dimensionParam = input.getString("dimension");
			String displayUnitParam = input.getString("displayUnit");
			String valuationParam = input.getString("valuation");
			String charCategory = input.getString("charCategory");
			String externalMeasureParam = null;
			String priorityParam = input.getString("priority");
			String nominalParam = input.getString("nominal");
			String minimalParam = input.getString("minimal");
			String maximalParam = input.getString("maximal");
			// "multiple" must be a JSON array of strings. Its entries are copied into
			// multipleParam further down and passed on as the multiple values.
			JsonArray array = input.getJsonArray("multiple");
			// Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
			// including "", gives false.
			boolean overwriteAllowedOnChild = Boolean.parseBoolean(input.getString("overwriteAllowedOnChild"));
			boolean minIncludedParam = Boolean.parseBoolean(input.getString("minIncluded"));
			boolean maxIncludedParam = Boolean.parseBoolean(input.getString("maxIncluded"));
			StringList multipleParam = new StringList();
			String precision = input.getString("precisionInput");
			String missedTargetAction = input.getString("missedTargetAction");
			String notes = input.getString("notes");
			String lowerSpecificationLimit = input.getString("lowerSpecificationLimit");
			String upperSpecificationLimit = input.getString("upperSpecificationLimit");
			String lowerRoutineReleaseLimit = input.getString("lowerRoutineReleaseLimit");
			String upperRoutineReleaseLimit = input.getString("upperRoutineReleaseLimit");
			String externalTestMethod = input.getString("externalTestMethod");
			// comparedToStd is the only optional scalar here. It stays "" when absent, and then
			// its attribute is left out of attributesParam altogether.
			String comparedToStd = "";
			if (input.containsKey("comparedToStd")) {
				comparedToStd = input.getString("comparedToStd");
			}
			// Each of the three applies-to flags becomes "FALSE" when sent as an empty string. The
			// key itself must still be present.
			String appliesToInProcess = input.getString("appliesToInProcess");
			if(UIUtil.isNullOrEmpty(appliesToInProcess)) {
				appliesToInProcess = "FALSE";
			}
			String appliesToBulk = input.getString("appliesToBulk");
			if(UIUtil.isNullOrEmpty(appliesToBulk)) {
				appliesToBulk = "FALSE";
			}
			String appliesToFinalPackage = input.getString("appliesToFinalPackage");
			if(UIUtil.isNullOrEmpty(appliesToFinalPackage)) {
				appliesToFinalPackage = "FALSE";
			}

			attributesParam = new HashMap<>();
			// testMethods is optional. Each entry is kept as-is when isObjectId accepts it.
			// Otherwise it is resolved to an object id with the same print command, so the create
			// call receives only ids.
			if (input.containsKey("testMethods")) {
				// The array is read again from its JSON text through JsonUtil, and every entry
				// must be a string for getString(i).
				JsonArray testMethods = JsonUtil.toJsonArray(input.get("testMethods").toString());
				for (int i = 0; i < testMethods.size(); i++) {
					if (FrameworkUtil.isObjectId(context, testMethods.getString(i))) {
						testMethodsParam.add(testMethods.getString(i));
					} else {
						String methodargs[] = new String[2];
						methodargs[0] = testMethods.getString(i);
						methodargs[1] = "id";
						testMethodsParam.add(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", methodargs));
					}
				}
			}
			// Map keys come from the enum's context-dependent getAttribute lookup, and the values
			// are the raw strings from the request.
			attributesParam.put(ENOCharacteristicEnum.CharacteristicAttributes.MEASUREMENT_PRECISION.getAttribute(context),
					precision);
			attributesParam.put(ENOCharacteristicEnum.CharacteristicAttributes.MISSED_TARGET_ACTION.getAttribute(context),
					missedTargetAction);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttribute(context), appliesToInProcess);
			attributesParam.put(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_BULK.getAttribute(context),
					appliesToBulk);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttribute(context),
					appliesToFinalPackage);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttribute(context), lowerSpecificationLimit);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttribute(context), upperSpecificationLimit);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttribute(context), lowerRoutineReleaseLimit);
			attributesParam.put(
					ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttribute(context), upperRoutineReleaseLimit);
			attributesParam.put(ENOCharacteristicEnum.CharacteristicAttributes.EXTERNAL_TEST_METHOD.getAttribute(context),
					externalTestMethod);
			if (UIUtil.isNotNullAndNotEmpty(comparedToStd)) {
				attributesParam.put(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context),
						comparedToStd);
			}

			for (int i = 0; i < array.size(); i++) {
				multipleParam.add(array.getString(i));
			}

			// The service does the actual creation and returns the new characteristic's id. When
			// it returns null, response stays null and the request ends without a body.
			String id = ENOCharacteristicServices.createCharacteristicOnItem(context, itemId, nameParam, titleParam,
					descriptionParam, dimensionParam, displayUnitParam, valuationParam, charCategory, externalMeasureParam,
					priorityParam, nominalParam, minimalParam, maximalParam, minIncludedParam, maxIncludedParam,
					multipleParam, attributesParam, testMethodsParam, overwriteAllowedOnChild, notes);
			if (id != null) {
				List idList = new ArrayList<>();
				idList.add(id);
				// Only the newly created id is passed, so the response lists just that
				// characteristic rather than everything on the item.
				MapList returnMapList = ENOCharacteristicServices.getCharacteristicDetailsForUI(context, itemId, idList);

				Response.ResponseBuilder rb = Response.status(200)
						.entity(ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList)).cacheControl(this.cacheControl);
				setResponseHeader(rb);
				response = rb.build();
			}

		} catch (Exception e) {
			// Cleans up the exception text before returning it. Each regex in lstMatchList is
			// removed in order. For example, "#12: Severity:2 ErrorCode:34 System Error: pkg.Cls:
			// Bad value" becomes "  pkg.Cls: Bad value" after these removals.
			e.printStackTrace();
			StringBuilder sb = new StringBuilder();

			String stExceptionMsg = e.getMessage();

			StringList lstMatchList = new StringList();

			lstMatchList.add("#\\d*:+");
			lstMatchList.add("Severity:\\d*");
			lstMatchList.add("ErrorCode:\\d*");
			lstMatchList.add("Message:System\\sError:");
			lstMatchList.add("System\\sError:");

			for (Iterator iterator = lstMatchList.iterator(); iterator.hasNext();) {
				String strPattern = (String) iterator.next();
				stExceptionMsg = stExceptionMsg.replaceAll(strPattern, "");

			}
			stExceptionMsg.replaceAll("", "");
			// This pattern matches runs of dotted words ending in one or more colons. Because the
			// group may repeat zero times, a bare ":" also matches. The inner pattern then lets
			// only matches that contain a dot be removed, so "pkg.Cls:" is stripped but the colon
			// in "Value: 5" stays.
			Pattern p = Pattern.compile("(\\w*\\.\\w*)*:+");
			Matcher m = p.matcher(stExceptionMsg);
			String result = new String(stExceptionMsg);

			// strip package-qualified class prefixes from the message
			Pattern strPPattern = Pattern.compile("\\w*\\.\\w*:?");
			// Each match is removed from result and then trimmed. Continuing the example, the
			// final text is "Bad value".
			while (m.find()) {
				String strPckg = m.group();
				Matcher classMatcher = strPPattern.matcher(strPckg);
				if (classMatcher.find()) {
					result = result.replace(strPckg, "").trim();
				}
			}
			sb.append(result);
			// The cleaned text becomes the message of a new exception, with the original set as
			// its cause, so setErrorResponse sends the cleaned wording.
			CharacteristicMasterException exceptionToLog = new CharacteristicMasterException(sb.toString());
			exceptionToLog.initCause(e);
			return this.setErrorResponse(exceptionToLog);

		} finally {
			context.shutdown();
		}
		return response;
	}

	/**
	 * Adds nosniff and no-cache headers. The JSON endpoints that call this set them on top of the
	 * shared cacheControl.
	 */
	private void setResponseHeader(Response.ResponseBuilder rb) {
		rb.header("X-Content-Type-Options", "nosniff");
		rb.header("Pragma", "no-cache");
	}

	@Path("/getdimensiondisplayunit")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getDimensionDisplayUnit(@Context HttpServletRequest request,
			@QueryParam("dimension") String dimension) throws Exception {
		// Returns the display units of one dimension in the index-keyed pair format built by
		// getDisplayUnitFromDimension.
		matrix.db.Context context = null;
		try {
			Response response = null;
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			StringBuilder builder = new StringBuilder();
			MapList dimensionList = getDisplayUnitFromDimension(context,
					ENOCharacteristicFactory.getCharacteristicUtil(context), dimension);
			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(dimensionList));

			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
			return response;
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

	}

	@Path("/getdimensionpreferences")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getDimensionPreferences(@Context HttpServletRequest request) throws Exception {
		// Returns every dimension as a list of single-entry maps keyed by position, for example
		// [{"0":[display0, actual0]}, {"1":[display1, actual1]}].
		matrix.db.Context context = null;
		try {

			Response response = null;
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			StringBuilder builder = new StringBuilder();
			MapList dimensionList = null;

			HashMap map = ENOCharacteristicFactory.getCharacteristicUtil(context).getDimensions(context);

			// field_choices and field_display_choices are parallel lists. The loop runs over the
			// display list's size, so both must have the same length, or get(index) throws.
			StringList field_choices = (StringList) map.get("field_choices");
			StringList field_display_choices = (StringList) map.get("field_display_choices");

			dimensionList = new MapList();
			for (int index = 0; index < field_display_choices.size(); index++) {

				Map tempMap = new HashMap<>();
				List templist = new ArrayList<>();
				templist.add((String) field_display_choices.get(index));
				templist.add((String) field_choices.get(index));
				tempMap.put(Integer.toString(index), templist);

				dimensionList.add(tempMap);

			}

			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(dimensionList));

			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
			return response;
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

	}

	@Path("/getalldimensions")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getAllDimensions(@Context HttpServletRequest request,
			@DefaultValue("false") @QueryParam("isEnoPref") boolean isEnoPref) throws Exception {
		// Returns all dimensions sorted by their translated name. Each entry is a map with the
		// dimension id, the translated name under "standard", and the display units added by
		// updateDimensionMapWithDisplayUnits.
		Response response;
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			StringBuilder builder = new StringBuilder();
			List dimensionString = new ArrayList<>();
			MapList dimensionList = new MapList();
			Object[] methodArgs = new Object[1];
			methodArgs[0] = context;
			Class[] c = new Class[1];
			c[0] = matrix.db.Context.class;

			// The service class is loaded by name and its static getAllDimensions(Context) is
			// called through reflection, which is why invoke gets null as the target. A missing
			// class or method throws and produces the error response.
			List<String> dimensionsList = (List<String>) CharacteristicRestService.class.getClassLoader()
					.loadClass("com.lanvebex.parameter_modeler.PlmParameterPrivateServices")
					.getMethod("getAllDimensions", c).invoke(null, methodArgs);
			// sorted by translated dimension name
			Map<String, String> temp = new TreeMap<>();

			ENOICharacteristicsUtil util = ENOCharacteristicFactory.getCharacteristicUtil(context);

			// The translated name is the TreeMap key. Iteration is therefore in translated-name
			// order, and two dimensions with the same translation collapse into one, with the
			// later one kept.
			for (String dimension : dimensionsList) {

				String strTRange = PlmParameterJPOServices.getDimensionNLS(context, dimension);
				temp.put(strTRange, dimension);

			}

			for (Map.Entry<String, String> x : temp.entrySet()) {
				HashMap tempHash = new HashMap<>();
				String name = x.getKey();
				tempHash.put("id", x.getValue());
				tempHash.put("standard", name);
				dimensionList.add(tempHash);
			}
			// The display units are added to the maps already in dimensionList. isEnoPref defaults
			// to false when the query parameter is absent.
			util.updateDimensionMapWithDisplayUnits(context, dimensionList, isEnoPref);

			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(dimensionList));

			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
			return response;
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

	}

	@Path("/deleteCharacteristics")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response deleteCharacteristics(@Context HttpServletRequest request, String body) throws Exception {
		// Deletes characteristics as all-or-nothing. The body is a JSON array of {itemId, charId,
		// charTitle}. If any deletion fails, the transaction is aborted and only failures are
		// reported.
		Response response = null;
		Map resultMap = null;
		StringList successCharIds = null;
		StringList failedCharIds = null;
		String failedCharMsgs = "";
		matrix.db.Context context = null;
		String title;
		String failedOperation;
		try {
			context = this.getAuthenticatedContext(request, true);
			// The transaction is started before the CSRF check, so a failed check is also caught
			// and aborted.
			ContextUtil.startTransaction(context, true);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			successCharIds = new StringList();
			failedCharIds = new StringList();
			JsonArray jsonArray = JsonUtil.toJsonArray(body);
			Map itemToCharButtonMap = new HashMap<>();
			Map charToNameMap = new HashMap<>();
			StringList slCharList;
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject object = jsonArray.getJsonObject(i);
				String itemObjectId = object.getString("itemId");
				String characterticId = object.getString("charId");
				// Groups characteristic ids by item so that each item gets one delete call. For
				// example, [{I1,c1},{I1,c2},{I2,c3}] gives {I1:[c1,c2], I2:[c3]}.
				if (itemToCharButtonMap.containsKey(itemObjectId)) {
					slCharList = (StringList) itemToCharButtonMap.get(itemObjectId);
					slCharList.add(characterticId);
					itemToCharButtonMap.put(itemObjectId, slCharList);
				} else {
					itemToCharButtonMap.put(itemObjectId, StringList.create(characterticId));
				}
				// Titles are kept by characteristic id for the failure message. A repeated charId
				// keeps the last title sent.
				charToNameMap.put(object.getString("charId"), object.getString("charTitle"));
			}
			String itemId;
			StringList charListForItemId;
			slCharList = new StringList();
			// The deletion runs in the for-loop's update clause, which runs after the body has set
			// itemId and charListForItemId from the current entry. Each item is therefore deleted
			// once, and its results are appended to slCharList.
			for (Iterator iterator = itemToCharButtonMap.entrySet().iterator(); iterator.hasNext(); slCharList
					.addAll(CharacteristicServices.deleteSelectedCharacteristics(context, itemId, charListForItemId))) {
				Map.Entry entry = (Map.Entry) iterator.next();
				itemId = (String) entry.getKey();
				charListForItemId = (StringList) entry.getValue();
			}

			resultMap = new HashMap<>();
			Map rMap1 = new HashMap<>();

			// failed entries come back as "<charId>:<message>"
			for (int i = 0; i < slCharList.size(); i++) {
				String attrName;
				String charId = slCharList.get(i).toString();
				if (charId.contains(":")) {
					// For "c7:Message:Locked", the id is the text before the first colon, c7, and
					// failedOperation is everything after "c7:", here "Message:Locked".
					attrName = charId.split(":")[0];
					failedCharIds.add(attrName);
					failedOperation = charId.split(attrName + ":")[1];
					title = (String) charToNameMap.get(attrName);
					// A failure is still counted in failedCharIds when its id had no title in the
					// request, but then it adds nothing to the grouped messages.
					if (title != null) {
						// An empty title becomes a single space, so the quoted, HTML-encoded title
						// shows as ' ' rather than ''.
						if (title.isEmpty()) {
							title = " ";
						}
						title = "'" + XSSUtil.encodeForHTML(context, title) + "'";
						// Titles that failed with the same message are joined with commas. Two
						// such failures give "'A','B'" under that message.
						if (rMap1.containsKey(failedOperation)) {
							rMap1.put(failedOperation, (String) rMap1.get(failedOperation) + "," + title);
						} else {
							rMap1.put(failedOperation, title);
						}
					}
				} else {
					successCharIds.add((String) slCharList.get(i));
				}
			}
			if (failedCharIds.size() > 0) {
				// Produces HTML text such as "<br/>'A','B' :Locked<br/>", with one line per
				// distinct message, cleaned by getModifiedFailedMsg and HTML-encoded.
				failedCharMsgs += "<br/>";
				for (Iterator iterator1 = rMap1.entrySet().iterator(); iterator1.hasNext();) {
					Map.Entry entry1 = (Map.Entry) iterator1.next();
					title = getModifiedFailedMsg((String) entry1.getKey());
					failedCharMsgs = failedCharMsgs + (String) entry1.getValue() + " :"
							+ XSSUtil.encodeForHTML(context, title) + "<br/>";
				}

				// The abort rolls back the deletions that did succeed, so the success list is
				// emptied to match.
				successCharIds = new StringList();
				ContextUtil.abortTransaction(context);
			} else {
				ContextUtil.commitTransaction(context);
			}
			resultMap.put("successCharIds", successCharIds);
			resultMap.put("failedCharIds", failedCharIds);
			resultMap.put("failedCharMsgs", failedCharMsgs);

			Response.ResponseBuilder rb = Response.status(200).entity(ENOCharacteristicsRestAppUtil.transformToJSON(resultMap))
					.cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
			return response;
		} catch (Exception e) {
			response = this.setErrorResponse(e);
			// On an exception, any deletions already done in this request are rolled back.
			ContextUtil.abortTransaction(context);
		} finally {
			context.shutdown();
		}
		return response;
	}

	private String getModifiedFailedMsg(String message) {
		// Strips server prefixes from a failure message. For example, "Message:Locked Severity:3
		// ErrorCode:9" becomes "Locked " because the text is cut at "Severity:". The trailing
		// space is kept.
		String modifiedMessage = message;
		// The single & evaluates all three contains calls. The cut happens only when all three
		// markers are present.
		if (modifiedMessage.contains("Message:") & modifiedMessage.contains("Severity:") & modifiedMessage.contains("ErrorCode:")) {
			modifiedMessage = modifiedMessage.substring(0, modifiedMessage.indexOf("Severity:")).replace("Message:", "");
		}
		modifiedMessage = modifiedMessage.replace("java.lang.Exception:", "");
		// After "System Error:" is removed, everything up to and including the next colon is
		// dropped too. For example, "System Error: Policy: denied" becomes " denied".
		if (modifiedMessage.contains("System Error:")) {
			modifiedMessage = modifiedMessage.replace("System Error:", "");
			if (modifiedMessage.contains(":")) {
				modifiedMessage = modifiedMessage.substring(modifiedMessage.indexOf(":") + 1);
			}
		}
		return modifiedMessage;
	}

	@Path("/createcharacteristiconitembasedonmaster")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response createCharacteristicOnItemBasedOnMaster(@Context HttpServletRequest request, String body)
			throws Exception {
		// Creates characteristics on an item from one or more characteristic masters, and returns
		// their UI details.
		Response response = null;
		JsonObject input = null;
		StringList idList = null;
		// Authentication and the transaction start sit outside the try, so an exception there
		// propagates to the caller instead of becoming a JSON error response.
		matrix.db.Context context = getAuthenticatedContext(request, false);
		idList = new StringList();
		ContextUtil.startTransaction(context, true);

		try {
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);

			input = JsonUtil.toJsonObject(body);
			String itemId = input.getString("objectId");
			JsonArray masterIdArray = input.getJsonArray("charMasterIds");

			// Each masterId entry is resolved to an object id with the print command, and the
			// array keeps the request order.
			String masterIds[] = new String[masterIdArray.size()];
			for (int i = 0; i < masterIdArray.size(); i++) {
				JsonObject obj = masterIdArray.getJsonObject(i);
				String strItemId = obj.getString("masterId");
				String[] methodArgs_MasterPid = new String[2];
				methodArgs_MasterPid[0] = strItemId;
				methodArgs_MasterPid[1] = "id";
				String strMasterPid = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", methodArgs_MasterPid);
				masterIds[i] = strMasterPid;
			}

			idList = CharacteristicServices.createCharacteristicsFromMasters(context, itemId, masterIds, false, true);
			// The commit happens before the details are read, so the lookup sees the committed
			// characteristics. This success response carries neither cacheControl nor the extra
			// headers.
			ContextUtil.commitTransaction(context);
			MapList returnMapList = ENOCharacteristicServices.getCharacteristicDetailsForUI(context, itemId, idList);
			response = Response.status(200).entity(ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList)).build();
		} catch (Exception e) {
			response = this.setErrorResponse(e);

			if (context != null) {
				// Rolls back every characteristic created from masters in this request.
				ContextUtil.abortTransaction(context);
			}
		} finally {
			context.shutdown();
		}
		return response;
	}

	@Path("/updatecharacteristic")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response updateCharacteristicAttribute(@Context HttpServletRequest request, String body) throws Exception {

		// Applies cell edits from a table to one or more characteristics of the item objectId in a
		// single transaction. It returns the refreshed details, each carrying the warning that its
		// update produced.
		Response response = null;
		JsonObject input = null;
		matrix.db.Context context = null;
		JsonObject cellDataObj = null;
		String attribute = null;
		String id = null;
		Object value = null;
		Map keyValue = null;
		StringList vals = null;
		Map idAndAttribute = new HashMap<>();
		List idList = new ArrayList<>();
		JsonArray cellData = null;
		String objectId = null;
		Map warningMap = new HashMap<>();
		try {
			context = this.getAuthenticatedContext(request, true);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			// Here the CSRF check comes before the transaction starts, so a rejected request does
			// no work inside a transaction.
			ContextUtil.startTransaction(context, true);
			input = JsonUtil.toJsonObject(body);
			objectId = input.getString("objectId");
			cellData = input.getJsonArray("cellData");

			for (int i = 0; i < cellData.size(); i++) {
				cellDataObj = cellData.getJsonObject(i);
				System.out.println(cellDataObj);
				id = cellDataObj.getString(KEY_ID);
				attribute = cellDataObj.getString(KEY_ATTRIBUTE);
				// A valuation of "2" marks a multi-valued cell: value is then a JSON array of
				// strings collected into a StringList. Otherwise value must be a single JSON
				// string.
				if (cellDataObj.containsKey("valuation") && cellDataObj.getString(KEY_VALUATION).equals("2")) {
					vals = new StringList();
					JsonArray jsonArray = cellDataObj.getJsonArray(KEY_VALUE);
					for (int j = 0; j < jsonArray.size(); j++) {
						vals.add(jsonArray.getString(j));
					}
					value = vals;
				} else {
					value = cellDataObj.getString(KEY_VALUE);
				}

				// Cells are grouped per characteristic id. For example, {c1,Nominal,"5"} and
				// {c1,Maximal,"9"} give {c1:{Nominal:"5", Maximal:"9"}}. A repeated attribute for
				// the same id keeps the last value.
				if (idAndAttribute.containsKey(id)) {
					keyValue = (Map) idAndAttribute.get(id);
				} else {
					keyValue = new HashMap<>();
				}
				keyValue.put(attribute, value);
				idAndAttribute.put(id, keyValue);
			}
			for (Map.Entry<String, HashMap> entry : (Set<Map.Entry<String, HashMap>>) idAndAttribute.entrySet()) {
				id = (String) entry.getKey();
				// One update call is made per characteristic with all of its changed attributes,
				// and the returned warning is stored by id.
				String warning = ENOCharacteristicServices.updateCharacteristicAttributeWithMultiValue(context, objectId,
						id, (Map) entry.getValue());
				warningMap.put(id, warning);
				_log.debug("Return Value: " + warning);
				idList.add(id);
			}
			ContextUtil.commitTransaction(context);
			// The details are read after the commit, and the warning is attached to each returned
			// map by matching its "id" against warningMap.
			MapList returnMapList = ENOCharacteristicServices.getCharacteristicDetailsForUI(context, objectId, idList);

			MapList resultMapList = new MapList();

			for (Iterator iterator1 = returnMapList.iterator(); iterator1.hasNext();) {
				Map map1 = (HashMap) iterator1.next();
				String strCharacteristicId = (String) map1.get("id");
				map1.put("warning", warningMap.get(strCharacteristicId));
				resultMapList.add(map1);
			}

			Response.ResponseBuilder rb = Response.status(200).entity(ENOCharacteristicsRestAppUtil.transformToJSON(resultMapList))
					.cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();

		} catch (Exception e) {
			e.printStackTrace();
			response = this.setErrorResponse(e);
			if (context != null) {
				ContextUtil.abortTransaction(context);
			}
		} finally {
			context.shutdown();
		}
		return response;
	}

	@Path("/getattributeranges")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getAttributeRanges(@Context HttpServletRequest request,
			@QueryParam(value = "attribute") String attributeNameParam) throws Exception {
		StringList slTRanges = null;
		StringList strMRange = null;
		Map map = new HashMap<>();
		MapList returnMapList;
		StringBuilder builder = new StringBuilder();
		matrix.db.Context context = getAuthenticatedContext(request, false);
		// Uses the attribute's own ranges, or falls back to the characteristic-category ranges
		// from the page when the lookup returns null.
		strMRange = CharacteristicMasterUtil.getAttributeRanges(context, attributeNameParam);
		if (strMRange == null) {
			strMRange = CharacteristicMasterUtil.getCharacteristicCategoryRangesFromPage(context, true);

		}
		map.put("ActualRanges", strMRange);
		// The translated category ranges are always added, whichever source supplied the actual
		// ranges.
		slTRanges = CharacteristicMasterUtil.getCharacteristicCategoryRangesFromPage(context, false);
		map.put("TranslatedRanges", slTRanges);
		// The context is released here, before the response is built, because only in-memory work
		// follows. This method has no try block, so exceptions thrown earlier propagate to the
		// caller.
		context.shutdown();
		Map resultMap = CharacteristicMasterUtil.sortRanges(strMRange, slTRanges);
		strMRange = (StringList) resultMap.get("SortedActualRanges");
		slTRanges = (StringList) resultMap.get("SortedTranslatedRanges");
		Response response = null;
		returnMapList = new MapList();
		returnMapList.add(map);
		builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList));
		Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
		setResponseHeader(rb);
		response = rb.build();
		return response;
	}

	private Map getColumnPreferencesMap(matrix.db.Context context, String objectid) throws Exception {
		// Collects the data the characteristics table needs: the stored column preferences, plus
		// license, access and category data when the license check passes.
		Map returnMap = new HashMap<>();
		String columnPreferences;
		columnPreferences = ENOCharacteristicsRestAppUtil.getCharacteristicsColumnPreferences(context);
		returnMap.put("columnPreferences", columnPreferences);
		// Any exception in this block, not only a failed license check, marks hasGLSLicense false.
		// Entries put before the failing call stay in the map, and later ones are never added.
		try {
			CriteriaUtil.checkLicenseReserved(context, new String[] { "ENOFORM_AP", "ENOPRSP_AP", "ENOSPEC_AP" });
			returnMap.put("hasGLSLicense", true);
			returnMap.put("objectAccess", CharacteristicMasterUtil.getAccessValuesUtil(context, objectid));
			returnMap.put("categories", ENOCharacteristicsRestAppUtil.getAttributeRanges(context,
					ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttribute(context)));
		} catch (Exception e) {
			returnMap.put("hasGLSLicense", false);
			e.printStackTrace();
		}
		return returnMap;
	}

	@Path("/getcolumnpreferences")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getcolumnpreferences(@Context HttpServletRequest request, @QueryParam(value = "objectId") String objectId) throws Exception {

		// Returns the column-preference map from getColumnPreferencesMap as JSON.
		Map returnMap = null;
		Response response = null;
		matrix.db.Context context = getAuthenticatedContext(request, false);
		StringBuilder builder = new StringBuilder();
		try {
			returnMap = getColumnPreferencesMap(context, objectId);
			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(returnMap));
			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
		} catch (Exception e) {
			e.printStackTrace();
			response = this.setErrorResponse(e);

		} finally {
			context.shutdown();
		}

		return response;
	}

	@Path("/getcolumnpreferencesin3dspace")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getColumnPreferencesIn3DSpace(@Context HttpServletRequest request, @QueryParam(value = "objectId") String objectId,
			@QueryParam(value = "preferenceName") String preferenceName) throws Exception {

		// Same as getcolumnpreferences, plus the current user's person property named by
		// preferenceName under WidgetColumnPreferencesIn3DSpace.
		Map returnMap = new HashMap<>();
		Response response = null;
		matrix.db.Context context = getAuthenticatedContext(request, false);
		StringBuilder builder = new StringBuilder();
		try {
			returnMap = getColumnPreferencesMap(context, objectId);
			// Builds a select such as "property[MyPref].value", which the print person command
			// evaluates for context.getUser().
			StringBuilder pref3DSpace = new StringBuilder("property[");
			pref3DSpace.append(preferenceName).append("].value");
			returnMap.put("WidgetColumnPreferencesIn3DSpace", MqlUtil.mqlCommand(context, "print person $1 select $2 dump",
					new String[] { context.getUser(), pref3DSpace.toString() }));
			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(returnMap));
			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();
		} catch (Exception e) {
			e.printStackTrace();
			response = this.setErrorResponse(e);

		} finally {
			context.shutdown();
		}

		return response;
	}

	@Path("/download")
	@GET
	@Produces("application/octet-stream")
	public Response downloadFile(@Context HttpServletRequest request, @Context HttpServletResponse response,
			@QueryParam(value = "fileId") String fileId, @QueryParam(value = "objectId") String objectId) throws Exception {

		// Streams a file from the service as an octet-stream. There is no catch here, so
		// exceptions propagate. The stream is obtained before the context is shut down, and only
		// the stream is returned.
		matrix.db.Context context = getAuthenticatedContext(request, false);

		ByteArrayInputStream bais;
		try {
			bais = ENOCharacteristicServices.downloadFile(context, fileId, objectId);
		} finally {
			context.shutdown();
		}
		return Response
				.ok(bais, "application/octet-stream")

				.build();
	}

	@Path("/getassociatedtestmethods")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getConnectedTestMethods(@Context HttpServletRequest request,
			@QueryParam(value = "objectId") String objectId) throws Exception {
		// Lists the test methods linked to an object, with type and policy translated into the
		// user's language and the active-version keys renamed.
		Response response = null;
		matrix.db.Context context = null;
		MapList tempMaplist = null;
		StringBuilder builder = new StringBuilder();
		try {
			context = getAuthenticatedContext(request, false);
			MapList returnMapList = new MapList();
			tempMaplist = ENOCharacteristicServices.getConnectedTestMethods(context, objectId);
			Iterator itr = tempMaplist.iterator();
			while (itr.hasNext()) {
				Map tempMap = (Map) itr.next();
				// getAdminI18NString maps the stored type and policy names to display strings in
				// the language of the context's locale.
				tempMap.put("type", EnoviaResourceBundle.getAdminI18NString(context, "Type",
						(String) tempMap.get("type"), context.getLocale().getLanguage()));
				tempMap.put("policy", EnoviaResourceBundle.getAdminI18NString(context, "Policy",
						(String) tempMap.get("policy"), context.getLocale().getLanguage()));
				// The active-version title and id are moved to documentTitle and documentId. Maps
				// without them are added unchanged.
				if (tempMap.containsKey("from[Active Version].to.attribute[Title]")) {
					tempMap.put("documentTitle", tempMap.remove("from[Active Version].to.attribute[Title]"));
					tempMap.put("documentId", tempMap.remove("from[Active Version].to.id"));
					returnMapList.add(tempMap);
				} else {
					returnMapList.add(tempMap);
				}

			}
			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList));
			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			response = rb.build();

			return response;
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

	}

	@Path("/connectTestMethods")
	@POST
	public Response connectedTestMethods(@Context HttpServletRequest request, String body) throws Exception {

		// Connects test methods to an object, and answers with the details of the test methods
		// sent, prepared the same way as in getConnectedTestMethods.
		Response response = null;
		StringBuilder builder = new StringBuilder();
		matrix.db.Context context = getAuthenticatedContext(request, false);
		try {
		ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
		StringList testMethodIds = new StringList();
		JsonObject input = JsonUtil.toJsonObject(body);
		String objectId = input.getString("objectId");
		MapList tempMaplist = null;
		MapList returnMapList = new MapList();
		// Without testMethodIds, the connect call still runs with an empty list and the response
		// is an empty JSON array.
		if (input.containsKey("testMethodIds")) {
			JsonArray localArray = input.getJsonArray("testMethodIds");
			for (int i = 0; i < localArray.size(); i++) {
				if (FrameworkUtil.isObjectId(context, localArray.getString(i))) {
					testMethodIds.add(localArray.getString(i));
				} else {
					String methodargs[] = new String[2];
					methodargs[0] = localArray.getString(i);
					methodargs[1] = "id";
					testMethodIds
							.add(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", methodargs));
				}
			}
			// Details are fetched for the requested ids before the connect call. If the connect
			// call then fails, the error response replaces them.
			tempMaplist = CharacteristicServices.getTestMethodDetails(context, testMethodIds);
			Iterator itr = tempMaplist.iterator();

			while (itr.hasNext()) {
				Map tempMap = (Map) itr.next();
				tempMap.put("type", EnoviaResourceBundle.getAdminI18NString(context, "Type",
						(String) tempMap.get("type"), context.getLocale().getLanguage()));
				tempMap.put("policy", EnoviaResourceBundle.getAdminI18NString(context, "Policy",
						(String) tempMap.get("policy"), context.getLocale().getLanguage()));
				if (tempMap.containsKey("from[Active Version].to.attribute[Title]")) {
					tempMap.put("documentTitle", tempMap.remove("from[Active Version].to.attribute[Title]"));
					tempMap.put("documentId", tempMap.remove("from[Active Version].to.id"));
				}
				returnMapList.add(tempMap);
			}

		}

			ENOCharacteristicServices.connectTestMethods(context, objectId, testMethodIds);

			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(returnMapList));
			Response.ResponseBuilder rb = Response.status(200).entity(builder.toString()).cacheControl(this.cacheControl);
			response = rb.build();
			return response;
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}
	}

	@Path("/disconnectTestMethod")
	@POST
	public Response disconnectTestMethod(@Context HttpServletRequest request,
			@FormParam(value = "charObjId") String charObjId, @FormParam(value = "testMethodId") String testMethodId)
			throws Exception {
		// Unlinks one test method from a characteristic given as form parameters. On success it
		// returns an empty 200.
		Response response = Response.status(200).build();
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			ENOCharacteristicServices.disconnectTestMethod(context, charObjId, testMethodId);
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

		return response;
	}

	@Path("/disconnectTestMethods")
	@POST
	public Response disconnectTestMethods(@Context HttpServletRequest request, String body) throws Exception {

		// Unlinks several test methods from objectId. Ids are resolved as in the other test-method
		// endpoints, and nothing happens when testMethodIds is absent.
		Response response = Response.status(200).build();
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			JsonObject input = JsonUtil.toJsonObject(body);
			String objectId = input.getString("objectId");

			StringList testMethodIds = new StringList();
			if (input.containsKey("testMethodIds")) {
				JsonArray localArray = input.getJsonArray("testMethodIds");
				for (int i = 0; i < localArray.size(); i++) {
					if (FrameworkUtil.isObjectId(context, localArray.getString(i))) {
						testMethodIds.add(localArray.getString(i));
					} else {
						String methodargs[] = new String[2];
						methodargs[0] = localArray.getString(i);
						methodargs[1] = "id";
						testMethodIds
								.add(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", methodargs));
					}
				}
				ENOCharacteristicServices.disconnectTestMethods(context, objectId, testMethodIds);
			}

		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}

		return response;
	}

	@Path("/configuration")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getConfiguration(@Context HttpServletRequest request, @Context HttpServletResponse response)
			throws MatrixException {
		// Gives the client its session data: the CSRF token, the test-method type settings, the
		// server timeout and the default security context.
		String csrfVal = "";
		Response rs = null;
		matrix.db.Context context = null;
		// Caching is turned off on the servlet response before anything else, so even the 403 and
		// 500 answers are sent without cache.
		ENOCharacteristicsRestAppUtil.disableResponseCache(response);
		try {
			context = getAuthenticatedContext(request, false);
		} catch (Exception e1) {
			// Any authentication failure becomes a bare 403 with no body.
			return Response.status(403).build();
		}

		try {

			csrfVal = getCSRFToken(request);
			JsonObjectBuilder builder = Json.createObjectBuilder();
			String testMethodsNameForUI = EnoviaResourceBundle.getProperty(context,
					"Characteristic.Preferences.ValidTestMethodList");

			// Each comma-separated setting entry is resolved with getSchemaProperty and the
			// results are rejoined with commas. For example, "X,Y" resolving to "P" and "Q" gives
			// "P,Q". The comma is added only once something has been collected.
			String[] lEnabledTM = testMethodsNameForUI.split(",");
			String lActualTMType = "";
			for (int lIndex = 0; lIndex < lEnabledTM.length; lIndex++) {
				if (UIUtil.isNotNullAndNotEmpty(lActualTMType)) {
					lActualTMType = lActualTMType.concat(",");
				}
				lActualTMType = lActualTMType.concat(PropertyUtil.getSchemaProperty(context, lEnabledTM[lIndex]));
			}
			// The token is HTML-encoded before it goes into the JSON.
			builder.add("csrf", XSSUtil.encodeForHTML(context, csrfVal));
			builder.add("enableTestMethodSpecification", testMethodsNameForUI);
			builder.add("typesActualValue", lActualTMType);
			builder.add("timeout", getTimeoutFromSettings(context));
			builder.add("SecurityContext", PersonUtil.getDefaultSecurityContext(context));

			rs = Response.ok(builder.build().toString(), "application/json")
					.cacheControl(this.cacheControl).build();
		} catch (Exception arg1) {
			// Any failure while building the configuration becomes a bare 500 with no body.
			return Response.status(500).build();
		}finally {
			context.shutdown();
		}
		return rs;
	}

	public static String getCSRFToken(HttpServletRequest request) throws Exception {
		// Returns the CSRF token for the request's session, creating the session if needed. The
		// token is generated once and then reused from the session attribute for the session's
		// lifetime.
		HttpSession session = null;
		String csrfVal = "";
		try {
			final String CSRFToken = "ENO_CSRF_TOKEN";
			session = request.getSession(true);
			Object tokenObj = session.getAttribute(CSRFToken);
			if (tokenObj == null) {
				csrfVal = generateCSRFToken();
				session.setAttribute(CSRFToken, csrfVal);
			} else {
				csrfVal = tokenObj.toString();
			}
		} catch (Exception e) {
		}

		return csrfVal;
	}

	public static String generateCSRFToken() throws Exception {
		// Delegates token creation to generateRandomId with the algorithm name and a length of 32.
		int length = 32;
		String algorithm = "SHA1PRNG";
		return UINavigatorUtil.generateRandomId(algorithm, length);
	}

	// index-keyed [display unit, actual unit] pairs for the dimension
	private MapList getDisplayUnitFromDimension(matrix.db.Context context, ENOICharacteristicsUtil util, String dimension)
			throws Exception {
		// actualValues and displayValues are parallel lists. Entry i becomes {"i":[display_i,
		// actual_i]}, and the display list's size drives the loop.
		Map result = util.getDisplayUnitsForDimension(context, dimension);

		StringList actualUnits = (StringList) result.get("actualValues");
		StringList translatedUnits = (StringList) result.get("displayValues");
		MapList dimensionList = new MapList();

		for (int index = 0; index < translatedUnits.size(); index++) {
			Map tempMap = new HashMap<>();
			StringList templist = StringList.create(new String[] { (String) translatedUnits.get(index),
					(String) actualUnits.get(index) });
			tempMap.put(Integer.toString(index), templist);
			dimensionList.add(tempMap);
		}
		return dimensionList;
	}

	private Response setErrorResponse(Exception e) {

		// Builds a 500 response with {"message": ...}. When the exception has no message,
		// add(String, null) throws NullPointerException, which is caught, and the body is then {}.
		JsonObjectBuilder job = Json.createObjectBuilder();
		e.printStackTrace();
		try {
			job.add("message", e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(job.build().toString())
				.cacheControl(this.cacheControl).build();
	}

	@Path("/getConsolidatedCharacteritics")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getConsolidatedCharacteritics(@Context HttpServletRequest iRequest,
			@QueryParam(value = "objectId") String pObjectId, @QueryParam(value = "isPID") boolean isPID,
			@QueryParam(value = "iExpandLevel") int iExpandLevel, @QueryParam(value = "iOrdered") boolean iOrdered)
			throws Exception {

		// Returns a one-element array holding the consolidated characteristic tree below the
		// object, to the depth given by iExpandLevel.
		LogContext logcontext = LogUtil.startLogContext(
				"POST DELPPRRestService.getDescendants");
		String strObjectId = pObjectId;

		MapList returnedMapList = new MapList();
		matrix.db.Context context = null;
		try {
			// Authenticates through authenticateAndOpenSession with a log context instead of
			// getAuthenticatedContext, and takes the database context from the returned wrapper.
			WebServiceContext webServiceContext = authenticateAndOpenSession(iRequest, logcontext, true);
			context = webServiceContext.getContext();
			// Stores the web application's real root path on the context under this key before the
			// navigation call runs.
			ContextUtil.setAttribute(context, "DS.Characteristic.serverBasePath",
					iRequest.getServletContext().getRealPath("/"));
			Map childrenMap = CharacteristicNavUtil.getConsolidatedCharacteritics(webServiceContext, strObjectId,
					iExpandLevel, iOrdered);
			returnedMapList.add(childrenMap);
			return Response.ok(ENOCharacteristicsRestAppUtil.transformToJSON(returnedMapList)).cacheControl(this.cacheControl)
					.build();
		} catch (Exception e) {
			return this.setErrorResponse(e);
		}

		finally {
			context.shutdown();
		}
	}

	@Path("/updateCharacteristicSequence")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response updateCharacteristicSequence(@Context HttpServletRequest request, String body)
			throws Exception {
		// Writes a new order for characteristics and can move some of them into another category,
		// all in one transaction.
		Response response = null;
		JsonObject input = null;
		matrix.db.Context context = null;
		try {
			context = this.getAuthenticatedContext(request, true);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			ContextUtil.startTransaction(context, true);
			MapList returnedMapList = new MapList();
			Map modifiedOperationIds = new HashMap<>();
			input = JsonUtil.toJsonObject(body);
			JsonArray allCharsArray = input.getJsonArray("allCharsArray");
			// getBoolean throws when reOrderAcrossCategory is missing or not a JSON boolean, so
			// the flag is required.
			boolean reOrderAcrossCategory = input.getBoolean("reOrderAcrossCategory");
			// The array position gives the sequence, as index + 1. For example, [agg a, usage b,
			// other c] gives a 1 and b 2. An entry with any other relationship name is skipped but
			// still uses up its position.
			for (int index = 0; index < allCharsArray.size(); index++) {
				JsonObject charObj = allCharsArray.getJsonObject(index);
				String rel = charObj.getString("relationship");
				String relId = charObj.getString("relationshipId");
				if (ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)
						.equalsIgnoreCase(rel)) {
					ENOIParameterAggregation ln = ENOCharacteristicFactory.getParameterAggregationById(context, relId);
					ln.setSequenceOrder(context, index + 1);
					ln.commit(context);
					// The response maps each characteristic id to the sequence order read back
					// from its relationship after the commit.
					modifiedOperationIds.put(charObj.getString("id"), ln.getSequenceOrder());
				} else if (ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context)
						.equalsIgnoreCase(rel)) {
					ENOIParameterUsage lpru = ENOCharacteristicFactory.getParameterUsageById(context, relId);
					lpru.setSequenceOrder(context, index + 1);
					lpru.commit(context);
					modifiedOperationIds.put(charObj.getString("id"), lpru.getSequenceOrder());
				}

			}

			if (reOrderAcrossCategory) {

				JsonArray updateCategoryOnChars = input.getJsonArray("updateCategoryOnChars");
				String sIssuesTCategory = input.getString("targetCategory");
				// The target category is accepted only if it is one of the category attribute's
				// choices. Otherwise an error with that value is raised and the whole transaction
				// is aborted, including the reordering already done.
				AttributeType attributeTypeName = new AttributeType(
						ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttribute(context));
				attributeTypeName.open(context);
				StringList sChoices = attributeTypeName.getChoices();
				attributeTypeName.close(context);
				boolean isContain = false;
				for (String sRange : sChoices) {
					if (sRange.equals(sIssuesTCategory)) {
						isContain = true;
					}
				}
				if (isContain == false) {
					CharacteristicMasterUtil.throwErrorWithValues(context,
							"CharacteristicMaster.Alert.CategoryNotInUse", new String[] { sIssuesTCategory });
				}
				// Every listed characteristic id gets the target category and is committed one by
				// one inside the same transaction.
				for (int index = 0; index < updateCategoryOnChars.size(); index++) {
					ENOICharacteristic ch = ENOCharacteristicFactory.getCharacteristicById(context,
							updateCategoryOnChars.getString(index));
					ch.setCharacteristicCategory(context, sIssuesTCategory);
					ch.commit(context);
				}

			}

			ContextUtil.commitTransaction(context);
			returnedMapList.add(modifiedOperationIds);
			Response.ResponseBuilder rb = Response.status(200).entity(ENOCharacteristicsRestAppUtil.transformToJSON(returnedMapList))
					.cacheControl(this.cacheControl);
			setResponseHeader(rb);
			response = rb.build();

		} catch (Exception e) {
			e.printStackTrace();
			response = this.setErrorResponse(e);
			if (context != null) {
				ContextUtil.abortTransaction(context);
			}
		} finally {
			context.shutdown();
		}
		return response;
	}
	
	@Path("/setColumnPreferences")
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response setColumnPreferences(@Context HttpServletRequest request, String body)
			throws Exception {
		// Stores the preferenceValue JSON array's text, for example ["name","title"], as a person
		// property of the current user under preferenceName.
		Response response = null;
		JsonObject input = null;
		matrix.db.Context context = getAuthenticatedContext(request, false);
		String preferenceName = null;
		String preferenceValue =null;
		try {
			ContextUtil.startTransaction(context, true);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			input = JsonUtil.toJsonObject(body);
			preferenceName = input.getString("preferenceName");
			JsonArray value = input.getJsonArray("preferenceValue");
			preferenceValue = value.toString();
			PropertyUtil.setAdminProperty(context, "person",  context.getUser(),preferenceName,  preferenceValue);
			response = Response.ok().cacheControl(this.cacheControl).build();
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			response = this.setErrorResponse(e);
			if (context != null) {
				ContextUtil.abortTransaction(context);
			}
		}finally {
			context.shutdown();
		}
		return response;
	}
	@Path("/getValuesForDisplayUnit")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getValuesForDisplayUnit(@Context HttpServletRequest request, @QueryParam("displayUnit") String displayUnit, @QueryParam("id") String id)
			throws IOException, matrix.util.MatrixException {
		// Converts a characteristic's values into the requested display unit, and returns nominal,
		// minimal, maximal, multiple and the four limit values.
		Response response = null;
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request, false);
			 StringBuilder builder = new StringBuilder();
			Map unitsMap = new HashMap<>();
			 ENOICharacteristic ch = CharacteristicServices.getCharacteristicById(context, id);
			// The unit string is read within the characteristic's own dimension, so it must be a
			// unit of that dimension.
			IKweUnit unit = CharacteristicMasterUtil.getKweUnitFromString(context, displayUnit, ch.getPlmDimension());
			String nominalUnit = ch.getNominalValueForDisplayUnit(context, unit);
			String minimalUnit = ch.getMinimalValueForDisplayUnit(context, unit);
			String maximalUnit = ch.getMaximalValueForDisplayUnit(context, unit);
			StringList multipleUnits = ch.getMultipleValuesForDisplayUnit(context, unit);
			StringList attributesList = new StringList();
			// The four limit attributes are fetched in one getInfo call. The limit conversions
			// below read their stored values from this map.
			attributesList.add(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttributeSelect(context));
			attributesList.add(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
			attributesList.add(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttributeSelect(context));
			attributesList.add(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
			Map objectInfo = DomainObject.newInstance(context,id).getInfo(context, attributesList);
			String getLowerSpecificationLimitValue ="";
			ParameterInterfacesServices.getPlmParameterUtilities();
			String getLowerSpecificationLimitValueForDisplayUnit = ch.getLowerSpecificationLimitValueForDisplayUnit(context, objectInfo, unit);
			
			String getlowerRoutineReleaseLimitValueForDisplayUnit = ch.getLowerRoutineReleaseLimitValueForDisplayUnit(context, objectInfo, unit);
			String getUpperRoutineReleaseLimitValueForDisplayUnit = ch.getUpperRoutineReleaseLimitValueForDisplayUnit(context, objectInfo, unit);
			String upperSpecificationLimit = ch.getUpperSpecificationLimitValueForDisplayUnit(context, objectInfo, unit);
			unitsMap.put("minimal", minimalUnit);
			unitsMap.put("nominal", nominalUnit);
			unitsMap.put("maximal", maximalUnit);
			unitsMap.put("multipleValues", multipleUnits);
			unitsMap.put("lowerSpecificationLimit", getLowerSpecificationLimitValueForDisplayUnit);
			unitsMap.put("lowerRoutineReleaseLimit", getlowerRoutineReleaseLimitValueForDisplayUnit);
			unitsMap.put("upperRoutineReleaseLimit", getUpperRoutineReleaseLimitValueForDisplayUnit);
			unitsMap.put("upperSpecificationLimit", upperSpecificationLimit); 
			builder.append(ENOCharacteristicsRestAppUtil.transformToJSON(unitsMap));
			response =  Response.status(200).entity(builder.toString()).cacheControl(cacheControl).build();
		} catch (Exception e) {
			return this.setErrorResponse(e);
		} finally {
			context.shutdown();
		}
		return response;
	}
	
	@Path("/getConfigurationData/{configurationName}")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getConfigurations(@Context HttpServletRequest request,@PathParam("configurationName") String configurationName)
			throws MatrixException {
		matrix.db.Context context = null;
		JsonObjectBuilder builder = Json.createObjectBuilder();
		try {
			context = this.authenticate(request);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
				// A null context from authenticate yields an error entry instead of a lookup.
				if(context == null) {
					builder.add(CharacteristicRestService.ERROR, "Context is not set properly");
				}else {
					builder.add(CharacteristicRestService.RESULT, CharacteristicServices.getConfigurationsForDisplay(context, configurationName));
				}
		}catch(Exception e) {
			e.printStackTrace();
			builder.add(CharacteristicRestService.ERROR, e.getMessage());
		}finally {
			context.shutdown();
		}
		return Response.ok().entity(builder.build().toString())
				.cacheControl(this.cacheControl).build();
	}
	
	@Path("/updateConfiguration/{configName}")
	@PUT
	@Produces({ "application/json", "application/ds-json" })
	@Consumes({"application/json", "application/ds-json"})
	public Response updateConfiguration(@Context HttpServletRequest request, @PathParam("configName") String configName,  Map configMap ) throws Exception {

		JsonObjectBuilder builder = Json.createObjectBuilder();
		matrix.db.Context context = null;
		try {
			context = this.authenticate(request);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			CharacteristicServices.updateConfiguration(context,configName, configMap);
			builder.add(CharacteristicRestService.RESULT, "Configuration Updated");
		}catch(Exception e) {
			e.printStackTrace();
			builder.add(CharacteristicRestService.ERROR, e.getMessage());
		}finally {
			context.shutdown();
		}


		return Response.ok().entity(builder.build().toString()).build();
	}
	
	private static int getTimeoutFromSettings(matrix.db.Context context) throws FrameworkException {
		String timeoutSettings = "";
		int DEFAULT_TIMEOUT = Integer.MIN_VALUE;

		int timeout;
		// Falls back to 25 seconds when the property cannot be read or parsed
		try {
			timeoutSettings = EnoviaResourceBundle.getProperty(context, "Characteristic.Preferences.ServerTimeout");
			// The setting is in seconds and is returned in milliseconds. For example, "30" gives
			// 30 * 1000 = 30000, which is sent as the configuration's timeout.
			DEFAULT_TIMEOUT = Integer.parseInt(timeoutSettings) * 1000;
			timeout = DEFAULT_TIMEOUT;
		} catch (Exception e) {
			_log.error(e.getMessage());
			timeout =  25 * 1000;
		}
		return timeout;
	}
	
	@Path("/getFieldSeparatorPreferences")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getFieldSeparatorPreferences(@Context HttpServletRequest request) throws Exception {
		// Returns the characteristic utility's field separator under the result key, and any
		// failure under the error key, both with status 200.
		JsonObjectBuilder builder = Json.createObjectBuilder();
		matrix.db.Context context = null;
		try{
			context = this.getAuthenticatedContext(request, false);
			ENOCharacteristicsRestAppUtil.checkCSRFToken(request);
			ENOICharacteristicsUtil charUtil = ENOCharacteristicFactory.getCharacteristicUtil(context);
			builder.add(CharacteristicRestService.RESULT, charUtil.getFieldSeparator(context));
		}catch(Exception e) {
			e.printStackTrace();
			builder.add(CharacteristicRestService.ERROR, e.getMessage());
		}finally {
			context.shutdown();
		}
		return Response.ok().entity(builder.build().toString()).build();
	}
	
}
