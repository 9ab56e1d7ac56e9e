/*
 * Builds the OpenAPI documentation pieces for the dspfl corpus: two methods resolve the header
 * file and type file locations through ENOCorpusPaths, and the rest assemble JSON schema fragments
 * with ENOXJsonObjectBuilder. Each schema method starts from fresh builders on every call and
 * works bottom-up. Leaf schemas holding "type" and "example" are grouped into a properties
 * builder, wrapped in object or array nodes, and finally placed under a single "properties" key on
 * the returned builder. The only state the methods share is the set of static constants used as
 * example text, so there is no required call order and repeated calls yield equal but separate
 * trees.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * OpenAPI documentation support for the dspfl corpus.
 */

public class dspflOpenAPIImpl implements IENOXOpenAPI {
        
    /**
     * Corpus name passed to both ENOCorpusPaths lookups, so changing it changes the corpus that
     * both the header path and the type paths are resolved against.
     */
    private static final String _corpus = "dspfl"; 
    /**
     * Header file name handed to ENOCorpusPaths.getOpenAPIHeaderPaths together with the corpus
     * name and the caller's path type.
     */
    private static final String _dspflOpenAPIHeader = "DSPFL_OPENAPI_HEADER.json";
    /**
     * Type file name handed to ENOCorpusPaths.getOpenAPITypePaths, which returns a set of paths
     * rather than the single path returned for the header.
     */
    private static final String _dspflOpenAPIType = "DSPFL_OPENAPI_TYPE.json";
	/**
	 * Example identifier text used as the "example" of every parentID, id and identifier field in
	 * the schema methods below; it only appears in documentation output and is never parsed here.
	 */
	private static final String PID = "EE5211D2015FF9F94F940A513C63AA77";
	/**
	 * JSON schema type keyword for object nodes, used for every nested object in this class, while
	 * array nodes use the "array" literal directly.
	 */
	private static final String OBJECT = "object";
	/**
	 * Key under which the reference objects in the instance and attach schemas expose their
	 * identifier field.
	 */
	private static final String IDENTIFIER = "identifier";
	/**
	 * Shared sample text for name, description and purpose in createProductConfigurationCustom and
	 * for name and description in createVaraintParameterCuston.
	 */
	private static final String PC01 = "PC01";
	/**
	 * Example value for the relativePath field of every reference object built by the four
	 * instance and attach schema methods.
	 */
	private static final String RELATIVEPATH = "resource/v1/dspfl/dsxxx:xxx/EE562168015FFCF14F940A513C63AA77";
	/**
	 * Example value for the constraint field in the instance and attach schemas.
	 */
	private static final String MUST = "Must";
	/**
	 * Example value for the source field of every reference object; it is emitted as a literal
	 * string and this class does not resolve it.
	 */
	private static final String SOURCE = "$3DSpace";

    /**
     * Path of the OpenAPI header file for this corpus
     *
     * @param pathType kind of path requested
     * @return -file name
     */
    public String getHeaderFileName(int pathType){
        // Delegates entirely to ENOCorpusPaths; the pathType value is passed through unchecked, so
        // its meaning and any handling of unexpected values come from that helper.
        return ENOCorpusPaths.getOpenAPIHeaderPaths(pathType, _corpus, _dspflOpenAPIHeader);
    }

    /**
     * Paths of the OpenAPI type files for this corpus
     *
     * @param pathType kind of path requested
     * @return -list of file name
     */
    public Set<String> getTypeFileNames(int pathType){
        // Delegates entirely to ENOCorpusPaths with the same corpus and caller-supplied path type;
        // the returned set is whatever that helper builds for the type file name.
        return ENOCorpusPaths.getOpenAPITypePaths(pathType, _corpus,_dspflOpenAPIType);
    }



    /*
     * Response schema shared by the 200 and 400 codes
     * */
    public static Map<String, ENOXJsonObjectBuilder> createVariantValueOptionInstanceResponse() {
        
        // Leaf string schema used only as the example of the response array; its example is one
        // string made of two identifier-like tokens joined by '@'.
        ENOXJsonObjectBuilder propertyObject = new ENOXJsonObjectBuilder();
        propertyObject.add("type", "string");
        propertyObject.add("example", "D43DC67000001F385BD86BE7000000A6@D43DC67000002BEC5BF26D86000000C6");

        ENOXJsonObjectBuilder contentSchemaRef = new ENOXJsonObjectBuilder();
        // Array items point at a named component schema, so the document this fragment ends up in
        // must define createVariantValueInstances_RefObject under components/schemas, or the $ref
        // cannot be resolved.
        contentSchemaRef.add("$ref", "#/components/schemas/createVariantValueInstances_RefObject");

        ENOXJsonObjectBuilder contentSchemaArray = new ENOXJsonObjectBuilder();
        // The response body is an array whose items follow the referenced schema; the
        // propertyObject builder is attached as the array's example.
        contentSchemaArray.add("type", "array");
        contentSchemaArray.add("example", propertyObject);
        contentSchemaArray.add("items", contentSchemaRef);

        ENOXJsonObjectBuilder responseObject = new ENOXJsonObjectBuilder();
        // Wraps the array under "schema", the key an OpenAPI response content entry expects.
        responseObject.add("schema", contentSchemaArray);

        // Keys are HTTP status codes as strings; the method is static, so callers can get the map
        // without an instance of this class.
        Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();
        response.put("200",responseObject);
        // Both keys hold the same builder object, so any later change made through one entry's
        // builder is also seen through the other.
        response.put("400",responseObject);

        return response;
    }


    /*
     * Create a markup for all custom schema
     * */
    public ENOXJsonObjectBuilder setConfigurationCriteriaCustom(Context context) {
    	// parentID and objectID get identical string schemas with PID as their example.
    	ENOXJsonObjectBuilder parentIDJSON = new ENOXJsonObjectBuilder();
    	parentIDJSON.add("type", "string");
    	parentIDJSON.add("example", PID);
    	ENOXJsonObjectBuilder objectJSON = new ENOXJsonObjectBuilder();
    	objectJSON.add("type", "string");
    	objectJSON.add("example", PID);
    	ENOXJsonObjectBuilder statusJSON = new ENOXJsonObjectBuilder();
    	statusJSON.add("type", "string");
    	// The example for this field is explanatory text stating that two entries are expected,
    	// one for the variant or variability group and one for the value or option.
    	statusJSON.add("example", " Need to define two Object entry of physicalId one for Variant /Variabilty Group and another for Value/Option  PhysicalId");
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	valueJSON.add("type", "string");
    	valueJSON.add("example", "chosen");
    	// The item properties pair "id" with the explanatory-text schema and "status" with the
    	// schema whose example is "chosen".
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	valueProperties.add("id", statusJSON);
    	valueProperties.add("status", valueJSON);
    	ENOXJsonObjectBuilder valueInsideObject = new ENOXJsonObjectBuilder();
    	valueInsideObject.add("type", OBJECT);
    	valueInsideObject.add("properties", valueProperties);
    	// Array of those id/status objects, exposed below as the top-level "items" property.
    	ENOXJsonObjectBuilder valueObject = new ENOXJsonObjectBuilder();
    	valueObject.add("type", "array");
    	valueObject.add("items", valueInsideObject);
    	ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
    	properties.add("parentID", parentIDJSON);
    	properties.add("objectID", objectJSON);
    	properties.add("items", valueObject);
    	// The result carries only "properties", with no top-level "type"; traced shape:
    	// properties.parentID, properties.objectID, and properties.items.items.properties.{id,
    	// status}.
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", properties);
        return result;
    }
    
    /**
     * Product configuration schema: a parentID string plus an array of configuration entries, each
     * with versionName, type, instances and an attributes object.
     */
    public ENOXJsonObjectBuilder createProductConfigurationCustom() {
    	ENOXJsonObjectBuilder parentIDJSON = new ENOXJsonObjectBuilder();
    	parentIDJSON.add("type", "string");
    	parentIDJSON.add("example", PID);
    	ENOXJsonObjectBuilder objectJSON = new ENOXJsonObjectBuilder();
    	objectJSON.add("type", "string");
    	// The example lists the two accepted kinds separated by a slash rather than a single
    	// value.
    	objectJSON.add("example", "Variant Value/Variability Option");
    	ENOXJsonObjectBuilder versionNameJSON = new ENOXJsonObjectBuilder();
    	versionNameJSON.add("type", "string");
    	versionNameJSON.add("example", "A");
    	
    	ENOXJsonObjectBuilder nameJSON = new ENOXJsonObjectBuilder();
    	nameJSON.add("type", "string");
    	nameJSON.add("example", PC01);
    	
    	ENOXJsonObjectBuilder descriptionJSON = new ENOXJsonObjectBuilder();
    	descriptionJSON.add("type", "string");
    	descriptionJSON.add("example",PC01);
    	
    	ENOXJsonObjectBuilder purposeJSON = new ENOXJsonObjectBuilder();
    	purposeJSON.add("type", "string");
    	purposeJSON.add("example", PC01);
    	
    	ENOXJsonObjectBuilder marketingNameJSON = new ENOXJsonObjectBuilder();
    	marketingNameJSON.add("type", "string");
    	marketingNameJSON.add("example", "PC Marketing Name");
    	
    	ENOXJsonObjectBuilder listPriceJSON = new ENOXJsonObjectBuilder();
    	listPriceJSON.add("type", "string");
    	listPriceJSON.add("example", "1.0");
    	
    	// Five attribute fields are grouped here: name, description, marketingName, purpose and
    	// listPrice, all typed as strings, including listPrice with example "1.0".
    	ENOXJsonObjectBuilder attributesProperties = new ENOXJsonObjectBuilder();
    	attributesProperties.add("name", nameJSON);
    	attributesProperties.add("description", descriptionJSON);
    	attributesProperties.add("marketingName", marketingNameJSON);
    	attributesProperties.add("purpose", purposeJSON);
    	attributesProperties.add("listPrice", listPriceJSON);
    	ENOXJsonObjectBuilder valueInsideAttributesObject = new ENOXJsonObjectBuilder();
    	valueInsideAttributesObject.add("type", OBJECT);
    	valueInsideAttributesObject.add("properties", attributesProperties);
    	ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("type", "string");
    	idJSON.add("example", PID);
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	valueJSON.add("type", "string");
    	// The example shows slash-separated alternatives: a selection state (Selected or
    	// Unselected) or a value with a unit such as 1.0m.
    	valueJSON.add("example", "Selected/Unselected/1.0m");
    	
    	// Each instance entry pairs the target's id with a single statusORvalue field that holds
    	// either the selection state or the numeric value.
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	valueProperties.add("id", idJSON);
    	valueProperties.add("statusORvalue", valueJSON);
    	ENOXJsonObjectBuilder valueInsideObject = new ENOXJsonObjectBuilder();
    	valueInsideObject.add("type", OBJECT);
    	valueInsideObject.add("properties", valueProperties);
    	ENOXJsonObjectBuilder valueObject = new ENOXJsonObjectBuilder();
    	valueObject.add("type", "array");
    	valueObject.add("items", valueInsideObject);
    	// Properties of one configuration entry; "instances" nests the id/statusORvalue array one
    	// level below the entry.
    	ENOXJsonObjectBuilder valueInsideArrayProperties = new ENOXJsonObjectBuilder();
    	valueInsideArrayProperties.add("versionName", versionNameJSON);
    	valueInsideArrayProperties.add("type", objectJSON);
    	valueInsideArrayProperties.add("instances", valueObject);
    	valueInsideArrayProperties.add("attributes", valueInsideAttributesObject);
    	ENOXJsonObjectBuilder valueInsideArrayObject = new ENOXJsonObjectBuilder();
    	valueInsideArrayObject.add("type", OBJECT);
    	valueInsideArrayObject.add("properties", valueInsideArrayProperties);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", "array");
    	items.add("items", valueInsideArrayObject);
    	// Top level exposes parentID and the entries array; traced path to an instance id:
    	// properties.items.items.properties.instances.items.properties.id.
    	ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
    	properties.add("parentID", parentIDJSON);
    	properties.add("items", items);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", properties);
    	
        return result;
    }
	
	
	/**
	 * Rule schema built the same way as the product configuration one: parentID plus an array of
	 * entries with versionName, type and attributes, but without an instances array.
	 */
	public ENOXJsonObjectBuilder createRuleCustom() {
		ENOXJsonObjectBuilder parentIDJSON = new ENOXJsonObjectBuilder();
    	parentIDJSON.add("type", "string");
    	parentIDJSON.add("example", PID);
    	ENOXJsonObjectBuilder objectJSON = new ENOXJsonObjectBuilder();
    	objectJSON.add("type", "string");
    	objectJSON.add("example", "Variant Value/Variability Option");
    	ENOXJsonObjectBuilder versionNameJSON = new ENOXJsonObjectBuilder();
    	versionNameJSON.add("type", "string");
    	versionNameJSON.add("example", "A");

    	ENOXJsonObjectBuilder nameJSON = new ENOXJsonObjectBuilder();
    	nameJSON.add("type", "string");
    	// Rule name example; the description example below is a separate short string.
    	nameJSON.add("example", "Local Rule 01");
    	
    	ENOXJsonObjectBuilder descriptionJSON = new ENOXJsonObjectBuilder();
    	descriptionJSON.add("type", "string");
    	descriptionJSON.add("example","Rule01");
    	
    	ENOXJsonObjectBuilder ruleTypeJSON = new ENOXJsonObjectBuilder();
    	ruleTypeJSON.add("type", "string");
    	// The example lists the two rule forms, table and expression, separated by a slash.
    	ruleTypeJSON.add("example", "table/expression");
    	
    	// Rule attributes hold name, description and ruleType, all typed as strings.
    	ENOXJsonObjectBuilder attributesProperties = new ENOXJsonObjectBuilder();
    	attributesProperties.add("name", nameJSON);
    	attributesProperties.add("description", descriptionJSON);
    	attributesProperties.add("ruleType", ruleTypeJSON);
    	ENOXJsonObjectBuilder valueInsideAttributesObject = new ENOXJsonObjectBuilder();
    	valueInsideAttributesObject.add("type", OBJECT);
    	valueInsideAttributesObject.add("properties", attributesProperties);
    	
    	// Entry properties here are versionName, type and attributes only; compared with
    	// createProductConfigurationCustom there is no "instances" key.
    	ENOXJsonObjectBuilder valueInsideArrayProperties = new ENOXJsonObjectBuilder();
    	valueInsideArrayProperties.add("versionName", versionNameJSON);
    	valueInsideArrayProperties.add("type", objectJSON);
    	valueInsideArrayProperties.add("attributes", valueInsideAttributesObject);
    	ENOXJsonObjectBuilder valueInsideArrayObject = new ENOXJsonObjectBuilder();
    	valueInsideArrayObject.add("type", OBJECT);
    	valueInsideArrayObject.add("properties", valueInsideArrayProperties);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", "array");
    	items.add("items", valueInsideArrayObject);
    	ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
    	properties.add("parentID", parentIDJSON);
    	properties.add("items", items);
    	// Result shape: properties.parentID plus properties.items, an array of entry objects.
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", properties);

        return result;
	}
	
	/**
	 * Value/option schema: same outer structure as createRuleCustom, but the attributes object
	 * holds only name and description.
	 */
	public ENOXJsonObjectBuilder createValueOptionCuston() {
		ENOXJsonObjectBuilder parentIDJSON = new ENOXJsonObjectBuilder();
    	parentIDJSON.add("type", "string");
    	parentIDJSON.add("example", PID);
    	ENOXJsonObjectBuilder objectJSON = new ENOXJsonObjectBuilder();
    	objectJSON.add("type", "string");
    	objectJSON.add("example", "Variant Value/Variability Option");
    	ENOXJsonObjectBuilder versionNameJSON = new ENOXJsonObjectBuilder();
    	versionNameJSON.add("type", "string");
    	versionNameJSON.add("example", "A");
    	ENOXJsonObjectBuilder nameJSON = new ENOXJsonObjectBuilder();
    	nameJSON.add("type", "string");
    	nameJSON.add("example", "VAL01");
    	ENOXJsonObjectBuilder descriptionJSON = new ENOXJsonObjectBuilder();
    	descriptionJSON.add("type", "string");
    	descriptionJSON.add("example","My Object Description");
    	// Only two attribute fields, name with example VAL01 and description, are documented for a
    	// value or option.
    	ENOXJsonObjectBuilder attributesProperties = new ENOXJsonObjectBuilder();
    	attributesProperties.add("name", nameJSON);
    	attributesProperties.add("description", descriptionJSON);
    	ENOXJsonObjectBuilder valueInsideAttributesObject = new ENOXJsonObjectBuilder();
    	valueInsideAttributesObject.add("type", OBJECT);
    	valueInsideAttributesObject.add("properties", attributesProperties);
    	ENOXJsonObjectBuilder valueInsideArrayProperties = new ENOXJsonObjectBuilder();
    	valueInsideArrayProperties.add("versionName", versionNameJSON);
    	valueInsideArrayProperties.add("type", objectJSON);
    	valueInsideArrayProperties.add("attributes", valueInsideAttributesObject);
    	ENOXJsonObjectBuilder valueInsideArrayObject = new ENOXJsonObjectBuilder();
    	valueInsideArrayObject.add("type", OBJECT);
    	valueInsideArrayObject.add("properties", valueInsideArrayProperties);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", "array");
    	items.add("items", valueInsideArrayObject);
    	// Top level again pairs parentID with the entries array, so callers see
    	// properties.parentID and properties.items.
    	ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
    	properties.add("parentID", parentIDJSON);
    	properties.add("items", items);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", properties);

        return result;
	}
	
	/**
	 * Variant parameter schema: an array of entries, each with versionName, type, kind, dimension
	 * and an attributes object.
	 */
	public ENOXJsonObjectBuilder createVaraintParameterCuston() {
	
		ENOXJsonObjectBuilder objectJSON = new ENOXJsonObjectBuilder();
    	objectJSON.add("type", "string");
    	objectJSON.add("example", "VariantParameter");
    	ENOXJsonObjectBuilder versionNameJSON = new ENOXJsonObjectBuilder();
    	versionNameJSON.add("type", "string");
    	versionNameJSON.add("example", "A");
    	ENOXJsonObjectBuilder kindJSON = new ENOXJsonObjectBuilder();
    	kindJSON.add("type", "string");
    	// The example lists the two numeric kinds, real and integer, separated by a slash.
    	kindJSON.add("example", "real / integer");
    	ENOXJsonObjectBuilder dimensionJSON = new ENOXJsonObjectBuilder();
    	dimensionJSON.add("type", "string");
    	// Dimension example names the physical quantity, here length, which matches the
    	// metre-based min and max examples.
    	dimensionJSON.add("example", "length");
    	ENOXJsonObjectBuilder nameJSON = new ENOXJsonObjectBuilder();
    	nameJSON.add("type", "string");
    	nameJSON.add("example", PC01);
    	ENOXJsonObjectBuilder descriptionJSON = new ENOXJsonObjectBuilder();
    	descriptionJSON.add("type", "string");
    	descriptionJSON.add("example",PC01);
    	ENOXJsonObjectBuilder minValueJSON = new ENOXJsonObjectBuilder();
    	minValueJSON.add("type", "string");
    	// minValue and maxValue are documented here as plain strings carrying a unit suffix, both
    	// with example "1m"; the structured unit/value form is built separately by
    	// getMinMaxValueJson.
    	minValueJSON.add("example", "1m");
    	ENOXJsonObjectBuilder maxValueJSON = new ENOXJsonObjectBuilder();
    	maxValueJSON.add("type", "string");
    	maxValueJSON.add("example", "1m");
    	// Attributes for a parameter: name, description, minValue and maxValue.
    	ENOXJsonObjectBuilder attributesProperties = new ENOXJsonObjectBuilder();
    	attributesProperties.add("name", nameJSON);
    	attributesProperties.add("description", descriptionJSON);
    	attributesProperties.add("minValue", minValueJSON);
    	attributesProperties.add("maxValue", maxValueJSON);
    	ENOXJsonObjectBuilder valueInsideAttributesObject = new ENOXJsonObjectBuilder();
    	valueInsideAttributesObject.add("type", OBJECT);
    	valueInsideAttributesObject.add("properties", attributesProperties);
    	// Unlike the other entry schemas, kind and dimension sit beside versionName and type on
    	// the entry itself rather than inside attributes.
    	ENOXJsonObjectBuilder valueInsideArrayProperties = new ENOXJsonObjectBuilder();
    	valueInsideArrayProperties.add("versionName", versionNameJSON);
    	valueInsideArrayProperties.add("type", objectJSON);
    	valueInsideArrayProperties.add("kind", kindJSON);
    	valueInsideArrayProperties.add("dimension", dimensionJSON);
    	valueInsideArrayProperties.add("attributes", valueInsideAttributesObject);
    	ENOXJsonObjectBuilder valueInsideArrayObject = new ENOXJsonObjectBuilder();
    	valueInsideArrayObject.add("type", OBJECT);
    	valueInsideArrayObject.add("properties", valueInsideArrayProperties);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", "array");
    	items.add("items", valueInsideArrayObject);

    	// Unlike the rule, value/option and product configuration schemas, the top-level
    	// properties hold only "items" and no parentID.
    	ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
    	properties.add("items", items);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", properties);

        return result;
	}
	
	/**
	 * Object schema with dbUnit, inputUnit, dbValue and inputValue, meant for both the min and the
	 * max value; the examples describe the same length twice: inputValue 100 with inputUnit CM
	 * equals dbValue 1 with dbUnit METER, since 100 cm = 1 m.
	 */
	public ENOXJsonObjectBuilder getMinMaxValueJson(){
    	ENOXJsonObjectBuilder value = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	// The object type is set on the outer builder first; the properties builder is filled
    	// below and attached at the end.
    	value.add("type", OBJECT);
    	
    	ENOXJsonObjectBuilder dbUnitJSON = new ENOXJsonObjectBuilder();
    	dbUnitJSON.add("type", "string");
    	dbUnitJSON.add("example", "METER");
    	
    	ENOXJsonObjectBuilder inputUnitJSON = new ENOXJsonObjectBuilder();
    	inputUnitJSON.add("type", "string");
    	inputUnitJSON.add("example", "CM");
    	
    	ENOXJsonObjectBuilder dbValueJSON = new ENOXJsonObjectBuilder();
    	dbValueJSON.add("type", "number");
    	dbValueJSON.add("example", "1");
    	
    	ENOXJsonObjectBuilder inputValueJSON = new ENOXJsonObjectBuilder();
    	inputValueJSON.add("type", "number");
    	inputValueJSON.add("example", "100");
    	
    	// Units are grouped before values; each unit field documents the unit that the value field
    	// of the same prefix is expressed in.
    	valueProperties.add("dbUnit", dbUnitJSON);
    	valueProperties.add("inputUnit", inputUnitJSON);
    	valueProperties.add("dbValue", dbValueJSON);
    	valueProperties.add("inputValue", inputValueJSON);
    	
    	// Unlike the other schema methods, the properties are attached directly to the returned
    	// builder alongside "type", with no extra "properties" wrapper above them.
    	value.add("properties", valueProperties);
    	// above is used in both min / max value

    	return value;
    }
	

	/**
	 * Variant instance schema: an array of instance objects, each with a value array of reference
	 * objects, a single variant reference object, a constraint and a sequenceNumber.
	 */
	public ENOXJsonObjectBuilder createVariantInstanceCustom() {
		ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("type", "string");
    	idJSON.add("example", PID);
    	// identifier uses the same PID example as id, so both fields of a reference show the same
    	// sample identifier.
    	ENOXJsonObjectBuilder identifierJSON = new ENOXJsonObjectBuilder();
    	identifierJSON.add("type", "string");
    	identifierJSON.add("example", PID);
    	ENOXJsonObjectBuilder sequenceNumberJSON = new ENOXJsonObjectBuilder();
    	sequenceNumberJSON.add("type", "string");
    	sequenceNumberJSON.add("example", 1);
    	// constraint example is the MUST constant; the same leaf appears in the option group
    	// schema.
    	ENOXJsonObjectBuilder constraintJSON = new ENOXJsonObjectBuilder();
    	constraintJSON.add("type", "string");
    	constraintJSON.add("example", MUST);
    	ENOXJsonObjectBuilder sourceJSON = new ENOXJsonObjectBuilder();
    	sourceJSON.add("type", "string");
    	sourceJSON.add("example", SOURCE);
    	ENOXJsonObjectBuilder relativePathJSON = new ENOXJsonObjectBuilder();
    	relativePathJSON.add("type", "string");
    	relativePathJSON.add("example", RELATIVEPATH);
    	// Containers are created up front and filled below; the order of add calls only affects
    	// the order in which keys are added to each builder.
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder variantProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder variantJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueJSON = new ENOXJsonObjectBuilder();
    	// The same leaf builders (id, source, identifier, relativePath) go into both the variant
    	// reference and the value array item, so both references document an identical four-field
    	// shape.
    	variantProperties.add("id", idJSON);
    	variantProperties.add("source", sourceJSON);
    	variantProperties.add(IDENTIFIER, identifierJSON);
    	variantProperties.add("relativePath", relativePathJSON);
    	variantJSON.add("type", OBJECT);
    	variantJSON.add("properties", variantProperties);
    	// The array item repeats the variant reference's fields exactly; changing one set of keys
    	// without the other makes the two references diverge.
    	insideValueProperties.add("id", idJSON);
    	insideValueProperties.add("source", sourceJSON);
    	insideValueProperties.add(IDENTIFIER, identifierJSON);
    	insideValueProperties.add("relativePath", relativePathJSON);
    	insideValueJSON.add("type", OBJECT);
    	insideValueJSON.add("properties", insideValueProperties);
    	valueJSON.add("type", "array");
    	valueJSON.add("items", insideValueJSON);
    	// value is an array of references while variant is a single reference object; constraint
    	// and sequenceNumber are siblings of both.
    	valueProperties.add("value", valueJSON);
    	valueProperties.add("variant", variantJSON);
    	valueProperties.add("constraint", constraintJSON);
    	valueProperties.add("sequenceNumber", sequenceNumberJSON);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", OBJECT);
    	items.add("properties", valueProperties);
    	// instanceProperties is the array schema; instanceProperties1 wraps it under "items", so
    	// the result is properties.items, an array of instance objects.
    	ENOXJsonObjectBuilder instanceProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder instanceProperties1 = new ENOXJsonObjectBuilder();
    	instanceProperties.add("type", "array");
    	instanceProperties.add("items", items);
    	instanceProperties1.add("items", instanceProperties);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", instanceProperties1);
        return result;
	}
	
	/**
	 * Option group instance schema, structured exactly like createVariantInstanceCustom with the
	 * keys renamed: option replaces value and optionGroup replaces variant.
	 */
	public ENOXJsonObjectBuilder createOptionGroupInstanceCustom() {
		ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("type", "string");
    	idJSON.add("example", PID);
    	ENOXJsonObjectBuilder identifierJSON = new ENOXJsonObjectBuilder();
    	identifierJSON.add("type", "string");
    	identifierJSON.add("example", PID);
    	ENOXJsonObjectBuilder sequenceNumberJSON = new ENOXJsonObjectBuilder();
    	sequenceNumberJSON.add("type", "string");
    	sequenceNumberJSON.add("example", 1);
    	ENOXJsonObjectBuilder constraintJSON = new ENOXJsonObjectBuilder();
    	constraintJSON.add("type", "string");
    	constraintJSON.add("example", MUST);
    	ENOXJsonObjectBuilder sourceJSON = new ENOXJsonObjectBuilder();
    	sourceJSON.add("type", "string");
    	sourceJSON.add("example", SOURCE);
    	ENOXJsonObjectBuilder relativePathJSON = new ENOXJsonObjectBuilder();
    	relativePathJSON.add("type", "string");
    	relativePathJSON.add("example", RELATIVEPATH);
    	// Container builders for the option array, its item and the optionGroup reference, filled
    	// below in the same order as in createVariantInstanceCustom.
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder variantProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder variantJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueJSON = new ENOXJsonObjectBuilder();
    	// optionGroup reference and option array items share the same four leaf builders, so both
    	// document the same id, source, identifier and relativePath fields.
    	variantProperties.add("id", idJSON);
    	variantProperties.add("source", sourceJSON);
    	variantProperties.add(IDENTIFIER, identifierJSON);
    	variantProperties.add("relativePath", relativePathJSON);
    	variantJSON.add("type", OBJECT);
    	variantJSON.add("properties", variantProperties);
    	insideValueProperties.add("id", idJSON);
    	insideValueProperties.add("source", sourceJSON);
    	insideValueProperties.add(IDENTIFIER, identifierJSON);
    	insideValueProperties.add("relativePath", relativePathJSON);
    	insideValueJSON.add("type", OBJECT);
    	insideValueJSON.add("properties", insideValueProperties);
    	valueJSON.add("type", "array");
    	valueJSON.add("items", insideValueJSON);
    	// option is an array of references; optionGroup is a single reference object built from
    	// variantJSON.
    	valueProperties.add("option", valueJSON);
    	valueProperties.add("optionGroup", variantJSON);
    	valueProperties.add("constraint", constraintJSON);
    	valueProperties.add("sequenceNumber", sequenceNumberJSON);
    	ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
    	items.add("type", OBJECT);
    	items.add("properties", valueProperties);
    	ENOXJsonObjectBuilder instanceProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder instanceProperties1 = new ENOXJsonObjectBuilder();
    	instanceProperties.add("type", "array");
    	instanceProperties.add("items", items);
    	// Same two-level wrapping as the variant schema: the array is placed under "items", giving
    	// properties.items as the instance array.
    	instanceProperties1.add("items", instanceProperties);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", instanceProperties1);
        return result;
	}
	
	/**
	 * Schema with one string property whose key is the literal text "Attribute DB Name"; nothing
	 * here replaces it with real attribute names, so the output documents exactly that key, with
	 * description and example both "Attribute DB Value".
	 */
	public ENOXJsonObjectBuilder createMVCustom() {
		ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("description", "Attribute DB Value");
    	idJSON.add("type", "string");
    	idJSON.add("example", "Attribute DB Value");
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	valueProperties.add("Attribute DB Name", idJSON);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", valueProperties);
        return result;
	}
	
	/**
	 * Attach-option schema: only an "option" array of reference objects sits under properties,
	 * with no optionGroup, constraint or sequenceNumber key in the result.
	 */
	public ENOXJsonObjectBuilder attachOptionGroupInstanceCustom() {
		ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("type", "string");
    	idJSON.add("example", PID);
    	ENOXJsonObjectBuilder identifierJSON = new ENOXJsonObjectBuilder();
    	identifierJSON.add("type", "string");
    	identifierJSON.add("example", PID);
    	ENOXJsonObjectBuilder constraintJSON = new ENOXJsonObjectBuilder();
    	constraintJSON.add("type", "string");
    	constraintJSON.add("example", MUST);
    	ENOXJsonObjectBuilder sourceJSON = new ENOXJsonObjectBuilder();
    	sourceJSON.add("type", "string");
    	sourceJSON.add("example", SOURCE);
    	ENOXJsonObjectBuilder relativePathJSON = new ENOXJsonObjectBuilder();
    	relativePathJSON.add("type", "string");
    	relativePathJSON.add("example", RELATIVEPATH);
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueJSON = new ENOXJsonObjectBuilder();
    	// Each option reference carries the same four fields as in the instance schemas: id,
    	// source, identifier and relativePath.
    	insideValueProperties.add("id", idJSON);
    	insideValueProperties.add("source", sourceJSON);
    	insideValueProperties.add(IDENTIFIER, identifierJSON);
    	insideValueProperties.add("relativePath", relativePathJSON);
    	insideValueJSON.add("type", OBJECT);
    	insideValueJSON.add("properties", insideValueProperties);
    	valueJSON.add("type", "array");
    	valueJSON.add("items", insideValueJSON);
    	// The result is properties.option, an array, with no extra "items" wrapper at the top as
    	// in the create instance schemas.
    	valueProperties.add("option", valueJSON);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", valueProperties);
        return result;
	}
	
	/**
	 * Attach-variant schema, identical to attachOptionGroupInstanceCustom except that the
	 * reference array sits under "value".
	 */
	public ENOXJsonObjectBuilder attachVariantInstanceCustom() {
		ENOXJsonObjectBuilder idJSON = new ENOXJsonObjectBuilder();
    	idJSON.add("type", "string");
    	idJSON.add("example", PID);
    	ENOXJsonObjectBuilder identifierJSON = new ENOXJsonObjectBuilder();
    	identifierJSON.add("type", "string");
    	identifierJSON.add("example", PID);
    	ENOXJsonObjectBuilder constraintJSON = new ENOXJsonObjectBuilder();
    	constraintJSON.add("type", "string");
    	constraintJSON.add("example", MUST);
    	ENOXJsonObjectBuilder sourceJSON = new ENOXJsonObjectBuilder();
    	sourceJSON.add("type", "string");
    	sourceJSON.add("example", SOURCE);
    	ENOXJsonObjectBuilder relativePathJSON = new ENOXJsonObjectBuilder();
    	relativePathJSON.add("type", "string");
    	relativePathJSON.add("example", RELATIVEPATH);
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder valueJSON = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueProperties = new ENOXJsonObjectBuilder();
    	ENOXJsonObjectBuilder insideValueJSON = new ENOXJsonObjectBuilder();
    	// The value references use the same four-field shape as the variant instance schema, so
    	// attach and create requests document matching reference objects.
    	insideValueProperties.add("id", idJSON);
    	insideValueProperties.add("source", sourceJSON);
    	insideValueProperties.add(IDENTIFIER, identifierJSON);
    	insideValueProperties.add("relativePath", relativePathJSON);
    	insideValueJSON.add("type", OBJECT);
    	insideValueJSON.add("properties", insideValueProperties);
    	valueJSON.add("type", "array");
    	valueJSON.add("items", insideValueJSON);
    	// The result is properties.value, an array of reference objects, and nothing else.
    	valueProperties.add("value", valueJSON);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", valueProperties);
        return result;
	}
	
	/**
	 * Modify-value schema: properties holds a single sequenceNumber field with example 1 and no
	 * identifiers.
	 */
	public ENOXJsonObjectBuilder modifyValueCustom() {
		ENOXJsonObjectBuilder sequenceNumberJSON = new ENOXJsonObjectBuilder();
    	sequenceNumberJSON.add("type", "string");
    	sequenceNumberJSON.add("example", 1);
    	ENOXJsonObjectBuilder valueProperties = new ENOXJsonObjectBuilder();
    	valueProperties.add("sequenceNumber", sequenceNumberJSON);
    	ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
    	result.add("properties", valueProperties);
        return result;
	}
}
