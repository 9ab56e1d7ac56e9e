/*
 * Supplies the OpenAPI description pieces for the dsbsd corpus: the header and type file paths,
 * resolved through ENOCorpusPaths, and JSON schema fragments built in code with
 * ENOXJsonObjectBuilder. Three private helpers make a leaf property, an array wrapper and an
 * object wrapper. The public static builders compose these helpers, or assemble builders directly,
 * into request payload schemas and response maps. Response maps are keyed by HTTP status code as a
 * string; the 200 body is built here and the 400, 401 and 500 bodies come from
 * ENOXOpenAPIResponse. No method keeps state between calls; each call creates fresh builders.
 */
package com.lanvebex.enovia.xapps.dsbsd.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class dsbsdOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * Corpus key handed to ENOCorpusPaths in both path lookups, together with one of the file
	 * names below.
	 */
	private final String _corpus = "dsbsd";
	private final String _dsbsdOpenApiHeaderFile = "dsbsd_OPENAPI_HEADER.json";
	private final String _dsbsdOpenApiTypeFile = "dsbsd_OPENAPI_TYPE.json";

	@Override
	public String getHeaderFileName(int argCase) {

		// argCase is passed through unchanged; how it picks among paths is decided inside
		// ENOCorpusPaths.
		return ENOCorpusPaths.getOpenAPIHeaderPaths(argCase, _corpus, _dsbsdOpenApiHeaderFile);

	}

	@Override
	public Set<String> getTypeFileNames(int argCase) {

		// The lookup accepts an array of type files, so the single file of this corpus is wrapped
		// in a one-element array.
		return ENOCorpusPaths.getOpenAPITypePaths(argCase, _corpus, new String[] { _dsbsdOpenApiTypeFile });

	}

	/**
	 * Produces {description, type: "array", items}; the description key is left out when it is
	 * null, so a caller can nest an unlabelled array.
	 */
	private static ENOXJsonObjectBuilder getArrayProperty(String description, ENOXJsonObjectBuilder items) {

		ENOXJsonObjectBuilder anArray = new ENOXJsonObjectBuilder();

		if (null != description)
			anArray.add("description", description);

		anArray.add("type", "array");

		anArray.add("items", items);

		return anArray;

	}

	/**
	 * Produces a leaf schema {description, type, example}; unlike the array and object helpers
	 * there is no null check, so all three values are added as passed.
	 */
	private static ENOXJsonObjectBuilder getProperty(String description, String type, String example) {

		ENOXJsonObjectBuilder aProperty = new ENOXJsonObjectBuilder();

		aProperty.add("description", description);

		aProperty.add("type", type);

		aProperty.add("example", example);

		return aProperty;

	}

	/**
	 * Produces {description, type: "object", properties}, where properties is a builder keyed by
	 * property name; a null description is omitted.
	 */
	private static ENOXJsonObjectBuilder getObjectProperty(String description, ENOXJsonObjectBuilder properties) {

		ENOXJsonObjectBuilder anObject = new ENOXJsonObjectBuilder();

		if (null != description)
			anObject.add("description", description);

		anObject.add("type", "object");

		anObject.add("properties", properties);

		return anObject;

	}

	// the description depends on the item is a Term or not
	public static ENOXJsonObjectBuilder getReferencedItem(boolean isTerm) {

		// With isTerm false the label is "item", the relativePath example ends in
		// dseng/dseng:EngItem followed by the sample id, the type example is VPMReference, and the
		// wrapper reads "Linked item information"; with true these become "term",
		// dsbsd/dsbsd:BrowsingNode, Term and "Linked term information".
		ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();

		String description = isTerm ? "term" : "item";

		properties.add("identifier", getProperty("Entity physical id", "string",
				"F6AF82561E5700005EB123650003C100"));

		properties.add("relativePath",
				getProperty("Uri of the " + description, "string",
						"/resources/v1/modeler/" + (isTerm ? "dsbsd/dsbsd:BrowsingNode" : "dseng/dseng:EngItem")
								+ "/F6AF82561E5700005EB123650003C100"));

		properties.add("type", getProperty("Entity type", "string", isTerm ? "Term" : "VPMReference"));

		properties.add("source", getProperty("Source of the " + description, "string",
				"https://host1.example/3DSpace"));

		return getObjectProperty("Linked " + description + " information", properties);

	}

	public static ENOXJsonObjectBuilder getAttachDetachPayload() {

		// An array whose items are referenced items built with isTerm false.
		return getArrayProperty("list of items", getReferencedItem(false));

	}

	/**
	 * Builds the same shape as getAttachDetachPayload: an array of non-term referenced items.
	 */
	public static ENOXJsonObjectBuilder getTermsFromItemsPayload() {

		return getArrayProperty("list of items", getReferencedItem(false));

	}

	public static Map<String, ENOXJsonObjectBuilder> getTermsFromItemsResponse() {

		// False selects the browsingNodes key and the Browsing Node and BrowsingNode examples in
		// the 200 schema.
		return getLocateResponse(/* isTerminology */false);

	}

	public static Map<String, ENOXJsonObjectBuilder> getTerminologiesFromItemsResponse() {

		// True selects the browsingStructures key and the Browsing Structure and BrowsingStructure
		// examples in the 200 schema.
		return getLocateResponse(/* isTerminology */true);

	}

	// the structure depends on whether terminologies or terms are located
	private static Map<String, ENOXJsonObjectBuilder> getLocateResponse(boolean isTerminology) {

		// totalItems and id are each passed to add twice below, once for the inner list and once
		// for the outer one, so both positions share one definition.
		ENOXJsonObjectBuilder totalItems = new ENOXJsonObjectBuilder();
		totalItems.add("type", "integer");
		totalItems.add("example", "1");

		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("description", "Full path to the source, including the server hostname.");
		source.add("type", "string");
		source.add("example", "https://server_name.example:443/3DSpace");
		source.add("format", "uri");

		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("description", "Type of the object.");
		type.add("type", "string");
		if (isTerminology)
			type.add("example", "Browsing Structure");
		else
			type.add("example", "Browsing Node");

		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("description", "Physical ID of the object.");
		id.add("type", "string");
		id.add("example", "5C0779CEF11C472C9537094C2FA82333");
		id.add("format", "uuid");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("description",
				"Relative path from the source to get the details of the object, including the ID of the object.");
		relativePath.add("type", "string");
		if (isTerminology)
			relativePath.add("example",
					"/resources/v1/modeler/dsbsd/dsbsd:BrowsingStructure/5C0779CEF11C472C9537094C2FA82333");
		else
			relativePath
					.add("example", "/resources/v1/modeler/dsbsd/dsbsd:BrowsingNode/5C0779CEF11C472C9537094C2FA82333");
		relativePath.add("format", "uri");

		// Schema of one located object; all four of its properties are then listed as required.
		ENOXJsonObjectBuilder propertiesObject = new ENOXJsonObjectBuilder();
		propertiesObject.add("source", source);
		propertiesObject.add("type", type);
		propertiesObject.add("id", id);
		propertiesObject.add("relativePath", relativePath);

		ENOXJsonArrayBuilder requiredArray = new ENOXJsonArrayBuilder();
		requiredArray.add("source");
		requiredArray.add("type");
		requiredArray.add("id");
		requiredArray.add("relativePath");

		ENOXJsonObjectBuilder memberItem = new ENOXJsonObjectBuilder();
		memberItem.add("properties", propertiesObject);
		memberItem.add("required", requiredArray);

		ENOXJsonObjectBuilder memberType = new ENOXJsonObjectBuilder();
		memberType.add("type", "array");
		memberType.add("items", memberItem);

		// Inner list {totalItems, member[]} holding the located nodes or structures.
		ENOXJsonObjectBuilder dataObject = new ENOXJsonObjectBuilder();
		dataObject.add("totalItems", totalItems);
		dataObject.add("member", memberType);

		ENOXJsonObjectBuilder schemaObject = new ENOXJsonObjectBuilder();
		schemaObject.add("properties", dataObject);

		// Each outer item carries the id of the queried object plus the inner list under a key
		// chosen by isTerminology, so the 200 body reads {totalItems, member: [{id, browsingNodes
		// or browsingStructures: {totalItems, member: [...]}}]}.
		ENOXJsonObjectBuilder innerPropertiesObject = new ENOXJsonObjectBuilder();
		innerPropertiesObject.add("id", id);

		if (isTerminology)
			innerPropertiesObject.add("browsingStructures", schemaObject);
		else
			innerPropertiesObject.add("browsingNodes", schemaObject);

		ENOXJsonObjectBuilder innerPropertiesObjectSchema = new ENOXJsonObjectBuilder();
		innerPropertiesObjectSchema.add("properties", innerPropertiesObject);

		ENOXJsonObjectBuilder innerResponseSchema = new ENOXJsonObjectBuilder();
		innerResponseSchema.add("type", "array");
		innerResponseSchema.add("items", innerPropertiesObjectSchema);

		ENOXJsonObjectBuilder innerDataObject = new ENOXJsonObjectBuilder();
		innerDataObject.add("totalItems", totalItems);
		innerDataObject.add("member", innerResponseSchema);

		ENOXJsonObjectBuilder innerDataObjectSchema = new ENOXJsonObjectBuilder();
		innerDataObjectSchema.add("properties", innerDataObject);

		ENOXJsonObjectBuilder responseSchema = new ENOXJsonObjectBuilder();
		responseSchema.add("schema", innerDataObjectSchema);

		// Keys are status codes as strings; a HashMap keeps no order, so callers must look entries
		// up by key.
		Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();
		responses.put("200", responseSchema);

		// Each error entry gets a new wrapper builder; the variable is reassigned, never reused,
		// so the three entries stay distinct.
		ENOXJsonObjectBuilder errorResponseSchema = new ENOXJsonObjectBuilder();
		errorResponseSchema.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		responses.put("400", errorResponseSchema);

		errorResponseSchema = new ENOXJsonObjectBuilder();
		errorResponseSchema.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		responses.put("401", errorResponseSchema);

		errorResponseSchema = new ENOXJsonObjectBuilder();
		errorResponseSchema.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		responses.put("500", errorResponseSchema);

		return responses;

	}

	public static ENOXJsonObjectBuilder getTermCreatePayload() {

		// Request body is {parentID, items: [{attributes: {title, description}}]}: one parent id
		// plus a list of terms, each given only a title and a description.
		ENOXJsonObjectBuilder titleProperty = getProperty("Title of Term to create", "string", "My Title");
		ENOXJsonObjectBuilder descriptionProperty = getProperty("Description of Term to create", "string",
				"My Description");

		ENOXJsonObjectBuilder attributesProperties = new ENOXJsonObjectBuilder();
		attributesProperties.add("title", titleProperty);
		attributesProperties.add("description", descriptionProperty);

		ENOXJsonObjectBuilder attributesProperty = new ENOXJsonObjectBuilder();
		attributesProperty.add("description", "list of attributes");
		attributesProperty.add("type", "object");
		attributesProperty.add("properties", attributesProperties);

		ENOXJsonObjectBuilder itemProperties = new ENOXJsonObjectBuilder();
		itemProperties.add("attributes", attributesProperty);

		ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
		itemObject.add("type", "object");
		itemObject.add("properties", itemProperties);

		ENOXJsonObjectBuilder itemsArray = new ENOXJsonObjectBuilder();
		itemsArray.add("type", "array");
		itemsArray.add("description", "items");
		itemsArray.add("items", itemObject);

		ENOXJsonObjectBuilder ParentIdProperty = getProperty("Parent Id of Term", "string",
				"F6AF82561E5700005EB123650003C100");

		ENOXJsonObjectBuilder payloadProperties = new ENOXJsonObjectBuilder();
		payloadProperties.add("parentID", ParentIdProperty);
		payloadProperties.add("items", itemsArray);

		ENOXJsonObjectBuilder requestBodyObject = new ENOXJsonObjectBuilder();
		requestBodyObject.add("description", "terms to create");
		requestBodyObject.add("type", "object");
		requestBodyObject.add("properties", payloadProperties);


        return requestBodyObject;

	}

}
