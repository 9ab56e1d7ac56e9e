/*
 * Assembles OpenAPI schema fragments with javax.json builders, one method per request or response
 * body shape, plus a method that names the OpenAPI file this module supplies. Each schema method
 * works bottom-up: leaf {type, example} objects are grouped into a properties object, wrapped as
 * {type: object, properties}, then often as {type: array, items}, and finally returned under a
 * root {properties}. Every call creates new builders and reads no fields, and no method uses its
 * Context argument, so calls may come in any order. Adding a builder to another builds its current
 * content at that moment, so each leaf is fully filled before it is attached.
 */
package com.lanvebex.enovia.xapps.dspfl.impl;

import com.lanvebex.enovia.xapps.openapi.interfaces.IENOXOpenAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

public class dspflOpenAPIImpl implements IENOXOpenAPI {
	/**
	 * The single OpenAPI file name reported by getOpenAPIFileName; it is protected and not final,
	 * so a subclass can change it before that call.
	 */
	protected String _dspflOpenAPI = "DSPFL_OPENAPI.json";
	
	/**
	 * A new set is made on each call, so a caller that adds to or removes from the result does not
	 * change what later calls return.
	 */
	public Set<String> getOpenAPIFileName() {
		Set<String> jsonFileName = new HashSet<String>();
		jsonFileName.add(_dspflOpenAPI);
		return jsonFileName;
	}
	/**
	 * Separate builders holding the same schema content are stored under "200" and "400", so
	 * adding to or building one does not affect the other.
	 */
	public static Map<String, JsonObjectBuilder> createVariantValueOptionInstanceResponse(Context context){
		// Unlike the other schema methods, this one is static and needs no instance. The example
		// is one compound string, while the array's items point by $ref to the
		// createVariantValueInstances entry under components/schemas, so the item shape comes from
		// that entry of the OpenAPI document and not from this method.
		JsonObjectBuilder jsonSchemaTypes22 = Json.createObjectBuilder();
		jsonSchemaTypes22.add("type", "string");
		jsonSchemaTypes22.add("example", "D43DC67000001F385BD86BE7000000A6@D43DC67000002BEC5BF26D86000000C6");
	 	JsonObjectBuilder jsonSchemaExample = Json.createObjectBuilder();
	 	jsonSchemaExample.add("$ref", "#/components/schemas/createVariantValueInstances");
		JsonObjectBuilder schemaBuilder = Json.createObjectBuilder();
		schemaBuilder.add("type", "array");
		schemaBuilder.add("example", jsonSchemaTypes22);
		schemaBuilder.add("items", jsonSchemaExample);
		
	 	// Building once yields an immutable JsonObject, so putting the same instance into both
	 	// wrappers cannot let a change made through one wrapper reach the other; only the outer
	 	// builders are separate.
	 	JsonObject schemaObject = schemaBuilder.build();
	 	JsonObjectBuilder jsonTypesBuilder1 = Json.createObjectBuilder();
	 	jsonTypesBuilder1.add("schema", schemaObject);
	 	JsonObjectBuilder jsonTypesBuilder2 = Json.createObjectBuilder();
	 	jsonTypesBuilder2.add("schema", schemaObject);
		
	 	// The map is keyed by response status code strings; a HashMap gives no iteration order, so
	 	// callers must look up "200" and "400" by key rather than relying on order.
	 	Map<String, JsonObjectBuilder> types = new HashMap<String, JsonObjectBuilder>();
		types.put("200", jsonTypesBuilder1);
		types.put("400", jsonTypesBuilder2);
		return types;
		
	}
	/**
	 * Describes a body with two string properties, itemId and modelId, each with the same sample
	 * id; the root carries only a properties key and no type.
	 */
	public JsonObjectBuilder setModelCustom(Context context) {

		JsonObjectBuilder itemIdSchema = Json.createObjectBuilder();
		itemIdSchema.add("type", "string");
		itemIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder modelIdSchema = Json.createObjectBuilder();
		modelIdSchema.add("type", "string");
		modelIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("itemId", itemIdSchema);
		propertiesMainSchema.add("modelId", modelIdSchema);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	/**
	 * Describes a body whose properties are parentID, objectID and items, where items is an array
	 * of objects each having a string id and a string status, with "chosen" as the sample status.
	 */
	public JsonObjectBuilder setConfigurationCriteriaCustom(Context context) {

		JsonObjectBuilder itemIdSchema = Json.createObjectBuilder();
		itemIdSchema.add("type", "string");
		itemIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder modelIdSchema = Json.createObjectBuilder();
		modelIdSchema.add("type", "string");
		modelIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder propertiesSchemaId = Json.createObjectBuilder();
		propertiesSchemaId.add("type", "string");
		// Here the example is explanatory text rather than a sample value: it tells the reader
		// that the items array needs two entries, one per physical id.
		propertiesSchemaId.add("example", " Need to define two Object entry of physicalId one for Variant /Variabilty Group and another for Value/Option  PhysicalId");
		
		JsonObjectBuilder propertiesSchemaStatus = Json.createObjectBuilder();
		propertiesSchemaStatus.add("type", "string");
		propertiesSchemaStatus.add("example", "chosen");
		
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("id", propertiesSchemaId);
		propertiesSchemaMain.add("status", propertiesSchemaStatus);
		
		
		// Wrapping the id and status pair as {type: object, properties} lets the next step use it
		// as the items schema of the array.
		JsonObjectBuilder propertiesSchemaMain1 = Json.createObjectBuilder();
		propertiesSchemaMain1.add("type", "object");
		propertiesSchemaMain1.add("properties", propertiesSchemaMain);

		
		JsonObjectBuilder propertiesSchemaMainArray = Json.createObjectBuilder();
		propertiesSchemaMainArray.add("type", "array");
		propertiesSchemaMainArray.add("items", propertiesSchemaMain1);
		
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		// The keys differ from the variable names: itemIdSchema is published as parentID and
		// modelIdSchema as objectID.
		propertiesMainSchema.add("parentID", itemIdSchema);
		propertiesMainSchema.add("objectID", modelIdSchema);
		propertiesMainSchema.add("items", propertiesSchemaMainArray);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	
	
	
	/**
	 * Describes the deepest shape in this class: root properties parentID and items, where each
	 * item object has versionName, type, an instances array and an attributes object. Each
	 * instance entry has an id and a statusORvalue string, and attributes has name, description,
	 * marketingName, purpose and listPrice, all typed as strings.
	 */
	public JsonObjectBuilder createProductConfigurationCustom(Context context) {

		JsonObjectBuilder itemIdSchema = Json.createObjectBuilder();
		itemIdSchema.add("type", "string");
		itemIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder typeSchemaId = Json.createObjectBuilder();
		typeSchemaId.add("type", "string");
		typeSchemaId.add("example", "Variant Value/Variability Option");
		
		JsonObjectBuilder versionSchemaId = Json.createObjectBuilder();
		versionSchemaId.add("type", "string");
		versionSchemaId.add("example", "A");
		
		JsonObjectBuilder propertiesSchemaName = Json.createObjectBuilder();
		propertiesSchemaName.add("type", "string");
		propertiesSchemaName.add("example", "PC01");
		
		JsonObjectBuilder propertiesSchemaDescription = Json.createObjectBuilder();
		propertiesSchemaDescription.add("type", "string");
		propertiesSchemaDescription.add("example", "PC01");
		
		JsonObjectBuilder propertiesSchemaPurpose = Json.createObjectBuilder();
		propertiesSchemaPurpose.add("type", "string");
		propertiesSchemaPurpose.add("example", "PC01");
		
		JsonObjectBuilder propertiesSchemamarketingName = Json.createObjectBuilder();
		propertiesSchemamarketingName.add("type", "string");
		propertiesSchemamarketingName.add("example", "PC Marketing Name");
		
		JsonObjectBuilder propertiesSchemalistPrice = Json.createObjectBuilder();
		propertiesSchemalistPrice.add("type", "string");
		// listPrice is declared as a string, so a price is described as text such as "1.0" and not
		// as a JSON number.
		propertiesSchemalistPrice.add("example", "1.0");
		
		JsonObjectBuilder propertiesSchemaAttributeMain = Json.createObjectBuilder();
		propertiesSchemaAttributeMain.add("name", propertiesSchemaName);
		propertiesSchemaAttributeMain.add("description", propertiesSchemaDescription);
		propertiesSchemaAttributeMain.add("marketingName", propertiesSchemamarketingName);
		propertiesSchemaAttributeMain.add("purpose", propertiesSchemaPurpose);
		propertiesSchemaAttributeMain.add("listPrice", propertiesSchemalistPrice);
		

		JsonObjectBuilder propertiesSchemaAttribute = Json.createObjectBuilder();
		propertiesSchemaAttribute.add("type", "object");
		propertiesSchemaAttribute.add("properties", propertiesSchemaAttributeMain);
		
		//Sub Element
		
		JsonObjectBuilder propertiesSchemaInstanceId = Json.createObjectBuilder();
		propertiesSchemaInstanceId.add("type", "string");
		propertiesSchemaInstanceId.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder propertiesSchemaStatusORValue = Json.createObjectBuilder();
		propertiesSchemaStatusORValue.add("type", "string");
		// The example lists the accepted forms separated by slashes: a selection state, or a
		// measured value such as 1.0m.
		propertiesSchemaStatusORValue.add("example", "Selected/Unselected/1.0m");
		
		JsonObjectBuilder propertiesSchemaInstanceMain = Json.createObjectBuilder();
		propertiesSchemaInstanceMain.add("id", propertiesSchemaInstanceId);
		propertiesSchemaInstanceMain.add("statusORvalue", propertiesSchemaStatusORValue);
		

		JsonObjectBuilder propertiesSchemaInstance = Json.createObjectBuilder();
		propertiesSchemaInstance.add("type", "object");   
		propertiesSchemaInstance.add("properties", propertiesSchemaInstanceMain);

		JsonObjectBuilder propertiesSchemaInstanceArray = Json.createObjectBuilder();
		propertiesSchemaInstanceArray.add("type", "array");
		propertiesSchemaInstanceArray.add("items", propertiesSchemaInstance);

		// The instances and attributes builders must be fully filled by this point, since adding
		// them here builds their current content into this object.
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("versionName", versionSchemaId);
		propertiesSchemaMain.add("type", typeSchemaId);
		propertiesSchemaMain.add("instances", propertiesSchemaInstanceArray);
		propertiesSchemaMain.add("attributes", propertiesSchemaAttribute);
		
		
		JsonObjectBuilder propertiesArray  = Json.createObjectBuilder(); 
		propertiesArray.add("type", "object");   
		propertiesArray.add("properties", propertiesSchemaMain);
		
		
		JsonObjectBuilder propertiesArrayListObject = Json.createObjectBuilder();
		propertiesArrayListObject.add("type", "array");
		propertiesArrayListObject.add("items", propertiesArray);
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("parentID", itemIdSchema);
		propertiesMainSchema.add("items", propertiesArrayListObject);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	/**
	 * Same shape as createValueOptionCuston, parentID plus an items array of objects with
	 * versionName, type and attributes, except that attributes also has ruleType next to name and
	 * description.
	 */
	public JsonObjectBuilder createRuleCustom(Context context) {

		JsonObjectBuilder itemIdSchema = Json.createObjectBuilder();
		itemIdSchema.add("type", "string");
		itemIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder typeSchemaId = Json.createObjectBuilder();
		typeSchemaId.add("type", "string");
		typeSchemaId.add("example", "Variant Value/Variability Option");
		
		JsonObjectBuilder versionSchemaId = Json.createObjectBuilder();
		versionSchemaId.add("type", "string");
		versionSchemaId.add("example", "A");
		
		JsonObjectBuilder propertiesSchemaName = Json.createObjectBuilder();
		propertiesSchemaName.add("type", "string");
		propertiesSchemaName.add("example", "Local Rule 01");
		
		JsonObjectBuilder propertiesSchemaDescription = Json.createObjectBuilder();
		propertiesSchemaDescription.add("type", "string");
		propertiesSchemaDescription.add("example", "Rule01");
		
		JsonObjectBuilder propertiesSchemaRuleType = Json.createObjectBuilder();
		propertiesSchemaRuleType.add("type", "string");
		// Two alternative rule types are shown in one string, separated by a slash.
		propertiesSchemaRuleType.add("example", "table/expression");
		
		JsonObjectBuilder propertiesSchemaAttributeMain = Json.createObjectBuilder();
		propertiesSchemaAttributeMain.add("name", propertiesSchemaName);
		propertiesSchemaAttributeMain.add("description", propertiesSchemaDescription);
		propertiesSchemaAttributeMain.add("ruleType", propertiesSchemaRuleType);
		
		JsonObjectBuilder propertiesSchemaAttribute = Json.createObjectBuilder();
		propertiesSchemaAttribute.add("type", "object");
		propertiesSchemaAttribute.add("properties", propertiesSchemaAttributeMain);
		
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("versionName", versionSchemaId);
		propertiesSchemaMain.add("type", typeSchemaId);
		propertiesSchemaMain.add("attributes", propertiesSchemaAttribute);
		
		
		JsonObjectBuilder propertiesArray  = Json.createObjectBuilder(); 
		propertiesArray.add("type", "object");   
		propertiesArray.add("properties", propertiesSchemaMain);
		
		
		JsonObjectBuilder propertiesArrayListObject = Json.createObjectBuilder();
		propertiesArrayListObject.add("type", "array");
		propertiesArrayListObject.add("items", propertiesArray);
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("parentID", itemIdSchema);
		propertiesMainSchema.add("items", propertiesArrayListObject);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	/**
	 * Describes a body with parentID and an items array; each item object has versionName, type
	 * and an attributes object holding only name and description.
	 */
	public JsonObjectBuilder createValueOptionCuston(Context context) {

		JsonObjectBuilder itemIdSchema = Json.createObjectBuilder();
		itemIdSchema.add("type", "string");
		itemIdSchema.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		JsonObjectBuilder typeSchemaId = Json.createObjectBuilder();
		typeSchemaId.add("type", "string");
		typeSchemaId.add("example", "Variant Value/Variability Option");
		
		JsonObjectBuilder versionSchemaId = Json.createObjectBuilder();
		versionSchemaId.add("type", "string");
		versionSchemaId.add("example", "A");
		
		JsonObjectBuilder propertiesSchemaName = Json.createObjectBuilder();
		propertiesSchemaName.add("type", "string");
		propertiesSchemaName.add("example", "VAL01");
		
		JsonObjectBuilder propertiesSchemaDescription = Json.createObjectBuilder();
		propertiesSchemaDescription.add("type", "string");
		propertiesSchemaDescription.add("example", "My Object Description");
		
		JsonObjectBuilder propertiesSchemaAttributeMain = Json.createObjectBuilder();
		propertiesSchemaAttributeMain.add("name", propertiesSchemaName);
		propertiesSchemaAttributeMain.add("description", propertiesSchemaDescription);
		
		JsonObjectBuilder propertiesSchemaAttribute = Json.createObjectBuilder();
		propertiesSchemaAttribute.add("type", "object");
		propertiesSchemaAttribute.add("properties", propertiesSchemaAttributeMain);
		
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("versionName", versionSchemaId);
		propertiesSchemaMain.add("type", typeSchemaId);
		propertiesSchemaMain.add("attributes", propertiesSchemaAttribute);
		
		
		JsonObjectBuilder propertiesArray  = Json.createObjectBuilder(); 
		propertiesArray.add("type", "object");   
		propertiesArray.add("properties", propertiesSchemaMain);
		
		
		JsonObjectBuilder propertiesArrayListObject = Json.createObjectBuilder();
		propertiesArrayListObject.add("type", "array");
		propertiesArrayListObject.add("items", propertiesArray);
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("parentID", itemIdSchema);
		propertiesMainSchema.add("items", propertiesArrayListObject);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	/**
	 * Unlike the other item schemas, the root has no parentID, only items, and each item carries
	 * kind and dimension next to versionName and type; attributes adds minValue and maxValue to
	 * name and description.
	 */
	public JsonObjectBuilder createVaraintParameterCuston(Context context) {

		
		JsonObjectBuilder typeSchemaId = Json.createObjectBuilder();
		typeSchemaId.add("type", "string");
		typeSchemaId.add("example", "VariantParameter");
		
		JsonObjectBuilder versionSchemaId = Json.createObjectBuilder();
		versionSchemaId.add("type", "string");
		versionSchemaId.add("example", "A");
		
		JsonObjectBuilder typeSchemaKind = Json.createObjectBuilder();
		typeSchemaKind.add("type", "string");
		typeSchemaKind.add("example", "real / integer"); 

		JsonObjectBuilder typeSchemaDimenison = Json.createObjectBuilder();
		typeSchemaDimenison.add("type", "string");
		typeSchemaDimenison.add("example", "length");
		
		JsonObjectBuilder propertiesSchemaName = Json.createObjectBuilder();
		propertiesSchemaName.add("type", "string");
		propertiesSchemaName.add("example", "PC01");
		
		JsonObjectBuilder propertiesSchemaDescription = Json.createObjectBuilder();
		propertiesSchemaDescription.add("type", "string");
		propertiesSchemaDescription.add("example", "PC01");
		
		JsonObjectBuilder propertiesSchemaminValue = Json.createObjectBuilder();
		propertiesSchemaminValue.add("type", "string");
		// minValue and maxValue are strings with the unit written into the value, so "1m" is one
		// text token rather than a number plus a separate unit.
		propertiesSchemaminValue.add("example", "1m");
		
		JsonObjectBuilder propertiesSchemamaxValue = Json.createObjectBuilder();
		propertiesSchemamaxValue.add("type", "string");
		propertiesSchemamaxValue.add("example", "1m");
		
		
		JsonObjectBuilder propertiesSchemaAttributeMain = Json.createObjectBuilder();
		propertiesSchemaAttributeMain.add("name", propertiesSchemaName);
		propertiesSchemaAttributeMain.add("description", propertiesSchemaDescription);
		propertiesSchemaAttributeMain.add("minValue", propertiesSchemaminValue);
		propertiesSchemaAttributeMain.add("maxValue", propertiesSchemamaxValue); 
		

		JsonObjectBuilder propertiesSchemaAttribute = Json.createObjectBuilder();
		propertiesSchemaAttribute.add("type", "object");
		propertiesSchemaAttribute.add("properties", propertiesSchemaAttributeMain);
		
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("versionName", versionSchemaId);
		propertiesSchemaMain.add("type", typeSchemaId);
		propertiesSchemaMain.add("kind", typeSchemaKind);
		propertiesSchemaMain.add("dimension", typeSchemaDimenison);
		propertiesSchemaMain.add("attributes", propertiesSchemaAttribute);
		
		
		JsonObjectBuilder propertiesArray  = Json.createObjectBuilder(); 
		propertiesArray.add("type", "object");   
		propertiesArray.add("properties", propertiesSchemaMain);
		
		
		JsonObjectBuilder propertiesArrayListObject = Json.createObjectBuilder();
		propertiesArrayListObject.add("type", "array");
		propertiesArrayListObject.add("items", propertiesArray);
		
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("items", propertiesArrayListObject);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}
	
/**
 * Describes a body with instanceId and an effectivity array. Each effectivity entry is an object
 * whose only property, OR, is itself an array of terms, and each term has modelVersionId,
 * variantID and isNOT, giving two levels of arrays.
 */
public JsonObjectBuilder setEffectivityCustom(Context context) {

		
		JsonObjectBuilder versionSchemaId = Json.createObjectBuilder();
		versionSchemaId.add("type", "string");
		versionSchemaId.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");
		
		JsonObjectBuilder propertiesSchemaDescription = Json.createObjectBuilder();
		propertiesSchemaDescription.add("type", "string");
		propertiesSchemaDescription.add("example", "EE512F4A015FE57B4F940A513C63AA77");
		
		JsonObjectBuilder typeSchemakind = Json.createObjectBuilder();
		typeSchemakind.add("type", "boolean");
		// This add overload takes a Java boolean, so the example is emitted as JSON true rather
		// than the string "true".
		typeSchemakind.add("example", true); 
		
		JsonObjectBuilder propertiesSchemaMain = Json.createObjectBuilder();
		propertiesSchemaMain.add("modelVersionId", versionSchemaId);
		// propertiesSchemaDescription supplies the variantID schema despite its name; its example
		// id differs from the modelVersionId one.
		propertiesSchemaMain.add("variantID", propertiesSchemaDescription);
		propertiesSchemaMain.add("isNOT", typeSchemakind);  
		
		
		// This term schema holds only a properties key with no type key, whereas the other item
		// schemas in this class set type object.
		JsonObjectBuilder propertiesArraySchemaPrperties  = Json.createObjectBuilder(); 
		propertiesArraySchemaPrperties.add("properties", propertiesSchemaMain);
		
		JsonObjectBuilder propertiesArrayListObjectOR = Json.createObjectBuilder();
		propertiesArrayListObjectOR.add("type", "array");
		propertiesArrayListObjectOR.add("items", propertiesArraySchemaPrperties);
		
		
		JsonObjectBuilder propertiesArrayObjectPrperties  = Json.createObjectBuilder(); 
		propertiesArrayObjectPrperties.add("OR", propertiesArrayListObjectOR);
		
		JsonObjectBuilder propertiesArrayObject  = Json.createObjectBuilder(); 
		propertiesArrayObject.add("type", "object");   
		propertiesArrayObject.add("properties", propertiesArrayObjectPrperties);
		
		JsonObjectBuilder propertiesArrayListObject = Json.createObjectBuilder();
		propertiesArrayListObject.add("type", "array");
		propertiesArrayListObject.add("items", propertiesArrayObject);
		
		
		
		JsonObjectBuilder typeSchemaId = Json.createObjectBuilder();
		typeSchemaId.add("type", "string");
		typeSchemaId.add("example", "EE5211D2015FF9F94F940A513C63AA77");
		
		// instanceId sits at the top level beside the effectivity array, so one instance id
		// applies to every effectivity entry in the body.
		JsonObjectBuilder propertiesMainSchema = Json.createObjectBuilder();
		propertiesMainSchema.add("instanceId", typeSchemaId);
		propertiesMainSchema.add("effectivity", propertiesArrayListObject);
		
		JsonObjectBuilder schemaObject = Json.createObjectBuilder();
		schemaObject.add("properties", propertiesMainSchema);
		return schemaObject;
	}


	/**
	 * Describes a single object, not wrapped in an array or a root properties key, with two unit
	 * strings and two numeric values; it is the only method here whose returned root sets type
	 * object.
	 */
	public JsonObjectBuilder getMinMaxValueJson(Context context) {
		JsonObjectBuilder jsonSchemaBuilder = Json.createObjectBuilder();
		// propertiesBuilder is attached to the root only after all four entries are added;
		// attaching it earlier would freeze an empty properties object, since add builds the
		// nested builder at that moment.
		JsonObjectBuilder propertiesBuilder = Json.createObjectBuilder();
		jsonSchemaBuilder.add("type", "object");
		
		JsonObjectBuilder typeTypes11 = Json.createObjectBuilder();
		typeTypes11.add("type", "string");
		typeTypes11.add("example", "METER");
		
		JsonObjectBuilder typeTypes12 = Json.createObjectBuilder();
		typeTypes12.add("type", "string");
		typeTypes12.add("example", "CM");
		
		JsonObjectBuilder typeTypes1 = Json.createObjectBuilder();
		typeTypes1.add("type", "number");
		// The sample pair describes one conversion: an input of 100 in CM matches a stored value
		// of 1 in METER.
		typeTypes1.add("example", "1");
		
		JsonObjectBuilder typeTypes2 = Json.createObjectBuilder();
		typeTypes2.add("type", "number");
		typeTypes2.add("example", "100");
		
		propertiesBuilder.add("dbUnit", typeTypes11);
		propertiesBuilder.add("inputUnit", typeTypes12);
		propertiesBuilder.add("dbValue", typeTypes1);
		propertiesBuilder.add("inputValue", typeTypes2);
		jsonSchemaBuilder.add("properties", propertiesBuilder);
		return jsonSchemaBuilder;
	}

}
