/*
 * Exposes REST procedures that create, update, allocate, detach and delete variability data:
 * variants and their values, variability groups and their options, parameters, and the instances
 * that link them to a model version. Most procedures unpack a JSON body, check ids, counts and
 * sequence numbers locally, and then hand the change to the service from
 * dspflFactory.getVariabilityServices or to modeler classes such as VariantParameter and Product.
 * Write procedures open a user fact through dspflUtils.beginUserFact before changing data and
 * record each change with dspflUtils.logChangeAction. Most of them close the fact with
 * dspflUtils.endUserFact in a finally block. In most procedures, exceptions caught inside the try
 * are printed or logged and rethrown as ENOXException 400 with the text from
 * dspflError.getErrorMessage. The search and expand procedures rethrow the original exception
 * instead.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariabilityGroup;
import com.lanvebex.enovia.configuration.modeler.Variant;
import com.lanvebex.enovia.configuration.modeler.VariantParameter;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.V1.computed_properties.dspflComputedProperties;
import com.lanvebex.enovia.xapps.dspfl.V1.index.dspflIndexUtil;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Has no instance fields. Every procedure builds its own maps and lists per call and fetches the
 * variability or index service from dspflFactory each time it needs one, so nothing is kept on the
 * object between requests.
 */
public class dspflVariability {

	/**
	 * Pattern for sequence numbers, used with String.matches, which must match the whole text. So
	 * "12" passes, while "-3", "1.5", "12a" and the empty string fail.
	 */
	private static final String regexExpressionForSeq = "[\\d]+";
	/**
	 * Literal tested after the digit pattern, so exactly "0" is refused even though it is all
	 * digits. The comparison is to this one text only.
	 */
	private static final String regexZero = "0";

	/**
	 * Shared logger. The create procedures write inputs and intermediate maps at trace level and
	 * log caught exceptions at error level with the stack trace.
	 */
	private static final XLogger _xLogger = XLoggerFactory.getXLogger(dspflVariability.class.getSimpleName());
	/**
	 * Builds the variability definition of the component named by componentId, which is required
	 * because getString throws when it is absent. The optional content object is passed through as
	 * options. The flags default to false, false and 0 when isIndexed, withLegacyRules or
	 * expandLevel are missing. The built JSON is returned as a 200 response body string.
	 */
	@cobot(operation = "dspfl:getVariabilityDefinition")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response getVariabilityDefinition(Context _context, JsonObject input) throws Exception {
		try {
			String oid = input.getString("componentId");
			JsonObject optionsJson = input.getJsonObject("content");
			// The input keys and local names differ: isIndexed feeds returnAllVariables and
			// withLegacyRules feeds returnSystemVariables. Both are passed positionally, in that
			// order, after the options object.
			boolean returnAllVariables = input.getBoolean("isIndexed", false);
			boolean returnSystemVariables = input.getBoolean("withLegacyRules", false);
			int level = input.getInt("expandLevel", 0);
			JsonObjectBuilder json = dspflFactory.getVariabilityServices(_context).getVariabilityDefinition(_context, oid,
					optionsJson, returnAllVariables, returnSystemVariables, level);
			// Empties the static mpNls collection on dspflUtils once the definition is built. It
			// sits after the service call inside the try, so a failing call skips it and leaves
			// the collection as it was.
			dspflUtils.mpNls.clear();
			return Response.status(200).entity(json.build().toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(_context, e));
		}
	}

	/**
	 * Returns the solver dictionary JSON that the variability service builds for componentId, as a
	 * 200 body. Any failure, including a missing componentId, becomes a 400 ENOXException.
	 */
	@cobot(operation = "dspfl:getSolverDico")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public Response getSolverDico(Context _context, JsonObject input) throws Exception {
		try {
			String oid = input.getString("componentId");
			JsonObjectBuilder json = dspflFactory.getVariabilityServices(_context).getSolverDico(_context, oid);
			return Response.status(200).entity(json.build().toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(_context, e));
		}

	}

	
	/**
	 * Creates one Variant per entry of items, in input order, and returns the new ids in the same
	 * order; an empty items array returns an empty list. Each entry needs a type string and an
	 * attributes object. processAttributes splits the attributes between the standard map and the
	 * custom map under the dspfl:Variant schema before the service creates the object.
	 */
	@root(rootType = "dspfl:Variant")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variant ", description = "create a new Variant from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Variant",tag="default")
	public List<String> createVariant(Context _context, JsonObject input) throws Exception {
		_xLogger.trace("In dspflVariability.createVariant() ");
		_xLogger.trace("Input = " + input);

		String msg = "";
		// The two attribute maps are allocated once and shared by all items, so they are cleared
		// after every creation. Without the clears, an attribute of one item would be carried into
		// the next item's creation.
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();
		Map<String, Object> customAttrMap = new HashMap<String, Object>();
		List<String> variantIDList = new ArrayList<String>();
		try {
			JsonArray jsonArrayItems = input.getJsonArray("items");
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);

				// Get type
				String type = jsonObject.getString("type");

				// Get attributes
				dspflUtils.processAttributes(_context, "dspfl:Variant", type, jsonObject.getJsonObject("attributes"), ootbAttributeMap, customAttrMap);
				
				// Add into Map
				ootbAttributeMap.put("type", type);
				

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				_xLogger.trace("attributeMap = " + ootbAttributeMap);
				_xLogger.trace("customAttrMap = " + customAttrMap);

				// Create variant
				String variantID = dspflFactory.getVariabilityServices(_context).createVariant(_context, ootbAttributeMap, customAttrMap);
				variantIDList.add(variantID);
				ootbAttributeMap.clear();
				customAttrMap.clear();
				_xLogger.trace("variantIDList = " + variantIDList);

				// The change log entry comes after creation because it needs the new id. It is
				// logged as a Create action with an empty last argument.
				dspflUtils.logChangeAction(_context, "Create", variantID, "");
			}
			
			return variantIDList;

		} catch (Exception e) {
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Creates one Variability Group per entry of items, using the same flow as variant creation
	 * under the dspfl:VariabilityGroup schema. It returns the new ids in input order, or an empty
	 * list for an empty items array.
	 */
	@root(rootType = "dspfl:VariabilityGroup")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variability Group ", description = "create a new Variability Group from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:VariabilityGroup",tag="default")
	public List<String> createVariabilityGroup(Context _context, JsonObject input) throws Exception {
		_xLogger.trace("Entering  createVariabilityGroup() ");
		_xLogger.trace("Input = " + input);

		String msg = "";
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();
		Map<String, Object> customAttrMap = new HashMap<String, Object>();
		List<String> variabilityGroupIDList = new ArrayList<String>();

		try {
			JsonArray jsonArrayItems = input.getJsonArray("items");
			// The shared attribute maps are cleared after each creation so one item's attributes
			// never reach the next. Each item's creation is logged right after its id is known.
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);

				// Get type
				String type = jsonObject.getString("type");

				// Get attributes
				dspflUtils.processAttributes(_context, "dspfl:VariabilityGroup", type, jsonObject.getJsonObject("attributes"), ootbAttributeMap, customAttrMap);
				
				// Add into Map
				ootbAttributeMap.put("type", type);

				_xLogger.trace("ootbAttributeMap = " + ootbAttributeMap + " customAttrMap = " + customAttrMap);

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				// Create variability group
				String variabilityGroupID = dspflFactory.getVariabilityServices(_context).createVariabilityGroup(_context, ootbAttributeMap, customAttrMap);
				variabilityGroupIDList.add(variabilityGroupID);
				ootbAttributeMap.clear();
				customAttrMap.clear();
				dspflUtils.logChangeAction(_context, "Create", variabilityGroupID, "");
			}

			return variabilityGroupIDList;

		} catch (Exception e) {
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Creates values under the variant given by the root id, one per items entry, and returns
	 * their ids in input order. Besides the attributes handled by processAttributes, a
	 * sequenceNumber key inside attributes is validated and written to the new value's instance in
	 * a separate update after creation.
	 */
	@content(contentType = "dspfl:VariantValue", rootType = "dspfl:Variant")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variant Value ", description = "create a new Variant Value from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createValueOptionCuston", response = "dspfl:VariantValue",tag="default")
	public List<String> createVariantValue(@context Context _context, @rootID String rootId, JsonObject input) throws Exception {
		_xLogger.trace("In dspflVariability.createVariantValue() ");
		_xLogger.trace("Input = " + input);
		_xLogger.trace("variantId = " + rootId);

		String msg = "";
		List<String> valueIDList = new ArrayList<String>();
		try {
			JsonArray jsonArrayItems = input.getJsonArray("items");
			Map<String, String> ootbAttributeMap = new HashMap<String, String>();
			Map<String, Object> customAttrMap = new HashMap<String, Object>();
			// Holds only the sequence number for that separate instance update. It is cleared
			// together with the other maps after each item.
			Map<String, String> sequenceNumberAttribute = new HashMap<String, String>();

			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);

				// Get Type
				String type = jsonObject.getString("type");

				// Get attributes
				JsonObject attributes = jsonObject.getJsonObject("attributes");
				// The attributes object is kept in a local because it is read twice: once by
				// processAttributes and again for the sequenceNumber key.
				dspflUtils.processAttributes(_context, "dspfl:VariantValue", type, attributes, ootbAttributeMap, customAttrMap);
				
				// Add into Map
				ootbAttributeMap.put("type", type);
				_xLogger.trace("ootbAttributeMap = " + ootbAttributeMap + " customAttrMap = " + customAttrMap);

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				String valueId = dspflFactory.getVariabilityServices(_context).createVariantValue(_context, rootId, ootbAttributeMap,
						customAttrMap);
				// A JSON string is used as is, and a JSON number through its text form, so 7
				// becomes "7" and 2.5 becomes "2.5". Any other JSON type, such as true or null, is
				// refused. The text must then be all digits and not "0": "7" passes, while "2.5"
				// and "0" fail with XPortfolio.SequenceNumber.Invalid. The check runs after
				// createVariantValue has returned.
				if (attributes.containsKey("sequenceNumber")) {
					String sequenceNum = "";
					JsonValue.ValueType type1 = attributes.get("sequenceNumber").getValueType();
					Object sequenceObjectNumber = attributes.get("sequenceNumber");
					if (type1.equals(JsonValue.ValueType.STRING)) {
						sequenceNum = attributes.getString("sequenceNumber");
					} else if (type1.equals(JsonValue.ValueType.NUMBER)) {
						sequenceNum = sequenceObjectNumber.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!sequenceNum.matches(regexExpressionForSeq) || sequenceNum.equalsIgnoreCase(regexZero))
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					sequenceNumberAttribute.put("sequenceNumber", ENOXMiscTools.isNullOrEmpty(sequenceNum) ? "1" : sequenceNum);
					// The accepted number is written with the type name "Variant Value" to the id
					// just returned by the service. The map holds only this one key.
					dspflFactory.getVariabilityServices(_context).updateAttributeOnInstance(_context, valueId, sequenceNumberAttribute, "Variant Value");
				}

				valueIDList.add(valueId);
				_xLogger.trace("valueIDList = " + valueIDList);
				ootbAttributeMap.clear();
				customAttrMap.clear();
				sequenceNumberAttribute.clear();
				// Reads the physical id of the value's incoming relationship of the schema type
				// behind relationship_ConfigurationOptions. With dump "," several such
				// relationships would come back comma-joined in one string. That id is logged
				// together with the variant root id and the value id.
				String relPID = MqlUtil.mqlCommand(_context, "print bus $1 select $2 dump $3", new String[] { valueId, "to["
						+ PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationOptions") + "].physicalid", "," });
				_xLogger.trace("relPid = " + relPID);
				dspflUtils.logChangeAction(_context, "Create", relPID, true, rootId, valueId);
			}
			
			return valueIDList;
		} catch (Exception e) {
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Option counterpart of value creation. It creates each option under the variability group
	 * given by the root id, applies an optional sequenceNumber with the same rules, and logs the
	 * ConfigurationOptions relationship that points to the new option. It returns the option ids
	 * in input order.
	 */
	@content(contentType = "dspfl:Option", rootType = "dspfl:VariabilityGroup")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variant Value ", description = "create a new Variant Value from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createValueOptionCuston", response = "dspfl:Option",tag="default")
	public List<String> createVariabilityOption(@context Context _context, @rootID String variabilityGroupID, JsonObject input) throws Exception {
		_xLogger.trace("In dspflVariability.createVariabilityOption() = ");
		_xLogger.trace("variabilityGroupId = " + variabilityGroupID);
		_xLogger.trace("Input = " + input);

		String msg = "";
		List<String> optionIDList = new ArrayList<String>();
		try {

			Map<String, String> sequenceNumberAttribute = new HashMap<String, String>();
			Map<String, String> ootbAttributeMap = new HashMap<String, String>();
			Map<String, Object> customAttrMap = new HashMap<String, Object>();
			JsonArray jsonArrayItems = input.getJsonArray("items");
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);

				// Get Type
				String type = jsonObject.getString("type");

				// Get attributes
				JsonObject attributes = jsonObject.getJsonObject("attributes");
				dspflUtils.processAttributes(_context, "dspfl:Option", type, attributes, ootbAttributeMap, customAttrMap);
				
				// Add into Map
				ootbAttributeMap.put("type", type);
				_xLogger.trace("ootbAttributeMap = " + ootbAttributeMap + " customAttrMap = " + customAttrMap);

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				String optionId = dspflFactory.getVariabilityServices(_context).createVariabilityOption(_context, variabilityGroupID, ootbAttributeMap,
						customAttrMap);

				// Same rules as for variant values: a string or number whose text is all digits
				// and not "0". Here the update uses the type name "Variability Option" on the new
				// option id.
				if (attributes.containsKey("sequenceNumber")) {
					String sequenceNum = "";
					JsonValue.ValueType type1 = attributes.get("sequenceNumber").getValueType();
					Object sequenceObjectNumber = attributes.get("sequenceNumber");
					if (type1.equals(JsonValue.ValueType.STRING)) {
						sequenceNum = attributes.getString("sequenceNumber");
					} else if (type1.equals(JsonValue.ValueType.NUMBER)) {
						sequenceNum = sequenceObjectNumber.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!sequenceNum.matches(regexExpressionForSeq) || sequenceNum.equalsIgnoreCase(regexZero))
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					sequenceNumberAttribute.put("sequenceNumber", ENOXMiscTools.isNullOrEmpty(sequenceNum) ? "1" : sequenceNum);
					dspflFactory.getVariabilityServices(_context).updateAttributeOnInstance(_context, optionId, sequenceNumberAttribute, "Variability Option");
				}

				optionIDList.add(optionId);
				_xLogger.trace("optionIDList = " + optionIDList);
				ootbAttributeMap.clear();
				customAttrMap.clear();
				sequenceNumberAttribute.clear();
				// Physical id of the option's incoming ConfigurationOptions relationship. It is
				// logged with the group root id and the option id so the entry names both ends.
				String relPID = MqlUtil.mqlCommand(_context, "print bus $1 select $2 dump $3", new String[] { optionId, "to["
						+ PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationOptions") 
						+ "].physicalid", "," });
				_xLogger.trace("relPid = " + relPID);
				dspflUtils.logChangeAction(_context, "Create", relPID, true, variabilityGroupID, optionId);
			}
			
			return optionIDList;

		} catch (Exception e) {
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Creates Variant Parameter objects directly through VariantParameter.create rather than the
	 * variability service, one per items entry, and returns their physical ids. name, title,
	 * minValue and maxValue are taken out of attributes for checks. The
	 * ParameterEnterpriseAttributes block goes through processAttributes. Every other key is
	 * copied into the standard map and must hold a JSON string.
	 */
	@root(rootType = "dspfl:Parameter")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Parameter ", description = "create a new Parameter from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createVaraintParameterCuston", response = "dspfl:Parameter",tag="default")
	public List<String> createParameter(Context _context, JsonObject input) throws Exception {
		_xLogger.trace("In dspflVariability.createParameter() = ");
		_xLogger.trace("Input = " + input);
		String msg = "";
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();
		Map<String, Object> customAttrMap = new HashMap<String, Object>();
		// Schema type name resolved once per request. It is used both for processAttributes and
		// for autonaming when no name is supplied.
		String schemaType = PropertyUtil.getSchemaProperty(_context, "type_VariantParameter");
		List<String> parameterIDList = new ArrayList<String>();

		try {
			JsonArray jsonArrayItems = input.getJsonArray("items");

			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				// A fresh VariantParameter and fresh name, title and bounds are created per item,
				// so none of them carry over. Only the two attribute maps are shared and cleared
				// at the end of each item.
				VariantParameter parameter = new VariantParameter();
				String name = "";
				String title = "";
				String min = "";
				String max = "";
				String descrp = "";
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				// A dimension key switches kind from integer to real and supplies the dimension
				// text. Without it, kind stays integer and dimension stays empty.
				String kind = "integer";// Default value
				String dimension = "";// Default value
				if (jsonObject.containsKey("dimension")) {
					dimension = jsonObject.getString("dimension");
					dimension.toUpperCase();
					kind = "real";
				}
				// Get attributes
				JsonObject attributes = jsonObject.getJsonObject("attributes");
				Iterator<String> itr = attributes.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					// Only the enterprise attributes block reaches processAttributes, wrapped
					// again under its own key in a new one-entry object. The other attribute keys
					// never pass through that method.
					if ("dspfl:ParameterEnterpriseAttributes".equals(key)) {
						JsonObject sensorJson = attributes.getJsonObject("dspfl:ParameterEnterpriseAttributes");
						dspflUtils.processAttributes(_context, "dspfl:Parameter", schemaType, Json.createObjectBuilder()
								.add("dspfl:ParameterEnterpriseAttributes", sensorJson).build(), ootbAttributeMap, customAttrMap);
					}else if("name".equals(key)) {
						name = attributes.getString(key);
					}else if("title".equals(key)) {
						title = attributes.getString(key);
					}else if("minValue".equals(key)) {
						min = attributes.getString(key);
					}else if("maxValue".equals(key)) {
						max = attributes.getString(key);
					}else {
						ootbAttributeMap.put(key, attributes.getString(key));
					}
				}

				// kind and dimension are put after the attribute loop, so they replace any kind or
				// dimension key sent inside attributes.
				ootbAttributeMap.put("kind", kind);
				ootbAttributeMap.put("dimension", dimension);


				// A missing or empty name is replaced by an autonamed id for the schema type. The
				// title falls back to the final name, so a parameter sent with neither gets the
				// generated name as its title.
				if (ENOXMiscTools.isNullOrEmpty(name)) {
					name = GovernanceModelerAutonamingServices.getAutonamedId(_context, "Class", schemaType);
				}
				String displayTitle = !ENOXMiscTools.isNullOrEmpty(title)?title:name;
				// Each bound is read as "<integer> <unit>" split on single spaces: "10 mm" gives
				// 10 with unit mm, and "10" gives 10 with no unit. An empty or non-integer first
				// part, such as "" or "1.5 mm", throws NumberFormatException here. It is reported
				// as dspfl.Error.WrongValue with the parameter name, then wrapped again by the
				// outer catch.
				int minIntegerPart = 0;
				String[] minValue = min.split(" ");
				try {
					minIntegerPart = Integer.parseInt(minValue[0]);
				} catch (NumberFormatException e1) {
					throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.WrongValue", new String[] { name }));
				}
				String minUnit = ""; 
				if (minValue.length > 1) {
					minUnit = minValue[1];
				}
				
				int maxIntegerPart = 0;
				String[] maxValue = max.split(" ");
				try {
					maxIntegerPart = Integer.parseInt(maxValue[0]);
				} catch (NumberFormatException e1) {
					throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.WrongValue", new String[] { name }));
				}
				String maxUnit = "";
				if (maxValue.length > 1) {
					maxUnit = maxValue[1].trim();
				}
				
				// Units are compared only when either bound has one. "0 mm" with "5 MM" passes
				// because case is ignored. "0" with "5 mm" fails with WrongUnit, since the empty
				// min unit differs from mm. When neither bound has a unit, the check is skipped.
				if (maxValue.length > 1 || !minUnit.isEmpty()) {
					if (!minUnit.equalsIgnoreCase(maxUnit)) {
						throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.WrongUnit", new String[] { name }));
					}
				}
				
				// After the units, both integer parts must be non-negative and min must be
				// strictly below max. Min 2 with max 5 passes. Min 5 with max 5 fails with
				// WrongInput. Min -1 fails with NegativeValue before the ordering test.
				if (minIntegerPart < 0 || maxIntegerPart < 0) {
					throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.NegativeValue", new String[] { name }));
				}

				if (minIntegerPart >= maxIntegerPart) {
					throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.WrongInput", new String[] { name }));
				}
				// The stored bounds are the original strings trimmed, unit included, not the
				// parsed integers. The display title chosen above is written at the same point.
				ootbAttributeMap.put("minValue", min.trim());
				ootbAttributeMap.put("maxValue", max.trim());
				ootbAttributeMap.put("title", displayTitle);
				_xLogger.trace("ootbAttributeMap = " + ootbAttributeMap + " customAttrMap = " + customAttrMap);

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				// Custom attributes are applied in a second call, and only when processAttributes
				// produced any.
				String oid = parameter.create(_context, name, ootbAttributeMap);
				if(!customAttrMap.isEmpty()) {
					parameter.setDetails(_context, customAttrMap);
				}

				// Prints physicalid then name joined by commas, for example "ABC123,prm-0001". The
				// first field is the physical id that is returned to the caller and logged.
				String out = MqlUtil.mqlCommand(_context, "print bus $1 select $2 $3 dump $4", new String[] { oid, "physicalid",
						"name", "," });
				String id = out.split(",")[0];
				parameterIDList.add(id);
				_xLogger.trace("parameterIDList = " + parameterIDList);
				ootbAttributeMap.clear();
				customAttrMap.clear();
				dspflUtils.logChangeAction(_context, "Create", id, "");
				

			} // end of for
			
			return parameterIDList;

		} catch (Exception e) {
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Searches indexed Variant Parameter objects with a search string built from the servlet
	 * request and the framework's mask, field set and skip. The page size is capped at 100: 250
	 * becomes 100, and 40 stays 40. The index result is returned as a 200 body, and failures are
	 * printed and rethrown unchanged.
	 */
	@root(rootType = "dspfl:Parameter", operation = root.RootOperation.SEARCH)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "search all parameters", description = "search all parameters from indexed data", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Parameter",tag="default")
	public Response searchParameter(@context Context _context,@servletRequest HttpServletRequest request, 
			@mask String mask,@fields Set<String> fields, @skip int skip, @top int pageSize) throws ENOXException, Exception {
		try {
			String searchString = dspflIndexUtil.getSearchString(request);
			JsonObject returnObject = dspflFactory.getIndexServices(_context).search(_context, searchString,"Variant Parameter","dspfl:Parameter", mask,fields, skip, pageSize<=100?pageSize:100);
			return Response.status(200).entity(returnObject.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Updates existing parameters listed in items by objectID; each entry also needs kind. The
	 * name attribute becomes the identifier argument of VariantParameter.update, description goes
	 * through setDescription, and all other attribute keys go to the standard map. The returned
	 * list holds only the ids whose update reported true. If none did, the
	 * UpdateParameter.Unsucessful message is thrown and the catch block wraps it again as a 400.
	 */
	@cobot(operation = "dspfl:updateParameter")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public List<String> updateParameter(Context _context, JsonObject input) throws Exception {
		StringList updatedParameterList = new StringList();
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();
		String parameterId = "";
		String description = "";
		try {
			JsonArray jsonArrayItems = input.getJsonArray("items");
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);

				// Get Id
				String oid = jsonObject.getString("objectID");
				// These are declared outside the loop but reset per item. An entry without name or
				// description therefore passes empty strings, not the previous entry's values.
				parameterId = "";
				description = "";

				String kind = jsonObject.getString("kind");
				String dimension = "";
				if (jsonObject.containsKey("dimension")) {
					dimension = jsonObject.getString("dimension");
					dimension.toUpperCase();
				}

				// Get attributes
				JsonObject attributes = jsonObject.getJsonObject("attributes");
				Iterator<String> itr = attributes.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					if(key.equals("name")) {
						parameterId = attributes.getString(key);
					}else if(key.equals("description")) {
						description = attributes.getString(key);
					}else {
						ootbAttributeMap.put(key, attributes.getString(key));
					}
				}

				ootbAttributeMap.put("kind", kind);
				ootbAttributeMap.put("dimension", dimension);
				// Title is reset to blank
				ootbAttributeMap.put("title", "");
				VariantParameter parameter = new VariantParameter(oid);
				
				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				// setDescription runs whether or not update returned true. The standard map is
				// cleared before the result is tested, so the next item starts with an empty map.
				Boolean isUpdated = parameter.update(_context, parameterId, ootbAttributeMap);
				parameter.setDescription(_context,description);
				ootbAttributeMap.clear();
				if (isUpdated) {
					updatedParameterList.add(oid);
					dspflUtils.logChangeAction(_context, "Update", oid, "");
				}
			}
			if (updatedParameterList.size() > 0) {
				return updatedParameterList.toList();
			}
			
			throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.UpdateParameter.Unsucessful", new String[0]));

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes the variants listed under ids. Each id is logged with a Delete action first, and
	 * then one service call receives the whole list. An empty list skips both steps, and the
	 * method returns an empty JSON object in that case as well as on success.
	 */
	@cobot(operation = "dspfl:deleteVariants")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariants(Context _context, JsonObject input) throws Exception {
		try {
			JsonArray jsonArrayIds = input.getJsonArray("ids");
			StringList ids = new StringList();
			String msg = "";
			for (int cpt = 0; cpt < jsonArrayIds.size(); cpt++) {
				ids.add(jsonArrayIds.getString(cpt));
			}

			if (ids.size() > 0) {

				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				// Log action
				for (String variantID : ids) {
					dspflUtils.logChangeAction(_context, "Delete", variantID, null);
				}

				// Delete variants
				dspflFactory.getVariabilityServices(_context).deleteVariants(_context, ids);
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes the listed variability groups with the same order as variant deletion: every id is
	 * logged first, then one service call removes the list. An empty list changes nothing and
	 * still returns an empty object.
	 */
	@cobot(operation = "dspfl:deleteVariabilityGroups")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariabilityGroups(Context _context, JsonObject input) throws Exception {
		try {

			JsonArray jsonArrayIDs = input.getJsonArray("ids");
			StringList IDs = new StringList();
			String msg = "";
			for (int cpt = 0; cpt < jsonArrayIDs.size(); cpt++) {
				IDs.add(jsonArrayIDs.getString(cpt));
				

			}

			if (IDs.size() > 0) {
				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				// Log action
				for (String variabilityGroupID : IDs) {
					dspflUtils.logChangeAction(_context, "Delete", variabilityGroupID, null);
				}

				// Delete Variability Groups
				dspflFactory.getVariabilityServices(_context).deleteVariabilityGroups(_context, IDs);
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes one parameter addressed by the root id. It logs the deletion, then deletes the
	 * object through VariantParameter.newInstance, and returns a fixed English success text under
	 * member.
	 */
	@root(rootType = "dspfl:Parameter", operation = root.RootOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Delete parameters", description = "Delete list of provided parameters", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createVaraintParameterCuston", response = "dspfl:Parameter",tag="default")
	public ENOXJsonObjectBuilder deleteParameter(@context Context _context,@rootID String parameterId) throws Exception {
		try {
			dspflUtils.beginUserFact(_context, "MODIFY", "");
			// Log action
			dspflUtils.logChangeAction(_context, "Delete", parameterId, null);
			VariantParameter.newInstance(_context, parameterId).deleteObject(_context);
			ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
			output.add("member", "Parameter deleted successfully");
			return output;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}

	}

	/**
	 * Deletes each listed parameter one at a time. beginUserFact is called once per id inside the
	 * loop, while endUserFact runs once in the finally block. An empty ids array deletes nothing
	 * and still returns the success text.
	 */
	@cobot(operation = "dspfl:deleteParameters")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteParameters(Context _context, JsonObject input) throws Exception {
		try {
			JsonArray jsonArrayIDs = input.getJsonArray("ids");
			String deleted = "";
			for (int cpt = 0; cpt < jsonArrayIDs.size(); cpt++) {
				deleted = jsonArrayIDs.getString(cpt);
				dspflUtils.beginUserFact(_context, "MODIFY", "");
				// Log action
				dspflUtils.logChangeAction(_context, "Delete", deleted, null);
				VariantParameter.newInstance(_context, deleted).deleteObject(_context);

			}
			ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
			output.add("member", "Parameter deleted successfully");
			return output;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes the listed values of the variant named by variantId, which is required even when ids
	 * is empty. For each value, its incoming ConfigurationOptions relationship id is read and
	 * logged with the variant and value ids. Only then does the service delete the whole list.
	 */
	@cobot(operation = "dspfl:deleteVariantValues")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariantValues(Context _context, JsonObject input) throws Exception {
		try {

			StringList relIDs = new StringList();
			String msg = "";
			JsonArray jsonArrayRelIDs = input.getJsonArray("ids");
			String variantId = input.getString("variantId");
			for (int cpt = 0; cpt < jsonArrayRelIDs.size(); cpt++) {
				relIDs.add(jsonArrayRelIDs.getString(cpt));
			}

			if (relIDs.size() > 0) {
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				Set<String> relPID = new HashSet<>();
				for (String valueId : relIDs) {
					String relPIDStr = MqlUtil.mqlCommand(_context, "print bus $1 select $2 dump $3", new String[] { valueId, "to["
							+ PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationOptions") + "].physicalid", "," });
					relPID.add(relPIDStr);
					dspflUtils.logChangeAction(_context, "Delete", relPIDStr, true, variantId, valueId);
					

				}

				dspflFactory.getVariabilityServices(_context).deleteVariantValues(_context, relIDs);
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes options and logs each one with its relationship id and a group id. The group id
	 * comes from variabilityGroupId when the body has it. Otherwise it is taken from the first
	 * option's relationship source and then kept for every later option in the list.
	 */
	@cobot(operation = "dspfl:deleteVariabilityOptions")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariabilityOptions(Context _context, JsonObject input) throws Exception {
		try {

			StringList relIDs = new StringList();
			String msg = "";
			JsonArray jsonArrayRelIDs = input.getJsonArray("ids");
			String variabilityGroupId = "";
			if(input.containsKey("variabilityGroupId")) {
				variabilityGroupId = input.getString("variabilityGroupId");
			}
			for (int cpt = 0; cpt < jsonArrayRelIDs.size(); cpt++) {
				relIDs.add(jsonArrayRelIDs.getString(cpt));
			}

			if (relIDs.size() > 0) {
				// Transaction identification
				dspflUtils.beginUserFact(_context, "MODIFY", "");

				Set<String> relPID = new HashSet<>();
				for (String optionId : relIDs) {
					// Selects the relationship id and its from-end id in one call: a result
					// "R1,G1" gives relationship R1 and group G1. The group part is read only
					// while no group id is known yet.
					String relPIDStr = MqlUtil.mqlCommand(_context, "print bus $1 select $2 $3 dump $4", new String[] { optionId, "to["
							+ PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationOptions") + "].physicalid", "to["
							+ PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationOptions") + "].from.physicalid", "," });
					if(UIUtil.isNullOrEmpty(variabilityGroupId)) {
						variabilityGroupId = relPIDStr.split(",")[1];
					}
					relPIDStr = relPIDStr.split(",")[0];
					relPID.add(relPIDStr);
					dspflUtils.logChangeAction(_context, "Delete",relPIDStr, true, variabilityGroupId, optionId);
				
				}
				dspflFactory.getVariabilityServices(_context).deleteVariabilityOptions(_context, relIDs);
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Allocates variants and chosen values to the model version given by the root id. Each item
	 * names a variant, a value array, an optional sequenceNumber and an optional constraint, which
	 * defaults to Must. All input is collected and checked before the user fact opens and any
	 * instance is created. The result lists the new variant instance ids, followed by the ids
	 * under instanceId from checkVariability.
	 */
	@content(contentType = "dspfl:VariantInstance", rootType = "dspfl:ModelVersion")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create Variant Instance", description = "Create Variant Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createVariantInstanceCustom", response = "dspfl:VariantInstance",tag="default")
	public List<String> createVariantInstances(@context Context _context,@rootID String productId, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		StringList constraint = new StringList();
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			StringList variantId = new StringList();
			StringList valueId = new StringList();
			// Maps each variant id to every value id given for it across items. This lets the
			// child check see the full set for a variant that appears in more than one item.
			Map<String, StringList> highLevelMapping = new HashMap<>();
			MapList relationshipAttributes = new MapList();
			StringList relInstancesPIDs = new StringList();

			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject variantJsonObject = jsonObject.getJsonObject("variant");
				// Exactly one variant id is added per item, so variantId.get(cpt) further down is
				// this item's variant.
				variantId.add(variantJsonObject.getString("id"));
				
				// Every item starts with an empty selection criteria and Sequence Order 1.
				// relationshipAttributes and constraint each get one entry per item, in item
				// order, even when a variant repeats.
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");
				// Same rules as for value creation, applied here to the variant instance's
				// Sequence Order: "3" or 3 becomes "3", while "0", "-1", 1.5 or a boolean are
				// refused.
				if(jsonObject.containsKey("sequenceNumber")) {
					String sequenceNum = "";
					JsonValue.ValueType type1 = jsonObject.get("sequenceNumber").getValueType();
					Object sequenceObjectNumber = jsonObject.get("sequenceNumber");
					if (type1.equals(JsonValue.ValueType.STRING)) {
						sequenceNum = jsonObject.getString("sequenceNumber");
					} else if (type1.equals(JsonValue.ValueType.NUMBER)) {
						sequenceNum = sequenceObjectNumber.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!sequenceNum.matches(regexExpressionForSeq) || sequenceNum.equalsIgnoreCase(regexZero))
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					relationshipAttributeMap.put("Sequence Order", ENOXMiscTools.isNullOrEmpty(sequenceNum) ? "1" : sequenceNum);
				}
				relationshipAttributes.add(relationshipAttributeMap);
				JsonArray jsonValue = jsonObject.getJsonArray("value");
				StringList listOfValueId = new StringList();
				for (int index = 0; index < jsonValue.size(); index++) {
					JsonObject jsonValueObject = jsonValue.getJsonObject(index);
					valueId.add(jsonValueObject.getString("id"));
					listOfValueId.add(jsonValueObject.getString("id"));
				}
				if (jsonObject.containsKey("constraint"))
					constraint.add(jsonObject.getString("constraint"));
				else
					constraint.add("Must");
				
				// For a variant seen before, the new ids are placed ahead of the stored ones.
				// Items V1:[a,b] then V1:[c] leave V1 mapped to [c,a,b].
				if(!highLevelMapping.containsKey(variantId.get(cpt))) {
					highLevelMapping.put(variantId.get(cpt),listOfValueId);
				}else {
					listOfValueId.addAll(highLevelMapping.get(variantId.get(cpt)));
					highLevelMapping.put(variantId.get(cpt),listOfValueId);
				}
			}
			
			// The limit counts value ids across all items, repeats included. Two items each
			// listing the same 60 values give 120 and are refused with XPortfolio.Instance.Limit.
			if(valueId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Limit", new String[0]));
			}

			// The checks run in this order. A wrong object type is reported before a value that is
			// not a child of its variant, and both are reported before the product-level check.
			dspflUtils.checkType(_context, variantId, "Variant");
			dspflUtils.checkType(_context, valueId, "Variant Value");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variant");

			// Check variants are present under the product
			Map<String, StringList> feature = dspflUtils.checkVariability(_context, productId, variantId, valueId, "Variant");
			// checkVariability yields lists under Feature and instanceId. Feature is deduplicated
			// before instance creation, and values are deduplicated separately, so a value listed
			// twice is instantiated once.
			StringList featureUnique = dspflUtils.removeDuplicateFromStringList(_context, feature.get("Feature"));
			StringList valueIdUnique = dspflUtils.removeDuplicateFromStringList(_context, valueId);
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variant creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productId, featureUnique, relationshipAttributes, constraint);
			/*
			 * Connect Product to Value creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			// Value instances are created from the deduplicated ids with two null arguments.
			// instancesPIDs is a fresh list handed to the service and not read afterwards here.
			dspflFactory.getVariabilityServices(_context).createVariantValueInstances(_context, productId, valueIdUnique, null, null,instancesPIDs);
			
			// The instanceId entries are appended after the new ones, so the returned list holds
			// newly created variant instances first, then those ids.
			instances.addAll(feature.get("instanceId"));
			return instances.toList();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Same allocation as variant-instance creation, driven by parentID. It skips the 100-value
	 * limit, the type and child checks and the digit test on sequence numbers, and it uses
	 * checkVariabilityForPrivate for the product check. Instead of ids it returns a JSON page
	 * describing each resulting variant instance together with the allocated values found under
	 * it.
	 */
	@cobot(operation = "dspfl:allocateValues")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder allocateValues(Context _context, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		StringList constraint = new StringList();
		String productID = input.getString("parentID");
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			StringList variantId = new StringList();
			StringList valueId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			MapList relationshipAttributes = new MapList();
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject variantJsonObject = jsonObject.getJsonObject("variant");
				variantId.add(variantJsonObject.getString("id"));
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");
				if(jsonObject.containsKey("sequenceNumber")) {
					// sequenceNumber must be a JSON string here because getString is read
					// directly, so a numeric 3 fails with the JSON library's cast error. An empty
					// string falls back to "1".
					relationshipAttributeMap.put("Sequence Order", ENOXMiscTools.isNullOrEmpty(jsonObject.getString("sequenceNumber")) ? "1"
							: jsonObject.getString("sequenceNumber"));
				}
				relationshipAttributes.add(relationshipAttributeMap);
				JsonArray jsonValue = jsonObject.getJsonArray("value");
				StringList listOfValueId = new StringList();
				for (int index = 0; index < jsonValue.size(); index++) {
					JsonObject jsonValueObject = jsonValue.getJsonObject(index);
					valueId.add(jsonValueObject.getString("id"));
					listOfValueId.add(jsonValueObject.getString("id"));
				}
				if (jsonObject.containsKey("constraint"))
					constraint.add(jsonObject.getString("constraint"));
				else
					constraint.add("Must");

				if(!highLevelMapping.containsKey(variantId.get(cpt))) {
					highLevelMapping.put(variantId.get(cpt),listOfValueId);
				}else {
					listOfValueId.addAll(highLevelMapping.get(variantId.get(cpt)));
					highLevelMapping.put(variantId.get(cpt),listOfValueId);
				}
			}

			Map<String, StringList> feature = dspflUtils.checkVariabilityForPrivate(_context, productID, variantId, valueId, "Variant");
			StringList featureUnique = dspflUtils.removeDuplicateFromStringList(_context, feature.get("Feature"));
			StringList valueIdUnique = dspflUtils.removeDuplicateFromStringList(_context, valueId);
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variant creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productID, featureUnique, relationshipAttributes, constraint);
			/*
			 * Connect Product to Value creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			dspflFactory.getVariabilityServices(_context).createVariantValueInstances(_context, productID, valueIdUnique, null, null,instancesPIDs);
			
			instances.addAll(feature.get("instanceId"));
			
			//Extract Variant Instance Data 
			dspflComputedProperties compProps = new dspflComputedProperties();
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
			// Relationship data for all instance ids and object data for all allocated value ids
			// are each fetched in a single call. The loops below then match them in memory.
			StringList objectSelectsRootNode = dspflUtils.getAllValueObjectSelects();
			StringList relSelectsRootNode = dspflUtils.getAllVariantInstanceSelects();
			MapList relationshipMap = DomainRelationship.getInfo(_context, instances.toStringArray(), relSelectsRootNode);
			MapList objMapList = DomainObject.getInfo(_context, valueIdUnique.toStringArray(), objectSelectsRootNode);
			Map<String, String> objectMap = new HashMap<String, String>();
			Iterator itr = relationshipMap.iterator();
			// totalItems counts every instance id, including those appended from instanceId, so it
			// can exceed the number of newly created instances.
			jsonObjectBuilder.add("totalItems", instances.size());
			String langCode = _context.getSession().getLanguage();
			while (itr.hasNext()) {
				ENOXJsonObjectBuilder jsonObjectBuilderRelMap = new ENOXJsonObjectBuilder();
				Map tempMap = (Map) itr.next();
				// Each relationship row becomes one member. It holds the instance's sequence,
				// constraint and ids, then the variant at the to end wrapped as a one-item member
				// list, then its values.
				jsonObjectBuilderRelMap.add("sequenceNumber", tempMap.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER));
				jsonObjectBuilderRelMap.add("constraint", tempMap.get("attribute[Configuration Selection Criteria]"));
				jsonObjectBuilderRelMap.add("id", tempMap.get("physicalid"));
				jsonObjectBuilderRelMap.add("lid", tempMap .get("logicalid"));
				ENOXJsonArrayBuilder memberValue = new ENOXJsonArrayBuilder();
				ENOXJsonObjectBuilder totalMemberItems = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder actualMember = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder nlsObject = new ENOXJsonObjectBuilder();
				// Type and state labels are localized to the session language. The state label
				// needs both the state and the policy of the variant.
				nlsObject.add("nlsType", EnoviaResourceBundle.getAdminI18NString(_context, "Type", (String) tempMap.get("to.type"), langCode));
				nlsObject.add("nlsState", EnoviaResourceBundle.getMXI18NString(_context, (String) tempMap.get("to.current"), (String) tempMap.get("to.policy"), langCode, "State") );
				totalMemberItems.add("totalItems", 1);
				actualMember.add("name", tempMap .get("to.name"));
	            actualMember.add("title", tempMap .get("to.attribute[Display Name]"));
	            actualMember.add("description", tempMap .get("to.description"));
	            actualMember.add("id", tempMap .get("to.physicalid"));
	            actualMember.add("type", tempMap .get("to.type"));
	            actualMember.add("state", tempMap .get("to.current"));
	            actualMember.add("modified", tempMap .get("to.modified"));
	            actualMember.add("created", tempMap .get("to.originated"));
	            actualMember.add("owner", PersonUtil.getFullName(_context, (String) tempMap .get("to.owner")));
	            actualMember.add("organization", tempMap.get("to.organization"));
	            actualMember.add("collabspace", tempMap.get("to.project"));
	            actualMember.add("lid", tempMap .get("to.logicalid"));
	            // mandatory is true only when the instance's selection criteria equals Must,
	            // ignoring case. The toString call requires that select to be present in the row.
	            actualMember.add("mandatory", tempMap.get("attribute[Configuration Selection Criteria]").toString().equalsIgnoreCase("Must")?true:false);
	            actualMember.add("image", compProps.getImageURL(_context, (String) tempMap.get("to.physicalid")));
	            actualMember.add("organizationTitle", dspflUtils.getOrganizationTitlefromName(_context, (String) tempMap.get("to.organization")));
	            actualMember.add("collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(_context, (String) tempMap.get("to.project")));
	            actualMember.add("nlsValues", nlsObject);
	            memberValue.add(actualMember);
	            totalMemberItems.add("member", memberValue);
	            jsonObjectBuilderRelMap.add("variant", totalMemberItems);
	            
	            Iterator objMapListItr = objMapList.iterator();
	            StringList PID = new StringList();
	            // These are the value ids attached under this variant, taken from the instance
	            // row. A value is listed only if it is in this set and also among the values
	            // allocated in this call. For example, variant values [a,b,c] with [a,c] allocated
	            // give two members and totalItems 2.
	            StringList objPhysicalIDs = dspflUtils.convertObjToStringList(_context,tempMap.get("to.from[Variant Values].to.physicalid"));
	            ENOXJsonObjectBuilder jsonObjBuilderForValue = new ENOXJsonObjectBuilder();
	            ENOXJsonArrayBuilder jsonArrayBuilderForValues = new ENOXJsonArrayBuilder();
	            while(objMapListItr.hasNext()) {
	            	Map valueMapObj = (Map) objMapListItr.next();
	            	String physicalID = (String) valueMapObj.get("physicalid");
	            	if(objPhysicalIDs.contains(physicalID)) {
	            		PID.add(physicalID);
	            		ENOXJsonObjectBuilder nlsObjectForValue = new ENOXJsonObjectBuilder();
	            		nlsObjectForValue.add("nlsType", EnoviaResourceBundle.getAdminI18NString(_context, "Type", (String) valueMapObj.get("type"), langCode));
	            		nlsObjectForValue.add("nlsState", EnoviaResourceBundle.getMXI18NString(_context, (String) valueMapObj.get("current"), (String) valueMapObj.get("policy"), langCode, "State") );
	            		ENOXJsonObjectBuilder valueObjBuilder = new ENOXJsonObjectBuilder();
	            		valueObjBuilder.add("name", valueMapObj.get("name"));
	            		valueObjBuilder.add("title", valueMapObj.get("attribute[Display Name]"));
	            		valueObjBuilder.add("description", valueMapObj.get("description"));
	            		valueObjBuilder.add("id", valueMapObj.get("physicalid"));
	            		valueObjBuilder.add("type", valueMapObj.get("type"));
	            		valueObjBuilder.add("state", valueMapObj.get("current"));
	            		valueObjBuilder.add("modified", valueMapObj.get("modified"));
	            		valueObjBuilder.add("created", valueMapObj.get("originated"));
	            		valueObjBuilder.add("owner", PersonUtil.getFullName(_context, (String) valueMapObj.get("owner")));
	            		valueObjBuilder.add("organization", valueMapObj.get("organization"));
	            		valueObjBuilder.add("collabspace", valueMapObj.get("project"));
	            		valueObjBuilder.add("lid", valueMapObj.get("logicalid"));
	            		valueObjBuilder.add("image", compProps.getImageURL(_context, (String) valueMapObj.get("physicalid")));
	            		valueObjBuilder.add("sequenceNumber", valueMapObj.get(dspflConstants.SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_SEQ_NUMBER));
	            		// default is true only for Yes, ignoring case. rel_id and rel_lid are the
	            		// ids of the value's incoming Variant Values relationship, and the
	            		// sequence comes from that link rather than from the value object.
	            		valueObjBuilder.add("default", valueMapObj.get(dspflConstants.SELECT_ATTRIB_VALUE_TO_VALUEINSTANCE_DEF_SELECT).toString().equalsIgnoreCase("Yes")?true:false);
	            		valueObjBuilder.add("rel_id", valueMapObj.get("to[Variant Values].physicalid"));
	            		valueObjBuilder.add("rel_lid", valueMapObj.get("to[Variant Values].logicalid"));
	            		valueObjBuilder.add("organizationTitle", dspflUtils.getOrganizationTitlefromName(_context, (String) valueMapObj.get("organization")));
	            		valueObjBuilder.add("collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(_context, (String) valueMapObj.get("project")));
	            		valueObjBuilder.add("nlsValues", nlsObjectForValue);
	            		jsonArrayBuilderForValues.add(valueObjBuilder);
	            	}
	            }
	            
	            jsonObjBuilderForValue.add("totalItems", PID.size());	            
	            jsonObjBuilderForValue.add("member", jsonArrayBuilderForValues);
	            jsonObjectBuilderRelMap.add("value", jsonObjBuilderForValue);
	            if(!jsonObjectBuilderRelMap.isEmpty())
	            jsonArrayBuilder.add(jsonObjectBuilderRelMap);
			}
			
			jsonObjectBuilder.add("member", jsonArrayBuilder);

			return jsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Allocates every value of each listed variant rather than a chosen subset. Items supply the
	 * variant, an optional string sequenceNumber and a constraint, which defaults to Must. The
	 * values are read afterwards from each distinct variant through Variant.getVariantValues, and
	 * only the variant type is checked. It returns the created variant instance ids followed by
	 * the instanceId list.
	 */
	@cobot(operation = "dspfl:allocateAllValues")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public List<String> allocateAllValues(Context _context, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		StringList constraint = new StringList();
		String productID = input.getString("parentID");
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			StringList variantId = new StringList();
			StringList valueId = new StringList();
			MapList relationshipAttributes = new MapList();

			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject variantJsonObject = jsonObject.getJsonObject("variant");
				variantId.add(variantJsonObject.getString("id"));
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");

				if (jsonObject.containsKey("sequenceNumber")) {
					relationshipAttributeMap.put("Sequence Order",
							ENOXMiscTools.isNullOrEmpty(jsonObject.getString("sequenceNumber")) ? "1" : jsonObject.getString("sequenceNumber"));
				}
				relationshipAttributes.add(relationshipAttributeMap);

				if (jsonObject.containsKey("constraint"))
					constraint.add(jsonObject.getString("constraint"));
				else
					constraint.add("Must");
			}

			dspflUtils.checkType(_context, variantId, "Variant");
			// Collect all values of each distinct variant
			StringList tempLst = dspflUtils.removeDuplicateFromStringList(_context, variantId);
			// Iterating the deduplicated variants reads each variant's values once. Items V1, V1,
			// V2 query V1 and V2 once each.
			for (int i = 0; i < tempLst.size(); i++) {
				MapList mappedContext = new Variant(tempLst.get(i)).getVariantValues(_context, null, null, null);

				for (int j = 0; j < mappedContext.size(); j++) {
					valueId.add((String) ((Map) mappedContext.get(j)).get("physicalid"));
				}
			}

			// The product check receives the deduplicated variant list, and its Feature list is
			// used without further deduplication. relationshipAttributes and constraint still
			// carry one entry per original item.
			Map<String, StringList> feature = dspflUtils.checkVariability(_context, productID, tempLst, valueId, "Variant");
			StringList features = feature.get("Feature");
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variant creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productID, features, relationshipAttributes, constraint);
			/*
			 * Connect Product to Value creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			dspflFactory.getVariabilityServices(_context).createVariantValueInstances(_context, productID, valueId, null, null, instancesPIDs);
			instances.addAll(feature.get("instanceId"));
			return instances.toList();
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Option-group counterpart of variant-instance creation under a model version. Items name an
	 * optionGroup, an option array, an optional validated sequenceNumber and a constraint. The
	 * limit, type checks, child check, product check and return value follow the variant version.
	 * Option instances are created through createVariabilityOptionInstances.
	 */
	@content(contentType = "dspfl:OptionGroupInstance", rootType = "dspfl:ModelVersion")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create OptionGroup Instance", description = "Create OptionGroup Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createOptionGroupInstanceCustom", response = "dspfl:OptionGroupInstance",tag="default")
	public List<String> createOptionGroupInstances(@context Context _context,@rootID String productId, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			StringList optionGroupId = new StringList();
			StringList optionId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			MapList relationshipAttributes = new MapList();
			StringList constraint = new StringList();
			StringList relInstancesPIDs = new StringList();
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject optionJsonObject = jsonObject.getJsonObject("optionGroup");
				optionGroupId.add(optionJsonObject.getString("id"));
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");
				if(jsonObject.containsKey("sequenceNumber")) {
					String sequenceNum = "";
					JsonValue.ValueType type1 = jsonObject.get("sequenceNumber").getValueType();
					Object sequenceObjectNumber = jsonObject.get("sequenceNumber");
					if (type1.equals(JsonValue.ValueType.STRING)) {
						sequenceNum = jsonObject.getString("sequenceNumber");
					} else if (type1.equals(JsonValue.ValueType.NUMBER)) {
						sequenceNum = sequenceObjectNumber.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!sequenceNum.matches(regexExpressionForSeq) || sequenceNum.equalsIgnoreCase(regexZero))
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					relationshipAttributeMap.put("Sequence Order", ENOXMiscTools.isNullOrEmpty(sequenceNum) ? "1" : sequenceNum);
				}
				relationshipAttributes.add(relationshipAttributeMap);
				JsonArray jsonOption = jsonObject.getJsonArray("option");
				StringList listOfOptionId = new StringList();
				for (int index = 0; index < jsonOption.size(); index++) {
					JsonObject jsonOptionObject = jsonOption.getJsonObject(index);
					listOfOptionId.add(jsonOptionObject.getString("id"));
					optionId.add(jsonOptionObject.getString("id"));
				}
				// A missing constraint becomes May. Must is refused in any letter case, so this
				// path can never store it, while any other string is stored as given.
				if (jsonObject.containsKey("constraint")) {
					if(jsonObject.getString("constraint").equalsIgnoreCase("Must")){
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Instance.OGConstraint", new String[0]));
					}
					constraint.add(jsonObject.getString("constraint"));
				}
				else
					constraint.add("May");
				
				if(!highLevelMapping.containsKey(optionGroupId.get(cpt))) {
					highLevelMapping.put(optionGroupId.get(cpt),listOfOptionId);
				}else {
					listOfOptionId.addAll(highLevelMapping.get(optionGroupId.get(cpt)));
					highLevelMapping.put(optionGroupId.get(cpt),listOfOptionId);
				}
			}

			// The same 100-id limit applies, counted over options in all items with repeats, and
			// is checked before any type lookup.
			if(optionId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Limit", new String[0]));
			}

			dspflUtils.checkType(_context, optionGroupId, "Variability Group");
			dspflUtils.checkType(_context, optionId, "Variability Option");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variability Group");

			// Check variability groups are present under the product
			Map<String, StringList> feature = dspflUtils.checkVariability(_context, productId, optionGroupId, optionId, "Variability Group");
			StringList featureUnique = dspflUtils.removeDuplicateFromStringList(_context, feature.get("Feature"));
			StringList optionIdUnique = dspflUtils.removeDuplicateFromStringList(_context, optionId);
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variability Group creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productId, featureUnique, relationshipAttributes, constraint);
			/*
			 * Connect Product to Option creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			dspflFactory.getVariabilityServices(_context).createVariabilityOptionInstances(_context, productId, optionIdUnique, null,instancesPIDs);
			
			instances.addAll(feature.get("instanceId"));
			return instances.toList();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Option-group counterpart of value allocation, driven by parentID and checked with
	 * checkVariabilityForPrivate. Constraint May is the default and Must is refused. The JSON page
	 * has the same shape, except that each member holds optionGroup and option blocks and carries
	 * no mandatory field.
	 */
	@cobot(operation = "dspfl:allocateOptions")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder allocateOptions(Context _context, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		String productID = input.getString("parentID");
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			Map<String, StringList> highLevelMapping = new HashMap<>();
			StringList optionGroupId = new StringList();
			StringList optionId = new StringList();
			MapList relationshipAttributes = new MapList();
			StringList constraint = new StringList();
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject optionJsonObject = jsonObject.getJsonObject("optionGroup");
				optionGroupId.add(optionJsonObject.getString("id"));
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");
				if (jsonObject.containsKey("sequenceNumber")) {
					relationshipAttributeMap.put("Sequence Order",
							ENOXMiscTools.isNullOrEmpty(jsonObject.getString("sequenceNumber")) ? "1" : jsonObject.getString("sequenceNumber"));
				}
				relationshipAttributes.add(relationshipAttributeMap);
				JsonArray jsonOption = jsonObject.getJsonArray("option");
				StringList listOfOptionId = new StringList();
				for (int index = 0; index < jsonOption.size(); index++) {
					JsonObject jsonOptionObject = jsonOption.getJsonObject(index);
					listOfOptionId.add(jsonOptionObject.getString("id"));
					optionId.add(jsonOptionObject.getString("id"));
				}
				if (jsonObject.containsKey("constraint")) {
					if(jsonObject.getString("constraint").equalsIgnoreCase("Must")){
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Instance.OGConstraint", new String[0]));
					}
					constraint.add(jsonObject.getString("constraint"));
				}
				else
					constraint.add("May");

				if(!highLevelMapping.containsKey(optionGroupId.get(cpt))) {
					highLevelMapping.put(optionGroupId.get(cpt),listOfOptionId);
				}else {
					listOfOptionId.addAll(highLevelMapping.get(optionGroupId.get(cpt)));
					highLevelMapping.put(optionGroupId.get(cpt),listOfOptionId);
				}
			}

			Map<String, StringList> feature = dspflUtils.checkVariabilityForPrivate(_context, productID, optionGroupId, optionId, "Variability Group");
			StringList featureUnique = dspflUtils.removeDuplicateFromStringList(_context, feature.get("Feature"));
			StringList optionIdUnique = dspflUtils.removeDuplicateFromStringList(_context, optionId);
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variability Group creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productID, featureUnique, relationshipAttributes, constraint);
			/*
			 * Connect Product to Option creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			dspflFactory.getVariabilityServices(_context).createVariabilityOptionInstances(_context, productID, optionIdUnique, null, instancesPIDs);
			
			instances.addAll(feature.get("instanceId"));
			
			//Extract Option Group Instance Data 
			dspflComputedProperties compProps = new dspflComputedProperties();
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
			StringList objectSelectsRootNode = dspflUtils.getAllOptionObjectSelects();
			StringList relSelectsRootNode = dspflUtils.getAllOptionGroupInstanceSelects();
			// Instance rows and allocated option objects are each fetched in one call, then
			// matched per row in the loop below.
			MapList relationshipMap = DomainRelationship.getInfo(_context, instances.toStringArray(), relSelectsRootNode);
			MapList objMapList = DomainObject.getInfo(_context, optionIdUnique.toStringArray(), objectSelectsRootNode);
			Map<String, String> objectMap = new HashMap<String, String>();
			Iterator itr = relationshipMap.iterator();
			jsonObjectBuilder.add("totalItems", instances.size());
			String langCode = _context.getSession().getLanguage();
			while (itr.hasNext()) {
				ENOXJsonObjectBuilder jsonObjectBuilderRelMap = new ENOXJsonObjectBuilder();
				Map tempMap = (Map) itr.next();
				jsonObjectBuilderRelMap.add("sequenceNumber", tempMap.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER));
				jsonObjectBuilderRelMap.add("constraint", tempMap.get("attribute[Configuration Selection Criteria]"));
				jsonObjectBuilderRelMap.add("id", tempMap.get("physicalid"));
				jsonObjectBuilderRelMap.add("lid", tempMap .get("logicalid"));
				ENOXJsonArrayBuilder memberValue = new ENOXJsonArrayBuilder();
				ENOXJsonObjectBuilder totalMemberItems = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder actualMember = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder nlsObject = new ENOXJsonObjectBuilder();
				nlsObject.add("nlsType", EnoviaResourceBundle.getAdminI18NString(_context, "Type", (String) tempMap.get("to.type"), langCode));
				nlsObject.add("nlsState", EnoviaResourceBundle.getMXI18NString(_context, (String) tempMap.get("to.current"), (String) tempMap.get("to.policy"), langCode, "State") );
				totalMemberItems.add("totalItems", 1);
				actualMember.add("name", tempMap .get("to.name"));
	            actualMember.add("title", tempMap .get("to.attribute[Display Name]"));
	            actualMember.add("description", tempMap .get("to.description"));
	            actualMember.add("id", tempMap .get("to.physicalid"));
	            actualMember.add("type", tempMap .get("to.type"));
	            actualMember.add("state", tempMap .get("to.current"));
	            actualMember.add("modified", tempMap .get("to.modified"));
	            actualMember.add("created", tempMap .get("to.originated"));
	            actualMember.add("owner", PersonUtil.getFullName(_context, (String) tempMap .get("to.owner")));
	            actualMember.add("organization", tempMap.get("to.organization"));
	            actualMember.add("collabspace", tempMap.get("to.project"));
	            actualMember.add("lid", tempMap .get("to.logicalid"));
	            actualMember.add("image", compProps.getImageURL(_context, (String) tempMap.get("to.physicalid")));
	            actualMember.add("organizationTitle", dspflUtils.getOrganizationTitlefromName(_context, (String) tempMap.get("to.organization")));
	            actualMember.add("collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(_context, (String) tempMap.get("to.project")));
	            actualMember.add("nlsValues", nlsObject);
	            memberValue.add(actualMember);
	            totalMemberItems.add("member", memberValue);
	            jsonObjectBuilderRelMap.add("optionGroup", totalMemberItems);
	            
	            Iterator objMapListItr = objMapList.iterator();
	            StringList PID = new StringList();
	            // The options under this group come from the instance row's Grouped Variability
	            // Criteria targets. An option appears only if it is also among the options
	            // allocated in this call.
	            StringList objPhysicalIDs = dspflUtils.convertObjToStringList(_context,tempMap.get("to.from[Grouped Variability Criteria].to.physicalid"));
	            ENOXJsonObjectBuilder jsonObjBuilderForOption = new ENOXJsonObjectBuilder();
	            ENOXJsonArrayBuilder jsonArrayBuilderForOptions = new ENOXJsonArrayBuilder();
	            while(objMapListItr.hasNext()) {
	            	Map valueMapObj = (Map) objMapListItr.next();
	            	String physicalID = (String) valueMapObj.get("physicalid");
	            	if(objPhysicalIDs.contains(physicalID)) {
	            		PID.add(physicalID);
	            		ENOXJsonObjectBuilder nlsObjectForOption = new ENOXJsonObjectBuilder();
	            		nlsObjectForOption.add("nlsType", EnoviaResourceBundle.getAdminI18NString(_context, "Type", (String) valueMapObj.get("type"), langCode));
	            		nlsObjectForOption.add("nlsState", EnoviaResourceBundle.getMXI18NString(_context, (String) valueMapObj.get("current"), (String) valueMapObj.get("policy"), langCode, "State") );
	            		ENOXJsonObjectBuilder optionObjBuilder = new ENOXJsonObjectBuilder();
	            		optionObjBuilder.add("name", valueMapObj.get("name"));
	            		optionObjBuilder.add("title", valueMapObj.get("attribute[Display Name]"));
	            		optionObjBuilder.add("description", valueMapObj.get("description"));
	            		optionObjBuilder.add("id", valueMapObj.get("physicalid"));
	            		optionObjBuilder.add("type", valueMapObj.get("type"));
	            		optionObjBuilder.add("state", valueMapObj.get("current"));
	            		optionObjBuilder.add("modified", valueMapObj.get("modified"));
	            		optionObjBuilder.add("created", valueMapObj.get("originated"));
	            		optionObjBuilder.add("owner", PersonUtil.getFullName(_context, (String) valueMapObj.get("owner")));
	            		optionObjBuilder.add("organization", valueMapObj.get("organization"));
	            		optionObjBuilder.add("collabspace", valueMapObj.get("project"));
	            		optionObjBuilder.add("lid", valueMapObj.get("logicalid"));
	            		optionObjBuilder.add("image", compProps.getImageURL(_context, (String) valueMapObj.get("physicalid")));
	            		optionObjBuilder.add("sequenceNumber", valueMapObj.get(dspflConstants.SELECT_ATTRIB_OPTION_INSTANCE_SEQ_NUMBER));
	            		// default is true only for Yes, ignoring case. rel_id and rel_lid identify
	            		// the option's incoming Grouped Variability Criteria relationship.
	            		optionObjBuilder.add("default", valueMapObj.get(dspflConstants.SELECT_ATTRIB_OPTION_INSTANCE_DEF_SELECT).toString().equalsIgnoreCase("Yes")?true:false);
	            		optionObjBuilder.add("rel_id", valueMapObj.get("to[Grouped Variability Criteria].physicalid"));
	            		optionObjBuilder.add("rel_lid", valueMapObj.get("to[Grouped Variability Criteria].logicalid"));
	            		optionObjBuilder.add("organizationTitle", dspflUtils.getOrganizationTitlefromName(_context, (String) valueMapObj.get("organization")));
	            		optionObjBuilder.add("collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(_context, (String) valueMapObj.get("project")));
	            		optionObjBuilder.add("nlsValues", nlsObjectForOption);
	            		jsonArrayBuilderForOptions.add(optionObjBuilder);
	            	}
	            }
	            
	            jsonObjBuilderForOption.add("totalItems", PID.size());	            
	            jsonObjBuilderForOption.add("member", jsonArrayBuilderForOptions);
	            jsonObjectBuilderRelMap.add("option", jsonObjBuilderForOption);
	            if(!jsonObjectBuilderRelMap.isEmpty())
	            jsonArrayBuilder.add(jsonObjectBuilderRelMap);
			}
			
			jsonObjectBuilder.add("member", jsonArrayBuilder);

			return jsonObjectBuilder;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Allocates every option of each listed variability group. Items give the group, an optional
	 * string sequenceNumber and a constraint, which defaults to May, with Must refused. The
	 * options are read from each distinct group, only the group type is checked, and the created
	 * instance ids are returned followed by the instanceId list.
	 */
	@cobot(operation = "dspfl:allocateAllOptions")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public List<String> allocateAllOptions(Context _context, JsonObject input) throws Exception {
		StringList sequanceNumber = new StringList();
		String productID = input.getString("parentID");
		JsonArray jsonArrayItems = input.getJsonArray("items");
		try {
			StringList optionGroupId = new StringList();
			StringList optionId = new StringList();
			MapList relationshipAttributes = new MapList();
			StringList constraint = new StringList();
			StringList relInstancesPIDs = new StringList();
			for (int cpt = 0; cpt < jsonArrayItems.size(); cpt++) {
				JsonObject jsonObject = jsonArrayItems.getJsonObject(cpt);
				Map<String, String> relationshipAttributeMap = new HashMap<String, String>();
				JsonObject optionJsonObject = jsonObject.getJsonObject("optionGroup");
				optionGroupId.add(optionJsonObject.getString("id"));
				relationshipAttributeMap.put("Configuration Selection Criteria", "");
				relationshipAttributeMap.put("Sequence Order", "1");
				if(jsonObject.containsKey("sequenceNumber")) {
					relationshipAttributeMap.put("Sequence Order", ENOXMiscTools.isNullOrEmpty(jsonObject.getString("sequenceNumber")) ? "1"
							: jsonObject.getString("sequenceNumber"));
				}
				relationshipAttributes.add(relationshipAttributeMap);
				if(jsonObject.containsKey("constraint")) {
					if(jsonObject.getString("constraint").equalsIgnoreCase("Must")){
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Instance.OGConstraint", new String[0]));
					}
					constraint.add(jsonObject.getString("constraint"));
				}
				else
					constraint.add("May");
			}

			dspflUtils.checkType(_context, optionGroupId, "Variability Group");
			// Collect all options of each distinct variability group
			StringList tempList = dspflUtils.removeDuplicateFromStringList(_context, optionGroupId);
			for (int i = 0; i < tempList.size(); i++) {
				// Each distinct group is read once through VariabilityGroup.getVariabilityOptions,
				// and the physical id of every returned row is collected.
				MapList tempMap = new VariabilityGroup(tempList.get(i)).getVariabilityOptions(_context, null, null, null);
				for (int j = 0; j < tempMap.size(); j++) {
					optionId.add((String) ((Map) tempMap.get(j)).get("physicalid"));
				}
			}

			Map<String, StringList> alloctaedOptions = dspflUtils.checkVariability(_context, productID, tempList, optionId,
					"Variability Group");
			StringList features = alloctaedOptions.get("Feature");
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			/*
			 * Connect Product to Variability Group creating Instances with Query
			 * parameters
			 */
			StringList instances = dspflFactory.getVariabilityServices(_context).createVariantInstances(_context, productID, features, relationshipAttributes, constraint);
			/*
			 * Connect Product to Option creating Instances with Query
			 * parameters
			 */
			StringList instancesPIDs = new StringList();
			dspflFactory.getVariabilityServices(_context).createVariabilityOptionInstances(_context, productID, optionId, null, instancesPIDs);

			instances.addAll(alloctaedOptions.get("instanceId"));
			return instances.toList();
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Attaches existing parameters to the model version given by the root id. Each item names a
	 * parameter by id and may carry attributes.sequenceNumber for the instance's Sequence Order.
	 * Types and checkParameterAttached are checked before the user fact opens. On success, every
	 * new ConfigurationFeatures relationship is logged and a translated message is returned. A
	 * false status raises ParameterInstanceFail.
	 */
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@content(contentType = "dspfl:ParameterInstance", rootType = "dspfl:ModelVersion")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new ParameterInstance ", description = "create a new ParameterInstance from an attribute list under given Model", bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT, response = "dspfl:ParameterInstance",tag="default")
	public ENOXJsonObjectBuilder createParameterInstances(@context Context _context,@rootID String productId, JsonObject input) throws Exception {
		// Declared outside the loop and not reset, so an item without attributes takes the last
		// value read. Items [{seq "3"}, {no attributes}] both get 3, and only leading items
		// without attributes get 1.
		String sequenceOrder = "1";
		try {
			Map<String, Map<String, String>> relationshipAttributeMap = new HashMap<String, Map<String, String>>();
			StringList parameterIDs = new StringList();
			JsonArray jsonArray = input.getJsonArray("items");
			for (int counter = 0; counter < jsonArray.size(); counter++) {
				HashMap<String, String> nested = new HashMap<String, String>();
				JsonObject jsonObject = jsonArray.getJsonObject(counter);
				if (jsonObject.containsKey("attributes")) {
					JsonObject attributes = jsonObject.getJsonObject("attributes");
					// When attributes is present, sequenceNumber must exist and be a JSON string.
					// It is not tested against the digit pattern.
					sequenceOrder = attributes.getString("sequenceNumber");
				}
				JsonObject relJson = jsonObject.getJsonObject("parameter");

				parameterIDs.add(relJson.getString("id"));
				nested.put("Sequence Order", sequenceOrder);
				// Keyed by parameter id, so a parameter listed twice keeps the attributes of its
				// last occurrence, and the service gets the deduplicated ids.
				relationshipAttributeMap.put(relJson.getString("id"), nested);
			}
			dspflUtils.checkType(_context, parameterIDs, "Variant Parameter");
			dspflUtils.checkParameterAttached(_context,productId,parameterIDs);

			// Transaction identification
			dspflUtils.beginUserFact(_context, "MODIFY", "");
			StringList uniqueParameterIds = dspflUtils.removeDuplicateFromStringList(_context, parameterIDs);
			Boolean status = dspflFactory.getVariabilityServices(_context).createParameterInstances(_context, productId, uniqueParameterIds,
					relationshipAttributeMap);
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			if (status) {
				// Reads each parameter's incoming ConfigurationFeatures relationship id and logs
				// it with the product id and parameter id. This runs only after the service
				// reported success.
				String selectectableConfig = "to[" + PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationFeatures") + "].physicalid";
				MapList mapList = DomainObject.getInfo(_context, uniqueParameterIds.toStringArray(),
						StringList.create(new String[] { "physicalid", selectectableConfig }));
				for (int i = 0; i < mapList.size(); i++) {
					Map map = (Map) mapList.get(i);
					dspflUtils.logChangeAction(_context, "Create", (String) map.get(selectectableConfig), true, productId,
							(String) map.get("physicalid"));
				}
				jsonObjectBuilder.add("member", dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Instance.ParameterInstanceSuccess", new String[0]));
			} else {
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Instance.ParameterInstanceFail", new String[0]));
			}

			return jsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Updates attributes of one instance relationship. instanceId, constraint and attributes are
	 * required, and every attribute value must be a JSON string. The service is called only when
	 * instanceId is non-empty and at least one attribute is given; otherwise an empty object comes
	 * back with nothing changed. No user fact is opened and no change is logged here.
	 */
	@cobot(operation = "dspfl:updateVariantInstance")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder updateVariantInstance(Context _context, JsonObject input) throws Exception {
		try {
			String instanceID = input.getString("instanceId");
			String connnectionSelect = input.getString("constraint");
			Map<String, String> map = new HashMap<String, String>();
			JsonObject jsonObject1 = input.getJsonObject("attributes");
			Iterator<String> itr = jsonObject1.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				String value = jsonObject1.getString(key);
				map.put(key, value);
			}
			if (!instanceID.isEmpty()) {
				if (map.size() > 0) {
					dspflFactory.getVariabilityServices(_context).updateVariantInstance(_context, instanceID, map, connnectionSelect);
				}
			}
			ENOXJsonObjectBuilder jsonBuilder = new ENOXJsonObjectBuilder();
			return jsonBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		}
	}

	/**
	 * Deletes variant instances of the parent given by parentId. The user fact opens and each
	 * instance id is logged with the parent before the size test. The service call passes Variant
	 * Value as its type argument.
	 */
	@cobot(operation = "dspfl:deleteVariantInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariantInstances(Context _context, JsonObject input) throws Exception {
		try {

			StringList instanceIDs = new StringList();
			String msg = "";
			String parentID = input.getString("parentId");
			JsonArray jsonArrayInstanceIDs = input.getJsonArray("instanceIds");
			for (int cpt = 0; cpt < jsonArrayInstanceIDs.size(); cpt++)
				instanceIDs.add(jsonArrayInstanceIDs.getString(cpt));

			dspflUtils.beginUserFact(_context, "MODIFY", "");
			for (String instanceID : instanceIDs) {
				dspflUtils.logChangeAction(_context, "Delete", instanceID, true, parentID);
			}

			if (instanceIDs.size() > 0) {
				dspflFactory.getVariabilityServices(_context).deleteVariantInstances(_context, parentID, instanceIDs, "Variant Value");
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Removes parameters from a product, given relationship ids under instances. For each id, the
	 * relationship's from end, to end and own id are read and logged. The array slot is then
	 * overwritten with the to-end id, so ["R1"] becomes ["P1"] before the array goes to
	 * removeVariantParameters.
	 */
	@cobot(operation = "dspfl:deleteParameterInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteParameterInstances(Context _context, JsonObject input) throws Exception {
		try {
			String productId = input.getString("parentID");
			JsonArray instancesRelJsonArray = input.getJsonArray("instances");
			Product product = new Product(productId);
			boolean status = false;
			String[] parameterIDs = new String[instancesRelJsonArray.size()];
			for (int i = 0; i < instancesRelJsonArray.size(); i++) {
				parameterIDs[i] = instancesRelJsonArray.getString(i);
			}
			String msg = "";
			dspflUtils.beginUserFact(_context, "MODIFY", "");
			for (int i = 0; i < parameterIDs.length; i++) {
				String parameterID = parameterIDs[i];
				// An id that yields no relationship row makes get(0) throw, which ends the whole
				// request as a 400.
				Map<String, String> result = (Map<String, String>) DomainRelationship
						.getInfo(_context, new String[] { parameterID },
								new StringList(new String[] { "to.physicalid", "from.physicalid", "physicalid" }))
						.get(0);
				String fromPID = result.get("from.physicalid");
				String toPID = result.get("to.physicalid");
				dspflUtils.logChangeAction(_context, "Delete", result.get("physicalid"), true, fromPID, toPID);
				parameterIDs[i] = toPID;
			}

			// An empty instances array skips the removal and leaves status false, so the
			// not-deleted text is returned. Both texts here are fixed English, not translations.
			if (parameterIDs.length > 0) {
				status = product.removeVariantParameters(_context, parameterIDs);
			}

			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			if (status) {
				jsonObjectBuilder.add("member", "Parameter Instance deleted Successfully");
			} else {
				jsonObjectBuilder.add("member", "Parameter Instance not deleted Successfully");
			}
			return jsonObjectBuilder;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Removes one parameter instance, given its relationship id as the content id, from the model
	 * version root. The relationship's ends are read and logged first, then the to-end parameter
	 * is removed from the product. A translated success or failure message comes back under
	 * message.
	 */
	@content(contentType = "dspfl:ParameterInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Update parameters", description = "Update title and description of list of provided parameters", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createVaraintParameterCuston", response = "dspfl:Parameter",tag="default")
	public ENOXJsonObjectBuilder deleteParameterInstance(@context Context _context,@rootID String productId,@contentID String parameterRelId) throws Exception {
		try {
			// Transaction identification
			dspflUtils.beginUserFact(_context, "MODIFY", "");

			Map<String, String> result = (Map<String, String>) DomainRelationship
					.getInfo(_context, new String[] { parameterRelId }, new StringList(new String[] { "to.physicalid", "from.physicalid" })).get(0);
			String fromPID = result.get("from.physicalid");
			String toPID = result.get("to.physicalid");
			dspflUtils.logChangeAction(_context, "Delete", parameterRelId, true, fromPID, toPID);
			String[] IDs = { toPID };
			boolean isDeleted = new Product(productId).removeVariantParameters(_context, IDs);
			String message = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.ParameterInstanceDeleteSuccess", new String[0]);
			if (!isDeleted) {
				message = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.ParameterInstanceDeleteFaillure", new String[0]);
			}
			Map<String, String> returnMap = new HashMap<String, String>();
			returnMap.put("message", message);
			ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder(returnMap);
			return output;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes value instances by relationship id. The product id is logged with an Update action
	 * once per instance id, rather than each instance. The service also receives the filter flag
	 * and the type Variant Value.
	 */
	@cobot(operation = "dspfl:deleteVariantValueInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariantValueInstances(Context _context, JsonObject input) throws Exception {
		try {

			StringList instanceIDs = new StringList();
			String msg = "";
			JsonArray jsonArrayInstanceIDs = input.getJsonArray("instanceIds");
			String productId = input.getString("parentId");

			for (int cpt = 0; cpt < jsonArrayInstanceIDs.size(); cpt++) {
				instanceIDs.add(jsonArrayInstanceIDs.getString(cpt));
			}

			if (instanceIDs.size() > 0) {
				dspflUtils.beginUserFact(_context, "MODIFY", "");
				for (String instanceID : instanceIDs) {
					dspflUtils.logChangeAction(_context, "Update", productId, null);
				}

				boolean isUsedInFilter = false;
				// The flag is true whenever the context carries a non-empty Change Id custom
				// value. The detach and option-instance deletions use the same rule.
				if (UIUtil.isNotNullAndNotEmpty((String) _context.getCustomData("Change Id")))
					isUsedInFilter = true;
				dspflFactory.getVariabilityServices(_context).deleteVariantValueInstances(_context, instanceIDs, isUsedInFilter, "Variant Value");
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes variability group instances of the parent given by parentId, with the same order as
	 * variant instance deletion. The fact opens and every id is logged before the size test, and
	 * the service receives the type Variability Group.
	 */
	@cobot(operation = "dspfl:deleteVariabilityGroupInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariabilityGroupInstances(Context _context, JsonObject input) throws Exception {
		try {
			StringList instanceIDs = new StringList();
			String msg = "";
			String parentID = input.getString("parentId");
			JsonArray jsonArrayInstanceIDs = input.getJsonArray("instanceIds");

			for (int cpt = 0; cpt < jsonArrayInstanceIDs.size(); cpt++) {
				instanceIDs.add(jsonArrayInstanceIDs.getString(cpt));
			}

			dspflUtils.beginUserFact(_context, "MODIFY", "");
			for (String instanceID : instanceIDs) {
				dspflUtils.logChangeAction(_context, "Delete", instanceID, true, parentID);
			}

			if (instanceIDs.size() > 0) {
				dspflFactory.getVariabilityServices(_context).deleteVariantInstances(_context, parentID, instanceIDs, "Variability Group");
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Deletes option instances by relationship id. The product id is logged as an Update once per
	 * id, and the Change Id filter flag is passed to deleteVariabilityOptionInstances.
	 */
	@cobot(operation = "dspfl:deleteVariabilityOptionInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder deleteVariabilityOptionInstances(Context _context, JsonObject input) throws Exception {
		try {

			StringList instanceIDs = new StringList();
			String msg = "";
			JsonArray jsonArrayInstanceIDs = input.getJsonArray("instanceIds");
			String productId = input.getString("parentId");
			for (int cpt = 0; cpt < jsonArrayInstanceIDs.size(); cpt++) {
				instanceIDs.add(jsonArrayInstanceIDs.getString(cpt));
			}

			if (instanceIDs.size() > 0) {
				dspflUtils.beginUserFact(_context, "MODIFY", "");
				for (String instanceID : instanceIDs) {
					dspflUtils.logChangeAction(_context, "Update", productId, null);
				}
				boolean isUsedInFilter = false;
				if (UIUtil.isNotNullAndNotEmpty((String) _context.getCustomData("Change Id")))
					isUsedInFilter = true;
				dspflFactory.getVariabilityServices(_context).deleteVariabilityOptionInstances(_context, instanceIDs, isUsedInFilter);
			}

			return new ENOXJsonObjectBuilder();

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Updates attributes on a variability instance through updateAttributeOnRel, then resolves the
	 * relationship and its two ends for the log. The update runs before the ids are resolved, so
	 * logging happens after the change has been applied.
	 */
	@cobot(operation = "dspfl:updateVariabilityInstanceDetails")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder updateVariabilityInstanceDetails(Context _context, JsonObject input) throws Exception {
		ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
		try {
			String variabilityInstanceID = input.getString("id");
			String productId = input.getString("parentId");
			JsonObject attributeJsonObject = input.getJsonObject("attributes");
			dspflUtils.beginUserFact(_context, "MODIFY", "");
			dspflFactory.getVariabilityServices(_context).updateAttributeOnRel(_context, variabilityInstanceID,attributeJsonObject);
			String fromPID = "";
			String toPID = "";
			String relPID = "";
			// An id of the form "from@to" designates the instance by its ends
			if(variabilityInstanceID.contains("@")) {
				// A pair "P1@V1" gives from P1 and to V1. The logged relationship id is then read
				// from V1's incoming ConfigurationFeatures relationship rather than taken from the
				// pair.
				fromPID = variabilityInstanceID.split("@")[0];
				toPID = variabilityInstanceID.split("@")[1];
				relPID = new DomainObject(toPID).getInfo(_context,"to["+PropertyUtil.getSchemaProperty(_context, "relationship_ConfigurationFeatures")+"].physicalid");
			}else {
				Map tempMap = (Map) DomainRelationship.getInfo(_context, new String[]{variabilityInstanceID}, new StringList(new String[] {"to.physicalid","from.physicalid","physicalid"})).get(0);
				fromPID = (String) tempMap.get("from.physicalid");
				toPID = (String) tempMap.get("to.physicalid");
				relPID = (String)tempMap.get("physicalid");
			}
			dspflUtils.logChangeAction(_context, "Update", relPID, true, fromPID, toPID);
			return output;
		}catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		}finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Copies variability from the model version under id to the one under parentId. iscopyObsolete
	 * is required, since getBoolean without a default throws when the key is missing. The
	 * include-with-default flag is always true. No user fact is opened here.
	 */
	@cobot(operation = "dspfl:copyModelVersionVariability")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder copyModelVersionVariability(Context _context, JsonObject input) throws Exception{
		try {
			ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
			boolean isIncludedWithDefault=true;
			String modelVersionDestID = input.getString("parentId");			
			String modelVersionSrcID = input.getString("id");			
			boolean isCopyObsolete = input.getBoolean("iscopyObsolete");
			dspflFactory.getVariabilityServices(_context).copyModelVersionVariability(_context, modelVersionSrcID, modelVersionDestID, isCopyObsolete,isIncludedWithDefault);
			
			return output;
		}catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		}
	}
	
	
	/**
	 * Uses the context-only template, so the method receives no body and returns the service's
	 * dimension list as built.
	 */
	@cobot(operation = "dspfl:getSupportedDimensions")
	@defaultParam(defaultParam.ParamTemplate.CONTEXT_ONLY)
	public ENOXJsonObjectBuilder getSupportedDimensions(Context _context) throws Exception {
		try {
			return dspflFactory.getVariabilityServices(_context).getSupportedDimensions(_context);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		}
	}

	/**
	 * The body is accepted under the default template but not read. The result is whatever
	 * getAllDimension builds.
	 */
	@cobot(operation = "dspfl:getAllDimension")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder getAllDimension(Context _context, JsonObject input) throws Exception {
		try {
			return dspflFactory.getVariabilityServices(_context).getAllDimension(_context);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		}
	}
	
	/**
	 * Returns status true or false from dspflUtils.checkNameUniqueness for the given type and
	 * name; both keys are required strings.
	 */
	@cobot(operation = "dspfl:isNameUnique")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder checkNameUniqueness(Context context, JsonObject input) throws Exception {
		ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
		String type = input.getString("type");
		String name = input.getString("name");
		try {
			boolean isUnique = dspflUtils.checkNameUniqueness(context,type,name);
			output.add("status", isUnique);
			return output;
		} catch(Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(context, e);
			throw new ENOXException(400, msg);
		}
	}
	
	
	/**
	 * DELETE handler for one variant instance addressed by the content id under the model version
	 * root. It wraps the id in a one-item list, calls deleteVariantInstance with type Variant
	 * Value, and returns a translated success message. The body array is not read.
	 */
	@content(contentType = "dspfl:VariantInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DELETE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder deleteVariantInstances(@context Context _context,@rootID String parentRootId, @contentID String variantRelID, JsonArray param3)
			throws Exception {
		try {
			StringList instanceIDs = new StringList();
			instanceIDs.add(variantRelID);

			if (instanceIDs.size() > 0) {
				dspflFactory.getVariabilityServices(_context).deleteVariantInstance(_context, parentRootId, instanceIDs, "Variant Value");
			}
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			jsonObjectBuilder.add("message", dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Service.Delete.Success", new String[0]));
			return jsonObjectBuilder;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	
	/**
	 * Same as the variant instance DELETE handler, but the service call names Variability Option
	 * as its type. The success message uses the same translation key.
	 */
	@content(contentType = "dspfl:OptionGroupInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DELETE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder deleteOptionGroupInstances(@context Context _context,@rootID String parentRootId, @contentID String variantRelID, JsonArray param3)
			throws Exception {
		try {
			StringList instanceIDs = new StringList();
			instanceIDs.add(variantRelID);
			
			if (instanceIDs.size() > 0) {
				dspflFactory.getVariabilityServices(_context).deleteVariantInstance(_context, parentRootId, instanceIDs, "Variability Option");
			}
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			jsonObjectBuilder.add("message", dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.Service.Delete.Success", new String[0]));
			return jsonObjectBuilder;
		
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Removes chosen values from the variant behind the instance given by the content id. The
	 * instance's to-end id stands as the variant for three checks: value type, membership of the
	 * values in that variant, and checkDetach against the product. The values are then
	 * deduplicated and detached with the Change Id filter flag, and the content id is returned
	 * unchanged.
	 */
	@content(contentType = "dspfl:VariantInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Detach value from Variant Instance", description = "Detach value from Variant Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.attachVariantInstanceCustom", response = "dspfl:VariantInstance",tag="default")
	public String detachVariantInstances(@context Context _context,@rootID String productParentId, @contentID String valueInstId, JsonObject input)
			throws Exception {
		try {
			StringList variantId = new StringList();
			StringList valueId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			DomainRelationship relationshipBus = DomainRelationship.newInstance(_context);
			Map relMap = (Map) ((MapList) DomainRelationship.getInfo(_context, new String[] { valueInstId },
					new StringList("to.physicalid"))).get(0);
			String valueIdFromMap = (String) relMap.get("to.physicalid");
			variantId.add(valueIdFromMap);
			JsonArray jsonValue = input.getJsonArray("value");
			for (int index = 0; index < jsonValue.size(); index++) {
				JsonObject jsonValueObject = jsonValue.getJsonObject(index);
				valueId.add(jsonValueObject.getString("id"));
			}
			
			// Up to 100 value ids are allowed, counting repeats. More fails with
			// XPortfolio.Instance.Deallocation.Limit, a different message from the attach limit.
			if(valueId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Deallocation.Limit", new String[0]));
			}
			
			highLevelMapping.put(variantId.get(0), valueId);

			
			dspflUtils.checkType(_context, valueId, "Variant Value");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variant");
			dspflUtils.checkDetach(_context, productParentId, variantId, valueId, "Variant");

			boolean isUsedInFilter = false;
			if (UIUtil.isNotNullAndNotEmpty((String) _context.getCustomData("Change Id")))
				isUsedInFilter = true;
			StringList valueIdUnique = dspflUtils.removeDuplicateFromStringList(_context, valueId);
			dspflFactory.getVariabilityServices(_context).detachVariantValueInstances(_context, productParentId, valueIdUnique, isUsedInFilter, "Variant Value");
			return valueInstId;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Option counterpart of value detaching. The instance's to-end group is checked against the
	 * listed options with checkValidChild and checkDetach. The deduplicated options are then
	 * detached through the same detach service call, with type Variability Option.
	 */
	@content(contentType = "dspfl:OptionGroupInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create Variant Instance", description = "Create Variant Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.attachOptionGroupInstanceCustom", response = "dspfl:OptionGroupInstance",tag="default")
	public String detachOptionGroupInstances(@context Context _context,@rootID String productParentId, @contentID String optionInstId, JsonObject input)
			throws Exception {
		try {
			StringList variantId = new StringList();
			StringList optionId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			DomainRelationship relationshipBus = DomainRelationship.newInstance(_context);
			Map relMap = (Map) ((MapList) DomainRelationship.getInfo(_context, new String[] { optionInstId },
					new StringList("to.physicalid"))).get(0);
			String optionIdFromMap = (String) relMap.get("to.physicalid");

			variantId.add(optionIdFromMap);
			JsonArray jsonOptionGrp = input.getJsonArray("option");
			for (int index = 0; index < jsonOptionGrp.size(); index++) {
				JsonObject jsonOptionObject = jsonOptionGrp.getJsonObject(index);
				optionId.add(jsonOptionObject.getString("id"));
			}
			
			if(optionId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Deallocation.Limit", new String[0]));
			}
			
			highLevelMapping.put(variantId.get(0), optionId);

			dspflUtils.checkType(_context, optionId, "Variability Option");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variability Group");
			dspflUtils.checkDetach(_context, productParentId, variantId, optionId, "Variability Group");
			
			boolean isUsedInFilter = false;
			if (UIUtil.isNotNullAndNotEmpty((String) _context.getCustomData("Change Id")))
				isUsedInFilter = true;
			StringList optionIdUnique = dspflUtils.removeDuplicateFromStringList(_context, optionId);
			dspflFactory.getVariabilityServices(_context).detachVariantValueInstances(_context, productParentId, optionIdUnique, isUsedInFilter, "Variability Option");
			return optionInstId;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Adds values to the variant instance given by the content id. The to-end variant is read, and
	 * up to 100 values are type-checked, tied to that variant and checked against the product.
	 * They are then deduplicated and instantiated under the product. The map returned by
	 * checkVariability is not used here, and the content id is returned unchanged.
	 */
	@content(contentType = "dspfl:VariantInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create Variant Instance", description = "Create Variant Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.attachVariantInstanceCustom", response = "dspfl:VariantInstance",tag="default")
	public String attachVariantInstances(@context Context _context,@rootID String productParentId, @contentID String variantInstId, JsonObject input)
			throws Exception {
		StringList sequanceNumber = new StringList();
		try {
			StringList variantId = new StringList();
			StringList valueId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			DomainRelationship relationshipBus = DomainRelationship.newInstance(_context);
			Map relMap = (Map) ((MapList) DomainRelationship.getInfo(_context, new String[] { variantInstId },
					new StringList("to.physicalid"))).get(0);
			String variantIdFromMap = (String) relMap.get("to.physicalid");

			variantId.add(variantIdFromMap);
			JsonArray jsonValue = input.getJsonArray("value");
			for (int index = 0; index < jsonValue.size(); index++) {
				JsonObject jsonValueObject = jsonValue.getJsonObject(index);
				valueId.add(jsonValueObject.getString("id"));
			}
			
			if(valueId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Limit", new String[0]));
			}
			
			highLevelMapping.put(variantId.get(0), valueId);

			dspflUtils.checkType(_context, valueId, "Variant Value");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variant");
			dspflUtils.checkVariability(_context, productParentId, variantId, valueId, "Variant");
			
			StringList valueIdUnique = dspflUtils.removeDuplicateFromStringList(_context, valueId);
			StringList valueInstIds = new StringList();
			// connect product to value
			dspflFactory.getVariabilityServices(_context).createVariantValueInstances(_context, productParentId, valueIdUnique, null,
					null,valueInstIds);

			return variantInstId;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Option counterpart of value attaching. The group behind the instance is read, and up to 100
	 * options are checked for type, membership and product allocation. The deduplicated options
	 * are then instantiated through createVariabilityOptionInstances.
	 */
	@content(contentType = "dspfl:OptionGroupInstance", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create Variant Instance", description = "Create Variant Instance", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.attachOptionGroupInstanceCustom", response = "dspfl:OptionGroupInstance",tag="default")
	public String attachOptionGroupInstances(@context Context _context,@rootID String productParentId, @contentID String optionGrpInstId, JsonObject input)
			throws Exception {
		StringList sequanceNumber = new StringList();
		try {
			StringList variantId = new StringList();
			StringList optionId = new StringList();
			Map<String, StringList> highLevelMapping = new HashMap<>();
			DomainRelationship relationshipBus = DomainRelationship.newInstance(_context);
			Map relMap = (Map) ((MapList) DomainRelationship.getInfo(_context, new String[] { optionGrpInstId },
					new StringList("to.physicalid"))).get(0);
			String variantIdFromMap = (String) relMap.get("to.physicalid");

			variantId.add(variantIdFromMap);
			JsonArray jsonOptionGrp = input.getJsonArray("option");
			for (int index = 0; index < jsonOptionGrp.size(); index++) {
				JsonObject jsonOptionObject = jsonOptionGrp.getJsonObject(index);
				optionId.add(jsonOptionObject.getString("id"));
			}
			
			if(optionId.size()>100) {
				throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context,"XPortfolio.Instance.Limit", new String[0]));
			}
			
			highLevelMapping.put(variantId.get(0), optionId);

			dspflUtils.checkType(_context, optionId, "Variability Option");
			dspflUtils.checkValidChild(_context, highLevelMapping, "Variability Group");
			dspflUtils.checkVariability(_context, productParentId, variantId, optionId, "Variability Group");
			StringList optionIdUnique = dspflUtils.removeDuplicateFromStringList(_context, optionId);
			StringList optionInstIDs = new StringList();
			// connect product to option
			dspflFactory.getVariabilityServices(_context).createVariabilityOptionInstances(_context, productParentId, optionIdUnique, null,optionInstIDs);
			return optionGrpInstId;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Updates attributes on the instance of the value given by the content id. Every body key is
	 * copied into the update map. A sequenceNumber key first checks that the value belongs to the
	 * variant root, and must then be a string or number that is all digits and not "0". Every
	 * other key must be a JSON string. The map is written with type Variant Value and the value id
	 * is returned.
	 */
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@content(contentType = "dspfl:VariantValue", rootType = "dspfl:Variant", operation = content.ContentOperation.MODIFY)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variant Value ", description = "create a new Variant Value from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.modifyValueCustom", response = "dspfl:VariantValue",tag="default")
	public String updateVariantValueSequenceNumber(@context Context  _context, @rootID String variantId, @contentID String  valueId, JsonObject input)
			throws Exception {
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();

		StringList sequenceOrderList = new StringList();
		sequenceOrderList.add(valueId);
		// A one-entry map from the variant root to [value id], the shape checkValidChild receives
		// for the membership check.
		Map<String, StringList> map = new HashMap<>();
		map.put(variantId, sequenceOrderList);
		try {

			for (String key : input.keySet()) {
				String value = "";
				// The key match ignores case but the key is stored as sent, so SequenceNumber
				// reaches the update map under that spelling.
				if (key.equalsIgnoreCase("sequenceNumber")) {
					dspflUtils.checkValidChild(_context, map, "Variant");
					JsonValue.ValueType type = input.get(key).getValueType();
					Object sequenceObjectInput = input.get(key);
					if (type.equals(JsonValue.ValueType.STRING)) {
						value = input.getString(key);
					} else if (type.equals(JsonValue.ValueType.NUMBER)) {
						value = sequenceObjectInput.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!value.matches(regexExpressionForSeq) || value.equalsIgnoreCase(regexZero)) {

						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					}

				} else {
					value = input.getString(key);
				}

				ootbAttributeMap.put(key, value);

			}

			dspflFactory.getVariabilityServices(_context).updateAttributeOnInstance(_context, valueId, ootbAttributeMap, "Variant Value");

			return valueId;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}
	
	/**
	 * Option counterpart of the value sequence update. The root is checked as a Variability Group
	 * parent of the option, the same number rules apply, and the map is written with type
	 * Variability Option.
	 */
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@content(contentType = "dspfl:Option", rootType = "dspfl:VariabilityGroup", operation = content.ContentOperation.MODIFY)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Variant Value ", description = "create a new Variant Value from an attribute list ", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.modifyValueCustom", response = "dspfl:VariantValue",tag="default")
	public String updateOptionSequenceNumber(@context Context  _context, @rootID String variantId, @contentID String optionId, JsonObject input)
			throws Exception {
		Map<String, String> ootbAttributeMap = new HashMap<String, String>();

		StringList sequenceOrderList = new StringList();
		sequenceOrderList.add(optionId);
		Map<String, StringList> map = new HashMap<>();
		map.put(variantId, sequenceOrderList);
		try {

			for (String key : input.keySet()) {
				String value = "";
				if (key.equalsIgnoreCase("sequenceNumber")) {
					dspflUtils.checkValidChild(_context, map, "Variability Group");
					JsonValue.ValueType type = input.get(key).getValueType();
					Object sequenceObjectInput = input.get(key);
					if (type.equals(JsonValue.ValueType.STRING)) {
						value = input.getString(key);
					} else if (type.equals(JsonValue.ValueType.NUMBER)) {
						value = sequenceObjectInput.toString();
					} else
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));
					if (!value.matches(regexExpressionForSeq) || value.equalsIgnoreCase(regexZero)) {

						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(_context, "XPortfolio.SequenceNumber.Invalid", new String[0]));

					}

				} else {
					value = input.getString(key);
				}

				ootbAttributeMap.put(key, value);

			}

			dspflFactory.getVariabilityServices(_context).updateAttributeOnInstance(_context, optionId, ootbAttributeMap, "Variability Option");

			return optionId;

		} catch (Exception e) {
			e.printStackTrace();
			String msg = dspflError.getErrorMessage(_context, e);
			throw new ENOXException(400, msg);
		} finally {
			// Close the transaction
			dspflUtils.endUserFact(_context);
		}
	}

	/**
	 * Expands a variant through the index service. The body must contain type_filter, and only its
	 * first element is read; an empty array means no filter. Any other non-empty filter than
	 * Variant Value is refused with InvalidTypeFilter: ["Variant Value"] and [] pass, ["Variant"]
	 * fails. Errors are printed and rethrown unchanged.
	 */
	@root(rootType = "dspfl:Variant", operation = root.RootOperation.EXPAND)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "expand a Variant", description = "expand a Variant", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:Variant",tag="default")
	public Response expandVariant(@context Context _context,@rootID String rootID, JsonObject input) throws Exception {
		_xLogger.trace("expandVariant() : contextId = " + rootID + " input =" + input);
		String htmlStyledMsg = "";
		String filter = "";

		try {
			if (!input.containsKey("type_filter")) {
				htmlStyledMsg = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.WrongPayload", new String[0]);
				throw new ENOXException(400, htmlStyledMsg);
			}

			JsonArray typeFilter = input.getJsonArray("type_filter");
			if (!ENOXMiscTools.isObjectNullOrEmpty(typeFilter)) {
				filter = typeFilter.getString(0);
			}

			if (!ENOXMiscTools.isNullOrEmpty(filter)) {
				if (!"Variant Value".equals(filter)) {
					htmlStyledMsg = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.InvalidTypeFilter", new String[0]);
					throw new ENOXException(400, htmlStyledMsg);
				}
			}
			_xLogger.trace("filter  = " + filter);
			JsonObject outputPayload = dspflFactory.getIndexServices(_context).expand(_context, rootID, "Variant", filter,
					new HashSet<String>());
			return Response.status(200).entity(outputPayload.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same rules as the variant expansion, with Variability Option as the only accepted filter. A
	 * missing type_filter key is reported with dspfl.Error.InvalidFilter rather than WrongPayload.
	 */
	@root(rootType = "dspfl:VariabilityGroup", operation = root.RootOperation.EXPAND)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "expand a VariabilityGroup", description = "expand a VariabilityGroup", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dspfl:VariabilityGroup",tag="default")
	public Response expandVariabilityGroup(@context Context _context,@rootID String rootID, JsonObject input) throws Exception {
		_xLogger.trace("expandVariabilityGroup() : contextId = " + rootID + " input =" + input.toString());
		String htmlStyledMsg = "";
		String filter = "";

		try {
			if (!input.containsKey("type_filter")) {
				htmlStyledMsg = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.InvalidFilter", new String[0]);
				throw new ENOXException(400, htmlStyledMsg);
			}
			JsonArray typeFilter = input.getJsonArray("type_filter");
			if (!ENOXMiscTools.isObjectNullOrEmpty(typeFilter)) {
				filter = typeFilter.getString(0);
			}

			if (!ENOXMiscTools.isNullOrEmpty(filter)) {
				if (!"Variability Option".equals(filter)) {
					htmlStyledMsg = dspflUtils.dspflResourceHandler.getTranslation(_context, "dspfl.Error.InvalidTypeFilter", new String[0]);
					throw new ENOXException(400, htmlStyledMsg);
				}
			}
			_xLogger.trace("filter  = " + filter);

			JsonObject outputPayload = dspflFactory.getIndexServices(_context).expand(_context, rootID, "Variability Group", filter,
					new HashSet<String>());
			return Response.status(200).entity(outputPayload.toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
