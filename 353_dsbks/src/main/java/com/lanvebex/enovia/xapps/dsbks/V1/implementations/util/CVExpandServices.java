/*
 * Builds JSON request bodies for two graph queries on a physical id: a one-level expand filtered
 * by taxonomies, and a parent navigation filtered by business types. It runs them through
 * CVExpandV2 or CVNavigate and parses the answer string into a JsonObject. Both public methods
 * follow the same path: build the payload with jakarta.json builders, serialize it to UTF-8 bytes,
 * call executeCVOperation, then getJsonObjectFromCVAnswer. The execution and parsing steps are
 * protected instance methods, so a subclass can override them.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;

public class CVExpandServices {
	private static final Logger _log = Logger.getLogger(CVExpandServices.class.toString());

	/**
	 * Raises the Johnzon string-length limit to the whole input length, so no single string token
	 * in the input can exceed it.
	 */
	private static JsonReader getJsonReader(String jsonInputString) {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("org.apache.johnzon.max-string-length", jsonInputString.length());
		JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(jsonInputString));
		return jsonReader;
	}

	/**
	 * The input must be one JSON object; readObject throws for malformed or non-object text.
	 */
	protected static JsonObject getJsonObject(String jsonObjectString) {
		JsonReader jsonReader = getJsonReader(jsonObjectString);
		JsonObject jsonObject = jsonReader.readObject();
		jsonReader.close();
		return jsonObject;
	}

	protected JsonObject getJsonObjectFromCVAnswer(String result) {
		return CVExpandServices.getJsonObject(result);
	}

	/**
	 * needExpandParser picks the engine: true runs CVExpandV2 via runString, false runs
	 * CVNavigate. expandAProduct passes true and navigateToParent passes false.
	 */
	protected String executeCVOperationDirect(Context context, InputStream input, boolean needExpandParser) throws FederatedSearchException {
		String result;
		if (needExpandParser) {
			CVExpandV2 expand = new CVExpandV2(context);
			result = expand.runString(input);
		} else {
			CVNavigate navigate = new CVNavigate(context);
			result = navigate.run(input);
		}
		return result;
	}

	/**
	 * A null stream skips the query and returns "{}", so callers parse an empty object. A
	 * FederatedSearchException is rethrown as ENOXException with the same HTTP status and
	 * localized message.
	 */
	protected String executeCVOperation(Context context, InputStream input, boolean needExpandParser) throws ENOXException {
		String result = "{}";
		try {
			if (input == null) {
				_log.log(Level.FINEST, "Input stream is null");
			} else {
				result = executeCVOperationDirect(context, input, needExpandParser);
			}
		} catch (FederatedSearchException e) {
			throw new ENOXException(e.getHttpStatusCode(), e.getLocalizedMessage(), e);
		}
		return result;
	}
	
	/**
	 * Sends one labelled expand rooted at physicalId. Each non-null taxonomy array becomes an OR
	 * condition: {"A","B"} gives "(taxonomies:A) OR (taxonomies:B)". A null array omits the
	 * condition, while an empty array adds an empty uql string. The request selects physicalid and
	 * ds6w:type for objects, and ds6w:modified and physicalid for relations.
	 */
	public JsonObject expandAProduct(Context matrixContext, String physicalId, String[] lookInRelTaxonomies, String[] lookInObjTaxonomies) throws ENOXException {
		JsonObjectBuilder jBodyBuilder = Json.createObjectBuilder();

		JsonArrayBuilder jExpandArBuilder = Json.createArrayBuilder();
		JsonObjectBuilder jExpandBuilder = Json.createObjectBuilder();
		JsonObjectBuilder jPidBuilder = Json.createObjectBuilder();
		jPidBuilder.add("physical_id", physicalId);
		JsonObjectBuilder jGraphBuilder = Json.createObjectBuilder();
		

		if (lookInRelTaxonomies != null) {
			JsonObjectBuilder jCondRelBuilder = Json.createObjectBuilder();
			StringBuilder condRelString = new StringBuilder(55);
			for (int compt = 0; compt < lookInRelTaxonomies.length; compt++) {
				condRelString.append("(taxonomies:").append(lookInRelTaxonomies[compt]).append(")");
				if (compt < (lookInRelTaxonomies.length - 1)) {
					condRelString.append(" OR ");
				}
			} 
			jCondRelBuilder.add("uql", condRelString.toString());
			jGraphBuilder.add("descending_condition_relation", jCondRelBuilder);

		}
		if (lookInObjTaxonomies != null) {
			JsonObjectBuilder jCondObjBuilder = Json.createObjectBuilder();

			StringBuilder condObjString = new StringBuilder(55);
			for (int compt = 0; compt < lookInObjTaxonomies.length; compt++) {
				condObjString.append("(taxonomies:").append(lookInObjTaxonomies[compt]).append(")");
				if (compt < (lookInObjTaxonomies.length - 1)) {
					condObjString.append(" OR ");
				}
			}
			jCondObjBuilder.add("uql", condObjString.toString());
			jGraphBuilder.add("descending_condition_object", jCondObjBuilder);

		}
		// Object filter block passed as "filter" in the expand, with "all" set to 1.
		JsonObjectBuilder liltBuilder = Json.createObjectBuilder();
		liltBuilder.add("all", 1);

		// A single truncate aggregation processor with max_distance_from_prefix 1, where the
		// prefix path holds only the root physicalId.
		JsonArrayBuilder traitersBuilder = Json.createArrayBuilder();
		JsonObjectBuilder traiterBuilder = Json.createObjectBuilder();
		JsonObjectBuilder truncBuilder = Json.createObjectBuilder();
		
		JsonObjectBuilder filterBuilder = Json.createObjectBuilder();

		JsonArrayBuilder pids = Json.createArrayBuilder();
		JsonObjectBuilder pidsBuilder = Json.createObjectBuilder();
		pids.add(physicalId);
		pidsBuilder.add("physical_id_path", pids);
		
		JsonArrayBuilder rootsBuilder = Json.createArrayBuilder();
		rootsBuilder.add( pidsBuilder );
		filterBuilder.add("prefix_path", rootsBuilder);
		truncBuilder.add("max_distance_from_prefix", 1);
		truncBuilder.add("prefix_filter", filterBuilder);		
		traiterBuilder.add("truncate", truncBuilder);
		traitersBuilder.add(traiterBuilder);

		jExpandBuilder.add("label", "expand_bookmark_service");
		jExpandBuilder.add("root", jPidBuilder);
		jExpandBuilder.add("graph", jGraphBuilder);
		jExpandBuilder.add("filter", liltBuilder);
		jExpandBuilder.add("aggregation_processors", traitersBuilder);

		jExpandArBuilder.add(jExpandBuilder);

		jBodyBuilder.add("expands", jExpandArBuilder);

		// Output selection and format for the expand result, placed beside "batch" in the root
		// request object.
		JsonObjectBuilder jOutputBuilder = Json.createObjectBuilder();
		JsonArrayBuilder selObjBuilder = Json.createArrayBuilder();
		selObjBuilder.add("physicalid");
		selObjBuilder.add("ds6w:type");
		jOutputBuilder.add("select_object", selObjBuilder);
		JsonArrayBuilder selRelBuilder = Json.createArrayBuilder();
		selRelBuilder.add("ds6w:modified");
		selRelBuilder.add("physicalid");
		jOutputBuilder.add("select_relation", selRelBuilder);
		jOutputBuilder.add("format", "entity_relation_occurrence");
		
		JsonObjectBuilder rootJsonExpand = Json.createObjectBuilder();
		rootJsonExpand.add("batch", jBodyBuilder);
		rootJsonExpand.add("outputs", jOutputBuilder);
		String input = rootJsonExpand.build().toString();

		// Both the full payload and the full answer are logged at INFO level.
		_log.info("Input Payload for expand : "+input);

	

		String answer = executeCVOperation(matrixContext, new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), true);
		_log.info("Result of expand : "+answer);
		// Use case we need the object format
		return getJsonObjectFromCVAnswer(answer);
	}
	
	
	
	
	/**
	 * Sends a version 3 navigation on the "3dspace" source from physicalId, using a GET_PARENT
	 * pattern and a navigate_from_rel primitive filtered on boTypes. The attributes list always
	 * holds physicalid and ds6w:type, followed by each relFilters entry in order; a null
	 * relFilters adds none.
	 */
	public JsonObject navigateToParent (Context matrixContext, String physicalId, String[] boTypes, String[] relFilters)
			throws ENOXException {

		JsonArrayBuilder pids = Json.createArrayBuilder();
		pids.add(physicalId);


		JsonObjectBuilder jRootBuilder = Json.createObjectBuilder();
		jRootBuilder.add("label", "navigate_bookmark_service");
		jRootBuilder.add("input_physical_ids", pids);
		jRootBuilder.add("version", 3);
		JsonArrayBuilder sourceBuilder = Json.createArrayBuilder();
		sourceBuilder.add("3dspace");
		jRootBuilder.add("source",sourceBuilder);

		JsonArrayBuilder attributes = Json.createArrayBuilder();
		attributes.add("physicalid");
		attributes.add("ds6w:type");

		if (null != relFilters) {
			for (String attr : relFilters) {
				attributes.add(attr);
			}
		}
		jRootBuilder.add("attributes", attributes);

		JsonObjectBuilder patterns = Json.createObjectBuilder();
		JsonArrayBuilder partern = Json.createArrayBuilder();

		JsonObjectBuilder jObject = Json.createObjectBuilder();
		// This id must match the primitive id below, which ties the GET_PARENT pattern to
		// its navigate_from_rel filter.
		jObject.add("id", 1);
		jObject.add("iter", 1);
		// The object is added before the array is placed in patterns, which builds the array
		// as it is then.
		partern.add(jObject);
		patterns.add("GET_PARENT", partern);
		jRootBuilder.add("patterns", patterns);

		JsonArrayBuilder jNavigateFromRel = Json.createArrayBuilder();

		JsonObjectBuilder filterNavigateFromRelObj = Json.createObjectBuilder();
		JsonObjectBuilder subFilterNavigateFromRelObj = Json.createObjectBuilder();

		JsonObjectBuilder jFilter = Json.createObjectBuilder();
		JsonArrayBuilder boTypeBuilder = Json.createArrayBuilder();
		// boTypes must be non-null, since its length is read directly. An empty array produces an
		// empty bo_type list.
		for (int compt = 0; compt < boTypes.length; compt++) {
			boTypeBuilder.add(boTypes[compt]);
		}
		jFilter.add("bo_type", boTypeBuilder);
		subFilterNavigateFromRelObj.add("filter", jFilter);
		subFilterNavigateFromRelObj.add("id", 1);
		filterNavigateFromRelObj.add("navigate_from_rel", subFilterNavigateFromRelObj);
		jNavigateFromRel.add(filterNavigateFromRelObj);
		jRootBuilder.add("primitives", jNavigateFromRel);

		// The answer is parsed without the expand engine, because executeCVOperation is called
		// with false.
		String input = jRootBuilder.build().toString();

		String answer = executeCVOperation(matrixContext,
				new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), false);

		return getJsonObjectFromCVAnswer(answer);

	}
	
}
