/*
 * Serves a POST endpoint that reads a JSON batch of read-only tasks on requirements data and
 * answers with a single JSON payload. BrowseObject authenticates with the request's security
 * context and checks the TRM product license. It then runs the tasks in order by their markup
 * value, appending each helper's opReturn value to the payload's operation array. Most helpers
 * return a Hashtable holding an opReturn object, usually a results array of pipe-joined strings,
 * plus an RMTError object, while the two list tasks write object rows straight into the payload. A
 * first task whose markup starts with TRMLicence instead reports which candidate security contexts
 * hold the license, and the matrix context opened for a normal batch is shut down when the batch
 * ends.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.JsonUtil;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditFactory;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.productline.ProductLineUtil;
import com.calnera.apps.requirements.RequirementsCommon;
import com.calnera.apps.requirements.RequirementsUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import matrix.db.BusinessType;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Mounted under /get; authenticate, used both for the request context and for each licence probe,
 * comes from the RestService base class.
 */
@Path("/get")
public class RMTGetResource extends RestService {

	private static final String JSON_MIME_TYPE = "application/json";
	private final int ROOT_INDEX = 0;

	/**
	 * Handles POST /get/browsing. The body must carry an operation array of tasks, each with a
	 * markup name and, for most tasks, an object array whose first element holds the inputs. A
	 * missing or JSON-null operation member throws a bare Exception before any context exists.
	 * Responses are 200 with the accumulated payload, 401 when login or the license check fails,
	 * and 500 when the content type lacks json. An unknown markup throws IllegalArgumentException
	 * out of the method.
	 */
	@POST
	@Path("/browsing")
	@Consumes("application/json")
	@Produces("application/json")
	public Response BrowseObject(@Context HttpServletRequest request) throws MatrixException, Exception {

		JsonObjectBuilder returnedPayload = Json.createObjectBuilder();

		// status starts as commited and is later replaced by the licence probe result or a failure
		// message, since add with an existing name overwrites the earlier value.
		returnedPayload.add("status", "commited");

		// operation starts as an empty array. Each task reads the current array, appends its entry
		// and stores the longer array back under the same name, so entries keep task order.
		returnedPayload.add("operation", JsonUtil.getJsonVal(Json.createArrayBuilder().build()));

		matrix.db.Context context = null;

		String contentType = request.getContentType();

		ServletInputStream servletInputStream  = request.getInputStream();

		// Any content type containing json is accepted, for example application/json with a
		// charset parameter.
		if (contentType.contains("json")) {

			JsonReader jsonReader = RichEditUtil.getJsonReader(servletInputStream);

			// A null reader is treated as an unreadable body and fails the request with a bare
			// Exception.
			if (jsonReader == null)
				throw new Exception();

			JsonObject payload = jsonReader.readObject();
			JsonValue operations = payload.get("operation");

			// The operation member is checked both for being absent and for being a JSON null
			// literal, whose toString is null.
			if (operations == null || operations.toString().equalsIgnoreCase("null"))
				throw new Exception();
			else {

				Iterator iter = null;
				JsonArray operation = payload.getJsonArray("operation");
				try {
					// This inner try covers only the peek at the first task and the login. Any
					// exception here becomes a 401, including NoSuchElementException from an empty
					// operation array and a failure from getString on a missing or non-string
					// markup.
					try {
						iter = operation.iterator();
						JsonObject request1 = (JsonObject) iter.next();

						String operationType = request1.getString("markup");

						// Licence probe mode: a first markup such as TRMLicence:A|B passes A|B as
						// the candidate list. The valid subset is returned as status with 200,
						// without authenticating the request itself and without running any task.
						if (operationType.startsWith("TRMLicence")) {
							StringList licenses = FrameworkUtil.split(operationType, ":");
							returnedPayload.add("status", JsonUtil.getJsonVal(getValidSecurityContext(request, licenses.get(1).toString())));
							return Response.status(200).entity(returnedPayload.build().toString()).build();
						}

						// Only normal mode reaches the login. The Accept-Language header sets the
						// context language, which the helpers use for their localized labels.
						context = authenticate(request);
						context.setLanguage(request.getHeader("Accept-Language"));
					} catch (Exception ex) {
						returnedPayload.add("status","Failed to authenticate the request");
						return Response.status(401).entity(returnedPayload.build().toString()).build();
					}

					try {
						// Every normal request must reserve the TRM license. A failure here
						// returns 401 before any task runs, and the finally block still shuts down
						// the context that was opened.
						ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP");
					} catch (Exception ex) {
						returnedPayload.add("status","Failed to authenticate the request : No License found for product TRM ");
						return Response.status(401).entity(returnedPayload.build().toString()).build();
					}

					// The iterator is recreated, so the loop starts again at the first task. The
					// earlier peek only chose between probe mode and normal mode.
					iter = operation.iterator();
					while (iter.hasNext()) {
						JsonObject task = (JsonObject) iter.next();

						String operationType = task.getString("markup");

						switch (operationType) {

						// The two list tasks receive the response builder itself and append one
						// object per item found straight into the operation array, instead of one
						// opReturn entry. A batch that mixes them with other tasks therefore gets
						// a variable number of entries from these tasks. Their null return value
						// is ignored.
						case "getRequirementSpecifications": {
							getRequirementSpecifications(context, returnedPayload, "getOwnedRequirementSpecifications");
							break;
						}

						case "getRequirements": {
							getRequirements(context, returnedPayload, "getOwnedRequirements");
							break;
						}

						// Single-object tasks read their inputs from the first element of the
						// task's object array, and any further elements are ignored. Only the
						// helper's opReturn reaches the response; its RMTError is dropped here and
						// in every case below.
						case "getAllAttributes": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String, Object> result = new Hashtable<String, Object>();

							result = getAllAttributes(context, object.getString("objectId"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}
						case "getContentAttribute": {

							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();
							Hashtable<String,Object> result = new Hashtable<String,Object>();

							// The object id is passed as the content source. The helper always
							// yields a content string, which is either the HTML preview or a
							// placeholder div.
							result = getContentAttribute(context, object.getString("objectId"), true);

							JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							jArrayBuilder.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(jArrayBuilder.build()));

							break;
						}

						case "getAllStructure": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getAllStructure(context, object.getString("objectId"));

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;
						}

						// attributeName is passed as sent; the helper lists that attribute's range
						// values with their labels.
						case "getRange": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getRange(context, object.getString("attributeName"));

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;
						}

						// An exact-name lookup whose results stay empty unless exactly one latest
						// revision matches.
						case "getExistingObject": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getExistingObject(context, object.getString("objectName"), object.getString("objectType"));

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;
						}

						// Returns every latest-revision name of the type, with no cap.
						case "getExistingObjects": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getExistingObjects(context, object.getString("objectType"));

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;
						}

						// A prefix search on the name, capped by the configured search limit.
						case "getExistingObjectsWithName": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getExistingObjectsWithName(context, object.getString("objectName"), object.getString("objectType"));

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;

						}

						// Reads the capture content-type format property. A failed lookup yields
						// an empty string, so results always holds exactly one string.
						case "getContentTypeFormat": {
							String CONTENT_TYPE_FORMAT = "";
							try{
								CONTENT_TYPE_FORMAT = EnoviaResourceBundle.getProperty(context,"emxRequirements.Capture.ContentTypeFormat");
							}
							catch(Exception ex){
								CONTENT_TYPE_FORMAT = "";
							}

							JsonObjectBuilder opReturn = Json.createObjectBuilder();
							JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
							jsonArrBuilder.add(CONTENT_TYPE_FORMAT);
							opReturn.add("results", JsonUtil.getJsonVal(jsonArrBuilder.build()));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							operationReturn.add(JsonUtil.getJsonVal(opReturn.build()));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;

						}

						// Returns the type's policies as name|label strings.
						case "getPolicies": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();
							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getPolicies(context, object.getString("objectType"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}

						case "getAttributes": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getAttributes(context, object.getString("objectType"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}

						// The objectType is used to choose which mask properties are read.
						case "getMaskStatus": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String, Object>();

							result = getMaskStatus(context, object.getString("objectType"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}

						case "getSubTypes": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getSubTypes(context, object.getString("objectType"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}

						// Takes no object input, because the type list comes from configuration.
						case "getAvailableCaptureTypes": {
							Hashtable<String, Object> result = new Hashtable<String, Object>();

							result = getAvailableCaptureTypes(context);

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));

							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));

							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;

						}

						// Climbs the type hierarchy from objectType until a type with capture
						// parent settings is found.
						case "getAvailableParentTypes": {
							JsonObject object = (JsonObject) task.getJsonArray("object").iterator().next();

							Hashtable<String, Object> result = new Hashtable<String, Object>();

							result = getAvailableParentTypes(context, object.getString("objectType"));

							JsonArrayBuilder operationReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							operationReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(operationReturn.build()));

							break;
						}

						// Takes no object input and returns one configuration flag.
						case "getStructAutomationPropertiesValue":
						{
							Hashtable<String,Object> result = new Hashtable<String,Object>();

							result = getStructAutomationPropertiesValue(context);

							JsonArrayBuilder opReturn = JsonUtil.jsonArrBuilder(returnedPayload.build().getJsonArray("operation"));
							opReturn.add(JsonUtil.getJsonVal(result.get("opReturn")));
							returnedPayload.add("operation", JsonUtil.getJsonVal(opReturn.build()));

							break;

						}

						// An unknown markup aborts the whole batch. The exception leaves the
						// method after the finally block shuts down the context, and no entries
						// built for earlier tasks are returned.
						default: {
							throw new IllegalArgumentException("Invalid operation :" + operationType);
						}
						}
					}

					// A 200 response is sent only after every task has completed without throwing.
					return Response.ok(returnedPayload.build().toString()).build();
				} finally {

					// Runs on every exit from the outer try, including the probe return and the
					// 401 returns. context is still null after a failed login or in probe mode, so
					// nothing is shut down in those cases. A MatrixException from shutdown is
					// ignored so it cannot replace the response or a pending exception.
					try {
						if (context != null)
							context.shutdown();
					} catch (MatrixException ex) {

					}

				}
			}
		}
		else {
			// Returns 500 with the rejected content type echoed in status.
			returnedPayload.add("status", "Failed : Mime type '" + contentType + "' is not supported by this service");
			return Response.serverError().entity(returnedPayload.build().toString()).build();
		}
	}

	/**
	 * Returns the emxRequirements.WordSettingPanel.showChapterAutomation property as the single
	 * entry of results. On FrameworkException only RMTError is set and opReturn is absent, so the
	 * dispatcher passes a null value on to JsonUtil.getJsonVal.
	 */
	private Hashtable<String, Object> getStructAutomationPropertiesValue(matrix.db.Context context) throws MatrixException {
		Hashtable result = new Hashtable();
		JsonObjectBuilder errorBuilder = Json.createObjectBuilder();
		JsonObjectBuilder opReturn = Json.createObjectBuilder();
		JsonArrayBuilder resultsArray = Json.createArrayBuilder();
		try {
			resultsArray.add(EnoviaResourceBundle.getProperty(context, "emxRequirements.WordSettingPanel.showChapterAutomation"));
			opReturn.add("results", resultsArray.build());
			result.put("opReturn", opReturn.build());
			result.put("RMTError", errorBuilder.build());

		} catch (FrameworkException frameworkException) {
			errorBuilder.add("message", "FrameworkException");
			errorBuilder.add("detailedMessage", frameworkException.getLocalizedMessage());
			result.put("RMTError", errorBuilder.build());
		}
		return result;
	}

	// Returns the "|"-separated subset of the given security contexts that authenticate and hold the TRM license.
	private String getValidSecurityContext(HttpServletRequest request, String licences) {
		String actualSecurityContext="";
		boolean err = false;
		matrix.db.Context context = null;
		// The SecurityContext1 request parameter is a prefix: each candidate is appended to it to
		// form the SecurityContext tried, so prefix ctx:: and candidate A give ctx::A.
		String securityContext1= request.getParameter("SecurityContext1");

		StringList availableSecurityContexts = FrameworkUtil.split(licences, "|");

		for(int i=0;i<availableSecurityContexts.size();i++){
			err = false;

			// A new wrapper is built for each candidate, so the SecurityContext parameter added
			// for one attempt is not on the wrapper used for the next.
			AdaptableHttpRequest aRequest = new AdaptableHttpRequest(request);

			aRequest.addParameter("SecurityContext", securityContext1+availableSecurityContexts.get(i).toString());

			try {
				context = authenticate(aRequest);
				context.setLanguage(request.getHeader("Accept-Language"));
			} catch (Exception ex) {
				err = true;
			}

			// The license check runs even after a failed login, but err is already true in that
			// case. A failure in either step excludes the candidate.
			try {
				ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP");
			} catch (MatrixException me) {
				err = true;
			}

			// Separator rule: a pipe follows each passing candidate except the one at the last
			// index. For A|B|C, only A and C passing gives A|C, only A and B passing gives A|B|
			// with a trailing pipe, and none passing gives an empty string.
			if(!err){
				actualSecurityContext+=availableSecurityContexts.get(i).toString();
			}
			if(i<(availableSecurityContexts.size()-1) && !err){
				actualSecurityContext+="|";
			}

		}

		return actualSecurityContext;
	}

	/**
	 * Builds row objects for the object and its fully expanded structure. Each row carries a
	 * dotted rowId path, such as 0.2.1, and the grid fields, most of them left empty.
	 */
	private Hashtable<String, Object> getAllStructure(matrix.db.Context context, String objectId) throws MatrixException, Exception {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		Stack<JsonObject> stack = new Stack<>();
		JsonObjectBuilder errorBuilder = Json.createObjectBuilder();
		JsonObjectBuilder opReturn = Json.createObjectBuilder();
		JsonArrayBuilder children = Json.createArrayBuilder();

		DomainObject domainObject;
		// Only a FrameworkException from opening the object is caught. It returns RMTError alone,
		// with no opReturn, and the dispatcher still forwards that missing value; later failures
		// propagate out of the method.
		try {
			domainObject = DomainObject.newInstance(context, objectId);
		}

		catch (FrameworkException e)

		{
			errorBuilder.add("message", "FrameworkException");
			errorBuilder.add("detailedMessage", e.getLocalizedMessage());
			result.put("RMTError", errorBuilder.build());
			return result;
		}

		Map map;

		// Tree order and description are selected, but the root row uses fixed values of 0 for
		// rowId, sequenceOrder and level.
		StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getTreeOrderAttribute(context) + "]");
		objectSelects.addElement(DomainConstants.SELECT_TYPE);
		objectSelects.addElement(DomainConstants.SELECT_NAME);
		objectSelects.addElement(DomainConstants.SELECT_REVISION);
		objectSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]");
		objectSelects.addElement(DomainConstants.SELECT_OWNER);

		map = domainObject.getInfo(context, objectSelects);

		opReturn.add("rowId", "0");
		opReturn.add("sequenceOrder", "0");
		opReturn.add("objectId", (String) map.get(DomainConstants.SELECT_ID));
		opReturn.add("name", (String) map.get(DomainConstants.SELECT_NAME));
		opReturn.add("revision", (String) map.get(DomainConstants.SELECT_REVISION));
		// Spaces are stripped from the root's type, so Requirement Specification becomes
		// RequirementSpecification. Expanded rows keep their type as stored.
		opReturn.add("type", ((String) map.get(DomainConstants.SELECT_TYPE)).replace(" ", ""));
		opReturn.add("title", (String) map.get("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]"));
		opReturn.add("owner", (String) map.get(DomainConstants.SELECT_OWNER));
		opReturn.add("level", "0");
		opReturn.add("content", "");
		opReturn.add("classification", "");
		opReturn.add("status", "");
		opReturn.add("ecro", "");
		opReturn.add("lock", "");
		opReturn.add("link", "");
		opReturn.add("difficulty", "");
		opReturn.add("priority", "");
		opReturn.add("estimatedCost", "");
		opReturn.add("children", children.build());

		// The root sits at stack index 0 with level 0. The stack holds one row per level from the
		// root down to the last row placed, so its size is that row's level plus one, which the
		// level-based pops below depend on.
		stack.push(opReturn.build());

		// Expansion is delegated to the emxSpecificationStructure JPO with all levels and the
		// extra sub-requirement, test case and parameter types. Each returned map carries a level
		// string and the selects read below.
		Map structExpandParamMap = new HashMap();
		structExpandParamMap.put("objectId", objectId);
		structExpandParamMap.put("expandLevel", "All");
		structExpandParamMap.put("RMTCustomTypes", "SubRequirements,TestCases,Parameters");

		MapList mlStruct = (MapList) JPO.invoke(context, "emxSpecificationStructure", null,
				"expandTreeWithAllRequirements", JPO.packArgs(structExpandParamMap), MapList.class);

		// The loop stops one element short of mlStruct's size, so the last element is never read.
		for (int i = 0; i < mlStruct.size() - 1; i++) {

			Map rs = (Map) mlStruct.get(i);

			JsonObjectBuilder rowData = Json.createObjectBuilder();
			JsonArrayBuilder rowChildren = Json.createArrayBuilder();

			rowData.add("sequenceOrder", (String) rs.get("attribute[" + RequirementsUtil.getTreeOrderAttribute(context) + "]"));
			rowData.add("objectId", (String) rs.get(DomainObject.SELECT_ID));
			rowData.add("level", (String) rs.get("level"));
			rowData.add("name", (String) rs.get(DomainObject.SELECT_NAME));
			rowData.add("revision", (String) rs.get(DomainObject.SELECT_REVISION));
			rowData.add("status", (String) rs.get(DomainObject.SELECT_CURRENT));
			rowData.add("type", (String) rs.get(DomainObject.SELECT_TYPE));
			rowData.add("title", (String) rs.get("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]"));
			rowData.add("owner", "");
			rowData.add("content", "");
			rowData.add("classification", "");
			rowData.add("ecro", "");
			rowData.add("lock", "");
			rowData.add("link", "");
			rowData.add("difficulty", "");
			rowData.add("priority", "");
			rowData.add("estimatedCost", "");
			rowData.add("children", rowChildren.build());

			// The new row's level is read back from a snapshot of its builder and compared with
			// the stack top. The comparison decides whether the row is a child, a sibling or a row
			// further up.
			int level_new = Integer.parseInt(rowData.build().getString("level"));
			int level_old = Integer.parseInt(stack.peek().getString("level"));
			int levelIndex = 0;
			String[] rowId;
			// A deeper row becomes the first child of the top, so its rowId is the top's rowId
			// plus .0: 0 gives 0.0 and 0.2 gives 0.2.0. levelIndex is local to this iteration and
			// is always 0 when it is used.
			if (level_new > level_old) {

				rowData.add("rowId", stack.peek().getString("rowId") + "." + (levelIndex));
				levelIndex++;

				if (stack.peek().getJsonArray("children").size() > 0) {
					JsonArrayBuilder temp = JsonUtil.jsonArrBuilder(stack.peek().getJsonArray("children"));
					temp.add(rowData.build());
					stack.peek().put("children", temp.build());
				}
				stack.push(rowData.build());

			} else if (level_new == level_old) {
				rowId = stack.peek().getString("rowId").split("\\.");
				int index = Integer.parseInt(rowId[rowId.length - 1]) + 1;
				stack.pop();
				rowData.add("rowId", stack.peek().getString("rowId") + "." + index);
				if (stack.peek().getJsonArray("children").size() > 0) {
					JsonArrayBuilder temp = JsonUtil.jsonArrBuilder(stack.peek().getJsonArray("children"));
					temp.add(rowData.build());
					stack.peek().put("children", temp.build());
				}
				stack.push(rowData.build());

			} else if (level_new < level_old) {
				rowId = null;
				while (stack.size() != level_new) {
					rowId = stack.peek().getString("rowId").split("\\.");
					stack.pop();
				}
				if (rowId.length == 0) {
					rowId[0] = "0";
				}
				int index = Integer.parseInt(rowId[rowId.length - 1]) + 1;
				rowData.add("rowId", stack.peek().getString("rowId") + "." + (index));
				if (stack.peek().getJsonArray("children").size() > 0) {
					JsonArrayBuilder temp = JsonUtil.jsonArrBuilder(stack.peek().getJsonArray("children"));
					temp.add(rowData.build());
					stack.peek().put("children", temp.build());
				}
				stack.push(rowData.build());
			}

		}
		// The value under opReturn is built from the root builder, which is the same row that was
		// pushed first. RMTError is an empty object on this path.
		result.put("opReturn", opReturn.build());
		result.put("RMTError", errorBuilder.build());

		return result;
	}

	/**
	 * Streams the rich-text content for the given id in HTML preview form into a string, and
	 * try-with-resources closes the stream. Any failure while opening, reading or converting
	 * yields a placeholder div instead, so content is always present and no RMTError is set.
	 */
	private Hashtable<String, Object> getContentAttribute(matrix.db.Context context, String relationshipId,boolean isOwner) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder opReturn = Json.createObjectBuilder();

		try (InputStream is = RichEditFactory.getRichEditUtil().getContentStream(context, relationshipId,
				IRichEditUtil.Format.HTML_PREVIEW)) {
			opReturn.add("content", JsonUtil.getJsonVal(ConversionUtil.streamToString(is)));
		} catch (Exception e) {
			String strErrorPlaceHolder = "<div class='contentDataErrorPlaceHolder'> </div>";
			opReturn.add("content", strErrorPlaceHolder);
		}

		result.put("opReturn", opReturn.build());

		return result;
	}

	private Hashtable<String, Object> getSmartRootStructure(matrix.db.Context context, String objectId) throws Exception {

		boolean _injectTrxn = false;
		if (!(ContextUtil.isTransactionActive(context))) {
			_injectTrxn = true;
		}

		DomainObject doRootNode = DomainObject.newInstance(context, objectId);
		String strRelPattern = "Specification Structure,null,Requirement Validation,ParameterAggregation,ParameterUsage,Sub Requirement";

		StringBuilder sbTypePattern = new StringBuilder(ReqSchemaUtil.getRequirementType(context) + ",");
		sbTypePattern.append(ReqSchemaUtil.getChapterType(context) + ",");
		sbTypePattern.append(ReqSchemaUtil.getCommentType(context) + ",");
		sbTypePattern.append(ReqSchemaUtil.getUseCaseType(context) + ",");
		sbTypePattern.append(ReqSchemaUtil.getTestCaseType(context) + ",");
		sbTypePattern.append(ReqSchemaUtil.getParameterType(context));

		String strTypePattern = sbTypePattern.toString();

		StringList sBusSelectList = new StringList(2);
		sBusSelectList.addElement(DomainConstants.SELECT_ID);
		sBusSelectList.addElement(DomainConstants.SELECT_NAME);

		ExpansionIterator expansionIterator = null;

		if (_injectTrxn) {
			ContextUtil.startTransaction(context, false);
		}

		expansionIterator = doRootNode.getExpansionIterator(context, strRelPattern, strTypePattern, sBusSelectList,
				new StringList(), true, true, (short) 0, "", "", (short) 0, true, false,
				(short) 100, true);
		while (expansionIterator.hasNext()) {
			RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expansionIterator.next();

			System.out.println(relWithSelect.getTargetSelectData(DomainConstants.SELECT_NAME));
		}
		expansionIterator.close();

		if (_injectTrxn) {
			ContextUtil.commitTransaction(context);
		}

		return null;
	}

	/**
	 * Fetches one object's basic data and requirement attributes in a single getInfo call and
	 * turns the range-valued attributes into display labels. Label keys replace spaces with
	 * underscores: a type Some Type gives emxFramework.Type.Some_Type, and an attribute Some Attr
	 * with value Low Value gives emxFramework.Range.Some_Attr.Low_Value. Each selected value must
	 * be present because replace is called on it directly. Nothing is caught, so failures
	 * propagate and RMTError is always empty.
	 */
	private Hashtable<String, Object> getAllAttributes(matrix.db.Context context, String objectId) throws MatrixException {

		Hashtable<String, Object> result = new Hashtable<String, Object>();
		String attributeName = "";
		String attributevalue = "";
		JsonObjectBuilder errorBuilder = Json.createObjectBuilder();
		JsonObjectBuilder attributedata = Json.createObjectBuilder();

		DomainObject domainObject = DomainObject.newInstance(context, objectId);
		StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getTreeOrderAttribute(context) + "]");
		objectSelects.addElement(DomainConstants.SELECT_TYPE);
		objectSelects.addElement(DomainConstants.SELECT_NAME);
		objectSelects.addElement(DomainConstants.SELECT_REVISION);
		objectSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]");
		objectSelects.addElement(DomainConstants.SELECT_OWNER);
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getDifficultyAttribute(context) + "]");
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getPriorityAttribute(context) + "]");
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getEstimatedCostAttribute(context) + "]");
		objectSelects.addElement("attribute[" + ReqSchemaUtil.getRequirementClassificationAttribute(context) + "]");
		objectSelects
				.addElement("attribute[" + ReqSchemaUtil.getUserRequirementImportanceAttribute(context) + "]");

		Map map = domainObject.getInfo(context, objectSelects);

		attributedata.add("rowId", "0");
		attributedata.add("sequenceOrder", "0");
		attributedata.add("objectId", (String) map.get(DomainConstants.SELECT_ID));
		attributedata.add("name", (String) map.get(DomainConstants.SELECT_NAME));
		attributedata.add("revision", (String) map.get(DomainConstants.SELECT_REVISION));
		// attributeName is reused as a scratch variable, holding the type name first and then each
		// range attribute's name in turn.
		attributeName = (String) map.get(DomainConstants.SELECT_TYPE);
		attributedata.add("type", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				context.getLocale(), "emxFramework.Type." + attributeName.replace(" ", "_")));
		attributedata.add("title", (String) map.get("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]"));
		attributedata.add("owner", (String) map.get(DomainConstants.SELECT_OWNER));
		attributedata.add("level", "0");
		attributedata.add("content", "");

		attributeName = ReqSchemaUtil.getRequirementClassificationAttribute(context);
		attributevalue = (String) map.get("attribute[" + attributeName + "]");

		attributedata.add("classification", JsonUtil.getJsonVal(EnoviaResourceBundle.getProperty(context,
				"emxFrameworkStringResource", context.getLocale(), "emxFramework.Range."
						+ (attributeName.replace(" ", "_")) + "." + (attributevalue.replace(" ", "_")))));

		attributedata.add("status", "");
		attributedata.add("ecro", "");
		attributedata.add("lock", "");
		attributedata.add("link", "");

		attributeName = ReqSchemaUtil.getDifficultyAttribute(context);
		attributevalue = (String) map.get("attribute[" + attributeName + "]");

		attributedata.add("difficulty", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				context.getLocale(), "emxFramework.Range." + (attributeName.replace(" ", "_")) + "."
						+ (attributevalue.replace(" ", "_"))));

		attributeName = ReqSchemaUtil.getPriorityAttribute(context);
		attributevalue = (String) map.get("attribute[" + attributeName + "]");

		attributedata.add("priority", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				context.getLocale(), "emxFramework.Range." + attributeName.replace(" ", "_") + "."
						+ attributevalue.replace(" ", "_")));

		// Estimated cost is passed through as its raw value, without a label lookup.
		attributedata.add("estimatedCost",
				(String) map.get("attribute[" + ReqSchemaUtil.getEstimatedCostAttribute(context) + "]"));

		attributeName = ReqSchemaUtil.getUserRequirementImportanceAttribute(context);
		attributevalue = (String) map.get("attribute[" + attributeName + "]");

		attributedata.add("userRequirementImportance", EnoviaResourceBundle.getProperty(context,
				"emxFrameworkStringResource", context.getLocale(), "emxFramework.Range."
						+ attributeName.replace(" ", "_") + "." + attributevalue.replace(" ", "_")));

		result.put("opReturn", attributedata.build());
		result.put("RMTError", errorBuilder.build());

		return result;

	}

	/**
	 * Appends one row per requirement specification to the response builder's operation array and
	 * returns null. For getOwnedRequirementSpecifications the owner pattern is the context user;
	 * any other inputType leaves the pattern empty.
	 */
	private Hashtable<String, Object> getRequirementSpecifications(matrix.db.Context context, JsonObjectBuilder attributedata,
			String inputType) throws MatrixException, Exception {
		String selectable_Title = "attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]";
		String ownerPattern = "";
		if (inputType.equals("getOwnedRequirementSpecifications")) {
			ownerPattern = context.getUser();
		}

		String TYPE_REQUIREMENT_SPECIFICATION = ReqSchemaUtil.getRequirementSpecificationType(context);

		StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
		objectSelects.addElement("current.access[read]");
		// The first query returns only ids and read access. Those ids then drive one batched
		// getInfo call with the wider select list.
		MapList mlAccessboolean = DomainObject.findObjects(context, TYPE_REQUIREMENT_SPECIFICATION, null, null,
				ownerPattern, null, null, true, objectSelects);

		String[] oidsRS = new String[mlAccessboolean.size()];
		for (int i = 0; i < mlAccessboolean.size(); i++) {
			oidsRS[i] = (String) ((Map) mlAccessboolean.get(i)).get(DomainConstants.SELECT_ID);
		}

		// objectSelects is extended in place, so the second fetch returns id and read access as
		// well.
		objectSelects.addElement(DomainConstants.SELECT_TYPE);
		objectSelects.addElement(DomainConstants.SELECT_NAME);
		objectSelects.addElement(DomainConstants.SELECT_OWNER);
		objectSelects.addElement(DomainConstants.SELECT_REVISION);
		objectSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
		objectSelects.addElement(DomainConstants.SELECT_CURRENT);
		objectSelects.addElement(DomainConstants.SELECT_MODIFIED);
		objectSelects.addElement(DomainConstants.SELECT_POLICY);
		objectSelects.addElement(selectable_Title);

		MapList mlIds = DomainObject.getInfo(context, oidsRS, objectSelects);

		String sPolicyVersion = ReqSchemaUtil.getVersionPolicy(context);

		// Walks backwards so that removing an entry does not shift the indexes of entries not yet
		// visited. mlIds and mlAccessboolean are paired by index, which presumes getInfo returns
		// rows in oidsRS order. Rows on the version policy are dropped, and the copied read access
		// is not written to the JSON below.
		for (int i = mlIds.size() - 1; i >= 0; i--) {
			Map m = (Map) mlIds.get(i);
			Map m2 = (Map) mlAccessboolean.get(i);
			if (sPolicyVersion.equals(m.get(DomainConstants.SELECT_POLICY))) {
				mlIds.remove(i);
				continue;
			}
			m.put("current.access[read]", (String) m2.get("current.access[read]"));
		}

		for (int i = 0; i < mlIds.size(); i++) {

			JsonObjectBuilder objectData = Json.createObjectBuilder();
			Map m = (Map) mlIds.get(i);

			objectData.add("objectId", (String) m.get(DomainConstants.SELECT_ID));
			objectData.add("name", (String) m.get(DomainConstants.SELECT_NAME));
			objectData.add("revision", (String) m.get(DomainConstants.SELECT_REVISION));

			String typeName = (String) m.get(DomainConstants.SELECT_TYPE);
			objectData.add("type", typeName.replace(" ", ""));

			objectData.add("title", (String) m.get(selectable_Title));
			objectData.add("owner", (String) m.get(DomainConstants.SELECT_OWNER));
			objectData.add("status", (String) m.get(DomainConstants.SELECT_CURRENT));
			objectData.add("modified", (String) m.get(DomainConstants.SELECT_MODIFIED));

			// The current operation array is read from a snapshot, one row is appended, and the
			// array is stored back, so rows keep the order of mlIds.
			JsonArrayBuilder jArrayBuilder = JsonUtil
					.jsonArrBuilder(attributedata.build().getJsonArray("operation"));
			jArrayBuilder.add(objectData.build());
			attributedata.add("operation", jArrayBuilder.build());

		}

		return null;
	}

	/**
	 * Only the getOwnedRequirements input does anything; any other input returns null with nothing
	 * appended. The emxRequirement JPO returns the owned requirement maps, and each id is then
	 * re-read with its own getInfo call, which means one database call per requirement.
	 */
	private Hashtable<String, Object> getRequirements(matrix.db.Context context, JsonObjectBuilder attributedata, String inputType)
			throws MatrixException, Exception {
		if (inputType.equals("getOwnedRequirements")) {

			MapList results = (MapList) JPO.invoke(context, "emxRequirement", null, "getOwnedRequirements",
					JPO.packArgs(new HashMap()), MapList.class);
			for (int i = 0; i < results.size(); i++) {
				JsonObjectBuilder objectData = Json.createObjectBuilder();
				DomainObject domainObject = DomainObject
						.newInstance(context,
								(String) ((Map) results.get(i)).get(DomainConstants.SELECT_ID));
				StringList objectSelects = new StringList();

				objectSelects.add(DomainConstants.SELECT_ID);
				objectSelects.add(DomainConstants.SELECT_TYPE);
				objectSelects.add(DomainConstants.SELECT_NAME);
				objectSelects.add(DomainConstants.SELECT_REVISION);
				objectSelects.add(DomainConstants.SELECT_DESCRIPTION);
				objectSelects.add(DomainConstants.SELECT_MODIFIED);
				objectSelects.add(DomainConstants.SELECT_CURRENT);
				objectSelects.add("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]");
				objectSelects.add("owner");

				Map objectDetails = domainObject.getInfo(context,
						objectSelects);

				objectData.add("objectId",
						(String) objectDetails.get(DomainConstants.SELECT_ID));
				objectData.add("name",
						(String) objectDetails.get(DomainConstants.SELECT_NAME));
				objectData.add("revision",
						(String) objectDetails.get(DomainConstants.SELECT_REVISION));
				String tempString = (String) objectDetails
						.get(DomainConstants.SELECT_TYPE);
				// Spaces are removed from the type name, so Requirement Specification becomes
				// RequirementSpecification, matching the rows built by
				// getRequirementSpecifications.
				objectData.add("type", tempString.replace(" ", ""));
				objectData.add("title", (String) objectDetails
							.get("attribute[" + ReqSchemaUtil.getTitleAttribute(context) + "]"));
				objectData.add("owner",
						(String) objectDetails.get(DomainConstants.SELECT_OWNER));
				objectData.add("status",
						(String) objectDetails.get(DomainConstants.SELECT_CURRENT));
				objectData.add("modified",
						(String) objectDetails.get(DomainConstants.SELECT_MODIFIED));

				JsonArrayBuilder jArrayBuilder =JsonUtil.jsonArrBuilder(attributedata.build().getJsonArray("operation"));
				jArrayBuilder.add(objectData.build());
				attributedata.add("operation", jArrayBuilder.build());
			}
		}
		return null;
	}

	/**
	 * Lists each range value of the attribute as value|label followed by a trailing space. For
	 * example, range A B of attribute Some Attr gives A B|, then the label for
	 * emxFramework.Range.Some_Attr.A_B, then a space. On MatrixException the entries already
	 * appended stay, and RMTError carries the message.
	 */
	private Hashtable<String, Object> getRange(matrix.db.Context context, String attributeName) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {
			StringList ranges = null;
			ranges = FrameworkUtil.getRanges(context, attributeName);
			for (int i = 0; i < ranges.size(); i++) {
				String rangeorg = ((String) ranges.get(i));
				String rangeEnv = rangeorg + "|" + EnoviaResourceBundle.getProperty(context,
						"emxFrameworkStringResource", context.getLocale(),
						"emxFramework.Range." + attributeName.replace(" ", "_") + "." + rangeorg.replace(" ", "_"))
						+ " ";
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add(rangeEnv);
				data.add("results", jArrayBuilder.build());
			}

		} catch (MatrixException e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}

		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Looks up an object of the given type whose name matches exactly, limited to its latest
	 * revision. With a major sequence on the requirement specification policy, the where clause is
	 * (revision == majorid.lastmajorid.bestsofar.majorrevision); otherwise it is (revision ==
	 * last). That policy decides the clause whatever objectType is.
	 */
	private Hashtable<String, Object> getExistingObject(matrix.db.Context context, String objectName, String objectType)
			throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {
			StringBuffer whereExpression = new StringBuffer(50);
			whereExpression.append("(");
			whereExpression.append("revision");
			whereExpression.append(" == ");
			whereExpression.append((new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context)))
					.hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
			whereExpression.append(")");

			StringList objectSelects = new StringList(1);
			objectSelects.add(DomainConstants.SELECT_ID);
			objectSelects.add("physicalid");
			objectSelects.add(DomainConstants.SELECT_REVISION);
			objectSelects.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);

			MapList exactObject = null;
			exactObject = DomainObject.findObjects(context, objectType, objectName, "*", "*", null,
					whereExpression.toString(), false, objectSelects);
			// A single match yields one entry, id|name|physicalid|type|revision|title, using the
			// requested name and type. Zero or several matches leave results empty without an
			// error.
			if (exactObject.size() == 1) {
				Map objectDetails = (Map) exactObject.get(0);
				String objectId = (String) objectDetails.get(DomainConstants.SELECT_ID);
				String physicalId = (String) objectDetails.get("physicalid");
				String revision = (String) objectDetails.get(DomainConstants.SELECT_REVISION);
				String title = (String) objectDetails.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add(objectId + "|" + objectName + "|" + physicalId + "|" + objectType + "|" + revision
						+ "|" + title);
				data.add("results", jArrayBuilder.build());
			}
		} catch (MatrixException e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Prefix search returning plain names that start with objectName, restricted to latest
	 * revisions by the same where clause as the exact lookup.
	 */
	private Hashtable<String, Object> getExistingObjectsWithName(matrix.db.Context context, String objectName, String objectType)
			throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {
			StringBuffer whereExpression = new StringBuffer(50);
			whereExpression.append("(");
			whereExpression.append("revision");
			whereExpression.append(" == ");
			whereExpression.append((new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context)))
					.hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
			whereExpression.append(")");

			StringList objectSelects = new StringList(1);

			objectSelects.addElement(DomainConstants.SELECT_NAME);

			// The default cap is 50. A non-blank numeric emxRequirements.ExcelCapture.SearchLimit
			// property overrides it, so 100 becomes the cap. A failed lookup or parse is swallowed
			// and keeps 50, so abc leaves the cap at 50.
			int limit = 50;

			try {
				String searchLimit = FrameworkProperties.getProperty(context,
						"emxRequirements.ExcelCapture.SearchLimit");
				if (searchLimit != null && searchLimit.trim().length() > 0) {
					limit = Integer.valueOf(searchLimit.trim());
				}
			} catch (Exception exception) {

			}
			MapList exactObject = null;
			// The type is trimmed but the name is not, and the cap is narrowed to short. Values
			// above 32767 therefore do not survive the narrowing unchanged.
			exactObject = DomainObject.findObjects(context, objectType.trim(), objectName + "*", "*", "*", null,
					whereExpression.toString(), null, false, objectSelects, (short) limit);

			for (int i = 0; i < exactObject.size(); i++) {
				Map objectDetails = (Map) exactObject.get(i);
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add((String) objectDetails.get(DomainConstants.SELECT_NAME));
				data.add("results", jArrayBuilder.build());

			}

		} catch (MatrixException e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());

		return result;
	}

	/**
	 * Uses the same latest-revision filter with any name and no cap, and returns every matching
	 * name in the order findObjects yields them.
	 */
	private Hashtable<String, Object> getExistingObjects(matrix.db.Context context, String objectType) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());

		try {
			StringBuffer whereExpression = new StringBuffer(50);
			whereExpression.append("(");
			whereExpression.append("revision");
			whereExpression.append(" == ");
			whereExpression.append((new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context)))
					.hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
			whereExpression.append(")");

			StringList objectSelects = new StringList(1);

			objectSelects.addElement(DomainConstants.SELECT_NAME);

			MapList exactObject = null;
			exactObject = DomainObject.findObjects(context, objectType, "*", "*", "*", null,
					whereExpression.toString(), false, objectSelects);
			for (int i = 0; i < exactObject.size(); i++) {
				Map objectDetails = (Map) exactObject.get(i);
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add((String) objectDetails.get(DomainConstants.SELECT_NAME));
				data.add("results", jArrayBuilder.build());
			}

		} catch (MatrixException e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Lists each policy of the type as name|label, where the label key is emxFramework.Policy
	 * followed by the name with underscores. ProxyItem is skipped in any letter case.
	 */
	private Hashtable<String, Object> getPolicies(matrix.db.Context context, String objectType) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {

			MapList policyList = mxType.getPolicies(context, objectType, false);

			for (int i = 0; i < policyList.size(); i++) {
				String policyName = (String) ((Map) policyList.get(i)).get("name");
				if (!policyName.equalsIgnoreCase("ProxyItem")) {
					String policyLocalized = policyName + "|" + EnoviaResourceBundle.getProperty(context,
							"emxFrameworkStringResource", context.getLocale(),
							"emxFramework.Policy." + policyName.replace(" ", "_"));

					JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
					jArrayBuilder.add(policyLocalized);
					data.add("results", jArrayBuilder.build());
				}
			}

		} catch (MatrixException e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Builds the capture column list for a type in two independent passes. The first pass collects
	 * into captureAttributeArray and writes everything at the end, so a failure anywhere in it
	 * writes none of its entries. The second pass writes entry by entry, so a failure keeps
	 * earlier entries. Both passes record errors in the same errorData, so a second-pass error
	 * replaces a first-pass one.
	 */
	private Hashtable<String, Object> getAttributes(matrix.db.Context context, String objectType) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());

		String interfaceName = "";
		String attributevalues = "";

		// Known requirement types map to an XP_*_Ext interface name, compared case-insensitively.
		// Any other type leaves interfaceName empty, and the interface step below is skipped.
		try {
			if (RequirementsUtil.getRequirementSpecificationType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_RequirementSpecification_Ext";
			} else if (RequirementsUtil.getRequirementGroupType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_RequirementGroup_Ext";
			} else if (RequirementsUtil.getRequirementType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_Requirement_Ext";
			} else if (RequirementsUtil.getChapterType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_Chapter_Ext";
			}

			else if (RequirementsUtil.getCommentType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_Comment_Ext";
			}

			else if (RequirementsUtil.getUseCaseType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_UseCase_Ext";
			} else if (RequirementsUtil.getTestCaseType(context).equalsIgnoreCase(objectType)) {
				interfaceName = "XP_TestCase_Ext";
			}

			ArrayList<String> unallowed = new ArrayList<String>();

			// A comma-separated list of attribute names excluded from capture. Each name is
			// trimmed, so a, b excludes both a and b.
			String[] unallowedList = EnoviaResourceBundle.getProperty(context,
					"emxRequirements.ExcelCapture.UnallowedAttributes").split(",");
			for (int i = 0; i < unallowedList.length; i++)
				unallowed.add(unallowedList[i].trim());

			ArrayList<String> captureAttributeArray = new ArrayList<String>();

			MapList mapList = mxType.getAttributes(context, objectType);
			// The first pass adds entries in this order: Name, Owner and Revision; the type's own
			// attributes; interface attributes; then Type and Level.
			captureAttributeArray.add("Name|"
					+ EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Basic.Name"));
			captureAttributeArray.add("Owner|"
					+ EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Basic.Owner"));
			captureAttributeArray
					.add("Revision|" + EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
							context.getLocale(), "emxFramework.Basic.Revision"));

			for (int j = 0; j < mapList.size(); j++) {
				Map mapTemp = (Map) mapList.get(j);

				String name = (String) mapTemp.get("name");
				String key = (String) mapTemp.get("name");

				// An excluded attribute is dropped. Each remaining attribute becomes name|label
				// followed by one |label per range value, so ranges X and Y give
				// name|label|labelX|labelY.
				if (unallowed.contains(name))
					continue;

				StringList ranges = new StringList();

				ranges = RequirementsCommon.getAttributeRange(context, name);
				String s = name
						+ "|"
						+ EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
								context.getLocale(), "emxFramework.Attribute."
										+ name.replace(" ", "_"));
				if (ranges != null)
					for (Iterator iterator1 = ranges.iterator(); iterator1.hasNext();) {
						String rangeval = (String) iterator1.next();
						s += "|"
								+ EnoviaResourceBundle.getProperty(context,
										"emxFrameworkStringResource", context.getLocale(),
										"emxFramework.Range." + key.replace(" ", "_") + "."
												+ rangeval.replace(" ", "_"));
					}

				captureAttributeArray.add(s);
			}

			// Interface attributes are read only when list interface echoes the interface name
			// back, case-insensitively. The attributes then arrive as one comma-separated dump.
			if (!interfaceName.equalsIgnoreCase("") && interfaceName.equalsIgnoreCase(
					MqlUtil.mqlCommand(context, "list interface $1", new String[] { interfaceName }))) {
				attributevalues = (String) MqlUtil.mqlCommand(context, "print interface $1 select $2 dump",
						new String[] { interfaceName, "attribute" });
			}

			// Each interface attribute a becomes Interface.a|a, for example
			// XP_Requirement_Ext.Foo|Foo. The dump is skipped when it is empty or the text null.
			if (!("null").equalsIgnoreCase(attributevalues) && !attributevalues.equalsIgnoreCase("")) {
				String[] interfaceAttributes = attributevalues.split(",");
				for (int i = 0; i < interfaceAttributes.length; i++) {
					String s = interfaceAttributes[i];
					s = interfaceName + "." + s + "|" + s;
					captureAttributeArray.add(s);
				}
			}
			captureAttributeArray.add("Type|" + (EnoviaResourceBundle.getProperty(context,
					"emxFrameworkStringResource", context.getLocale(), "emxFramework.Basic.Type")));
			captureAttributeArray.add("Level|"
					+ EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource",
							context.getLocale(), "emxRequirements.Common.Level"));

			JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));

			for (int k = 0; k < captureAttributeArray.size(); k++)
				jArrayBuilder.add((String) captureAttributeArray.get(k));

			data.add("results", jArrayBuilder.build());

		} catch (Exception exception) {
			errorData.add("message", "Exception");
			errorData.add("detailedMessage", exception.getMessage());

		}

		// The second pass reads the pipe-separated emxRequirements.<Type>.Attributes property,
		// with spaces in the type turned into underscores. Each name becomes name|label, plus
		// |range when an emxRequirements.<Type>.<name>.Range property is non-empty. A missing
		// property is read as an empty string, which still splits into one empty name, so one
		// iteration runs even then.
		try {
			String checkType = objectType.replace(" ", "_");
			String attribut = "";
			String sKey = "emxRequirements." + checkType + ".Attributes";
			try {
				attribut = EnoviaResourceBundle.getProperty(context, sKey);
			} catch (FrameworkException fe) {
				attribut = "";
			}

			String attributevalues1[] = attribut.split("\\|");

			for (int j = 0; j < attributevalues1.length; j++) {
				String atribute = attributevalues1[j];
				String Range = "";
				try {
					Range = EnoviaResourceBundle.getProperty(context,
							"emxRequirements." + checkType + "." + atribute.replace(" ", "_") + ".Range");
				} catch (Exception ex) {
					Range = "";
				}
				String atributeRange = atribute + "|" + (EnoviaResourceBundle.getProperty(context,
						"emxRequirementsStringResource", context.getLocale(),
						"emxRequirements.Attribute." + atribute.replace(" ", "_")));
				if (!Range.isEmpty()) {
					atributeRange += "|" + Range;
				}
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add(atributeRange);
				data.add("results", jArrayBuilder.build());
			}

		} catch (Exception e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}

		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Lists the type itself, then its descendants depth first with labels indented two spaces per
	 * level, then the CustoTypes entries. For example, T with child C and grandchild D gives
	 * T|labelT, then C|  labelC, then D|    labelD.
	 */
	private Hashtable<String, Object> getSubTypes(matrix.db.Context context, String objectType) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {

			ArrayList<String> SubTypeArray = new ArrayList<String>();
			SubTypeArray.add(objectType + "|" + (EnoviaResourceBundle.getProperty(context,
					"emxFrameworkStringResource", context.getLocale(), "emxFramework.Type."
							+ objectType.replace(" ", "_"))));

			ArrayList<String> result2 = getChildTypes(context, objectType, "");
			for (int i = 0; i < result2.size(); i++) {
				SubTypeArray.add((String) result2.get(i));
			}

			JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
			for (int i = 0; i < SubTypeArray.size(); i++) {
				jArrayBuilder.add((String) SubTypeArray.get(i));
			}
			data.add("results", jArrayBuilder.build());

		} catch (Exception e) {
			errorData.add("message", "MatrixException");
			errorData.add("detailedMessage", e.getMessage());

		}

		try {
			String attribut = "";
			// Unlike the other property keys, this one keeps the spaces in objectType. Every
			// pipe-separated token is appended as is, and a missing property becomes an empty
			// string that splits into one empty token, so one empty entry is appended.
			String sKey = "emxRequirements." + objectType + ".CustoTypes";
			try {
				attribut = EnoviaResourceBundle.getProperty(context, sKey);
			} catch (FrameworkException fe) {
				attribut = "";
			}

			String attributevalues1[] = attribut.split("\\|");

			JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
			for (int i = 0; i < attributevalues1.length; i++) {
				jArrayBuilder.add(attributevalues1[i]);
			}
			data.add("results", jArrayBuilder.build());

		} catch (Exception e) {
			errorData.add("message", "Exception");
			errorData.add("detailedMessage", e.getMessage());
		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * A recursive pre-order walk of the type hierarchy. Each call adds two spaces to the indent
	 * and lists every first-level child as type|indent label, followed straight away by that
	 * child's own descendants. Requirement Proxy children are skipped together with their subtree.
	 * Any exception is swallowed, and the entries gathered so far at that level are returned.
	 */
	private ArrayList<String> getChildTypes(matrix.db.Context context, String sym_type, String space_num) {
		space_num = space_num + "  ";
		ArrayList<String> SubTypeArray = new ArrayList<String>();

		try {
			StringList slTypes = ProductLineUtil.getChildrenTypesToFirstLevel(context, sym_type);

			for (int i = 0; i < slTypes.size(); i++) {
				String type = (String) slTypes.get(i);
				if (type.equalsIgnoreCase("Requirement Proxy")) {
					continue;
				}
				SubTypeArray.add(type + "|" + (space_num) + (EnoviaResourceBundle.getProperty(context,
						"emxFrameworkStringResource", context.getLocale(),
						"emxFramework.Type." + type.replace(" ", "_"))));
				ArrayList<String> result = getChildTypes(context, type, space_num);

				for (int j = 0; j < result.size(); j++) {
					if (((String) result.get(j)).equalsIgnoreCase("Requirement Proxy"))
						continue;
					SubTypeArray.add((String) result.get(j));
				}
			}

		} catch (Exception e) {

		}
		return SubTypeArray;

	}

	/**
	 * Reports read/write mask settings per capture attribute as name|value. The value is read from
	 * emxRequirements.Mask.<family>.<name>.ReadWrite.
	 */
	private Hashtable<String, Object> getMaskStatus(matrix.db.Context context, String objectType) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		String[] maskArray = new String[1];
		try {
			String checkType = objectType.replace(" ", "_");
			String attribut = "";
			String attributevalues = "";
			String sKey = "";
			// A type without spaces, such as Chapter, is its own family and reads
			// emxRequirements.Chapter.Attributes. A multi-word type falls back to the first of
			// Requirement, Chapter or Comment contained in its underscored name, so My Requirement
			// reads emxRequirements.Requirement.Attributes and also gets its own attributes below.
			String[] checkTypes = checkType.split("_");
			if (1 == checkTypes.length) {
				sKey = "emxRequirements." + checkType + ".Attributes";
				attributevalues = checkType;
			} else if (1 < checkTypes.length) {
				if (checkType.contains("Requirement")) {
					sKey = "emxRequirements.Requirement.Attributes";
					attributevalues = "Requirement";
				} else if (checkType.contains("Chapter")) {
					sKey = "emxRequirements.Chapter.Attributes";
					attributevalues = "Chapter";
				} else if (checkType.contains("Comment")) {
					sKey = "emxRequirements.Comment.Attributes";
					attributevalues = "Comment";
				}

			}
			attribut = EnoviaResourceBundle.getProperty(context, sKey);

			// No slots are reserved ahead of the type-specific entries of the combined branch below.
			maskArray = new String[0];

			String attributevalues1[] = attribut.split("\\|");

			for (int j = 0; j < attributevalues1.length; j++) {
				String rightRestriction = EnoviaResourceBundle.getProperty(context,
						"emxRequirements.Mask." + attributevalues + "." + attributevalues1[j] + ".ReadWrite");
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add(attributevalues1[j] + "|" + rightRestriction);
				data.add("results", jArrayBuilder.build());

			}
			// Multi-word types append their type-specific attributes after the family ones, with
			// mask keys under the full underscored name, such as
			// emxRequirements.Mask.My_Requirement.<name>.ReadWrite. An empty type-specific
			// property adds nothing.
			if (1 < checkTypes.length) {

				String attribut1 = "";
				attribut1 = EnoviaResourceBundle.getProperty(context,
						"emxRequirements." + checkType + ".Attributes");

				String attributevalues2[] = attribut1.split("\\|");

				if (attribut1.length() > 0) {

					// Combined length is maskArray.length plus the specific entries.
					String[] maskArray1 = new String[maskArray.length + attributevalues2.length];

					for (int j = 0; j < maskArray.length; j++) {
						maskArray1[j] = maskArray[j];
					}

					for (int j = 0; j < attributevalues2.length; j++) {
						String rightRestriction = EnoviaResourceBundle.getProperty(context,
								"emxRequirements.Mask." + checkType + "." + attributevalues2[j] + ".ReadWrite");
						maskArray1[maskArray.length + j] = attributevalues2[j] + "|" + rightRestriction;
					}

					String[] maskArrayboolean = new String[maskArray1.length];

					for (int j = 0; j < maskArray1.length; j++) {
						JsonArrayBuilder jArrayBuilder = JsonUtil
								.jsonArrBuilder(data.build().getJsonArray("results"));
						jArrayBuilder.add(maskArray1[j]);
						data.add("results", jArrayBuilder.build());
					}
				}
			}

		} catch (Exception e) {
			// Any exception, including a failed property lookup, stops the walk and is recorded
			// here. Entries already appended to results are kept.
			errorData.add("message", "Exception");
			errorData.add("detailedMessage", e.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Expands the comma-separated emxRequirements.ExcelCapture.AvailableTypes property. Each
	 * trimmed type adds type|label, with the label trimmed, followed by its descendants from
	 * getChildTypes, so a type listed twice or reachable from two listed types appears twice.
	 * Entries reach results only after the loop, so any exception leaves results empty.
	 */
	private Hashtable<String, Object> getAvailableCaptureTypes(matrix.db.Context context) throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {

			ArrayList<String> exceltutorList = new ArrayList<String>();

			String[] captureTypeList = EnoviaResourceBundle.getProperty(context,
					"emxRequirements.ExcelCapture.AvailableTypes").split(",");
			for (int i = 0; i < captureTypeList.length; i++) {
				String captureType = captureTypeList[i].trim();
				exceltutorList.add(captureType + "|" + (EnoviaResourceBundle.getProperty(context,
						"emxFrameworkStringResource", context.getLocale(),
						"emxFramework.Type." + captureType.replace(" ", "_"))).trim());

				ArrayList<String> result2 = getChildTypes(context, captureType, "");
				for (int k = 0; k < result2.size(); k++)
					exceltutorList.add((String) result2.get(k));
			}

			for (int j = 0; j < exceltutorList.size(); j++) {
				JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
				jArrayBuilder.add((String) exceltutorList.get(j));
				data.add("results", jArrayBuilder.build());
			}

		} catch (Exception exception) {
			errorData.add("message", "Exception");
			errorData.add("detailedMessage", exception.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

	/**
	 * Finds the capture parent settings for a type, climbing to ancestor types until one has them.
	 * Results hold three strings for parent types, relationships and file check-in flags, each
	 * pipe-joined across Parent1, Parent2 and so on. For example, Parent1 T1, R1, true and Parent2
	 * T2, R2, false give T1|T2, R1|R2 and true|false.
	 */
	private Hashtable<String, Object> getAvailableParentTypes(matrix.db.Context context, String objectType)
			throws MatrixException {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		JsonObjectBuilder data = Json.createObjectBuilder();
		JsonObjectBuilder errorData = Json.createObjectBuilder();
		data.add("results", Json.createArrayBuilder().build());
		try {
			Boolean condition = true;
			String currentType = objectType;
			while (condition == true) {
				String parentType = "";
				String parentRel = "";
				String parentfilecheckin = "";

				String sKeyparentType = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_') + ".Parent1.Type";
				String sKeyparentRel = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_')
						+ ".Parent1.Relationship";
				String sKeyparentfilecheckin = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_')
						+ ".Parent1.FileCheckinEnabled";

				// Each Parent1 lookup is guarded on its own, and a failed lookup counts as a
				// missing value.
				try {
					parentType = EnoviaResourceBundle.getProperty(context, sKeyparentType);
				} catch (Exception exParentType) {
					parentType = "";
				}

				try {
					parentRel = EnoviaResourceBundle.getProperty(context, sKeyparentRel);

				} catch (Exception exParentRel) {
					parentRel = "";
				}

				try {
					parentfilecheckin = EnoviaResourceBundle.getProperty(context, sKeyparentfilecheckin);
				} catch (Exception exParentCheckIn) {
					parentfilecheckin = "";
				}

				// A set counts only when all three values are non-empty and none equals its own
				// key. Otherwise the search moves up to the parent type.
				if (!parentType.equals("") && !parentRel.equals("") && !parentfilecheckin.equals("")
						&& !parentType.equals(sKeyparentType) && !parentRel.equals(sKeyparentRel)
						&& !parentfilecheckin.equals(sKeyparentfilecheckin)) {
					JsonArrayBuilder jArrayBuilder = JsonUtil.jsonArrBuilder(data.build().getJsonArray("results"));
					jArrayBuilder.add(parentType);
					jArrayBuilder.add(parentRel);
					jArrayBuilder.add(parentfilecheckin);
					data.add("results", jArrayBuilder.build());
					condition = false;
					Boolean condition1 = true;
					int parentIndex = 2;
					while (condition1 == true) {
						sKeyparentType = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_') + ".Parent"
								+ parentIndex + ".Type";
						sKeyparentRel = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_') + ".Parent"
								+ parentIndex + ".Relationship";
						sKeyparentfilecheckin = "emxRequirements.ExcelCapture." + currentType.replace(' ', '_')
								+ ".Parent" + parentIndex + ".FileCheckinEnabled";

						// The ParentN lookups are not guarded. If one throws, the outer catch
						// records the error, and results keep the sets merged so far.
						parentType = EnoviaResourceBundle.getProperty(context, sKeyparentType);
						parentRel = EnoviaResourceBundle.getProperty(context, sKeyparentRel);
						parentfilecheckin = EnoviaResourceBundle.getProperty(context, sKeyparentfilecheckin);

						if (!parentType.equals("") && !parentRel.equals("") && !parentfilecheckin.equals("")
								&& !parentType.equals(sKeyparentType) && !parentRel.equals(sKeyparentRel)
								&& !parentfilecheckin.equals(sKeyparentfilecheckin)) {
							JsonArray jData = data.build().getJsonArray("results");
							JsonArrayBuilder jArray = JsonUtil.jsonArrBuilder(jData);

							JsonArrayBuilder tempArray = Json.createArrayBuilder();
							// Each current entry is read back as JSON text with its double quotes
							// removed, and the new value is joined to it with a pipe. The three
							// joined strings then replace results in the same order.
							tempArray.add(
									((JsonValue) jData.get(0)).toString().replaceAll("\"", "") + "|" + parentType);
							tempArray.add(
									((JsonValue) jData.get(1)).toString().replaceAll("\"", "") + "|" + parentRel);
							tempArray.add(((JsonValue) jData.get(2)).toString().replaceAll("\"", "") + "|"
									+ parentfilecheckin);
							data.add("results", tempArray.build());
							parentIndex++;
						} else {
							condition1 = false;
						}
					}
				} else {
					// Climbs to the parent type, looked up in the eService Administration vault.
					// An empty parent ends the search with empty results and no error.
					currentType = new BusinessType(currentType, new Vault("eService Administration"))
							.getParent(context);
					if (currentType.equals("")) {
						condition = false;
					}
				}
			}
		} catch (Exception exception) {
			errorData.add("message", "Exception");
			errorData.add("detailedMessage", exception.getMessage());

		}
		result.put("opReturn", data.build());
		result.put("RMTError", errorData.build());
		return result;
	}

}
