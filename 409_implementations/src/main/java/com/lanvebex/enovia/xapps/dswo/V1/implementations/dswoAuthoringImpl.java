/*
 * Creates and links production plans and work orders from request JSON. Production plans are
 * created through a batched CRUD call. A work order is created from a process by converting the
 * request into the input that DELMfgExecWOServices.CreateWO expects. Production plans can be
 * looked up by organizational resource, optionally widened to that resource's ancestors and
 * descendants, and an organizational resource can be attached to a plan. Every CRUD flow builds a
 * list of command maps, calls add, checks the status, then calls save and checks again, and reads
 * results from the save result. The private check and validate helpers each reject bad input with
 * HTTP 400 and a message translated through resourceHandler; the remaining helpers build update
 * and read commands for work orders, operations and asset assignments, merge read results back
 * into entity objects, and check their states.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.delmia.DELMfgExecModelServices.CreateUpdateWOServices.DELMfgExecWOServices;
import com.lanvebex.delmia.crud.corpus.tools.conceptual_keys.DELCRUDCorpusConceptualKeys;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDAction;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;
import com.lanvebex.delmia.crud.services.provided.versions.DELCRUDProvidedVersions;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity.dswoAssetAssignment;
import com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity.dswoWorkOrder;
import com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity.dswoWorkOrderOperation;
import com.lanvebex.enovia.xapps.dswo.implementations.dswoResourceHandler;
import com.lanvebex.enovia.xapps.dswo.interfaces.IdswoAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.util.Pair;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoAuthoringImpl implements IdswoAuthoring {
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoAuthoringImpl.class);
	/**
	 * Upper bound on the items accepted by createProductionPlans; with 51 items the request is
	 * rejected with 400 before any temp id is generated or any CRUD call is made.
	 */
	private static final int MAX_NUM_POST_PRODUCTION_PLAN = 50;
	/**
	 * createWorkOrdersFromProcess accepts at most this many items, so a request carrying two items
	 * is rejected with 400 before translation or the CreateWO call.
	 */
	private static final int MAX_NUM_CREATEWO_FROMPROCESS = 1;
	/**
	 * Translates resource keys with placeholder arguments into the error messages that the helpers
	 * below throw; one instance per implementation object.
	 */
	private dswoResourceHandler resourceHandler = new dswoResourceHandler();
	
	
	/**
	 * Attribute names selected by the production plan read commands, and also the keys, in this
	 * order, that buildJsonProdPlan copies into the response. It is typed List<Object> so it can
	 * be put directly as a command map value, because those values are List<Object>.
	 */
	private static final List<Object> prodPlanAttrList = new ArrayList<>(
			Arrays.asList(
					"name", "title", "description", "id", "type", "modified", "created", 
					"revision", "state", "owner", "organization", "collabspace", 
					"horizonStartDate", "horizonEndDate", "dateMRP", "lastSchedulingSave", "cestamp", "timeZone"
					)
	);
	
	/**
	 * Key under which an organizational resource JSON object is nested in each production plan
	 * entry of the response, and the attribute name that attachOrgResourceToProductionPlan passes
	 * to checkObjectAttrAndAddToCommand.
	 */
	private static final String CONST_ORGANIZATIONAL_RESOURCE = "organizationalResource";
	/**
	 * Request key holding the array of organizational resources to query and the key of each asset
	 * assignment's resource object; it is also placed in the relative path built by
	 * buildJsonOrgRes and used as the member key in the response.
	 */
	private static final String DSRSC_ORG_RESOURCE = "dsrsc:Resource";
	/**
	 * Attribute selected when reading existing asset assignments; its value is expected to be a
	 * map holding physicalId and type.
	 */
	private static final String RESOURCE = "resource";
	private static final String DSWO_ASSIGNED_WORKCENTER = "dswo:AssignedWorkCenter";
	/**
	 * Upper bound on dsrsc:Resource entries per query, checked together with the lower bound of
	 * one entry.
	 */
	private static final int MAX_NUM_ORG_RESOURCE = 50;
	private static final String R_460 = "R_460";
	private static final String R_247 = "R_247";
	
	/**
	 * Returns an empty set when the body has no "items" key. Otherwise each object item becomes
	 * one create command of type dswo:ProductionPlan with a fresh temp id; non-object items are
	 * skipped. All commands go in a single add, then save, and each temp id is mapped to the id
	 * assigned by the save. For example, three object items give three commands and three temp
	 * ids, and the set holds the real ids returned for those three.
	 */
	@Override
	public Set<String> createProductionPlans(@context Context context, JsonObject json) throws Exception {
		// Stays empty and is returned as is when the request has no "items" key.
		Set<String> createdProdPlanIds = new HashSet<>();
		if(json.containsKey("items")) {
			JsonArray items = json.getJsonArray("items");
			
			// The count covers every element, including non-object ones that are later skipped, so
			// a request of 50 objects plus one number is still rejected.
			if (items.size() > MAX_NUM_POST_PRODUCTION_PLAN) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_CreateItemCountExceeded.getKey(), 
						new String[] {
								String.valueOf(MAX_NUM_POST_PRODUCTION_PLAN)
						});
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			// Commands added to this service instance are only committed by the save call on the
			// same instance, so one instance is used from add through save.
			DELCRUDServicesItf crudService = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER
					.getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace, context);
			
			List<Map<String, List<Object>>> commands = new ArrayList<>();
			
			// Keeps every temp id issued in this call so the real ids can be looked up from the
			// save result; as a HashSet it loses item order.
			Set<String> tempIds = new HashSet<>();
			for(Iterator<JsonValue> itemIt = items.iterator(); itemIt.hasNext();) {
				JsonValue value = itemIt.next();
				// Items that are not JSON objects produce no command and no error.
				if(value.getValueType().equals(JsonValue.ValueType.OBJECT)) {
					JsonObject item = (JsonObject) value;
					Map<String, List<Object>> command = new HashMap<>();
					
					// Generating temp ID
					String tempId = crudService.getNewId();
					// Recorded immediately so that the mapping after save covers every command
					// that carries this temp id.
					tempIds.add(tempId);
					
					// Action, Type and Id are set on every command; each value is wrapped in a
					// one-element list because command map values are lists.
					command.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Create));
					command.put(CommonCRUDProvider.Type, Arrays.asList("dswo:ProductionPlan"));
					command.put(CommonCRUDProvider.Id, Arrays.asList(tempId));
					
					// An item without "attributes" still yields a create command that carries only
					// action, type and temp id.
					if(item.containsKey("attributes")) {
						JsonObject attributes = item.getJsonObject("attributes");
						
						// Each call copies the attribute only when it is present, and a value that
						// is not a JSON string, JSON null included, ends the request with 400
						// naming that attribute. Dates are forwarded as the given strings without
						// parsing.
						checkStringAttrAndAddToCommand(context, attributes, command, "title");
						checkStringAttrAndAddToCommand(context, attributes, command, "description");
						checkStringAttrAndAddToCommand(context, attributes, command, "horizonStartDate");
						checkStringAttrAndAddToCommand(context, attributes, command, "horizonEndDate");
						checkStringAttrAndAddToCommand(context, attributes, command, "dateMRP");
						checkStringAttrAndAddToCommand(context, attributes, command, "lastSchedulingSave");
						checkStringAttrAndAddToCommand(context, attributes, command, "timeZone");
						
						// organizationalResource must be a JSON object; it is converted to a map
						// that also carries the HTTP session.
						checkObjectAttrAndAddToCommand(context, attributes, command, "organizationalResource");
						
					}
					
					commands.add(command);
				}
			}
			
			// All create commands are submitted together, and any failure throws before save, so
			// nothing from this request is committed.
			DELCRUDResultItf addResult = crudService.add(commands);
			if (!addResult.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
				// The status message is split on semicolons and its first token is the failure
				// code. For "ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED;a;b;c" the tokens a, b and
				// c fill the three placeholders of the translated message, giving a 400.
				String[] splitedStatusMessage = addResult.getStatusMessage().split(";");
				switch (splitedStatusMessage[0]) {
					case "ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED":
						String errorMessage = resourceHandler.getTranslation(
								context, 
								dswoStringResourceKeys.dswo_ValueLengthExceedsAuthorized.getKey(), 
								new String[] {splitedStatusMessage[1], splitedStatusMessage[2], splitedStatusMessage[3]});
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
					// Any other failure code becomes a 500 that carries the raw status message.
					default:
						throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Create ProductionPlan failed, reason: " + addResult.getStatusMessage());
				}
			}
			
			// The save commits the batch; the real ids exist only in this result.
			DELCRUDResultItf saveResult = crudService.save();
			if (!saveResult.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Save ProductionPlan failed, reason: " + saveResult.getStatusMessage());
			}
			
			// getIdFromTempId translates each temp id; the set holds one entry per distinct id
			// returned.
			createdProdPlanIds = tempIds.stream()
					.map(tempId -> saveResult.getIdFromTempId(tempId))
					.collect(Collectors.toSet());
		}
		return createdProdPlanIds;
	}
	
	/**
	 * Copies a string attribute into the command under the same name as a one-element list. A
	 * missing key adds nothing. JsonObject.getString throws ClassCastException when the value is
	 * not a JSON string (a JSON null included), and that exception is turned into a translated 400
	 * naming the attribute.
	 */
	private void checkStringAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrName) throws ENOXException {
		try {
			if (attributes.containsKey(attrName)) {
				command.put(attrName, Arrays.asList(attributes.getString(attrName)));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrName});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Same as the single-name variant, but it reads attrNameI from the JSON and writes the value
	 * under attrNameO in the command; the error message names the input key attrNameI.
	 */
	private void checkStringAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrNameI, String attrNameO) throws ENOXException {
		try {
			if (attributes.containsKey(attrNameI)) {
				command.put(attrNameO, Arrays.asList(attributes.getString(attrNameI)));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrNameI});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Copies a numeric attribute as an int. getInt throws ClassCastException for non-numbers,
	 * which becomes a 400, and it takes the JSON number's intValue, so a fractional value such as
	 * 2.7 is stored as 2.
	 */
	private void checkIntegerAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrName) throws ENOXException {
		try {
			if (attributes.containsKey(attrName)) {
				command.put(attrName, Arrays.asList(attributes.getInt(attrName)));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrName});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Copies a numeric attribute as a double; getJsonNumber throws ClassCastException when the
	 * value is not a number, and that becomes a translated 400.
	 */
	private void checkDoubleAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrName) throws ENOXException {
		try {
			if (attributes.containsKey(attrName)) {
				command.put(attrName, Arrays.asList(attributes.getJsonNumber(attrName).doubleValue()));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrName});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Double variant that reads attrNameI and writes under attrNameO; errors name the input key.
	 */
	private void checkDoubleAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrNameI, String attrNameO) throws ENOXException {
		try {
			if (attributes.containsKey(attrNameI)) {
				command.put(attrNameO, Arrays.asList(attributes.getJsonNumber(attrNameI).doubleValue()));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrNameI});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Copies a boolean attribute; getBoolean throws ClassCastException for any value other than
	 * JSON true or false, which becomes a 400.
	 */
	private void checkBooleanAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrName) throws ENOXException {
		try {
			if (attributes.containsKey(attrName)) {
				command.put(attrName, Arrays.asList(attributes.getBoolean(attrName)));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrName});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Boolean variant that reads attrNameI and writes under attrNameO; errors name the input key.
	 */
	private void checkBooleanAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrNameI, String attrNameO) throws ENOXException {
		try {
			if (attributes.containsKey(attrNameI)) {
				command.put(attrNameO, Arrays.asList(attributes.getBoolean(attrNameI)));
			}
		} catch (ClassCastException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
					new String[] {attrNameI});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Unlike the scalar helpers, this one checks the value type explicitly and does not catch a
	 * cast: anything other than a JSON object gives a 400. The object is converted by JsonUtil
	 * into a map, and that whole map becomes the single list element stored under the attribute
	 * name.
	 */
	private void checkObjectAttrAndAddToCommand(Context context, JsonObject attributes, Map<String, List<Object>> command, String attrName) throws ENOXException {
		if (attributes.containsKey(attrName)) {
			if (attributes.get(attrName).getValueType() != JsonValue.ValueType.OBJECT) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(), 
						new String[] {attrName});
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			if (attributes.containsKey(attrName)) {
				
				@SuppressWarnings("unchecked")
				Map<String, Object> mapOfAttributes = (Map<String, Object>) JsonUtil
						.convertJsonValueToObject(attributes.get(attrName));
				
				// The HTTP session taken from the context is put in the converted map under
				// "session", replacing any "session" field the client sent.
				mapOfAttributes.put("session", dswoUtility.getHttpSessionFromContext(context));
				
				command.put(attrName, Arrays.asList(mapOfAttributes));
			}
		}
	}
	
	/**
	 * Returns an empty set when there is no "items" key. The items, capped at one, are validated
	 * and converted by translateItemsArrayForCreateWO, serialized to bytes and passed to CreateWO
	 * with the existing HTTP session (getSession(false) yields null when there is none), the
	 * default mask and version V3. Known failure messages are mapped to translated 400 errors. The
	 * returned text is read as a JSON array of objects, and each object's string "id" is
	 * collected.
	 */
	@Override
	public Set<String> createWorkOrdersFromProcess(Context context, JsonObject json, HttpServletRequest request) throws IOException, Exception {
		_log.info("dswoAuthoringImpl::createWorkOrdersFromProcess");
		_log.entry(context, json, request);
		
		Set<String> createdWorkOrderIds = new HashSet<>();
		boolean devmode = json.containsKey("devmode");
		if(json.containsKey("items")) {
			JsonArray items = json.getJsonArray("items");

			if(items.size() > MAX_NUM_CREATEWO_FROMPROCESS) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_CreateItemCountExceeded.getKey(), 
						new String[] {
								String.valueOf(MAX_NUM_CREATEWO_FROMPROCESS)
						});
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			// All type and mandatory-key checks run here, so an invalid request fails with 400
			// before the creation service is called.
			JsonArray itemsForCreateWO = translateItemsArrayForCreateWO(context, items);
			
			_log.debug("Debug : itemsForCreateWO = {}", itemsForCreateWO);
			
			//Call utility API
			InputStream itemsForCreateWOInputStream = new ByteArrayInputStream(itemsForCreateWO.toString().getBytes());
			String resultOfCreateWO = "";
			try {
				resultOfCreateWO = DELMfgExecWOServices.CreateWO(request.getSession(false), 
						context, itemsForCreateWOInputStream, DELMfgExecWOServices.DELMfgExecWOMask.Default, DELMfgExecWOServices.DELMfgExecWOVersion.V3);
			} catch (Exception e) {
				// The exception message is split on semicolons; the first token only has to
				// contain the code, and tokens 1 to 3 fill the placeholders of the length message.
				String[] splitedStatusMessage = e.getMessage().split(";");
				if (splitedStatusMessage[0].contains("ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED")) {
					String unescapedErrorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_ValueLengthExceedsAuthorized.getKey(), 
							new String[] {splitedStatusMessage[1], splitedStatusMessage[2], splitedStatusMessage[3]});
					// The regex \n removes newline characters from the translated text before it
					// is used as the 400 message.
					String errorMessage = unescapedErrorMessage.replaceAll("\\n","");
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				} else if (e.getMessage().contains("ReadWorkplan LaunchAdvExpandPrcs")
						|| e.getMessage().contains("ReadRemoteObjectInfo")) {
					// Failures whose message mentions the workplan read or the remote object info
					// read are reported as one translated 400 with no placeholders.
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidCreateWOInput3DSpace.getKey(), 
							new String[] {});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				} else if (e.getMessage().contains("SaveCreateUpdateWO")) {
					// Failures raised from the save step of CreateUpdateWO map to a different
					// translated 400.
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidCreateWOInput3DMfgWO.getKey(), 
							new String[] {});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				} else if (e.getMessage().contains("Need to choose mfgitemId for following processId")) {
					// The message is split on colons and the part at index 1 is passed as the
					// placeholder; for "Need to choose mfgitemId for following processId: P1" that
					// part is " P1", with its leading space.
					String[] split = e.getMessage().split(":");
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_MissingMfgItemScope.getKey(), 
							new String[] {split[1]});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				} else {
					// Any other failure propagates unchanged to the caller.
					throw e;
				}
			}
			
			// try-with-resources closes the reader. readArray fails if the result is not a
			// top-level JSON array, getValuesAs casts each element to JsonObject, and each element
			// must carry a string "id".
			try (JsonReader jsonReaderCreateWO = Json.createReader(new StringReader(resultOfCreateWO))) {
				JsonArray resultWOArray = jsonReaderCreateWO.readArray();
				List<JsonObject> resultWOList = resultWOArray.getValuesAs(JsonObject.class);
				for (JsonObject resultWO : resultWOList) {
					String woID = resultWO.getString("id");
					// Duplicate ids in the result collapse to one entry because the result is a
					// set.
					createdWorkOrderIds.add(woID);
				}
			}
		}
		
		return createdWorkOrderIds;
	}
	
	/**
	 * Builds one output object per input item. productionPlanId and dsprcs:MfgProcess are
	 * mandatory. Recognized keys are type-checked and either copied or renamed and flattened:
	 * process, build and MfgItem objects become processId, buildId and mfgitemId from their
	 * "identifier". Dates are reformatted, and orderQuantity and workOrderOperations are
	 * restructured. getValuesAs casts the elements, so an item that is not an object fails with a
	 * ClassCastException and not a translated 400.
	 */
	private JsonArray translateItemsArrayForCreateWO(Context context, JsonArray items) throws MatrixException, ENOXException {
		JsonArrayBuilder itemsForCreateWOBuilder = Json.createArrayBuilder();
		List<JsonObject> itemList = items.getValuesAs(JsonObject.class);
		for (JsonObject item : itemList) {
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			
			// Both mandatory keys are checked before the key loop, so a missing one is reported
			// even when every other key is valid.
			validateMandatoryParameter(context, item, "productionPlanId");
			validateMandatoryParameter(context, item, "dsprcs:MfgProcess");
			// Only keys actually present are visited, in the object's key order; the switch has no
			// default branch, so unrecognized keys are dropped from the output.
			Set<String> keyIter = item.keySet();
			Iterator<String> keyIterator = keyIter.iterator();
			while(keyIterator.hasNext()){
				String keyCollection = keyIterator.next();
				switch (keyCollection) {
					// These three must be JSON strings and are copied unchanged under the same
					// key.
					case "productionPlanId":
					case "title":
					case "type":
						objectBuilder.add(keyCollection, 
							validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.STRING));
						break;
					// The process object is reduced to its string identifier, emitted as
					// processId; a missing identifier is reported with the parent object named.
					case "dsprcs:MfgProcess":
						JsonObject processObj = (JsonObject) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.OBJECT);
						
						validateMandatoryParameterInJsonObj(context, processObj, "identifier", "dsprcs:MfgProcess");
						
						objectBuilder.add("processId",
							validateAttrValueTypeInJsonObj(context, processObj.get("identifier"), "identifier", "dsprcs:MfgProcess", JsonValue.ValueType.STRING));
						break;
					// The build object is reduced to its identifier, emitted as buildId.
					case "build":
						JsonObject buildObj = (JsonObject) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.OBJECT);
						
						validateMandatoryParameterInJsonObj(context, buildObj, "identifier", "build");
						
						objectBuilder.add("buildId",
							validateAttrValueTypeInJsonObj(context, buildObj.get("identifier"), "identifier", "build", JsonValue.ValueType.STRING));
						break;
					// The MfgItem object is reduced to its identifier, emitted as mfgitemId.
					case "dsmfg:MfgItem":
						JsonObject mfgItemObj = (JsonObject) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.OBJECT);
						
						validateMandatoryParameterInJsonObj(context, mfgItemObj, "identifier", "dsmfg:MfgItem");
						
						objectBuilder.add("mfgitemId",
							validateAttrValueTypeInJsonObj(context, mfgItemObj.get("identifier"), "identifier", "dsmfg:MfgItem", JsonValue.ValueType.STRING));
						break;
					// Both dates must be strings; they are parsed leniently by
					// translateDateFormatForCreateWO and re-emitted in ISO offset form.
					case "dueDate":
					case "earliestStartDate":
						objectBuilder.add(keyCollection,
							translateDateFormatForCreateWO(context, ((JsonString) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.STRING)).getString()));
						break;
					// orderQuantity is split into two optional top-level fields: value becomes
					// quantity, which may be any JSON number, and magnitude becomes the normalized
					// string from translateMagnitudeForCreateWO. An empty orderQuantity object
					// adds neither field.
					case "orderQuantity":
						JsonObject orderQty = (JsonObject) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.OBJECT);
						
						if(orderQty.containsKey("value")) {
							objectBuilder.add("quantity",
								validateAttrValueTypeInJsonObj(context, orderQty.get("value"), "value", keyCollection, JsonValue.ValueType.NUMBER));
						}
						if(orderQty.containsKey("magnitude")) {
							objectBuilder.add("magnitude",
								translateMagnitudeForCreateWO(context, orderQty, keyCollection));
						}
						break;
					// Each array element must be an object with a string operationInstanceId;
					// optional targetStartDate and targetEndDate are converted like the item
					// dates. The rebuilt array is emitted as woOperations, and an empty input
					// array gives an empty woOperations array.
					case "workOrderOperations":
						JsonArray operations = (JsonArray) validateAttrValueType(context, item.get(keyCollection), keyCollection, JsonValue.ValueType.ARRAY);
						JsonArrayBuilder woOperationArrayBuilder = Json.createArrayBuilder();
						
						for(JsonValue operation : operations) {
							JsonObject operationObj = (JsonObject) validateAttrArrItemValueType(context, operation, keyCollection, JsonValue.ValueType.OBJECT);
							JsonObjectBuilder woOpBuilder = Json.createObjectBuilder();
							
							validateMandatoryParameterInJsonObj(context, operationObj, "operationInstanceId", "workOrderOperations");
							woOpBuilder.add("operationInstanceId", 
								validateAttrValueTypeInJsonObj(context, operationObj.get("operationInstanceId"), "operationInstanceId", keyCollection, JsonValue.ValueType.STRING));
							
							if(operationObj.containsKey("targetStartDate")) {
								woOpBuilder.add("targetStartDate", 
									translateDateFormatForCreateWO(context, ((JsonString) validateAttrValueTypeInJsonObj(context, operationObj.get("targetStartDate"), "targetStartDate", keyCollection, JsonValue.ValueType.STRING)).getString()));
							}
							if(operationObj.containsKey("targetEndDate")) {
								woOpBuilder.add("targetEndDate", 
									translateDateFormatForCreateWO(context, ((JsonString) validateAttrValueTypeInJsonObj(context, operationObj.get("targetEndDate"), "targetEndDate", keyCollection, JsonValue.ValueType.STRING)).getString()));
							}
							
							woOperationArrayBuilder.add(woOpBuilder.build());
						}
						
						objectBuilder.add("woOperations", woOperationArrayBuilder.build());
						break;
				}
			}
			// The fixed ModeSave value is added to every translated item; a client-supplied
			// ModeSave key is never copied, since the switch has no case for it.
			objectBuilder.add("ModeSave", "NoCommit");
			itemsForCreateWOBuilder.add(objectBuilder.build());
		}
		return itemsForCreateWOBuilder.build();
	}
	
	/**
	 * Parses the text with DateFormatUtil.parseGeneric. On failure it throws 400 showing both the
	 * input and the generic pattern, which is obtained by casting the generic format to
	 * SimpleDateFormat. The parsed instant is then rendered with its zone offset.
	 */
	private String translateDateFormatForCreateWO(Context context, String inputDate) throws ENOXException {
		Date date = null;
		try {
			date = DateFormatUtil.parseGeneric(inputDate);
		} catch (MatrixException e) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidDateFormat.getKey(), 
					new String[] {inputDate, ((SimpleDateFormat) DateFormatUtil.getGenericDateFormat()).toPattern()});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		Instant instant = date.toInstant();
		// The server's default zone is used, so the emitted offset, and possibly the wall-clock
		// time, depend on how the host is configured.
		ZoneId zone = ZoneId.systemDefault();
		OffsetDateTime offsetDateTime = instant.atZone(zone).toOffsetDateTime();
		// ISO_OFFSET_DATE_TIME prints a form such as yyyy-MM-ddTHH:mm:ss+hh:mm and adds fractional
		// seconds only when they are non-zero.
		return offsetDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}
	
	/**
	 * magnitude must be a JSON string. An empty string returns the default "each". Otherwise the
	 * value is lowercased, "mass" is turned into "weight", and the result must match one of five
	 * accepted names ignoring case, else 400. For example "Mass" becomes "weight", and "AREA"
	 * becomes "area". The returned value is always lowercase.
	 */
	private String translateMagnitudeForCreateWO(Context context, JsonObject orderQty, String orderQtyKey) throws ENOXException {
		String magnitude = ((JsonString) validateAttrValueTypeInJsonObj(context, orderQty.get("magnitude"), "magnitude", orderQtyKey, JsonValue.ValueType.STRING)).getString();
		if(magnitude == null || magnitude.length() == 0) {
			return "each"; //Default
		} else {
			magnitude = magnitude.toLowerCase();
			if(magnitude.equals("mass")) {
				magnitude = "weight";
			}
			// Entries are capitalized but compared with equalsIgnoreCase, so the lowercased input
			// still matches.
			String acceptedMagnitude[] = new String[] {"Each", "Weight", "Volume", "Length", "Area"};
			boolean isValidMagnitude = false;
			for(String magnitudeIter : acceptedMagnitude) {
			    if(magnitudeIter.equalsIgnoreCase(magnitude)) {
			    	isValidMagnitude = true;
			    	break;
			    }
			}
			if(!isValidMagnitude) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidMagnitude.getKey(), 
						new String[] {"order quantity"});
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			} else {
				// A non-integral value with magnitude each is rejected. isIntegral is true only
				// when the number's BigDecimal scale is zero, so 3 passes while 2.5 and also 2.0
				// give the 400.
				if (orderQty.get("value") != null && (orderQty.get("value").getValueType().equals(JsonValue.ValueType.NUMBER))
						&& !orderQty.getJsonNumber("value").isIntegral() && magnitude.equalsIgnoreCase("Each")) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidEachMagnitudeValue.getKey(), 
							new String[] {});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				return magnitude;
			}
		}
	}
	
	/**
	 * Returns the same value when its JSON type matches, which lets calls nest directly inside
	 * builder add calls and casts. On a mismatch it throws 400 naming the key and the expected
	 * type's enum name, such as STRING.
	 */
	private JsonValue validateAttrValueType(Context context, JsonValue inputValue, String inputKey, JsonValue.ValueType compareValueType) throws ENOXException {
		if(!inputValue.getValueType().equals(compareValueType)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrTypeInReqBody.getKey(), 
					new String[] {inputKey, compareValueType.toString()});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		} else {
			return inputValue;
		}
	}
	
	/**
	 * Same check for a key inside a nested object; the message also names the enclosing object,
	 * such as identifier inside dsprcs:MfgProcess.
	 */
	private JsonValue validateAttrValueTypeInJsonObj(Context context, JsonValue inputValue, String inputKey, String jsonObjName, JsonValue.ValueType compareValueType) throws ENOXException {
		if(!inputValue.getValueType().equals(compareValueType)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
					new String[] {inputKey, jsonObjName, compareValueType.toString()});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		} else {
			return inputValue;
		}
	}
	
	/**
	 * Same check for one element of an array; the message names the array key and the expected
	 * element type.
	 */
	private JsonValue validateAttrArrItemValueType(Context context, JsonValue inputValue, String inputKey, JsonValue.ValueType compareValueType) throws ENOXException {
		if(!inputValue.getValueType().equals(compareValueType)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrArrItemTypeInReqBody.getKey(), 
					new String[] {inputKey, compareValueType.toString()});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		} else {
			return inputValue;
		}
	}
	
	/**
	 * Checks presence only; a key holding JSON null passes here and is caught, if at all, by the
	 * later type check.
	 */
	private void validateMandatoryParameter(Context context, JsonObject item, String key) throws ENOXException {
		if(!item.containsKey(key)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_MissingMandAttrInReqBody.getKey(), 
					new String[] {key});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Presence check for a key inside a nested object; the message names both the key and the
	 * enclosing object.
	 */
	private void validateMandatoryParameterInJsonObj(Context context, JsonObject item, String key, String jsonObjName) throws ENOXException {
		if(!item.containsKey(key)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(), 
					new String[] {key, jsonObjName});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Validates a dsrsc:Resource array of 1 to 50 objects, each with a string identifier, plus the
	 * optional flags checkAncestorsEnabled and checkDescendantsEnabled. The query set is widened
	 * to related resources when a flag is on. dswoTraverseOrgResToProdPlan maps resources to plan
	 * ids, every plan is read by CRUD, and one member is built per distinct requested resource.
	 * Each member holds its direct plans and, per enabled flag, the plans found along the
	 * hierarchy with their paths.
	 */
	@Override
	public ENOXJsonObjectBuilder getProductionPlanFromOrgResource(Context context, JsonObject json, HttpServletRequest request) throws IOException, Exception {
		
		//Validate Input
		Set<String> requestedOrgResIds = new HashSet<>();
		// Errors in this method carry fixed English messages and are not translated.
		if(!json.containsKey(DSRSC_ORG_RESOURCE)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Missing mandatory attribute " + DSRSC_ORG_RESOURCE + ".");
		}
		if(!json.get(DSRSC_ORG_RESOURCE).getValueType().equals(JsonValue.ValueType.ARRAY)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Invalid type for attribute " + DSRSC_ORG_RESOURCE + ".");
		}
		JsonArray requestedObaResources = json.getJsonArray(DSRSC_ORG_RESOURCE);
		if(requestedObaResources.size() > MAX_NUM_ORG_RESOURCE) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, 
					"Number of " + DSRSC_ORG_RESOURCE + " to be queried must not exceed " + MAX_NUM_ORG_RESOURCE + ".");
		}
		// Both bounds are checked before any identifier is read, so an empty array is rejected
		// even though it is within the maximum.
		if(requestedObaResources.size() == 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "No valid identifier found for attribute " + DSRSC_ORG_RESOURCE + ".");
		}

		for(Iterator<JsonValue> irr = requestedObaResources.iterator(); irr.hasNext();) {
			JsonValue value = irr.next();
			// Each element is cast to JsonObject and its identifier read with getString, so a
			// non-object element or a non-string identifier fails with ClassCastException and not
			// with one of the 400s above.
			JsonObject orgRes = (JsonObject) value;
			if(orgRes.containsKey("identifier")) {
				// The set removes duplicates: [{identifier:A},{identifier:A},{identifier:B}]
				// yields two ids, and totalItems later reports 2.
				requestedOrgResIds.add(orgRes.getString("identifier"));
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Missing mandatory attribute identifier in " + DSRSC_ORG_RESOURCE + ".");
			}
		}
		boolean checkAncestorEnabled;
		boolean checkDescendantsEnabled;
		// An absent flag counts as false, and any exception from reading it, such as a non-boolean
		// value, becomes a 400.
		try {
			checkAncestorEnabled = json.containsKey("checkAncestorsEnabled") ? json.getBoolean("checkAncestorsEnabled"):false;			
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Invalid type for attribute checkAncestorsEnabled.");
		}
		try {
			checkDescendantsEnabled = json.containsKey("checkDescendantsEnabled") ? json.getBoolean("checkDescendantsEnabled"):false;			
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Invalid type for attribute checkDescendantsEnabled.");
		}
		
		//Handle hierarchy
		Set<String> setOfAllRelatedOrgResId = new HashSet<>(requestedOrgResIds);
		// Stays null when neither flag is set; the later null check then omits the ancestor and
		// descendant arrays entirely.
		dswoGetOrgResHierarchyResult hierarchRes = null;
		// The hierarchy service is only called when at least one flag is on; its result is keyed
		// by requested resource id.
		if(checkAncestorEnabled || checkDescendantsEnabled) {
			//Call API for finding ancestor and descendant
			hierarchRes = dswoGetOrgResHierarchy.execute(context, requestedOrgResIds, checkAncestorEnabled, checkDescendantsEnabled);
			
			// The keys of each ancestor and descendant path map are related resource ids, and they
			// are added to the query set so their plans are read in the same batch.
			Map<String, dswoGetOrgResHierarchyOutput> mapOrgResOut = hierarchRes.getInputs();
			for(Map.Entry<String, dswoGetOrgResHierarchyOutput> entry : mapOrgResOut.entrySet()) {
				dswoGetOrgResHierarchyOutput orgResOutput = entry.getValue();
				for(Map.Entry<String, LinkedHashSet<String>> ancestorResPath : orgResOutput.getAncestors().getOrgResourcePaths().entrySet()) {
					setOfAllRelatedOrgResId.add(ancestorResPath.getKey());
				}
				for(Map.Entry<String, LinkedHashSet<String>> descendantResPath : orgResOutput.getDescendants().getOrgResourcePaths().entrySet()) {
					setOfAllRelatedOrgResId.add(descendantResPath.getKey());
				}
			}
			
		}
		
		//Call dswoTraverseOrgResToProdPlan
		List<String> listOfAllRelatedOrgResId = new ArrayList<>(setOfAllRelatedOrgResId);
		// The result is keyed by organizational resource id with the linked plan ids as values;
		// every later use first checks containsKey, so a resource without an entry simply has no
		// plans.
		Map<String, List<String>> prodPlanQueryResult = dswoTraverseOrgResToProdPlan.execute(context, listOfAllRelatedOrgResId);
		
		//Create prodPlanArray and call CRUD for all Production Plan.
		List<Map<String, List<Object>>> commands = new ArrayList<>();
		// One read command is built per plan id per resource entry, so a plan listed under two
		// resources is read twice in the batch.
		for(Map.Entry<String, List<String>> queryResult : prodPlanQueryResult.entrySet()) {
			for(String prodPlanId : queryResult.getValue()) {
				Map<String, List<Object>> command = new HashMap<>();
    			// Each read selects the attributes in prodPlanAttrList for one plan.
    			command.put(DELCRUDConceptualKeys.MandKey.ACTION.toString(), Arrays.asList(DELCRUDAction.Read));
    			command.put(DELCRUDCorpusConceptualKeys.ReadKey.SELECT_ATTRS.toString(), prodPlanAttrList);
    			command.put(DELCRUDConceptualKeys.MandKey.TYPE.toString(), Arrays.asList("DELLmiProductionPlanReference"));
    			command.put(DELCRUDConceptualKeys.MandKey.ID.toString(), Arrays.asList(prodPlanId));
				commands.add(command);
			}
		}
		
		//run command
		DELCRUDServicesItf crudService = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER
				.getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace, context);
		// Unlike createProductionPlans, a failure here is reported as 400 with the raw status
		// message.
		DELCRUDResultItf addResult = crudService.add(commands);
		if (addResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
			
			_log.debug("result " + addResult.getStatusMessage());
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, addResult.getStatusMessage());
		}
		
		// The read results are taken from the save result, so the attribute map is only available
		// after this call succeeds.
		DELCRUDResultItf resultId = crudService.save();
		if (resultId.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
			_log.debug("resultId " + resultId.getStatusMessage());
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resultId.getStatusMessage());
		}
		
		// POST-CRUD Data Manipulation Starts Here

		// Get all of the specified attributes for each Production Plans
    	Map<String, Map<String, Object>> mapProdPlanAttr = resultId.getMapOfAttributesByPId();
    	// The map is keyed by plan id; fixCRUDMissingAttr then fills in a missing id or cestamp in
    	// place, so that buildJsonProdPlan can emit them.
    	_log.debug("mapProdPlanAttr " + mapProdPlanAttr);
    	
    	// Adding some missing attributes
    	fixCRUDMissingAttr(context, mapProdPlanAttr);
    	
    	// Now let's inject the data into the JSON Object Builders
    	ENOXJsonObjectBuilder returnEJSOBB = new ENOXJsonObjectBuilder();
		
		// Used as the source field of every organizational resource object in the response.
		String spaceURL = dswoUtility.getServiceURL(context, "3dspace");
    	
		// Counts distinct requested resources, not plans and not related ancestor or descendant
		// resources.
		returnEJSOBB.add("totalItems", requestedOrgResIds.size());
		
		List<ENOXJsonObjectBuilder> memberListEJSOBB = new ArrayList<>();
		// Members exist only for requested resources; related resources appear only nested inside
		// the ancestor and descendant arrays.
		for(String orgResId : requestedOrgResIds) {
			ENOXJsonObjectBuilder eachMemberEJSOBB = new ENOXJsonObjectBuilder();
			memberListEJSOBB.add(eachMemberEJSOBB);
			// The same builder instance is placed in the member and in each of its direct plan
			// entries.
			ENOXJsonObjectBuilder orgResEJSOBB = buildJsonOrgRes(spaceURL, orgResId);
			eachMemberEJSOBB.add(DSRSC_ORG_RESOURCE, orgResEJSOBB);
			
			// Direct Associated
			List<ENOXJsonObjectBuilder> directOrgResList = new ArrayList<>();
			// A requested resource with no entry in the traversal result gets an empty
			// directAssociated array.
			if(prodPlanQueryResult.containsKey(orgResId)) {
				for(String id : prodPlanQueryResult.get(orgResId)) {
					Map<String, Object> mapAttr = mapProdPlanAttr.get(id);
					_log.debug("mapAttr " + mapAttr);
					// A plan id absent from the read result is skipped, so directAssociated can
					// hold fewer entries than the traversal listed.
					if(mapAttr == null) {
						System.out.println("Epic fail! Missing in CRUD?");
						continue;
					}
					ENOXJsonObjectBuilder attrQueryResEJSOBB = buildJsonProdPlan(mapAttr, prodPlanAttrList);
					attrQueryResEJSOBB.add(CONST_ORGANIZATIONAL_RESOURCE, orgResEJSOBB);
					directOrgResList.add(attrQueryResEJSOBB);
				}
			}
			eachMemberEJSOBB.add("directAssociated", new ENOXJsonArrayBuilder(directOrgResList));
			
			// Each hierarchy array is added only when its flag is on; a requested resource missing
			// from the hierarchy result still gets an empty array for each enabled flag.
			if(hierarchRes != null) {
				dswoGetOrgResHierarchyOutput orgResOutput = hierarchRes.getInputs().get(orgResId);
				// Ancestors
				if(checkAncestorEnabled) {
					if(orgResOutput != null) {
						String pathAttrName = "occurrenceFromAncestor";
						// Ancestor paths are emitted in stored order (desc is false) under
						// occurrenceFromAncestor.
						List<ENOXJsonObjectBuilder> ancestorResList = buildJsonHierarchy(
								prodPlanQueryResult, mapProdPlanAttr, prodPlanAttrList, 
								orgResOutput.getAncestors().getOrgResourcePaths(), pathAttrName, spaceURL, false);
						eachMemberEJSOBB.add("ancestorAssociated", new ENOXJsonArrayBuilder(ancestorResList));
					} else {
						eachMemberEJSOBB.add("ancestorAssociated", new ENOXJsonArrayBuilder());
					}
				}
				
				// Descendants
				if(checkDescendantsEnabled) {
					if(orgResOutput != null) {
						String pathAttrName = "occurrenceToDescendant";
						// Descendant paths are reversed (desc is true) before being emitted under
						// occurrenceToDescendant.
						List<ENOXJsonObjectBuilder> descendantResList = buildJsonHierarchy(
								prodPlanQueryResult, mapProdPlanAttr, prodPlanAttrList, 
								orgResOutput.getDescendants().getOrgResourcePaths(), pathAttrName, spaceURL, true);
						eachMemberEJSOBB.add("descendantAssociated", new ENOXJsonArrayBuilder(descendantResList));
					} else {
						eachMemberEJSOBB.add("descendantAssociated", new ENOXJsonArrayBuilder());
					}
				}
			}
		}
		
		// Members follow HashSet iteration order, not the order of the request.
		returnEJSOBB.add("member", new ENOXJsonArrayBuilder(memberListEJSOBB));
		return returnEJSOBB;
	}
	
	/**
	 * Builds the reference object for one organizational resource: its source URL, identifier, a
	 * relative path made by passing the template with the {pid} placeholder and the id to
	 * constructRelativePath, and the fixed type VPMReference.
	 */
	private static ENOXJsonObjectBuilder buildJsonOrgRes(String spaceURL, String id) {
		String relPath = dswoUtility.constructRelativePath(
				"/resources/v1/modeler/dsrsc/" + DSRSC_ORG_RESOURCE + "/{pid}", id, "");
		ENOXJsonObjectBuilder jobOrgRes = new ENOXJsonObjectBuilder();
		jobOrgRes.add("source", spaceURL);
		jobOrgRes.add("identifier", id);
		jobOrgRes.add("relativePath", relPath);
		jobOrgRes.add("type", "VPMReference");
		return jobOrgRes;
	}
	
	/**
	 * Copies only the attributes named in the list whose values are Strings, in list order; null
	 * or non-String values are left out, so a plan read without some attribute simply lacks that
	 * key. The double cast is needed because the list is typed List<Object>.
	 */
	private static ENOXJsonObjectBuilder buildJsonProdPlan(Map<String, Object> mapAttr, List<Object> prodPlanAttrList) {
		ENOXJsonObjectBuilder orgResAttrQueryResEJSOBB = new ENOXJsonObjectBuilder();
		for(String attr : (List<String>) (List<?>) prodPlanAttrList){
			Object value = mapAttr.get(attr);
			if(value == null) {
				System.out.println("fail @ null-> " + attr);
				continue;
			}
			if(value instanceof String) {
				orgResAttrQueryResEJSOBB.add(attr, (String) value);
			} else {
				System.out.println("fail @ instanceof-> " + attr);
				System.out.println(value.getClass().getSimpleName());
			}
		}
		
		return orgResAttrQueryResEJSOBB;
	}
	
	/**
	 * Reverses the list in place when desc is true, so [A,B,C] becomes [C,B,A]; callers pass a
	 * fresh copy so the source set is not touched.
	 */
	private static ENOXJsonArrayBuilder buildPathArray(List<String> orgResPathList, boolean desc) {
		if(desc) {
			Collections.reverse(orgResPathList);
		}
		return new ENOXJsonArrayBuilder(orgResPathList);
	}
	
	/**
	 * For each related resource in the path map that has plans, emits one entry per plan holding
	 * the plan's attributes, a reference to that resource and the path under pathAttrName. Related
	 * resources without plans, and plans missing from the read result, add nothing. Entries follow
	 * the path map's iteration order.
	 */
	private static List<ENOXJsonObjectBuilder> buildJsonHierarchy(
				Map<String, List<String>> prodPlanQueryResult, 
				Map<String, Map<String, Object>> mapProdPlanAttr,
				List<Object> prodPlanAttrList,
				Map<String, LinkedHashSet<String>> orgResPath, 
				String pathAttrName, 
				String spaceURL, 
				boolean desc
			) {
		List<ENOXJsonObjectBuilder> tempRes = new ArrayList<>();
		
		for(Map.Entry<String, LinkedHashSet<String>> entry : orgResPath.entrySet()) {
			String orgResId = entry.getKey();
			
			if(prodPlanQueryResult.containsKey(orgResId)) {
				// Copying the LinkedHashSet keeps the path order and lets buildPathArray reverse
				// the copy; the resulting array builder is shared by every plan of this resource.
				ENOXJsonArrayBuilder pathArray = buildPathArray(new ArrayList<>(entry.getValue()), desc);
				for(String id : prodPlanQueryResult.get(orgResId)) {
					Map<String, Object> mapAttr = mapProdPlanAttr.get(id);
					if(mapAttr == null) {
						System.out.println("Epic fail! Missing in CRUD?");
						continue;
					}
					
					ENOXJsonObjectBuilder attrQueryResEJSOBB = buildJsonProdPlan(mapAttr, prodPlanAttrList);
					attrQueryResEJSOBB.add(CONST_ORGANIZATIONAL_RESOURCE, buildJsonOrgRes(spaceURL, orgResId));
					attrQueryResEJSOBB.add(pathAttrName, pathArray);
					tempRes.add(attrQueryResEJSOBB);
				}
			}
		}
		return tempRes;
	}
	
	/**
	 * Mutates each attribute map in place: a missing id is set to the map key, and a missing
	 * cestamp is fetched through ENOXCRSFactory. This makes one lookup per plan that lacks it,
	 * each with a context obtained from ENOXContextManager.
	 */
	private static void fixCRUDMissingAttr(Context context, Map<String, Map<String, Object>> mapPPRAttr) throws Exception {
		for(Map.Entry<String, Map<String, Object>> outer : mapPPRAttr.entrySet()) {
			String pId = outer.getKey();
			Map<String, Object> mapAttr = outer.getValue();
			Object id = mapAttr.get("id");
			
			// fix id
			if(id == null) {
				mapAttr.put("id", pId);
			}
			if(mapAttr.get("cestamp") == null) {
				ENOXContext mqlCTX = ENOXContextManager.getContextManager().getXContext(context);
				mapAttr.put("cestamp", ENOXCRSFactory.getXCRS().getCEStamp(mqlCTX, pId));
			}
		}
	}

	/**
	 * Requires an "identifier" key, a plan id that resolves to an object, and a plan that has no
	 * organizational resource yet. The request body is then sent as the organizationalResource
	 * attribute of one Update command on DELLmiProductionPlanReference, followed by save. Add or
	 * save failures give 500 with the status message, and success returns the standard success
	 * response.
	 */
	@Override
	public ENOXJsonObjectBuilder attachOrgResourceToProductionPlan(Context context, String ppid, JsonObject json) throws Exception {
		if(!json.containsKey("identifier")) {
			 throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Identifier is missing.");
		}
		
		// A null Oxid means the given id did not resolve to a production plan.
		Oxid ppOxid = dswoProdPlanUtils.getProdPlanOxid(context, ppid);
		if(ppOxid == null) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Attach Failed. Reason: Invalid production plan.");
		}
		
		// A plan can hold only one organizational resource here; attaching when one exists is
		// rejected, and replacing it is not supported by this method.
		if(dswoProdPlanUtils.isProdPlanHasOrgResource(context, ppOxid)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Attach Failed. Reason: The production plan is already associated to an organizational resource.");
		}
		
		DELCRUDServicesItf crudService = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace , context);
		Map<String, List<Object>> command = new HashMap<>();
		
		command.put(DELCRUDConceptualKeys.MandKey.ACTION.toString(), Arrays.asList(DELCRUDAction.Update));
    	command.put(DELCRUDConceptualKeys.MandKey.TYPE.toString(), Arrays.asList("DELLmiProductionPlanReference"));
    	
        command.put(DELCRUDConceptualKeys.MandKey.ID.toString(), Arrays.asList(ppid));
        
        // The body is wrapped in a one-key object so the shared object helper can convert it into
        // a map with the session added; the wrapped value is always an object, so its type check
        // passes.
        checkObjectAttrAndAddToCommand(context, Json.createObjectBuilder().add(CONST_ORGANIZATIONAL_RESOURCE, json).build(), command, CONST_ORGANIZATIONAL_RESOURCE);
		
		List<Map<String, List<Object>>> commands = new ArrayList<>(); 
		commands.add(command);
		
		DELCRUDResultItf addResult = crudService.add(commands);
		if (addResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
			_log.debug("resultId " + addResult.getStatusMessage());
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Attach Failed. Reason: "  + addResult.getStatusMessage());
		}
		
		DELCRUDResultItf updateResult = crudService.save();
		if (updateResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
			_log.debug("resultId " + updateResult.getStatusMessage());
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Attach Failed. Reason: "  + updateResult.getStatusMessage());
		}
		
		return ENOXMiscTools.getStandardResponseSuccess("Attach Successful");
	}
	
	/**
	 * Computes delete and create commands for asset assignments per operation by comparing
	 * existing assignments with input ones. If there are no existing assignments, all inputs are
	 * created. A null input list leaves the existing ones untouched, and an empty input list
	 * deletes them all. Example: existing X(group 1,R1) and Y(group 2,R2), input (1,R1) and
	 * (3,R2). X matches exactly and is kept; Y shares only R2, so Y is deleted and (3,R2) is
	 * created.
	 */
	private void generateUpdateAACRUDCommands(Context context, List<dswoWorkOrderOperation> listWOOP, 
			List<Map<String, List<Object>>> commands, DELCRUDServicesItf crudService) throws Exception {
		
		List<dswoAssetAssignment> aaToCreate = new ArrayList<>();
		Set<String> aaToDelete = new HashSet<String>();
		for (dswoWorkOrderOperation woop : listWOOP) {
			
			// No existing asset assignment: all input asset assignments are created
			if (woop.getAssetAssignments() == null || woop.getAssetAssignments().isEmpty()) {
				if (woop.getInputAssetAssignments() != null && !woop.getInputAssetAssignments().isEmpty()) {
					aaToCreate.addAll(woop.getInputAssetAssignments());
				}
				continue;
			}
			
			if(!woop.getAssetAssignments().isEmpty()) {
				// Starts as every existing id; ids still here after all inputs are matched belong
				// to no input assignment and are deleted.
				Set<String> aaId = woop.getAssetAssignments()
						.stream()
						.map(s -> s.getId())
						.collect(Collectors.toSet());
				if(woop.getInputAssetAssignments() != null) {
					for(dswoAssetAssignment tempAA : woop.getInputAssetAssignments()) {
						
						// Existing asset assignments sharing the group index or the resource
						int i = 0;
						
						// An existing assignment counts as related when it shares the group index
						// or the resource id, compared ignoring case.
						List<dswoAssetAssignment> listAA = woop.getAssetAssignments()
								.stream()
								.filter(s -> {
									if(s.getGroupIndex() == tempAA.getGroupIndex()) return true;
									if(s.getResourceId().equalsIgnoreCase(tempAA.getResourceId())) return true;
									return false;
								})
								.collect(Collectors.toList());
						
						if(listAA != null && !listAA.isEmpty()) {
							for(dswoAssetAssignment existingAA : listAA) {
								// An exact match on both group index and resource keeps the
								// existing assignment untouched; a match on only one of them
								// deletes it and queues the input for creation.
								if(existingAA.getGroupIndex() == tempAA.getGroupIndex() && existingAA.getResourceId().equalsIgnoreCase(tempAA.getResourceId())) {
									aaId.remove(existingAA.getId());
								} else {
									aaToDelete.add(existingAA.getId());
									aaId.remove(existingAA.getId());
									if(i == 0) {
										aaToCreate.add(tempAA);
									}
								}
							}
						} else {
							// An input unrelated to any existing assignment is simply created.
							aaToCreate.add(tempAA);
						}
						
					}
					if(!aaId.isEmpty()) {
						aaId.stream().forEach(i -> aaToDelete.add(i));
					}
				}
			}
		}
		
		// All delete commands are appended before any create command.
		if(!aaToDelete.isEmpty()) {
			aaToDelete.stream().forEach(i -> {
				Map<String, List<Object>> command = new HashMap<>();
				command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Delete));
				command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:AssetAssignment"));
				command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(i));
				commands.add(command);
			});
		}
		
		if(!aaToCreate.isEmpty()) {
			INavBusProvider navbusProvider = NavigationServicesProvider.getNavBusProvider();
			if(!context.getTenant().equalsIgnoreCase("")) {
			}
			// The target of each new assignment is a navigation bus object: it is built from the
			// resource id as a VPMReference when the tenant compares equal to "" ignoring case,
			// and is otherwise taken from the assignment's stored object.
			aaToCreate.stream().forEach(aa -> {
				Object resourceNavBus = null;
				if(context.getTenant().equalsIgnoreCase("")) {
					try {
						resourceNavBus = navbusProvider.createNavBusObject(context, new Oxid(aa.getResourceId(), "VPMReference", BaseKind.businessobject));
					} catch (MatrixException | CommonWebException e) {
						e.printStackTrace();
						// A checked exception cannot leave the lambda, so it is printed and
						// rethrown wrapped in RuntimeException.
						throw new RuntimeException(e);
					}
				} else {
					resourceNavBus = aa.getResourceNavBus();
				}
				
				// The temp id comes from the service passed in; the command links from the
				// operation id to the resource object.
				String tempId = crudService.getNewId();
				Map<String, List<Object>> command = new HashMap<>();
				command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Create));
				command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:AssetAssignment"));
				command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(tempId));
				command.put(CommonCRUDProvider.From_IDs.toString(), Arrays.asList(aa.getWorkOrderOperationId()));
				command.put(CommonCRUDProvider.To_IDs.toString(), Arrays.asList(resourceNavBus));
				
				// -1 marks an assignment whose input had no groupIndex, and then no groupIndex is
				// sent.
				if (aa.getGroupIndex() != -1) {
					command.put("groupIndex", Arrays.asList(aa.getGroupIndex()));
				}
				commands.add(command);
			});
		}
	}
	
	/**
	 * Appends one read command per operation that selects its state and assetAssignmentIds; the
	 * same select list instance is shared by all these commands.
	 */
	private void generateReadWOOPAssetAssignmentStateCRUDCommands(List<dswoWorkOrderOperation> listWOOP, 
			List<Map<String, List<Object>>> commands) throws Exception {
		
		List<Object> selectAttrs = new ArrayList<>();
		selectAttrs.add("state");
		selectAttrs.add("assetAssignmentIds");
		
		for (dswoWorkOrderOperation woop : listWOOP) {
			Map<String, List<Object>> command = new HashMap<>();
			command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Read));
			command.put(CommonCRUDProvider.Select_Attrs.toString(), selectAttrs);
			command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:WorkOrderOperation"));
			
			command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(woop.getId()));
			commands.add(command);
		}
	}
	
	/**
	 * Appends one read command per work order selecting only its state.
	 */
	private void generateReadWOStateCRUDCommands(List<dswoWorkOrder> listWO, 
			List<Map<String, List<Object>>> commands) throws Exception {
		
		List<Object> selectAttrs = new ArrayList<>();
		selectAttrs.add("state");
		
		for (dswoWorkOrder wo : listWO) {
			Map<String, List<Object>> command = new HashMap<>();
			command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Read));
			command.put(CommonCRUDProvider.Select_Attrs.toString(), selectAttrs);
			command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:WorkOrder"));
			
			command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(wo.getId()));
			commands.add(command);
		}
	}
	
	/**
	 * Runs add then save on the given service. errorKeys[0] supplies the message for an add
	 * failure and errorKeys[1] for a save failure, each with the raw status message as the only
	 * placeholder and status 500. The switch has only a default branch, so every add failure takes
	 * that path. Callers must pass at least two keys, and any exception is printed and rethrown.
	 */
	private DELCRUDResultItf runCRUD(Context context, List<Map<String, List<Object>>> commands, DELCRUDServicesItf crudService, dswoStringResourceKeys[] errorKeys) throws ENOXException {
		DELCRUDResultItf result = null;
		
		try {
			DELCRUDResultItf addResult = crudService.add(commands);
			if (!addResult.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
				String[] splitedStatusMessage = addResult.getStatusMessage().split(";");
				switch (splitedStatusMessage[0]) {
					default:
						throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(
								context, 
								errorKeys[0].getKey(), 
								new String[] { addResult.getStatusMessage() }));
				}
			}
			result = crudService.save();
			if (!result.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(
						context, 
						errorKeys[1].getKey(), 
						new String[] { result.getStatusMessage() }));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Updates the given operations in place from a read result and returns the same list.
	 * Operations missing from the result are left unchanged. The asset assignment list is replaced
	 * by objects built from the ids alone, with an empty resource, so group index and resource
	 * have to come from getExistingAssetAssignmentAttributes. A state is set only when the value
	 * read is a String.
	 */
	private List<dswoWorkOrderOperation> retrieveWOOPAssetAssignmentStateFromCRUDResult(List<dswoWorkOrderOperation> listWOOP, DELCRUDResultItf crudResult) throws Exception {
		
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudResult.getMapOfAttributesByPId();
		
		for (dswoWorkOrderOperation woop : listWOOP) {
			Map<String, Object> mapOfAttr = mapOfAttributesByPId.get(woop.getId());
			
			if (mapOfAttr == null)
				continue;
			
			Object assetAssignmentObj = mapOfAttr.get("assetAssignmentIds");
			if (assetAssignmentObj != null && assetAssignmentObj instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<String> listAAId = (List<String>) assetAssignmentObj;
				
				woop.setAssetAssignments(listAAId.stream().map(i -> new dswoAssetAssignment(i, "", woop.getId())).collect(Collectors.toList()));
			}
			
			Object stateObj = mapOfAttr.get("state");
			if (stateObj != null && stateObj instanceof String) {
				woop.setState(stateObj.toString());
			}
			
		}
		return listWOOP;
	}
	
	/**
	 * Sets each work order's state from the read result when it is a String; work orders absent
	 * from the result keep their current state, and the same list is returned.
	 */
	private List<dswoWorkOrder> retrieveWOStateFromCRUDResult(List<dswoWorkOrder> listWO, DELCRUDResultItf crudResult) throws Exception {
		
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudResult.getMapOfAttributesByPId();
		
		for (dswoWorkOrder wo : listWO) {
			Map<String, Object> mapOfAttr = mapOfAttributesByPId.get(wo.getId());
			
			if (mapOfAttr == null)
				continue;

			Object stateObj = mapOfAttr.get("state");
			if (stateObj != null && stateObj instanceof String) {
				wo.setState(stateObj.toString());
			}
		}
		return listWO;
	}
	
	/**
	 * Every work order and operation must be FIRM or READY_FOR_EXECUTION, compared ignoring case.
	 * Otherwise all offenders are listed in one 400, for example
	 * {workOrder:[W1:S]}{workOrderOperation:[O2:T]}, where the second group appears only when some
	 * operation fails.
	 */
	private void validateState(Context context, List<dswoWorkOrder> listWO, List<dswoWorkOrderOperation> listWOOP) throws ENOXException {
		List<dswoWorkOrder> invalidWOList = new ArrayList<>();
		List<dswoWorkOrderOperation> invalidWOOPList = new ArrayList<>();
		
		// Check for WO state
		for (dswoWorkOrder wo : listWO) {
			if (wo.getState().equalsIgnoreCase("FIRM") 
					|| wo.getState().equalsIgnoreCase("READY_FOR_EXECUTION")) {
				continue;
			} else {
				invalidWOList.add(wo);
			}
		}
		// Check for WOOP state
		for (dswoWorkOrderOperation woop :  listWOOP) {
			if (woop.getState().equalsIgnoreCase("FIRM") 
					|| woop.getState().equalsIgnoreCase("READY_FOR_EXECUTION")) {
				continue;
			} else {
				invalidWOOPList.add(woop);
			}
		}
		
		if (!invalidWOList.isEmpty() || !invalidWOOPList.isEmpty()) {
			String invalidStatesStr = "";
			if (!invalidWOList.isEmpty()) {
				invalidStatesStr = invalidStatesStr + "{workOrder:";
				for (dswoWorkOrder wo : invalidWOList) {
					invalidStatesStr = invalidStatesStr + "["
							+ wo.getId()
							+ ":"
							+ wo.getState()
							+ "]";
				}
				invalidStatesStr = invalidStatesStr + "}";
			}
			if (!invalidWOOPList.isEmpty()) {
				invalidStatesStr = invalidStatesStr + "{workOrderOperation:";
				for (dswoWorkOrderOperation woop : invalidWOOPList) {
					invalidStatesStr = invalidStatesStr + "["
							+ woop.getId()
							+ ":"
							+ woop.getState()
							+ "]";
				}
				invalidStatesStr = invalidStatesStr + "}";
			}
			
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidWOWOOPState.getKey(),
					new String[] {
							invalidStatesStr
					});
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
	}
	
	/**
	 * Issues one read command per existing asset assignment, selecting resource and groupIndex,
	 * and runs them through runCRUD with the asset-assignment error keys. It then fills each
	 * assignment in place: resourceId comes from the resource map's physicalId when that map has
	 * both physicalId and type, and groupIndex comes from a String value. A non-numeric groupIndex
	 * makes parseInt throw, and the catch rethrows it. Assignments absent from the result keep
	 * their values.
	 */
	private List<dswoWorkOrderOperation> getExistingAssetAssignmentAttributes(Context context, 
			List<dswoWorkOrderOperation> listWOOP, DELCRUDServicesItf crudService) throws Exception {
		// For resourceId
		String resourceAttr = RESOURCE;
		// For groupIndex
		String groupIndexAttr = "groupIndex";
		
		List<Map<String, List<Object>>> commands = new ArrayList<>();
		
		List<Object> selectAttrs = new ArrayList<>();
		selectAttrs.add(resourceAttr);
		selectAttrs.add(groupIndexAttr);
		
		for (dswoWorkOrderOperation woop :  listWOOP) {
			// Skip empty asset assignments
			if (woop.getAssetAssignments() == null || woop.getAssetAssignments().isEmpty())
				continue;
			
			for (dswoAssetAssignment aa : woop.getAssetAssignments()) {
				Map<String, List<Object>> command = new HashMap<>();
				
				command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Read));
				command.put(CommonCRUDProvider.Select_Attrs.toString(), selectAttrs);
				command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:AssetAssignment"));
				
				command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(aa.getId()));
				commands.add(command);
			}
		}
		
		try {
			DELCRUDResultItf crudResult = runCRUD(context, commands, crudService, new dswoStringResourceKeys[] {
					dswoStringResourceKeys.dswo_CRUDAddReadAssetAssignmentFailed,
					dswoStringResourceKeys.dswo_CRUDSaveReadAssetAssignmentFailed
			});
			Map<String, Map<String, Object>> mapOfAttributesByPIds = crudResult.getMapOfAttributesByPId();
			
			for (dswoWorkOrderOperation woop :  listWOOP) {
				// Skip empty asset assignments
				if (woop.getAssetAssignments() == null || woop.getAssetAssignments().isEmpty())
					continue;
				
				for (dswoAssetAssignment aa : woop.getAssetAssignments()) {
					Map<String, Object> mapOfAttr = mapOfAttributesByPIds.get(aa.getId());
					
					if (mapOfAttr == null)
						continue;
					
					Object resourceObj = mapOfAttr.get(resourceAttr);
					if (resourceObj != null && resourceObj instanceof Map<?, ?>) {
						@SuppressWarnings("unchecked")
						Map<String, Object> mapOfResource = (Map<String, Object>) resourceObj;
						if (mapOfResource.containsKey("physicalId") && mapOfResource.containsKey("type")) {
							aa.setResourceId(mapOfResource.get("physicalId").toString());
						}
					}
					
					Object groupIndexObj = mapOfAttr.get(groupIndexAttr);
					if (groupIndexObj != null && groupIndexObj instanceof String) {
						aa.setGroupIndex(Integer.parseInt(groupIndexObj.toString()));
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return listWOOP;
	}
	
	/**
	 * Does nothing when the key is absent. Otherwise workOrderUpdates must be an array of at most
	 * 1000 objects, each with a string id. Every id is added to listWO, but a command is appended
	 * only when scheduledStartDate or scheduledEndDate is present. A date must be a string or JSON
	 * null, and null is sent as an empty string. Example: {id:W1, scheduledStartDate:null} appends
	 * a command carrying an empty start date, while {id:W2} adds W2 to listWO only.
	 */
	private void generateUpdateWOCRUDCommands(Context context, JsonObject body, 
			List<Map<String, List<Object>>> commands, List<dswoWorkOrder> listWO) throws ENOXException {
		
		if (!body.containsKey("workOrderUpdates") ) {
			return;
		}
		
		// Check for JSON Array
		if (!body.get("workOrderUpdates").getValueType().equals(JsonValue.ValueType.ARRAY)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrTypeInReqBody.getKey(), 
					new String[] { "workOrderUpdates", "JSON array with JSON object" });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		
		JsonArray workOrderUpdates = body.getJsonArray("workOrderUpdates");
		
		// Check for JSON object in the JSON array
		if (workOrderUpdates.stream().anyMatch(x -> !x.getValueType().equals(JsonValue.ValueType.OBJECT))) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrArrItemTypeInReqBody.getKey(), 
					new String[] { "workOrderUpdates", "JSON object" });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		
		// Check for quota of the update command
		if (workOrderUpdates.size() > 1000) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_MaxLimitSaveScheduleUpdates.getKey(), 
					new String[] { "workOrderUpdates", "1000", "" + workOrderUpdates.size() });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		
		// Processing on each of the Update Work Order
		for (JsonValue woUpdateValue : workOrderUpdates) {
			JsonObject woUpdate = (JsonObject) woUpdateValue;
			
			// Check for id attribute
			if (!woUpdate.containsKey("id")) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(), 
						new String[] { "id", "workOrderUpdates" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			if (!woUpdate.get("id").getValueType().equals(JsonValue.ValueType.STRING)) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
						new String[] { "id", "workOrderUpdates", "String" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			String id = woUpdate.getString("id");
			// The work order is recorded before the date check, so it still takes part in later
			// state reads and checks even when no update command is built for it.
			listWO.add(new dswoWorkOrder(id));
			
			Map<String, List<Object>> command = new HashMap<>();
			command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Update));
			command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:WorkOrder"));
			command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(id));
			
			if (!woUpdate.containsKey("scheduledStartDate")
					&& !woUpdate.containsKey("scheduledEndDate")) {
				continue;
			} 
			
			// For scheduledStart and scheduledEnd
			if (woUpdate.containsKey("scheduledStartDate")) {
				String scheduledStart = "";
				JsonValue scheduledStartObj = woUpdate.get("scheduledStartDate");
				if (scheduledStartObj.getValueType().equals(JsonValue.ValueType.STRING)) {
					scheduledStart = ((JsonString) scheduledStartObj).getString();
				} else if (scheduledStartObj.getValueType().equals(JsonValue.ValueType.NULL)) {
					// scheduledStart is left empty
				} else {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
							new String[] { "scheduledStartDate", 
									"workOrderUpdates(ID:" + id + ")", "String" });
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				// The value is added to the command through CommonMiscUtil.addEntryToCRUDMap and
				// not with a direct put.
				CommonMiscUtil.addEntryToCRUDMap(command, "scheduledStartDate", scheduledStart);
			}

			if (woUpdate.containsKey("scheduledEndDate")) {
				String scheduledEnd = "";
				
				JsonValue scheduledEndObj = woUpdate.get("scheduledEndDate");
				if (scheduledEndObj.getValueType().equals(JsonValue.ValueType.STRING)) {
					scheduledEnd = ((JsonString) scheduledEndObj).getString();
				} else if (scheduledEndObj.getValueType().equals(JsonValue.ValueType.NULL)) {
					// scheduledEnd is left empty
				} else {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
							new String[] { "scheduledEndDate", 
									"workOrderUpdates(ID:" + id + ")", "String" });
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				CommonMiscUtil.addEntryToCRUDMap(command, "scheduledEndDate", scheduledEnd);
			}
			commands.add(command);
		}
	}
	
	/**
	 * Validates workOrderOperationUpdates the same way as the work order updates. An update
	 * command is appended only when both scheduledStartDate and scheduledEndDate are present; each
	 * must be a string or JSON null, with null sent as an empty string. Every operation, with or
	 * without a command, is added to listWOOP with its parsed input asset assignments. So {id:O1,
	 * scheduledStartDate:x} alone builds no command but still takes part in asset assignment
	 * handling.
	 */
	@SuppressWarnings("unchecked")
	private void generateUpdateWOOPCRUDCommands(Context context, JsonObject body, 
			List<Map<String, List<Object>>> commands, List<dswoWorkOrderOperation> listWOOP) throws Exception {
		
		if (!body.containsKey("workOrderOperationUpdates") ) {
			return;
		}
		// Check for JSON Array
		if (!body.get("workOrderOperationUpdates").getValueType().equals(JsonValue.ValueType.ARRAY)) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrTypeInReqBody.getKey(), 
					new String[] { "workOrderOperationUpdates", "JSON array with JSON object" });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		JsonArray woopUpdates = body.getJsonArray("workOrderOperationUpdates");
		
		// Check for JSON object in the JSON array
		if (woopUpdates.stream().anyMatch(x -> !x.getValueType().equals(JsonValue.ValueType.OBJECT))) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_InvalidAttrArrItemTypeInReqBody.getKey(), 
					new String[] { "workOrderOperationUpdates", "JSON object" });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		
		// Check for quota of the update command
		if (woopUpdates.size() > 1000) {
			String errorMessage = resourceHandler.getTranslation(
					context, 
					dswoStringResourceKeys.dswo_MaxLimitSaveScheduleUpdates.getKey(), 
					new String[] { "workOrderOperationUpdates", "1000", "" + woopUpdates.size() });
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
		}
		
		for (JsonValue woopUpdateValues : woopUpdates) {
			JsonObject woopUpdate = (JsonObject) woopUpdateValues;
			
			// Check for id attribute
			if (!woopUpdate.containsKey("id")) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(), 
						new String[] { "id", "workOrderOperationUpdates" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			if (!woopUpdate.get("id").getValueType().equals(JsonValue.ValueType.STRING)) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
						new String[] { "id", "workOrderOperationUpdates", "String" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}
			
			String id = woopUpdate.getString("id");
			
			Map<String, List<Object>> command = new HashMap<>();
			command.put(CommonCRUDProvider.Action.toString(), Arrays.asList(CommonCRUDProvider.Action_Update));
			command.put(CommonCRUDProvider.Type.toString(), Arrays.asList("dswo:WorkOrderOperation"));
			command.put(CommonCRUDProvider.Id.toString(), Arrays.asList(id));
			
			if (woopUpdate.containsKey("scheduledStartDate")
					&& woopUpdate.containsKey("scheduledEndDate")) {

				// For scheduledStart and scheduledEnd
				if (woopUpdate.containsKey("scheduledStartDate")) {
					String scheduledStart = "";
					JsonValue scheduledStartObj = woopUpdate.get("scheduledStartDate");
					if (scheduledStartObj.getValueType().equals(JsonValue.ValueType.STRING)) {
						scheduledStart = ((JsonString) scheduledStartObj).getString();
					} else if (scheduledStartObj.getValueType().equals(JsonValue.ValueType.NULL)) {
						// scheduledStart is left empty
					} else {
						String errorMessage = resourceHandler.getTranslation(
								context, 
								dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
								new String[] { "scheduledStartDate", 
										"workOrderOperationUpdates(ID:" + id + ")", "String" });
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
					}
					CommonMiscUtil.addEntryToCRUDMap(command, "scheduledStartDate", scheduledStart);
				}
				if (woopUpdate.containsKey("scheduledEndDate")) {
					String scheduledEnd = "";
					JsonValue scheduledEndObj = woopUpdate.get("scheduledEndDate");
					if (scheduledEndObj.getValueType().equals(JsonValue.ValueType.STRING)) {
						scheduledEnd = ((JsonString) scheduledEndObj).getString();
					} else if (scheduledEndObj.getValueType().equals(JsonValue.ValueType.NULL)) {
						// scheduledEnd is left empty
					} else {
						String errorMessage = resourceHandler.getTranslation(
								context, 
								dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
								new String[] { "scheduledEndDate", 
										"workOrderOperationUpdates(ID:" + id + ")", "String" });
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
					}
					CommonMiscUtil.addEntryToCRUDMap(command, "scheduledEndDate", scheduledEnd);
				}
				commands.add(command);
			}
			
			// For assetAssignments handling
			try {
				// Returns null when the update has no assetAssignments key;
				// generateUpdateAACRUDCommands then leaves that operation's existing assignments
				// in place.
				List<dswoAssetAssignment> inputAssetAssignments = retrieveAssetAssignmentFromJsonObject(context, woopUpdate, id);
				dswoWorkOrderOperation woop = new dswoWorkOrderOperation(id);
				woop.setInputAssetAssignments(inputAssetAssignments);
				listWOOP.add(woop);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Returns null when assetAssignments is absent and an empty list when it is []. Each element
	 * must be an object whose dsrsc:Resource object holds a string identifier, and whose optional
	 * groupIndex is a number, defaulting to -1. Two entries of one operation with the same group
	 * index give a 400, and this includes two entries that both omit groupIndex, since both get
	 * -1.
	 */
	private List<dswoAssetAssignment> retrieveAssetAssignmentFromJsonObject(Context context, 
			JsonObject woopUpdate, String workOrderOperationId) throws Exception {
		
		List<dswoAssetAssignment> listAA = null;
		
		if (woopUpdate.containsKey("assetAssignments")) {
			listAA = new ArrayList<>();
			
			// Check for JSON Array
			if (!woopUpdate.get("assetAssignments").getValueType().equals(JsonValue.ValueType.ARRAY)) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
						new String[] { "assetAssignments", "workOrderOperationUpdates", "JSON array with JSON object" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}

			JsonArray assetAssignments = woopUpdate.getJsonArray("assetAssignments");
			// Check for JSON object in the JSON array
			if (assetAssignments.stream().anyMatch(x -> !x.getValueType().equals(JsonValue.ValueType.OBJECT))) {
				String errorMessage = resourceHandler.getTranslation(
						context, 
						dswoStringResourceKeys.dswo_InvalidAttrArrItemTypeInJsonObj.getKey(), 
						new String[] { "assetAssignments", "workOrderOperationUpdates", "JSON object" });
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
			}

			for (JsonValue assetAssignmentValue : assetAssignments) {
				JsonObject assetAssignment = (JsonObject) assetAssignmentValue;
				
				if (!assetAssignment.containsKey(DSRSC_ORG_RESOURCE)) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(), 
							new String[] { DSRSC_ORG_RESOURCE, "assetAssignments" });
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				
				if (!assetAssignment.get(DSRSC_ORG_RESOURCE).getValueType().equals(JsonValue.ValueType.OBJECT)) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
							new String[] { DSRSC_ORG_RESOURCE, "assetAssignments", "JSON object" });
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				
				JsonObject dsrscResourceObj = assetAssignment.getJsonObject(DSRSC_ORG_RESOURCE);
				if (!dsrscResourceObj.containsKey("identifier")) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(), 
							new String[] { "identifier", DSRSC_ORG_RESOURCE });
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				
				if (!dsrscResourceObj.get("identifier").getValueType().equals(JsonValue.ValueType.STRING)) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
							new String[] { "identifier", DSRSC_ORG_RESOURCE, "String"});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				String organizationalResourceId = dsrscResourceObj.getString("identifier");
				
				int groupIndex = -1;
				if (assetAssignment.containsKey("groupIndex")) {
					if (!assetAssignment.get("groupIndex").getValueType().equals(JsonValue.ValueType.NUMBER)) {
						String errorMessage = resourceHandler.getTranslation(
								context, 
								dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(), 
								new String[] { "groupIndex", "assetAssignments", "Number"});
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
					}
					// getInt takes the number's intValue, so 1.5 is read as group index 1.
					groupIndex = assetAssignment.getInt("groupIndex");
				}
				
				dswoAssetAssignment aa = new dswoAssetAssignment(groupIndex, organizationalResourceId, workOrderOperationId);
				
				// Duplicates are checked against entries already accepted for this operation only;
				// entries of different operations may share an index.
				if (listAA.stream().filter(i -> i.getGroupIndex() == aa.getGroupIndex()).findFirst().isPresent()) {
					String errorMessage = resourceHandler.getTranslation(
							context, 
							dswoStringResourceKeys.dswo_InvalidAssetAssignmentSameGrpIdx.getKey(), 
							new String[] {});
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, errorMessage);
				}
				listAA.add(aa);
			}
		}
		return listAA;
	}
	
	/**
	 * Maps a magnitude name, matched ignoring case, to its capitalized form, such as "VOLUME" to
	 * "Volume"; any other name, including "mass", returns null.
	 */
	private String getMagnitudeEnum(String magnitude) {
		magnitude = magnitude.toLowerCase();
		switch(magnitude) {
		case "area":
			return "Area";
		case "each":
			return "Each";
		case "length":
			return "Length";
		case "volume":
			return "Volume";
		case "weight":
			return "Weight";
		}
		return null;
	}
	
	/**
	 * For each output key, the pair gives the field to look up in fetchResult and the target Java
	 * type; only non-null converted values are added, so missing numeric or boolean fields are
	 * left out.
	 */
	private void addSimpleAttributesToResult(Map<String, Pair<String, Class<?>>> simpleAttrsMap, Map<String, String> fetchResult, ENOXJsonObjectBuilder ejsobb) {
		for (Map.Entry<String, Pair<String, Class<?>>> entry : simpleAttrsMap.entrySet()) {
			Pair<String, Class<?>> mapVal = entry.getValue();
			Object jsonValue = formatFetchResultToJson(fetchResult.get(mapVal.getKey()), mapVal);
			if (jsonValue != null) {
				ejsobb.add(entry.getKey(), jsonValue);
			}
		}
	}
	
	/**
	 * A non-empty String type is returned as is, Date is reformatted, and Integer, Double or
	 * Boolean are produced by calling their static valueOf(String) through reflection, so "42"
	 * with Integer gives 42. Integer.valueOf("abc") throws inside invoke, arrives as
	 * InvocationTargetException, is printed and yields null. Boolean.valueOf gives false for any
	 * text other than "true" ignoring case. An empty or null input gives "" for String or Date and
	 * null for other types.
	 */
	private Object formatFetchResultToJson(String fetchResult, Pair<String, Class<?>> mapVal) {
		Object jsonValue = null;
		if (fetchResult != null && !fetchResult.isEmpty()) {
			if (mapVal.getValue() == String.class) {
				jsonValue = fetchResult;
			} else if (mapVal.getValue() == Date.class) {
				jsonValue = formatFetchDate(fetchResult);
			} else if (mapVal.getValue() == Integer.class || mapVal.getValue() == Double.class || mapVal.getValue() == Boolean.class) {
				try {
					jsonValue = mapVal.getValue().getMethod("valueOf", String.class).invoke(mapVal.getValue(), fetchResult);
				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					System.out.println("Unable to cast: " + fetchResult + " to " + mapVal.getValue().getSimpleName());
				}
			}
		} else if (mapVal.getValue() == String.class || mapVal.getValue() == Date.class){ // if empty
			jsonValue = "";
		}
		
		return jsonValue;
	}
	
	private String formatFetchDate(String dateString) {
		// Converts yyyy/MM/dd HH:mm:ss into M/d/yyyy h:mm:ss a, dropping leading zeros of month,
		// day and hour, so an hour of 14:05:09 prints as 2:05:09 with the PM marker. That marker's
		// text follows the default locale. Input in another shape throws DateTimeParseException,
		// which is not caught here.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
		DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a");
		LocalDateTime localDateTime = LocalDateTime.parse(dateString, formatter);
		return localDateTime.format(formatter2);
	}
}
