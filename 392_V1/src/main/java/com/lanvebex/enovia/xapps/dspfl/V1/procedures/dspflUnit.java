/*
 * Handles create, move, update, serial-number, allocation, delete, detail, search and bulk
 * operations on units by reading JSON payloads and delegating to the unit and index services
 * obtained from dspflFactory for the given context. The cobot handlers read an "items" array and
 * wrap the service results as totalItems plus member in a 200 response. The root handlers use the
 * dspfl:Unit type: create returns the new identifiers, bulk update returns the identifiers of the
 * move or allocation results, and fetch-all is refused. Attribute payloads are converted to
 * database attribute maps by ENOXERAttributeDictionary before they are passed on. No state is
 * shared between calls apart from the logger.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.V1.index.dspflIndexUtil;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Handlers hold no instance fields, so one instance can serve any number of requests; each call
 * works only on its context and payload.
 */
public class dspflUnit {
	/**
	 * Shared by the create and bulk-update paths to trace payloads and log errors before they are
	 * rewrapped.
	 */
	private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflUnit");

	/**
	 * Builds one description map per item and creates all units in a single service call, so no
	 * unit is created if reading a later item fails.
	 */
	@cobot(operation = "dspfl:createUnits")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response createUnits(Context ctx, JsonObject jdoCreateInput) throws Exception {
		_xLogger.trace("In dspflUnit.createUnit()");
		// Each entry carries the keys modelId, noOfUnits, modelVersionId, productConfigurationId,
		// manufacturingPlanId, desc and attributes, which is the shape the unit service's
		// createUnits receives.
		List<Map<String, Object>> unitsList = new ArrayList<Map<String, Object>>();
		try {
			Map<String, String> unitAttributes = new HashMap<String, String>();
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				// The int is narrowed to short, so values outside the short range wrap; for
				// example 40000 becomes -25536. A missing noOfUnits or description makes getInt or
				// getString throw.
				short noOfUnits = (short) eachUnit.getInt("noOfUnits");
				String description = eachUnit.getString("description");

				// An absent reference key and a reference object without "identifier" both give
				// ""; a value that is not a JSON object makes getJsonObject throw.
				String modelVersionId = eachUnit.containsKey("modelVersion")
						? eachUnit.getJsonObject("modelVersion").getString("identifier", "")
						: "";
				String plannedBuildId = eachUnit.containsKey("manufacturingPlan")
						? eachUnit.getJsonObject("manufacturingPlan").getString("identifier", "")
						: "";
				String productConfigurationId = eachUnit.containsKey("productConfiguration")
						? eachUnit.getJsonObject("productConfiguration").getString("identifier", "")
						: "";
				// getJsonObject returns null when "attributes" is absent, and the
				// isObjectNullOrEmpty check skips conversion in that case.
				JsonObject unitAttributesJSONObj = eachUnit.getJsonObject("attributes");

				if (!ENOXMiscTools.isObjectNullOrEmpty(unitAttributesJSONObj)) {
					ENOXContext _enoxContext = ENOXContextManager.getContextManager().getXContext(ctx);
					Map<String, Object> unitAttributesMap = new HashMap<String, Object>();
					// Payload attribute names for dspfl:Unit under type "Builds" are mapped to
					// database attribute names, and each value is stringified with String.valueOf,
					// so a null value becomes the text "null".
					ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(_enoxContext, "dspfl:Unit", "Builds",
							unitAttributesJSONObj, unitAttributesMap, null);
					Set<String> attributeKeys = unitAttributesMap.keySet();
					for (String key : attributeKeys) {
						unitAttributes.put(key.toString(), String.valueOf(unitAttributesMap.get(key)));
					}
				}

				Map<String, Object> attributesMap = new HashMap<String, Object>();
				// modelId is never taken from the payload; units are tied to a model only through
				// the model version reference.
				attributesMap.put("modelId", "");
				attributesMap.put("noOfUnits", noOfUnits);
				attributesMap.put("modelVersionId", modelVersionId);
				attributesMap.put("productConfigurationId", productConfigurationId);
				attributesMap.put("manufacturingPlanId", plannedBuildId);
				attributesMap.put("desc", description);
				attributesMap.put("attributes", unitAttributes);
				// A fresh map is needed because the previous one now belongs to this item's entry;
				// reusing it would let later items add their attributes to earlier items.
				unitAttributes = new HashMap<String, String>();
				unitsList.add(attributesMap);

			}
			
			// The member array is whatever the service returns, so totalItems counts created
			// results, not input items.
			JsonArray jArray = dspflFactory.getUnitServices(ctx).createUnits(ctx, unitsList);
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			joBuilder.add("totalItems", jArray.size());
			joBuilder.add("member", jArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();

		} catch (Exception e) {
			// The trace is printed and the same exception is rethrown, leaving the error response
			// to the caller.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Moves each item as soon as it is read, so when a later item fails, the earlier items have
	 * already been moved and the exception propagates unchanged.
	 */
	@cobot(operation = "dspfl:moveUnits")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response moveUnits(Context ctx, JsonObject jdoCreateInput) throws Exception {
		JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		try {
			JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String id = eachUnit.getString("identifier");
				String modelVersionId = eachUnit.containsKey("modelVersion")
						? eachUnit.getJsonObject("modelVersion").getString("identifier", "")
						: "";
				String productConfigurationId = eachUnit.containsKey("productConfiguration")
						? eachUnit.getJsonObject("productConfiguration").getString("identifier", "")
						: "";
				String plannedBuildId = eachUnit.containsKey("manufacturingPlan")
						? eachUnit.getJsonObject("manufacturingPlan").getString("identifier", "")
						: "";

				// Blank reference identifiers are passed as "" and it is up to moveUnits what an
				// empty allocation means.
				JsonObject updatedId = dspflFactory.getUnitServices(ctx).moveUnits(ctx, id, modelVersionId, productConfigurationId, plannedBuildId);
				arrayBuilder.add(updatedId);
			}
			JsonArray jArray = arrayBuilder.build();
			joBuilder.add("totalItems", jArray.size());
			joBuilder.add("member", jArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			// Unlike the other handlers, nothing is printed before the exception is rethrown.
			throw e;
		}
	}

	/**
	 * Reads every item into a deferred per-unit update call and then runs the calls in item order,
	 * concatenating their result arrays into one member array.
	 */
	@cobot(operation = "dspfl:updateUnits")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response updateUnits(Context ctx, JsonObject jdoCreateInput) throws Exception {
		List<Callable<JsonArray>> calls = new ArrayList<Callable<JsonArray>>();
		try {
			JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String unitId = eachUnit.getString("identifier");
				// Missing description or owner is sent as "", not as the current value; the root
				// bulk update instead falls back to the stored values.
				String description = eachUnit.containsKey("description") ? eachUnit.getString("description") : "";
				String owner = eachUnit.containsKey("owner") ? eachUnit.getString("owner") : "";
				JsonObject unitAttributesJSONObj = eachUnit.getJsonObject("attributes");
				Map<String, String> unitAttributes = new HashMap<String, String>();

				if (!ENOXMiscTools.isObjectNullOrEmpty(unitAttributesJSONObj)) {
					ENOXContext _enoxContext = ENOXContextManager.getContextManager().getXContext(ctx);
					Map<String, Object> unitAttributesMap = new HashMap<String, Object>();
					ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(_enoxContext, "dspfl:Unit", "Builds",
							unitAttributesJSONObj, unitAttributesMap, null);
					Set<String> attributeKeys = unitAttributesMap.keySet();
					for (String key : attributeKeys) {
						unitAttributes.put(key.toString(), String.valueOf(unitAttributesMap.get(key)));
					}
				}

				// Each deferred call gets its own single-element id list and a map keyed by that
				// id, so one update never receives another unit's attributes.
				List<String> unitIdsList = new ArrayList<String>();
				unitIdsList.add(unitId);
				Map<String, Map<String, String>> attributesMap = new HashMap<String, Map<String, String>>();
				attributesMap.put(unitId, unitAttributes);
				// The lambda captures this iteration's local variables, which are effectively
				// final, so each call keeps its own unit's values.
				calls.add(() -> dspflFactory.getUnitServices(ctx).updateUnits(ctx, unitIdsList, owner, description, attributesMap));
			}

			// Each unit is updated only after all items are read, so a malformed item fails the
			// request before any unit is changed. The members of all calls are answered in order.
			for (Callable<JsonArray> call : calls) {
				// Calls run synchronously on this thread; an exception from one stops the loop,
				// and the units already updated stay updated.
				JsonArray eachUnitJArray = call.call();
				for (int resIndex = 0; resIndex < eachUnitJArray.size(); ++resIndex) {
					arrayBuilder.add(eachUnitJArray.get(resIndex));
				}
			}

			JsonArray unitJArray = arrayBuilder.build();
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			joBuilder.add("totalItems", unitJArray.size());
			joBuilder.add("member", unitJArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Collects all identifiers first and fetches their details in one service call, so a missing
	 * identifier fails before any lookup.
	 */
	@cobot(operation = "dspfl:getUnitDetails")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response getUnitDetails(Context ctx, JsonObject jdoCreateInput) throws Exception {
		List<String> unitIdsList = new ArrayList<String>();
		try {
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String unitId = eachUnit.getString("identifier");
				unitIdsList.add(unitId);
			}
			
			JsonArray unitJArray = dspflFactory.getUnitServices(ctx).getUnitDetails(ctx, unitIdsList);
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			joBuilder.add("totalItems", unitJArray.size());
			joBuilder.add("member", unitJArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Updates serial numbers item by item; "identifier" and "serialNumber" are both required, and
	 * a failure leaves the earlier items updated.
	 */
	@cobot(operation = "dspfl:updateSerialNumber")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response updateSerialNumber(Context ctx, JsonObject jdoCreateInput) throws Exception {
		String status = "";
		JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		try {
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String unitId = eachUnit.getString("identifier");
				String serialNumber = eachUnit.getString("serialNumber");
				
				// The service returns one JSON object per unit, and it is appended as that unit's
				// member.
				JsonObject unitJObj = dspflFactory.getUnitServices(ctx).updateSerialNumber(ctx, unitId, serialNumber);
				arrayBuilder.add(unitJObj);
			}
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			JsonArray jArray = arrayBuilder.build();
			joBuilder.add("totalItems", jArray.size());
			joBuilder.add("member", jArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Mirrors updateUnits but changes only the three allocation references; an absent reference or
	 * one without an identifier is passed as "".
	 */
	@cobot(operation = "dspfl:updateAllocations")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response updateAllocations(Context ctx, JsonObject jdoCreateInput) throws Exception {
		List<Callable<JsonArray>> calls = new ArrayList<Callable<JsonArray>>();
		JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		try {
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String unitId = eachUnit.getString("identifier");
				String modelVersionId = eachUnit.containsKey("modelVersion")
						? eachUnit.getJsonObject("modelVersion").getString("identifier", "")
						: "";
				String productConfigurationId = eachUnit.containsKey("productConfiguration")
						? eachUnit.getJsonObject("productConfiguration").getString("identifier", "")
						: "";
				String plannedBuildId = eachUnit.containsKey("manufacturingPlan")
						? eachUnit.getJsonObject("manufacturingPlan").getString("identifier", "")
						: "";
				List<String> unitIdsList = new ArrayList<String>();
				unitIdsList.add(unitId);
				// Each call sends a single unit id together with that item's model version,
				// product configuration and manufacturing plan.
				calls.add(() -> dspflFactory.getUnitServices(ctx).updateAllocations(ctx, unitIdsList, modelVersionId, productConfigurationId, plannedBuildId));
			}

			// Each unit's allocations are updated only after all items are read, so a malformed
			// item fails the request before any unit is changed. The members of all calls are
			// answered in order.
			for (Callable<JsonArray> call : calls) {
				JsonArray eachUnitJArray = call.call();
				for (int resIndex = 0; resIndex < eachUnitJArray.size(); ++resIndex) {
					arrayBuilder.add(eachUnitJArray.get(resIndex));
				}
			}
			
			JsonArray jArray = arrayBuilder.build();
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			joBuilder.add("totalItems", jArray.size());
			joBuilder.add("member", jArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Deletes units one at a time; each deletion's result object becomes a member, so the members
	 * follow the order of the items.
	 */
	@cobot(operation = "dspfl:deleteUnits")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response deleteUnits(Context ctx, JsonObject jdoCreateInput) throws Exception {
		JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		try {
			JsonArray unitsJArray = jdoCreateInput.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				JsonObject eachUnit = unitsJArray.getJsonObject(index);
				String unitId = eachUnit.getString("identifier");
				
				JsonObject unitJObj = dspflFactory.getUnitServices(ctx).deleteUnits(ctx, unitId);
				arrayBuilder.add(unitJObj);
			}
			JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			JsonArray jArray = arrayBuilder.build();
			joBuilder.add("totalItems", jArray.size());
			joBuilder.add("member", jArray);
			JsonObject jobj = joBuilder.build();
			return Response.status(200).entity(jobj.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The search text comes from the HTTP request and is searched in the index for type "Builds"
	 * and root dspfl:Unit, with mask and fields shaping the output and skip and top paging it.
	 */
	@root(rootType = "dspfl:Unit", operation = root.RootOperation.SEARCH)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "search a Unit", description = "search a unit from indexed data", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Unit", tag = "default")
	public Response searchUnit(@context Context ctx, @servletRequest HttpServletRequest httpRequestObj, @mask String mask, @fields Set<String> fields,
			@skip int skip, @top int top) throws ENOXException, Exception {
		try {
			String searchText = dspflIndexUtil.getSearchString(httpRequestObj);
			JsonObject jResult = dspflFactory.getIndexServices(ctx).search(ctx, searchText, "Builds", "dspfl:Unit", mask, fields, skip, top);
			// The index result is returned as the body without adding the totalItems/member
			// envelope used by the cobot handlers.
			return Response.status(200).entity(jResult.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Listing all units is not offered: every call ends with a 403 carrying the translated
	 * ServiceNotAllowed message.
	 */
	@root(rootType = "dspfl:Unit", operation = root.RootOperation.FETCHALL)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Get Units", description = "Get Units", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Unit", tag = "default")
	public ENOXJsonObjectBuilder getAllUnits(@context Context ctx, @servletRequest HttpServletRequest httpRequestObj, @mask String mask, @fields Set<String> fields)
			throws ENOXException, Exception {

		String err = dspflUtils.dspflResourceHandler.getTranslation(ctx, "dspfl.Error.ServiceNotAllowed", new String[0]);
		throw new ENOXException(403, err);
	}

	/**
	 * Creates exactly one unit per item, sets its description from attributes.description, and
	 * returns the new identifiers in the order the service reports them.
	 */
	@root(rootType = "dspfl:Unit", operation = root.RootOperation.CREATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create Units", description = "Create Units", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Unit", tag = "default")
	public List<String> createUnits(@context Context ctx, @mask String mask, JsonObject createPayload) throws ENOXException, Exception {

		try {
			_xLogger.trace("In dspflUnit.createUnits()" + createPayload);

			ENOXContext _context = ENOXContextManager.getContextManager().getXContext(ctx);
			JsonArray unitsJArray, jArray;
			JsonObject attributesJObj;
			String modelVersionId = "";
			String productConfigurationId = "";
			String plannedBuildId = "";
			JsonObject eachUnit;
			List<String> unitIdsList = new ArrayList<>();
			List<Map<String,Object>> unitsMapList = new ArrayList<>();
					
			// All items are validated and converted before the single createUnits call, so a
			// rejected item prevents the whole batch from being created.
			unitsJArray = createPayload.getJsonArray("items");
			for (int index = 0; index < unitsJArray.size(); ++index) {
				Map<String,String> attributesMap = new HashMap<>(); 
				eachUnit = unitsJArray.getJsonObject(index);
				modelVersionId = eachUnit.containsKey("modelVersion")
						? eachUnit.getJsonObject("modelVersion").getString("identifier", "")
						: "";
				productConfigurationId = eachUnit.containsKey("productConfiguration")
						? eachUnit.getJsonObject("productConfiguration").getString("identifier", "")
						: "";
				plannedBuildId = eachUnit.containsKey("manufacturingPlan")
						? eachUnit.getJsonObject("manufacturingPlan").getString("identifier", "")
						: "";

				_xLogger.trace("modelVersion" + modelVersionId + "product ConfigurationproductConfigurationmanufacturingplan" + plannedBuildId );
				// unit attributes.
				attributesJObj = eachUnit.getJsonObject("attributes");
				// Actual date and serial number cannot be set on create
				if(attributesJObj.containsKey("actualDate"))
					throw new ENOXException(400,
							dspflUtils.dspflResourceHandler.getTranslation(ctx, "dspfl.Error.actualDateNotAllowed", new String[0]));
				
				if(attributesJObj.containsKey("serialNumber"))
					throw new ENOXException(400,
							dspflUtils.dspflResourceHandler.getTranslation(ctx, "dspfl.Error.serialNumberNotAllowed", new String[0]));
				
				if (!ENOXMiscTools.isObjectNullOrEmpty(attributesJObj)) {
					Map<String, Object> unitAttributesMap = new HashMap<String, Object>();
					// Here the type name is resolved through the schema property type_Builds
					// rather than the literal "Builds" used by the other conversions.
					ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(_context, "dspfl:Unit",
							PropertyUtil.getSchemaProperty(ctx, "type_Builds"), attributesJObj, unitAttributesMap, null);
					Set<String> attributeKeys = unitAttributesMap.keySet();
					for (String key : attributeKeys) {
						attributesMap.put(key.toString(), String.valueOf(unitAttributesMap.get(key)));
					}
				}
				_xLogger.trace("attributeMap" + attributesMap );
				// create units
				int noOfUnits = 1;
				Map<String,Object> unitsMap = new HashMap<>();
				unitsMap.put("modelId", "");
				unitsMap.put("noOfUnits", (short) noOfUnits);
				unitsMap.put("modelVersionId", modelVersionId);
				unitsMap.put("productConfigurationId", productConfigurationId);
				unitsMap.put("manufacturingPlanId", plannedBuildId);
				unitsMap.put("desc", attributesJObj.getString("description"));
				
				// Description is passed separately, not as an attribute
				attributesMap.remove("description");
				unitsMap.put("attributes", attributesMap);				
				unitsMapList.add(unitsMap);			
			}
			
			// Identifiers are read from each returned object's "identifier" key, so the returned
			// list matches the service's result order.
			jArray = dspflFactory.getUnitServices(ctx).createUnits(ctx, unitsMapList);

			for (int index = 0; index < jArray.size(); ++index) {
				eachUnit = jArray.getJsonObject(index);
				unitIdsList.add(eachUnit.getString("identifier"));
			}
			return unitIdsList;

		} catch (Exception e) {
			// Every failure, including the 400s for actualDate and serialNumber, is logged and
			// rethrown as a 400 whose message comes from dspflError.getErrorMessage.
			_xLogger.error("An error occured:{}", e.getMessage(), e);
			throw new ENOXException(400, dspflError.getErrorMessage(ctx, e));
		}
	}

	/**
	 * Updates a single unit: first its allocations by a move or an allocation update, then its
	 * owner, description and date attributes, and last its serial number if one is given.
	 */
	@root(rootType = "dspfl:Unit", operation = root.RootOperation.BULKUPDATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Update Units", description = "Update Units", bodyTemplate = openAPIProcedure.BodyTemplate.BULK_UPDATE, response = "dspfl:Unit", tag = "default")
	public List<String> updateUnits(@context Context ctx, @servletRequest HttpServletRequest httpRequestObj, JsonArray createPayload) throws ENOXException, Exception {
		JsonArray jArray = null;
		JsonObject unit = null;
		
		Map<String, Map<String, String>> attributesMap = new HashMap<String, Map<String, String>>();
		// Only the first element of the payload is read and others are ignored; an empty array
		// throws outside the try block, so it is not turned into a 400.
		unit = createPayload.getJsonObject(0);
		List<String> unitIdsList = new ArrayList<String>();
		Map<String, String> unitAttributesMap = new HashMap<String, String>();
		// The unit is addressed by "id" here, not by "identifier" as in the cobot handlers.
		String unitId = unit.containsKey("id") ? unit.getString("id") : "";
		_xLogger.trace("In dspflUnit.updateUnits()" + createPayload);

		try {
			ENOXContext _context = ENOXContextManager.getContextManager().getXContext(ctx);
			String modelVersionId = unit.containsKey("modelVersion")
					? unit.getJsonObject("modelVersion").getString("identifier", "")
					: "";
			String productConfigurationId=null;
			String plannedBuildId=null;
			String serialNumber = "";
			String unitDesc, unitOwner,selectable;
			// The three relationship names are resolved from schema properties, and the selects
			// return the physical id of the object on the from side of each relationship, plus
			// owner and description.
			selectable = PropertyUtil.getSchemaProperty(ctx, "relationship_ProductBuild");
			String prodConfigBuild=PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfigurationBuild");
			String plannedBuild=PropertyUtil.getSchemaProperty(ctx, "relationship_PlannedBuilds");
			StringList busSelect = new StringList();
			busSelect.add("to["+selectable+"].from.physicalid");
			busSelect.add("to["+prodConfigBuild+"].from.physicalid");
			busSelect.add("to["+plannedBuild+"].from.physicalid");
			busSelect.add("owner");
			busSelect.add("description");
			// getInfo is queried for one id, so the first map holds this unit's current values.
			Map selectResList = (Map) DomainObject.getInfo(ctx,new String[] {
					unitId }, busSelect).get(0);
			// Fetch existing owner, description and allocations of the unit
			unitOwner = (String) selectResList.get("owner");
			unitDesc = (String) selectResList.get("description");
			// A unit without one of these relationships gets "" as its existing id, which matches
			// the "" used for a cleared reference below.
			String existingModelVersionId = Objects.nonNull(selectResList.get("to["+selectable+"].from.physicalid")) ? (String) selectResList.get("to["+selectable+"].from.physicalid") : "";
			String existingProductConfigurationId= Objects.nonNull(selectResList.get("to["+prodConfigBuild+"].from.physicalid")) ?(String) selectResList.get("to["+prodConfigBuild+"].from.physicalid")  : "";
			String existingPlannedBuildId = Objects.nonNull(selectResList.get("to["+plannedBuild+"].from.physicalid")) ?(String) selectResList.get("to["+plannedBuild+"].from.physicalid") : "";
			
			// The three-way rule: an absent key keeps the stored reference, an object with
			// "identifier" sets a new one, and an object without it clears to "". For example,
			// with the stored value P, omitting the key gives P and sending {} gives "".
			if(!unit.containsKey("productConfiguration"))
				productConfigurationId=existingProductConfigurationId;
			else if(unit.containsKey("productConfiguration") && unit.getJsonObject("productConfiguration").containsKey("identifier"))
				productConfigurationId=unit.getJsonObject("productConfiguration").getString("identifier");
			else if (unit.containsKey("productConfiguration") && !unit.getJsonObject("productConfiguration").containsKey("identifier"))
				productConfigurationId="";
			
			if(!unit.containsKey("manufacturingPlan"))
				plannedBuildId=existingPlannedBuildId;
			else if(unit.containsKey("manufacturingPlan") && unit.getJsonObject("manufacturingPlan").containsKey("identifier"))
				plannedBuildId=unit.getJsonObject("manufacturingPlan").getString("identifier");
			else if (unit.containsKey("manufacturingPlan") && !unit.getJsonObject("manufacturingPlan").containsKey("identifier"))
				plannedBuildId="";
			List<String> updateIdsList = new ArrayList<String>();
			updateIdsList.add(unitId);
			// Call moveUnits if the model version changed, else updateAllocations for product configuration and manufacturing plan
			if(!(modelVersionId.equals("")) && !(modelVersionId.equals(existingModelVersionId)))
			{
				if(!(modelVersionId.equals(existingModelVersionId)))
				{	// unchanged allocations are not passed on
					if(plannedBuildId.equals(existingPlannedBuildId))					
						plannedBuildId="";
					
					if(productConfigurationId.equals(existingProductConfigurationId))					
								productConfigurationId="";
										
					_xLogger.trace("calling moveUnits"+"mvId :"+ modelVersionId+"pcId :"+ productConfigurationId+"mfgId :"
							+ plannedBuildId+"for Unit :"+ unitId);	
					
					// moveUnits returns a single object, so it is wrapped in an array and both
					// branches feed the same identifier loop below.
					JsonArrayBuilder arrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
					JsonObject unitJobj = dspflFactory.getUnitServices(ctx).moveUnits(ctx, unitId, modelVersionId, productConfigurationId, plannedBuildId);
					arrayBuilder.add(unitJobj);					
					jArray=arrayBuilder.build();
					
				}				
			}
					
			else {

				_xLogger.trace("calling updateAllocations"+"mvId :"+ existingModelVersionId+"pcId :"+ productConfigurationId+"mfgId :"
						+ plannedBuildId+"for Unit :"+ unitId);
				// The stored model version is passed, so only the product configuration and plan
				// change. Example: stored mv A, payload mv A with plan M2 calls
				// updateAllocations(A, pc, M2).
				jArray = dspflFactory.getUnitServices(ctx).updateAllocations(ctx, updateIdsList, existingModelVersionId, productConfigurationId, plannedBuildId);
			}
			// These identifiers, not the later update results, are what the method returns.
			for (int index = 0; index < jArray.size(); ++index) {
				unitIdsList.add(jArray.getJsonObject(index).getString("identifier"));
			}
			
			 // Only these three dates become attributes here; when none is present the built
			 // object is empty, conversion is skipped, and an empty map is sent for the unit.
			 String actualDate= unit.containsKey("actualDate") ? unit.getString("actualDate") : null;
			 String plannedDate=unit.containsKey("plannedDate")?unit.getString("plannedDate"):null;
			 
			 String shippedDate=unit.containsKey("dateShipped")?unit.getString("dateShipped"):null;
			 // Owner and description fall back to the values fetched earlier, so omitting them
			 // keeps the stored values instead of clearing them.
			 unitOwner =unit.containsKey("owner") ? unit.getString("owner") : unitOwner;
			 // An absent serial number becomes "", which skips the serial update at the end.
			 serialNumber =unit.containsKey("serialNumber") ? unit.getString("serialNumber") : "";
			 unitDesc =unit.containsKey("description") ? unit.getString("description") : unitDesc;
			
				JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
				
				if(actualDate!=null)
					joBuilder.add("actualDate", actualDate);
				
				if(plannedDate!=null)
					joBuilder.add("plannedDate", plannedDate);

				if(shippedDate!=null)	
					joBuilder.add("dateShipped", shippedDate);

				// unit attributes.
				JsonObject unitAttributesJSONObj = joBuilder.build();

				if (!ENOXMiscTools.isObjectNullOrEmpty(unitAttributesJSONObj)) {
					Map<String, Object> unitAttributesDBMap = new HashMap<String, Object>();
					ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(_context, "dspfl:Unit", "Builds",
							unitAttributesJSONObj, unitAttributesDBMap, null);
					Set<String> attributeKeys = unitAttributesDBMap.keySet();
					for (String key : attributeKeys) {
						unitAttributesMap.put(key, String.valueOf(unitAttributesDBMap.get(key)));
					}
				}
								
				attributesMap.put(unitId, unitAttributesMap);
							
			_xLogger.trace("In dspflUnit.updateUnits()" + "owner:" + unitOwner +"desc :"+unitDesc +"attributes :"+attributesMap);
			// Runs after the move or allocation update; if it fails, the allocation change has
			// already been applied and the error is rewrapped as a 400.
			dspflFactory.getUnitServices(ctx).updateUnits(ctx, updateIdsList, unitOwner, unitDesc, attributesMap);
			// The serial number is applied last and only when it is non-empty.
			if(!serialNumber.equals("")) {
			_xLogger.trace("calling updateSerialNumber"+"serial number :"+ serialNumber);	
			dspflFactory.getUnitServices(ctx).updateSerialNumber(ctx, unitId, serialNumber);}
			return unitIdsList;

		} catch (Exception e) {
			// As in create, any failure is logged with its stack trace and reported as a 400 using
			// the dspflError message.
			_xLogger.error("An error occured:{}", e.getMessage(), e);
			throw new ENOXException(400, dspflError.getErrorMessage(ctx, e));
		}
	}

}
