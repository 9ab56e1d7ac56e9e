/*
 * Supplies the pieces of the dsrsc OpenAPI description. Two instance methods give the framework
 * the header and type file locations for a minor version through ENOCorpusPaths, and static
 * methods build JSON Schema fragments for request and response bodies. Each builder method creates
 * fresh ENOXJsonObjectBuilder objects, fills the innermost property definitions first and then
 * nests them into their parents, so every call returns an independent tree. The methods share no
 * state, and locateResourceResponse is the only one that returns a map, pairing HTTP status codes
 * with response objects.
 */
package com.lanvebex.enovia.xapps.dsrsc.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The file name fields are fixed for every instance, so the paths returned depend only on the
 * minor argument.
 */
public class dsrscOpenAPIImpl implements IENOXOpenAPI{

    private final String _corpus = "dsrsc";
    private final String _dsrscOpenAPIHeader = "DSRSC_OPENAPI_HEADER.json";
    private final String _dsrscOpenAPIType = "DSRSC_OPENAPI_TYPE.json";

    /**
     * How the minor version changes the location is decided by ENOCorpusPaths. This class only
     * supplies the corpus name and the header file name.
     */
    @Override
    public String getHeaderFileName(int minor) { return ENOCorpusPaths.getOpenAPIHeaderPaths(minor, _corpus, _dsrscOpenAPIHeader); }

    /**
     * Uses the same delegation as the header method, with the type file name, and returns a set of
     * paths rather than a single one.
     */
    @Override
    public Set<String> getTypeFileNames(int minor) { return ENOCorpusPaths.getOpenAPITypePaths(minor, _corpus, _dsrscOpenAPIType); }


    /**
     * Builds a schema whose properties are "instances" and "parentID". Instances is an array of
     * objects, each with a string "referencedID" and an "attributes" entry that only points to
     * another schema. Traced through the code,
     * schema.properties.instances.items.properties.attributes is {"$ref":
     * "#/components/schemas/dsrsc:ResouceItemInstance"}.
     */
    public static ENOXJsonObjectBuilder createInstances()
    {
        ENOXJsonObjectBuilder instances = new ENOXJsonObjectBuilder(); 
        // OpenAPI resolves a $ref under #/components/schemas by exact name, so the spelling
        // "ResouceItemInstance" must match the component name where that schema is defined.
        instances.add("$ref", "#/components/schemas/dsrsc:ResouceItemInstance");

        ENOXJsonObjectBuilder referencedID = new ENOXJsonObjectBuilder();        
        referencedID.add("type", "string");         
        referencedID.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("referencedID", referencedID);  
        properties.add("attributes", instances);  

        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type", "object"); 
        items.add("properties", properties); 

        // Wraps the per-item object as the items of an array. Because no minItems is set, a body
        // may carry any number of instances, including none.
        ENOXJsonObjectBuilder instancesProperty = new ENOXJsonObjectBuilder(); 
        instancesProperty.add("type", "array"); 
        instancesProperty.add("items", items);

        ENOXJsonObjectBuilder instanceIDPropertty = new ENOXJsonObjectBuilder();
        instanceIDPropertty.add("type", "string"); 
        instanceIDPropertty.add("example", "EE512F4A015FE57B4F940A513C63AA77");

        ENOXJsonObjectBuilder parentID = new ENOXJsonObjectBuilder();
        parentID.add("type", "string"); 
        parentID.add("example", "EE512F4A015FE57B4F940A513C63AA77");
        
        ENOXJsonObjectBuilder propertyOBJ = new ENOXJsonObjectBuilder();
        propertyOBJ.add("instances", instancesProperty);
        propertyOBJ.add("parentID", parentID);

        // The outer schema sets only properties, with no "type" and no "required" list, so neither
        // instances nor parentID is declared mandatory.
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", propertyOBJ);

        return schema;
    }

    /**
     * Describes a request body whose "objectReferences" property is an array of reference objects,
     * each with source, type, id and relativePath. Source and relativePath carry the uri format
     * and id carries the uuid format.
     */
    public static ENOXJsonObjectBuilder locateResourceRequest() {
        //create request body properties
        ENOXJsonObjectBuilder paramProperties = new ENOXJsonObjectBuilder();
        paramProperties.add("description", "Full path to the source, including the server hostname.");
        paramProperties.add("type", "string");
        paramProperties.add("example", "https://host1.example/3DSpace");
        paramProperties.add("format", "uri");

        ENOXJsonObjectBuilder paramType = new ENOXJsonObjectBuilder();
        paramType.add("description", "Type of the object.");
        paramType.add("type", "string");
        paramType.add("example", "VPMReference");

        ENOXJsonObjectBuilder paramId = new ENOXJsonObjectBuilder();
        paramId.add("description", "Physical ID of the object.");
        paramId.add("type", "string");
        paramId.add("example", "5C0779CEF11C472C9537094C2FA82333");
        paramId.add("format", "uuid");

        ENOXJsonObjectBuilder paramPath = new ENOXJsonObjectBuilder();
        paramPath.add("description", "Relative path from the source to get the details of the object, including the ID of the object.");
        paramPath.add("type", "string");
        paramPath.add("example", "/resources/v1/modeler/dsrsc/dsrsc:Resource/5C0779CEF11C472C9537094C2FA82333");
        paramPath.add("format", "uri");

        //add only required properties
        ENOXJsonObjectBuilder requestProperties = new ENOXJsonObjectBuilder();
        requestProperties.add("source",paramProperties);
        requestProperties.add("type",paramType);
        requestProperties.add("id", paramId);
        requestProperties.add("relativePath", paramPath);

        // Listing all four names under required means that, by JSON Schema rules, an array item
        // missing any one of them fails validation. For example, an item lacking relativePath
        // fails even when the other three are present.
        ENOXJsonArrayBuilder requiredRequestBody = new ENOXJsonArrayBuilder();
        requiredRequestBody.add("source");
        requiredRequestBody.add("type");
        requiredRequestBody.add("id");
        requiredRequestBody.add("relativePath");

        //create request body object
        ENOXJsonObjectBuilder requestBodyItems = new ENOXJsonObjectBuilder();
        requestBodyItems.add("type", "object");
        requestBodyItems.add("required", requiredRequestBody);
        requestBodyItems.add("properties", requestProperties);

        //create property array
        ENOXJsonObjectBuilder property = new ENOXJsonObjectBuilder();
        property.add("type", "array");
        property.add("items", requestBodyItems);

        //add property array to property object body
        ENOXJsonObjectBuilder requestBodyProperties = new ENOXJsonObjectBuilder();
        // Only objectReferences is defined at the top level, and the outer schema gives no
        // required list, so the array itself is not declared mandatory.
        requestBodyProperties.add("objectReferences", property);

        //add request body properties to schema object
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", requestBodyProperties);

        return schema;
    }

    /**
     * Returns response definitions keyed by status code string. "200" gets a schema with a numeric
     * totalItems and a member array whose items reuse the four required fields of the locate
     * request. "400", "401" and "500" get the standard error schemas.
     */
    public static Map<String,ENOXJsonObjectBuilder> locateResourceResponse() {

        //create request body properties
        ENOXJsonObjectBuilder paramProperties = new ENOXJsonObjectBuilder();
        paramProperties.add("description", "Full path to the source, including the server hostname.");
        paramProperties.add("type", "string");
        paramProperties.add("example", "https://server.example:443/3DSpace");
        paramProperties.add("format", "uri");

        ENOXJsonObjectBuilder paramType = new ENOXJsonObjectBuilder();
        paramType.add("description", "Type of the object.");
        paramType.add("type", "string");
        paramType.add("example", "VPMReference");

        ENOXJsonObjectBuilder paramId = new ENOXJsonObjectBuilder();
        paramId.add("description", "Physical ID of the object.");
        paramId.add("type", "string");
        paramId.add("example", "5C0779CEF11C472C9537094C2FA82333");
        paramId.add("format", "uuid");

        ENOXJsonObjectBuilder paramPath = new ENOXJsonObjectBuilder();
        paramPath.add("description", "Relative path from the source to get the details of the object, including the ID of the object.");
        paramPath.add("type", "string");
        paramPath.add("example", "/resources/v1/modeler/dsrsc/dsrsc:Resource/5C0779CEF11C472C9537094C2FA82333");
        paramPath.add("format", "uri");

        //add only required properties
        ENOXJsonObjectBuilder requestProperties = new ENOXJsonObjectBuilder();
        requestProperties.add("source",paramProperties);
        requestProperties.add("type",paramType);
        requestProperties.add("id", paramId);
        requestProperties.add("relativePath", paramPath);

        ENOXJsonArrayBuilder requiredRequestBody = new ENOXJsonArrayBuilder();
        requiredRequestBody.add("source");
        requiredRequestBody.add("type");
        requiredRequestBody.add("id");
        requiredRequestBody.add("relativePath");

        //create request body object
        ENOXJsonObjectBuilder requestBodyItems = new ENOXJsonObjectBuilder();        
        // Unlike the request items, these items do not set "type" to "object"; they carry only
        // properties and required.
        requestBodyItems.add("properties", requestProperties);
        requestBodyItems.add("required", requiredRequestBody);

        //create property array
        ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder();
        member.add("type", "array");
        member.add("items", requestBodyItems);   
        

        ENOXJsonObjectBuilder totalItems = new ENOXJsonObjectBuilder();
        totalItems.add("type", "number");
        totalItems.add("example", "1");
        
        //add property array to property object body
        ENOXJsonObjectBuilder requestBodyProperties = new ENOXJsonObjectBuilder();
        requestBodyProperties.add("totalItems", totalItems);
        requestBodyProperties.add("member", member);  

        //add request body properties to schema object
        ENOXJsonObjectBuilder getResponse = new ENOXJsonObjectBuilder();
        getResponse.add("properties", requestBodyProperties);

        //add schema to response
        ENOXJsonObjectBuilder mappedResponses = new ENOXJsonObjectBuilder();
        mappedResponses.add("schema", getResponse);
        
        // A HashMap keeps no order, so code reading this map cannot rely on "200" coming before
        // the error codes.
        Map<String,ENOXJsonObjectBuilder> responses = new HashMap<String,ENOXJsonObjectBuilder>();
        responses.put("200", mappedResponses);

        //get common status code 400,401,500
        ENOXJsonObjectBuilder errorResponse400 = new ENOXJsonObjectBuilder();
        // Each error entry wraps the schema that ENOXOpenAPIResponse.getStandardResponseSchema
        // returns for the matching status number. Adding another status needs a new put with its
        // own key.
        errorResponse400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", errorResponse400);

        ENOXJsonObjectBuilder errorResponse401 = new ENOXJsonObjectBuilder();
        errorResponse401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", errorResponse401);

        ENOXJsonObjectBuilder errorResponse500 = new ENOXJsonObjectBuilder();
        errorResponse500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", errorResponse500);

        return responses;
    }

    /**
     * Returns the property map itself, with string "identifier" and "serialNumber" entries, rather
     * than a schema that wraps it under "properties". The caller decides where to nest it.
     */
    public static ENOXJsonObjectBuilder transformResourceItemToResourceAssetBody() {
        //create request body properties
        ENOXJsonObjectBuilder serialNumber = new ENOXJsonObjectBuilder();
        serialNumber.add("description", "serial Number");
        serialNumber.add("type", "string");
        serialNumber.add("example", "ABCD1234");

        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("description", "identifier");
        identifier.add("type", "string");
        identifier.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("identifier", identifier);
        properties.add("serialNumber", serialNumber);

        return properties;
    }

    /**
     * Builds an object schema with string properties cestamp, name and description. None is listed
     * as required, so an update body may carry any subset of them.
     */
    public static ENOXJsonObjectBuilder updateResources() {
        //create request body properties

        ENOXJsonObjectBuilder cestamp = new ENOXJsonObjectBuilder();
        cestamp.add("description", "The cestamp of the Update dsrsc:Resource");
        cestamp.add("type", "string");
        cestamp.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");

        ENOXJsonObjectBuilder name = new ENOXJsonObjectBuilder();
        name.add("description", "Resource Name");
        name.add("type", "string");
        name.add("example", "ResourceName");

        ENOXJsonObjectBuilder description = new ENOXJsonObjectBuilder();
        description.add("description", "Resource Description");
        description.add("type", "string");
        description.add("example", "ResourceDescription");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("cestamp", cestamp);
        properties.add("name", name);
        properties.add("description", description);

        //add request body properties to schema object
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("type", "object");
        schema.add("properties", properties);
 
        return schema;
    }

    /**
     * Describes a reference to another object with source, type, identifier and relativePath
     * strings. This schema names the ID "identifier" where the locate schemas use "id", and it
     * sets neither type nor required.
     */
    public static ENOXJsonObjectBuilder getGenericReferenceObject() {
        //create request body properties

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("description", "source");
        source.add("type", "string");
        source.add("example", "https://server.example:443/3DSpace");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("description", "type");
        type.add("type", "string");
        type.add("example", "VPMReference");

        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("description", "Entity physical id");
        identifier.add("type", "string");
        identifier.add("example", "07188256207600005F9B9D390002384F");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("description", "relativePath");
        relativePath.add("type", "string");
        relativePath.add("example", "/resources/v1/modeler/dsrsc/dsrsc:Resource/07188256207600005F9B9D390002384F");


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("source", source);
        properties.add("type", type);
        properties.add("identifier", identifier);
        properties.add("relativePath", relativePath);

        //add request body properties to schema object
        ENOXJsonObjectBuilder assetdata = new ENOXJsonObjectBuilder();
       assetdata.add("properties",properties);
 
        return assetdata;
    }

    /**
     * Returns a property map with one string "identifier", not wrapped in a schema object.
     */
    public static ENOXJsonObjectBuilder attachResourceAssetToGenericResourceRefBody() {
        //create request body properties
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("description", "identifier");
        identifier.add("type", "string");
        identifier.add("example", "07188256207600005F9B9D390002384F");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("identifier", identifier);

        return properties;
    }

    /**
     * Builds the same single-property map as the attach body but from a separate fresh builder, so
     * changing one method's output leaves the other untouched.
     */
    public static ENOXJsonObjectBuilder detachResourceAssetToGenericResourceRefBody() {
        //create request body properties
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("description", "identifier");
        identifier.add("type", "string");
        identifier.add("example", "07188256207600005F9B9D390002384F");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("identifier", identifier);

        return properties;
    }

}
