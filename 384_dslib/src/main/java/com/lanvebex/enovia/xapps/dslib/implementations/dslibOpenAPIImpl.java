/*
 * Builds OpenAPI schema fragments for the dslib corpus. Two instance methods resolve the header
 * and type definition file paths through ENOCorpusPaths, and static methods assemble example
 * request payloads and response schemas as nested JSON builders. Each fragment is composed from
 * three private helpers: getProperty makes a leaf with a description, a type and a typed example;
 * getObjectProperty wraps properties in an object schema; and getArrayProperty wraps an item
 * schema in an array schema. Response methods return a map keyed by HTTP status text, building the
 * 200 entry here and taking 400, 401 and 500 from ENOXOpenAPIResponse. The only state is the
 * constant file-name fields, so the methods can be called in any order.
 */
package com.lanvebex.enovia.xapps.dslib.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * dslibRegistryImpl passes this class's simple name as a string to
 * ENOCorpusPaths.getOpenAPIInterface, so renaming the class must be matched in that string.
 */
public class dslibOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * The corpus name is used both as the lookup key passed to ENOCorpusPaths and as the prefix of
	 * both file names below.
	 */
	private final String _corpus = "dslib"; 
	/**
	 * Evaluates to "dslib_OPENAPI_HEADER.json"; the type file below follows the same pattern.
	 */
	private final String _dslibOpenApiHeaderFile = _corpus + "_OPENAPI_HEADER.json";
	private final String _dslibOpenApiTypeFile = _corpus + "_OPENAPI_TYPE.json";

	// return the name of the opend api header definition file to be used for this
	// corpus
	public String getHeaderFileName(int iFlag) {
		// iFlag is passed through unchanged, and ENOCorpusPaths decides how it selects the path.
		return (ENOCorpusPaths.getOpenAPIHeaderPaths(iFlag, _corpus, _dslibOpenApiHeaderFile));
	}
	// return the list of the opend api type definition file(s) to be used for this corpus
	public Set<String> getTypeFileNames(int iFlag) {
		// The result is a Set, so more than one type definition file may be returned for the
		// corpus.
		return (ENOCorpusPaths.getOpenAPITypePaths(iFlag, _corpus, _dslibOpenApiTypeFile));
	}
    //////// EXAMPLE methods for Open API 
	
	public static ENOXJsonObjectBuilder getClassAttributesExample() {
        // These five values become the example of the authorizedValues array as a whole, not of
        // its individual items.
        ENOXJsonArrayBuilder arrayBuilder = new ENOXJsonArrayBuilder();
        arrayBuilder.add("Green");
        arrayBuilder.add("Blue");
        arrayBuilder.add("Red");
        arrayBuilder.add("Yellow");
        arrayBuilder.add("Black");
        
        // Because the type is "integer", getProperty parses "1" so the example is written as the
        // number 1, not as text.
        ENOXJsonObjectBuilder totalItems = getProperty("total number of the class attributes", "integer", "1");
        
        ENOXJsonObjectBuilder name = getProperty("DB name of the class attribute", "string", "Product Color");
        ENOXJsonObjectBuilder type = getProperty("type of the class attribute (string/boolean/integer/real/timestamp)", "string", "string");
        ENOXJsonObjectBuilder defaut = getProperty("default value of the class attribute", "string", "Green");
        ENOXJsonObjectBuilder description = getProperty("description of the class attribute", "string", "attribute to store the color of the product");
        ENOXJsonObjectBuilder dimension = getProperty("dimension(magnitude) of the class attribute", "string", "DSDim_LENGTH");
        // The text "true" is turned into the boolean true by getProperty because the type is
        // "boolean".
        ENOXJsonObjectBuilder multivalued = getProperty("property to decide whether the class attribute allows multiple values or not", "boolean", "true");
        // The array schema carries the five-value example, while its item schema carries its own
        // single example "Green".
        ENOXJsonObjectBuilder authorizedValues = getArrayProperty("The authorized values(range values) of the class attribute", arrayBuilder,
        															getProperty("Authorized value (range value) of the attribute", "string","Green"));
        // Minimum and maximum are typed "string", so their examples stay the text "10" and "100"
        // rather than numbers.
        ENOXJsonObjectBuilder minimum = getProperty("minimum(inclusive) range value of the class attribute (for integer/real types only)", "string", "10");
        ENOXJsonObjectBuilder maximum = getProperty("maximum(inclusive) range value of the class attribute (for integer/real types only)", "string", "100");

        ENOXJsonObjectBuilder attributesBuilder = new ENOXJsonObjectBuilder();
        attributesBuilder.add("name", name);
        attributesBuilder.add("type", type);
        attributesBuilder.add("default", defaut);
        attributesBuilder.add("description", description);
        attributesBuilder.add("dimension", dimension);
        attributesBuilder.add("multivalued", multivalued);
        attributesBuilder.add("authorizedValues", authorizedValues);
        attributesBuilder.add("minimum", minimum);
        attributesBuilder.add("maximum", maximum);

        // Passing null for both description and example leaves an array schema with only type and
        // items, and the items are an object schema whose properties are the nine attribute fields
        // added above.
        ENOXJsonObjectBuilder attributes = getArrayProperty(null, null, getObjectProperty(null, attributesBuilder));
        
        ENOXJsonObjectBuilder memberBuilder = new ENOXJsonObjectBuilder();
        memberBuilder.add("totalItems", totalItems);
        memberBuilder.add("member", attributes);
        
        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        // Resulting shape: properties holds totalItems and member, where member is the array of
        // attribute objects.
        responseBuilder.add("properties", memberBuilder);

        return responseBuilder;
    }

    /**
     * Same outer shape as the class attributes example, but member is an array of classes, each
     * holding ClassID and its own Attributes array of name/value pairs, so the schema nests two
     * array levels.
     */
    public static ENOXJsonObjectBuilder getClassificationAttributesExample() {
        ENOXJsonObjectBuilder totalItems = getProperty("total number of the classes in which this item is classified", "integer", "1");

        ENOXJsonObjectBuilder name = getProperty("DB name of the classification attribute", "string", "Product Color");
        // Typed "string" with a single example even though the description mentions arrays for
        // multivalued attributes.
        ENOXJsonObjectBuilder value = getProperty("The value of the classification attribute (this value would be an array for multivalued attributes)", "string", "Yellow");

        ENOXJsonObjectBuilder attributesBuilder = new ENOXJsonObjectBuilder();
        attributesBuilder.add("name", name);
        attributesBuilder.add("value", value);

        ENOXJsonObjectBuilder attributes = getArrayProperty(null, null, getObjectProperty(null, attributesBuilder));

        ENOXJsonObjectBuilder classId = getProperty("Physical ID of the Class", "string", "154F8256744D000002A6AF5E1AE90900");
        
        ENOXJsonObjectBuilder classBuilder = new ENOXJsonObjectBuilder();
        classBuilder.add("ClassID", classId);
        classBuilder.add("Attributes", attributes);

        // The class object built just above becomes the item schema of the outer member array.
        ENOXJsonObjectBuilder classes = getArrayProperty(null, null, getObjectProperty(null, classBuilder));

        ENOXJsonObjectBuilder memberBuilder = new ENOXJsonObjectBuilder();
        memberBuilder.add("totalItems", totalItems);
        memberBuilder.add("member", classes);

        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("properties", memberBuilder);

        return responseBuilder;
    }

    public static ENOXJsonObjectBuilder getExpandClassesExample() {
        int depth = 2;
        // With depth 2, getChildClassesExample produces one class whose ChildClasses holds one
        // more level.
        return getChildClassesExample(depth, false);
    }

    public static ENOXJsonObjectBuilder getExpandClassesDetailsExample() {
        int depth = 2;
        // Same depth as above; the true flag adds the nine detail fields at every level.
        return getChildClassesExample(depth, true);
    }

    // builds nested child class examples down to the given depth
    private static ENOXJsonObjectBuilder getChildClassesExample(int depth, boolean details) {
        // Recursion ends here: the null return is what the caller checks before adding
        // ChildClasses. Trace for depth 2: it becomes 1, an object is built and the call recurses
        // with 1; that becomes 0, builds an object and recurses with 0, which returns null, so
        // only the outer object gets ChildClasses.
        if (depth == 0) {
            return null;
        }
        // The decrement must happen before the recursive call below, otherwise each level would
        // recurse with the same depth and never reach zero.
        depth -= 1;

        ENOXJsonObjectBuilder totalItems = getProperty("number of child classes", "integer", "1");
        ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder id = getProperty("Entity physical id", "string", "EE562168015FFCF14F940A513C63AA77");
        ENOXJsonObjectBuilder name = getProperty("object name", "string", "My name");
        ENOXJsonObjectBuilder title = getProperty("Object Title value", "string", "My title");

        objectBuilder.add("id", id);
        objectBuilder.add("name", name);
        objectBuilder.add("title", title);

        // Detail fields are added only when requested; all nine are typed "string", so their
        // examples are kept as text.
        if (details) {
            ENOXJsonObjectBuilder description = getProperty("Object description value", "string", "My description");
            ENOXJsonObjectBuilder type = getProperty("Basic type value", "string", "My Type");
            ENOXJsonObjectBuilder modified = getProperty("Basic modified value", "string", "8/15/2020 11:29:52 AM");
            ENOXJsonObjectBuilder created = getProperty("Object created value", "string", "8/15/2020 11:09:20 AM");
            ENOXJsonObjectBuilder revision = getProperty("Object revision value", "string", "154F8256744D000002A6AF5E1AE90900");
            ENOXJsonObjectBuilder state = getProperty("Object current state value", "string", "Active");
            ENOXJsonObjectBuilder owner = getProperty("Object owner value", "string", "John WICK");
            ENOXJsonObjectBuilder organization = getProperty("Object organization value", "string", "MyCompany");
            ENOXJsonObjectBuilder collabspace = getProperty("Object collabspace value", "string", "Default");
            objectBuilder.add("description", description);
            objectBuilder.add("type", type);
            objectBuilder.add("modified", modified);
            objectBuilder.add("created", created);
            objectBuilder.add("revision", revision);
            objectBuilder.add("state", state);
            objectBuilder.add("owner", owner);
            objectBuilder.add("organization", organization);
            objectBuilder.add("collabspace", collabspace);
        }

        // The nested value is a full properties/member wrapper, so every level repeats totalItems
        // and member rather than holding a bare object.
        ENOXJsonObjectBuilder childClasses = getChildClassesExample(depth, details);
        // At the deepest level the recursion returns null, and the key is left out instead of
        // being added with a null value.
        if (null != childClasses) {
			objectBuilder.add("ChildClasses", childClasses);
		}

        ENOXJsonObjectBuilder classes = getArrayProperty(null, null, getObjectProperty(null, objectBuilder));
        ENOXJsonObjectBuilder memberBuilder = new ENOXJsonObjectBuilder();
        memberBuilder.add("totalItems", totalItems);
        memberBuilder.add("member", classes);

        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("properties", memberBuilder);

        return responseBuilder;
    }
    
    
    /**
     * The 200 schema nests the classified item reference under schema, then properties, then
     * ClassifiedItem; the error codes reuse the standard schemas.
     */
    public static Map<String,ENOXJsonObjectBuilder> getClassifiedItemLocateResponse(){
        // getReferencedObjectProperties appends the physical id to the path prefix to form the
        // relativePath example.
        ENOXJsonObjectBuilder object = getObjectProperty("Reference of the classified item object", getReferencedObjectProperties("dslib:ClassifiedItem", "EE562168015FFCF14F940A513C63AA77", "resources/v1/modeler/dslib/dslib:ClassifiedItem/"));
        ENOXJsonObjectBuilder propertiesBuilder = new ENOXJsonObjectBuilder();
        propertiesBuilder.add("ClassifiedItem", object);
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("properties", propertiesBuilder);
        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", builder);

        // A HashMap is used, so the iteration order of the status keys is not defined.
        Map<String, ENOXJsonObjectBuilder> map = new HashMap<>();
        map.put("200", responseBuilder);

        // A fresh builder is created for each status, so every map entry holds its own object
        // rather than sharing the 200 one.
        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        map.put("400", responseBuilder);

        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        map.put("401", responseBuilder);

        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        map.put("500", responseBuilder);

        return map;
    }

    /**
     * The payload pairs one ClassID with an ObjectsToClassify array whose item is a reference to
     * an external engineering item.
     */
    public static ENOXJsonObjectBuilder getClassifyItemsPayload() {
        ENOXJsonObjectBuilder classId = getProperty("Physical ID of the Class", "string", "154F8256744D000002A6AF5E1AE90900");
        ENOXJsonObjectBuilder object = getObjectProperty("Reference of the external object to be classified", getExternalObjectProperties());
        // With a null example, the array schema holds only description, type and items.
        ENOXJsonObjectBuilder externalObject = getArrayProperty("List of references to the external objects to be classified", null, object);

        ENOXJsonObjectBuilder payloadBuilder = new ENOXJsonObjectBuilder();
        payloadBuilder.add("ClassID", classId);
        payloadBuilder.add("ObjectsToClassify", externalObject);

        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("properties", payloadBuilder);

        return responseBuilder;
    }

    /**
     * The 200 schema shows one successful and one failed entry under StatusOfObjects, which
     * matches the counts of 1 and 1 given for classified and not classified.
     */
    public static Map<String,ENOXJsonObjectBuilder> getClassifyItemsResponse(){
        ENOXJsonObjectBuilder built = getProperty("number of objects succesfully classified", "integer", "1");
        ENOXJsonObjectBuilder notBuilt = getProperty("number of objects NOT classified", "integer", "1");
        
        ENOXJsonObjectBuilder status = getProperty("Status of the object (OK=Classified,KO=Failed)", "string", "OK");
        ENOXJsonObjectBuilder object = getObjectProperty("Reference of the classified item object", getReferencedObjectProperties("dslib:ClassifiedItem", "EE562168015FFCF14F940A513C63AA77", "resources/v1/modeler/dslib/dslib:ClassifiedItem/"));
        
        ENOXJsonObjectBuilder classBuilder = new ENOXJsonObjectBuilder();
        classBuilder.add("status", status);
        classBuilder.add("ClassifiedItem", object);
        
        // Reassigning the variable does not change the builder already added to classBuilder,
        // which keeps the "OK" status; this new "KO" builder goes only to notClassBuilder.
        status = getProperty("Status of the object (OK=Classified,KO=Failed)", "string", "KO");
        ENOXJsonObjectBuilder property = getProperty("Reason for NOT classifying the object (available when failed)", "string", "No classify access to user");
        
        ENOXJsonObjectBuilder notClassBuilder = new ENOXJsonObjectBuilder();
        notClassBuilder.add("status", status);
        notClassBuilder.add("Reason", property);
        
        // The object variable is reused here in the same way; the ClassifiedItem reference added
        // to classBuilder stays where it is.
        object = getObjectProperty("Physical ID of object1 sent to be classifed", classBuilder);
        ENOXJsonObjectBuilder statusObject = getObjectProperty("Physical ID of object2 sent to be classifed", notClassBuilder);
        
        ENOXJsonObjectBuilder statusBuilder = new ENOXJsonObjectBuilder();
        // StatusOfObjects is keyed by the physical id of each submitted object, and each value is
        // an object schema describing that object's outcome.
        statusBuilder.add("154F825612370000D2BEA75EC0CF0800", object);
        statusBuilder.add("154F8256744D000002A6AF5E1AE90900", statusObject);
        
        ENOXJsonObjectBuilder status_of_objects = getObjectProperty("Status details for each object sent to be classified", statusBuilder);
        
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("ObjectsClassified", built);
        builder.add("ObjectsNotClassified", notBuilt);
        builder.add("StatusOfObjects", status_of_objects);
        
        ENOXJsonObjectBuilder propertiesBuilder = new ENOXJsonObjectBuilder();
        propertiesBuilder.add("properties", builder);
        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", propertiesBuilder);

        Map<String, ENOXJsonObjectBuilder> map = new HashMap<>();
        map.put("200", responseBuilder);
        
        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        map.put("400", responseBuilder);
        
        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        map.put("401", responseBuilder);
        
        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        map.put("500", responseBuilder);
        
        return map;
    }

    /**
     * The payload is the bare reference fields of an external object: source, type, identifier and
     * relativePath.
     */
    public static ENOXJsonObjectBuilder getLocateItemPayload() {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("properties", getExternalObjectProperties());
        return builder;
    }

    /**
     * This mirrors the classify payload, with the array under ObjectsToDeclassify instead of
     * ObjectsToClassify.
     */
    public static ENOXJsonObjectBuilder getDeClassifyItemsPayload() {
        ENOXJsonObjectBuilder classId = getProperty("Physical ID of the Class", "string", "154F8256744D000002A6AF5E1AE90900");
        ENOXJsonObjectBuilder object = getObjectProperty("Reference of the external object to be de-classified", getExternalObjectProperties());
        ENOXJsonObjectBuilder externalObject = getArrayProperty("List of references to the external objects to be de-classified", null, object);

        ENOXJsonObjectBuilder payloadBuilder = new ENOXJsonObjectBuilder();
        payloadBuilder.add("ClassID", classId);
        payloadBuilder.add("ObjectsToDeclassify", externalObject);

        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("properties", payloadBuilder);

        return responseBuilder;
    }

    /**
     * Unlike the classify response, each StatusOfObjects entry here is a plain string leaf holding
     * either "OK" or the failure reason, not a nested object with status and Reason.
     */
    public static Map<String,ENOXJsonObjectBuilder> getDeClassifyItemsResponse(){
        ENOXJsonObjectBuilder deBuilt = getProperty("number of objects succesfully declassified", "integer", "1");
        ENOXJsonObjectBuilder notDeBuilt = getProperty("number of objects NOT declassified", "integer", "1");

        ENOXJsonObjectBuilder delStatus = getProperty("Status of the object (possible values: 'OK' or 'Reason for failure')", "string", "OK");
        ENOXJsonObjectBuilder delStatus1 = getProperty("Status of the object (possible values: 'OK' or 'Reason for failure')", "string", "No declassify access to user");

        ENOXJsonObjectBuilder statusBuilder = new ENOXJsonObjectBuilder();
        statusBuilder.add("154F825612370000D2BEA75EC0CF0800", delStatus);
        statusBuilder.add("154F8256744D000002A6AF5E1AE90900", delStatus1);

        ENOXJsonObjectBuilder deClassobjs = getObjectProperty("Status details for each object sent to be declassified", statusBuilder);

        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("ObjectsDeclassified", deBuilt);
        builder.add("ObjectsNotDeclassified", notDeBuilt);
        builder.add("StatusOfObjects", deClassobjs);
        ENOXJsonObjectBuilder propertiesBuilder = new ENOXJsonObjectBuilder();
        propertiesBuilder.add("properties", builder);
        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", propertiesBuilder);

        Map<String, ENOXJsonObjectBuilder> map = new HashMap<>();
        map.put("200", responseBuilder);

        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        map.put("400", responseBuilder);

        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        map.put("401", responseBuilder);

        responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        map.put("500", responseBuilder);

        return map;
    }

    /**
     * The payload holds one UQL query string plus the list of classification attribute names that
     * the query uses.
     */
    public static ENOXJsonObjectBuilder getFilterClassifiedItemsPayload() {
        ENOXJsonObjectBuilder query = getProperty("Search query (in UQL format) with classification attributes and values", "string", "[ClassificationAttribute1] : (Blue OR Red OR Green) AND ([ClassificationAttribute2] >= 100 OR [ClassificationAttribute2] < 10) AND NOT [ClassificationAttribute3] <= 2020/11/23");

        ENOXJsonObjectBuilder clsAttrs = getProperty("classification attribute used in the given query", "string", "ClassificationAttribute1");
        // The item schema shows a single attribute name as its example; the array itself has no
        // example.
        ENOXJsonObjectBuilder clsAttributes = getArrayProperty("List of classification attributes of the given class which are used in the above query", null, clsAttrs);

        ENOXJsonObjectBuilder payloadBuilder = new ENOXJsonObjectBuilder();
        payloadBuilder.add("Query", query);
        payloadBuilder.add("ClassificationAttributes", clsAttributes);

        ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
        responseBuilder.add("properties", payloadBuilder);

        return responseBuilder;
    }

    /**
     * This is a fixed example reference to a dseng:EngItem, shared by the classify, declassify and
     * locate payloads.
     */
    private static ENOXJsonObjectBuilder getExternalObjectProperties() {
        return getReferencedObjectProperties("dseng:EngItem", "EE562168015FFCF14F940A513C63AA77", "resources/v1/modeler/dseng/dseng:EngItem/");
    }

    /**
     * Builds the four reference fields; relativePath is the path prefix concatenated with
     * physicalID, so the prefix is expected to end with a slash. The source example is a fixed
     * value.
     */
    private static ENOXJsonObjectBuilder getReferencedObjectProperties(String type, String physicalID, String path){
        ENOXJsonObjectBuilder typeProp = getProperty("type of the object", "string", type);
        ENOXJsonObjectBuilder source = getProperty("source of the object", "string", "https://server.example/3DSpace");
        ENOXJsonObjectBuilder id = getProperty("physical id of the object", "string", physicalID);
        ENOXJsonObjectBuilder relativePath = getProperty("relative path of the object", "string", path + physicalID);
        ENOXJsonObjectBuilder propertyBuilder = new ENOXJsonObjectBuilder();
        propertyBuilder.add("source", source);
        propertyBuilder.add("type", typeProp);
        propertyBuilder.add("identifier", id);
        propertyBuilder.add("relativePath", relativePath);
        return propertyBuilder;
    }
	
    /**
     * The example's JSON type follows the declared type. "integer" goes through Integer.parseInt,
     * which throws NumberFormatException on non-numeric text. "boolean" goes through
     * Boolean.parseBoolean, which yields false for anything but "true" in any case. Any other type
     * keeps the text as given, so ("…", "integer", "1") yields the number 1 and ("…", "string",
     * "10") keeps "10".
     */
    private static ENOXJsonObjectBuilder getProperty(String description, String type, String example) {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("description", description);
        builder.add("type", type);
        if("integer".equals(type)) {
        	builder.add("example", Integer.parseInt(example));
        }else if("boolean".equals(type)) {
        	builder.add("example", Boolean.parseBoolean(example));
        }else {
        	builder.add("example", example);
        }
        return builder;
    }

    /**
     * The description is optional and omitted when null; props is nested as the object's
     * properties.
     */
    private static ENOXJsonObjectBuilder getObjectProperty(String description, ENOXJsonObjectBuilder props){
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        if(null != description) {
        	builder.add("description", description);
        }
        builder.add("type", "object");
        builder.add("properties", props);
        return builder;
    }

    /**
     * The description and the example are optional and omitted when null; items is always added,
     * and the example applies to the whole array rather than to one item.
     */
    private static ENOXJsonObjectBuilder getArrayProperty(String description, ENOXJsonArrayBuilder example, ENOXJsonObjectBuilder items){
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        if(null != description) {
        	builder.add("description", description);
        }
        builder.add("type", "array");
        builder.add("items", items);
        if (null != example) {
        	builder.add("example", example);
        }
        return builder;
    }
}
