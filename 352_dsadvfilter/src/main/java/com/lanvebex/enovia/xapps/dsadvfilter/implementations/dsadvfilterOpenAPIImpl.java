/*
 * Builds OpenAPI schema fragments with example values for the advanced-filter operations of the
 * dsadvfilter corpus, and resolves that corpus's OpenAPI header and type file paths. Each public
 * builder nests jakarta.json objects made by three private helpers. _getProperty makes a typed
 * leaf with an example, _getObjectProperty puts a JsonObject under "properties" of an object
 * schema, and _getArrayProperty puts one under "items" of an array schema. The helpers return
 * builders, so each piece is built before it is nested. Results are wrapped in
 * ENOXJsonObjectBuilder, and the response builder keys its schemas by status code strings.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class dsadvfilterOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * Corpus name and file names that ENOCorpusPaths combines with jvmMemory to produce the
	 * resolved paths.
	 */
	private final String _corpus = "dsadvfilter";
	private final String _OpenAPIHeader = "dsadvfilter_OpenAPI_Header.json";
	private final String _OpenAPIType = "dsadvfilter_OpenAPI_Type.json";
	/**
	 * One factory shared by all helpers and builders; the null argument creates it with no
	 * configuration.
	 */
	private static final JsonBuilderFactory _jsonBuilderFactory = Json.createBuilderFactory(null);

	public String getHeaderFileName(int jvmMemory) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(jvmMemory, _corpus, _OpenAPIHeader);
	}
	
	/**
	 * The type file name is passed as a one-element array, so the returned set comes from this
	 * single file name.
	 */
	public Set<String> getTypeFileNames(int jvmMemory) {
		return ENOCorpusPaths.getOpenAPITypePaths(jvmMemory, _corpus, new String[]{_OpenAPIType});
	}
	
	/**
	 * Request schema: an array whose items are an object with four string properties (source,
	 * type, identifier, relativePath), giving
	 * {"type":"array","items":{"type":"object","properties":{"source":{"type":"string","example":"3DSpace"},...}}}.
	 */
	public ENOXJsonObjectBuilder locateAdvFilter() {
		JsonObjectBuilder stringProperty = _getProperty(null, "string", "3DSpace");
		JsonObjectBuilder type = _getProperty(null, "string", "VPMReference");
		JsonObjectBuilder propertyProperty = _getProperty(null, "string", "F6AF82561E5700005EB271EE0003C500");
		JsonObjectBuilder relativePath = _getProperty(null, "string", "resource/v1/dseng/dseng:EngItem/F6AF82561E5700005EB271EE0003C500");

		JsonObjectBuilder referencedObjectObject = _jsonBuilderFactory.createObjectBuilder();
		referencedObjectObject.add("source", stringProperty.build());
		referencedObjectObject.add("type", type.build());
		referencedObjectObject.add("identifier", propertyProperty.build());
		referencedObjectObject.add("relativePath", relativePath.build());

		JsonObject propertiesObject = referencedObjectObject.build();
		JsonObject item = _getObjectProperty(null, propertiesObject).build();
		
		JsonObject dataObject = _getArrayProperty(null, item).build();
		return new ENOXJsonObjectBuilder(dataObject);
	}

	/**
	 * The "200" schema nests two levels, each with totalItems (integer, example 1) and a member
	 * array. The outer member items have id and filters, and filters repeats that shape with items
	 * carrying the same four fields as in locateAdvFilter. The "400" entry uses the shared
	 * standard schema.
	 */
	public Map<String, ENOXJsonObjectBuilder> locateAdvFilterResponse() {
		JsonObjectBuilder stringProperty = _getProperty(null, "string", "3DSpace");
		JsonObjectBuilder type = _getProperty(null, "string", "ENOStrRefinementSpecification");
		JsonObjectBuilder propertyProperty = _getProperty(null, "string", "82D1B0560AB43D0062BA8A950017C5AC");
		JsonObjectBuilder relativePath = _getProperty(null, "string", "/resource/v1/dsadvfilter/dsadvfilter:AdvFilter/82D1B0560AB43D0062BA8A950017C5AC");
		JsonObjectBuilder memberObject = _jsonBuilderFactory.createObjectBuilder();
		memberObject.add("source", stringProperty.build());
		memberObject.add("type", type.build());
		memberObject.add("identifier", propertyProperty.build());
		memberObject.add("relativePath", relativePath.build());
		// Wraps the four-field object as an object schema, then as the items of an array schema,
		// producing the inner member list.
		JsonObjectBuilder member = _getArrayProperty(null, _getObjectProperty(null, memberObject.build()).build());
		JsonObjectBuilder totalItems = _getProperty(null, "integer", "1");
		JsonObjectBuilder filtersObject = _jsonBuilderFactory.createObjectBuilder();
		filtersObject.add("totalItems", totalItems.build());
		filtersObject.add("member", member.build());
		// Replaced with a new leaf whose example differs from the one already built into
		// memberObject; this one becomes the outer item's "id".
		propertyProperty = _getProperty(null, "string", "F6AF82561E5700005EB271EE0003C500");
		JsonObjectBuilder filters = _getObjectProperty(null, filtersObject.build());
		JsonObjectBuilder item = _jsonBuilderFactory.createObjectBuilder();
		item.add("id", propertyProperty.build());
		item.add("filters", filters.build());
		// A new integer leaf for the outer totalItems, built separately from the inner one.
		totalItems = _getProperty(null, "integer", "1");
		member = _getArrayProperty(null, _getObjectProperty(null, item.build()).build());
		JsonObjectBuilder otherObject = _jsonBuilderFactory.createObjectBuilder();
		otherObject.add("totalItems", totalItems.build());
		otherObject.add("member", member.build());
		JsonObjectBuilder propertiesObject = _jsonBuilderFactory.createObjectBuilder();
		propertiesObject.add("properties", otherObject.build());
		JsonObjectBuilder schemaObject = _jsonBuilderFactory.createObjectBuilder();
		schemaObject.add("schema", propertiesObject.build());
		// The top level is {"schema":{"properties":{...}}} with no "type" entry, because
		// otherObject is added directly rather than through _getObjectProperty.
		JsonObject response = schemaObject.build();
		
		Map<String, ENOXJsonObjectBuilder> mapResponse = new HashMap<String, ENOXJsonObjectBuilder>();
		mapResponse.put("200", new ENOXJsonObjectBuilder(response));
		ENOXJsonObjectBuilder mapBuilder = new ENOXJsonObjectBuilder();
		// Unlike the "200" entry, which wraps a JsonObject that is already built, this entry adds
		// a "schema" key to an empty ENOXJsonObjectBuilder.
		mapBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		mapResponse.put("400", mapBuilder);

		return mapResponse;
	}

	/**
	 * Create request body: an object whose "items" is an array of objects with title, description,
	 * referencedObject (the four-field object from locateAdvFilter) and filter. The filter's two
	 * fields use "..." as their example string.
	 */
	public ENOXJsonObjectBuilder createAdvFilter() {
		JsonObjectBuilder titleProperty = _getProperty(null, "string", "My Filter name");
		JsonObjectBuilder descriptionProperty = _getProperty(null, "string", "My Filter description");
		JsonObjectBuilder referencedObjectObject = _jsonBuilderFactory.createObjectBuilder();
		JsonObjectBuilder stringProperty = _getProperty(null, "string", "3DSpace");
		JsonObjectBuilder type = _getProperty(null, "string", "VPMReference");
		JsonObjectBuilder propertyProperty = _getProperty(null, "string", "F6AF82561E5700005EB271EE0003C500");
		JsonObjectBuilder relativePath = _getProperty(null, "string", "resource/v1/dseng/dseng:EngItem/F6AF82561E5700005EB271EE0003C500");
		referencedObjectObject.add("source", stringProperty.build());
		referencedObjectObject.add("type", type.build());
		referencedObjectObject.add("identifier", propertyProperty.build());
		referencedObjectObject.add("relativePath", relativePath.build());
		JsonObjectBuilder referencedObject = _getObjectProperty(null, referencedObjectObject.build());
		JsonObjectBuilder filterObject = _jsonBuilderFactory.createObjectBuilder();
		filterObject.add("combinationOfSpecification", _getProperty(null, "string", "...").build());
		filterObject.add("filterSpecifications", _getProperty(null, "string", "...").build());
		JsonObjectBuilder filter = _getObjectProperty(null, filterObject.build());
		JsonObjectBuilder object = _jsonBuilderFactory.createObjectBuilder();
		object.add("title", titleProperty.build());
		object.add("description", descriptionProperty.build());
		object.add("referencedObject", referencedObject.build());
		object.add("filter", filter.build());
		JsonObject item = _getObjectProperty(null, object.build()).build();
		JsonObject dataObject = _getArrayProperty(null, item).build();
		JsonObjectBuilder itemsObject = _jsonBuilderFactory.createObjectBuilder();
		// The built array schema is added directly as the "items" value; the next line wraps the
		// result as an object schema.
		itemsObject.add("items", dataObject);
		JsonObject propertiesObject = _getObjectProperty(null, itemsObject.build()).build();
		
		return new ENOXJsonObjectBuilder(propertiesObject);
	}

	/**
	 * Update request body: a single object schema with no array wrapper and no referencedObject.
	 * It adds a string "cestamp" field to title, description and filter.
	 */
	public ENOXJsonObjectBuilder updateAdvFilter() {
		JsonObjectBuilder cestampProperty = _getProperty(null, "string", "Timestamp identifier");
		JsonObjectBuilder titleProperty = _getProperty(null, "string", "My Filter name");
		JsonObjectBuilder descriptionProperty = _getProperty(null, "string", "My Filter description");
		JsonObjectBuilder filterObject = _jsonBuilderFactory.createObjectBuilder();
		filterObject.add("combinationOfSpecification", _getProperty(null, "string", "...").build());
		filterObject.add("filterSpecifications", _getProperty(null, "string", "...").build());
		JsonObjectBuilder filter = _getObjectProperty(null, filterObject.build());
		JsonObjectBuilder object = _jsonBuilderFactory.createObjectBuilder();
		object.add("cestamp", cestampProperty.build());
		object.add("title", titleProperty.build());
		object.add("description", descriptionProperty.build());
		object.add("filter", filter.build());
		JsonObject dataObject = _getObjectProperty(null, object.build()).build();
		return new ENOXJsonObjectBuilder(dataObject);
	}
	
	/**
	 * Adds "description" only when it is non-null; every caller here passes null. For type
	 * "integer" the example is parsed with Integer.parseInt, so ("integer","1") yields
	 * {"type":"integer","example":1}, and a non-numeric example throws NumberFormatException. Any
	 * other type keeps the example as a JSON string.
	 */
	private static JsonObjectBuilder _getProperty(String description, String type, String example) {
		JsonObjectBuilder returnObject = _jsonBuilderFactory.createObjectBuilder();
		if (null != description)
			returnObject.add("description", description);
		returnObject.add("type", type);
		if ("integer".equals(type))
			returnObject.add("example", Integer.parseInt(example));
		else
			returnObject.add("example", example);
		return returnObject;
	}

	/**
	 * Produces {"type":"object","properties":example}, with the optional description first when it
	 * is non-null.
	 */
	private static JsonObjectBuilder _getObjectProperty(String description, JsonObject example) {
		JsonObjectBuilder returnObject = _jsonBuilderFactory.createObjectBuilder();
		if (null != description)
			returnObject.add("description", description);
		returnObject.add("type", "object");
		returnObject.add("properties", example);
		return returnObject;
	}

	/**
	 * Produces {"type":"array","items":example}; the single object given describes each element.
	 */
	private static JsonObjectBuilder _getArrayProperty(String description, JsonObject example) {
		JsonObjectBuilder returnObject = _jsonBuilderFactory.createObjectBuilder();
		if (null != description)
			returnObject.add("description", description);
		returnObject.add("type", "array");
		returnObject.add("items", example);
		return returnObject;
	}
}
