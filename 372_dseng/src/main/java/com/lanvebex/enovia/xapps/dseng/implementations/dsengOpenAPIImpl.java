/*
 * Provides the OpenAPI material for the dseng corpus. The two instance methods pass a version
 * number, the corpus key and a fixed file name to ENOCorpusPaths to get the header and type file
 * paths. The static methods build JSON schema fragments with ENOXJsonObjectBuilder. Each one
 * builds leaf property schemas, collects them under a "properties" key and wraps them in an object
 * or array schema. The shared pieces come from getReferencedObjectBuilder,
 * getApplicabilityContextObjectBuilder and getOpenAPIJsonObjBuilder, which build new builders on
 * every call, so no state is kept between calls.
 */
package com.lanvebex.enovia.xapps.dseng.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsengOpenAPIImpl implements IENOXOpenAPI
{
    /**
     * Corpus key used for every path lookup here; it is the same "dseng" value that
     * dsengRegistryImpl uses.
     */
    private final String _corpus                 = "dseng" ;
    private final String _dsengOpenAPIHeader     = "DSENG_OPENAPI_HEADER.json" ;
    private final String _dsengOpenAPIType       = "DSENG_OPENAPI_TYPE.json" ;

    @Override
    public String getHeaderFileName(int version ) {
        return ( ENOCorpusPaths.getOpenAPIHeaderPaths(version, _corpus, _dsengOpenAPIHeader ) ) ;
    }

    @Override
    public Set<String> getTypeFileNames(int version ) {
        return ( ENOCorpusPaths.getOpenAPITypePaths(version, _corpus, _dsengOpenAPIType ) ) ; 
    }

    /**
     * Builds a schema whose properties are "instances", an array of string ids, and "parentID", a
     * string; the outer builder carries only "properties" and has no "type" key.
     */
    public static ENOXJsonObjectBuilder selectInstances() {

        ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
        id.add("type","string");
        id.add("example","EE4FBDEA015FEC3D4F940A513C63AA77");

        ENOXJsonObjectBuilder instances = new ENOXJsonObjectBuilder();
        instances.add("type","array");
        instances.add("items", id);

        ENOXJsonObjectBuilder parentID = new ENOXJsonObjectBuilder();
        parentID.add("type","string");
        parentID.add("example","EE512F4A015FE57B4F940A513C63AA77");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("instances", instances);
        properties.add("parentID", parentID);

        ENOXJsonObjectBuilder selectInstances = new ENOXJsonObjectBuilder();
        selectInstances.add("properties",properties);

        return (selectInstances);

    }

    /**
     * Each array item is an object with a string "referencedID" and an "attributes" entry; because
     * that entry is a $ref, its target must exist under components/schemas in the final OpenAPI
     * document.
     */
    public static ENOXJsonObjectBuilder createInstances() {

        ENOXJsonObjectBuilder attributes = new ENOXJsonObjectBuilder();
        // OpenAPI resolves this JSON pointer against the whole document, so renaming the
        // dseng_EngInstance component would break the reference.
        attributes.add("$ref","#/components/schemas/dseng_EngInstance");

        ENOXJsonObjectBuilder referencedID = new ENOXJsonObjectBuilder();
        referencedID.add("type","string");
        referencedID.add("example","EE4FBDEA015FEC3D4F940A513C63AA77");

        ENOXJsonObjectBuilder itemProperties = new ENOXJsonObjectBuilder();
        itemProperties.add("referencedID", referencedID);
        itemProperties.add("attributes", attributes);

        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type","object");
        items.add("properties", itemProperties);

        ENOXJsonObjectBuilder instances = new ENOXJsonObjectBuilder();
        instances.add("type","array");
        instances.add("items", items);

        ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
        id.add("type","string");
        id.add("example","EE512F4A015FE57B4F940A513C63AA77");

        ENOXJsonObjectBuilder parentID = new ENOXJsonObjectBuilder();
        parentID.add("type","string");
        parentID.add("example","EE512F4A015FE57B4F940A513C63AA77");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("instances", instances);
        properties.add("parentID", parentID);

        ENOXJsonObjectBuilder createInstances = new ENOXJsonObjectBuilder();
        createInstances.add("properties",properties);

        return (createInstances);

    }

    /**
     * Unlike the helper-built schemas, each of the four string leaves here also carries a
     * "description", and the wrapper is typed as "object".
     */
    public static ENOXJsonObjectBuilder getInstanceOfDetails() {

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("description","source");
        source.add("type","string");
        source.add("example","$3DSpace");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("description","3DBOMType");
        type.add("type","string");
        type.add("example", "dseng:EngItem");

        ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
        id.add("description","Entity physical id");
        id.add("type","string");
        id.add("example", "EE562168015FFCF14F940A513C63AA77");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("description","relativePath");
        relativePath.add("type","string");
        relativePath.add("example", "resource/v1/dseng/dseng:EngItem/0A57A84A1A..");


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("source", source);
        properties.add("type", type);
        properties.add("id", id);
        properties.add("relativePath", relativePath);

        ENOXJsonObjectBuilder getInstanceOfDetails = new ENOXJsonObjectBuilder();
        getInstanceOfDetails.add("type","object");
        getInstanceOfDetails.add("properties",properties);

        return (getInstanceOfDetails);

    }

    /**
     * Schema with a single string property, "partNumber"; like selectInstances, the wrapper has
     * only "properties".
     */
    public static ENOXJsonObjectBuilder getEnterpriseReferencePartNumber() {

        ENOXJsonObjectBuilder partNumber = new ENOXJsonObjectBuilder();
        partNumber.add("description","partNumber manually entered value");
        partNumber.add("type","string");
        partNumber.add("example","partNumber value");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("partNumber", partNumber);

        ENOXJsonObjectBuilder selectedinstances = new ENOXJsonObjectBuilder();
        selectedinstances.add("properties",properties);

        return (selectedinstances);

    }

    /**
     * Builds an object with one "alternates" property, an array whose items are objects holding
     * "referencedObject" and "dseng:applicabilityContext".
     */
    public static ENOXJsonObjectBuilder addAlternates() {
        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type","object");

        // Both helpers return new builders, so this schema shares no builder with any other schema
        // built in this class.
        ENOXJsonObjectBuilder referencedObject = getReferencedObjectBuilder();
        ENOXJsonObjectBuilder applicabilityContext = getApplicabilityContextObjectBuilder();

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("referencedObject", referencedObject);
        // The key is written with its "dseng:" prefix exactly as it will appear in the schema.
        properties.add("dseng:applicabilityContext", applicabilityContext);

        items.add("properties", properties);

        ENOXJsonObjectBuilder alternates = new ENOXJsonObjectBuilder();
        alternates.add("type","array");
        alternates.add("items",items);

        ENOXJsonObjectBuilder alternatesProperties = new ENOXJsonObjectBuilder();
        alternatesProperties.add( "alternates",alternates);

        ENOXJsonObjectBuilder addAlternates = new ENOXJsonObjectBuilder();
        addAlternates.add("type","object");
        addAlternates.add("properties",alternatesProperties);

        return (addAlternates);

    }

    /**
     * Object schema with four string fields, source, type, id and relativePath, each made by
     * getOpenAPIJsonObjBuilder, so each has an example but no description.
     */
    public static ENOXJsonObjectBuilder getReferencedObjectBuilder() {
        ENOXJsonObjectBuilder source = getOpenAPIJsonObjBuilder("$3DSpace") ;
        ENOXJsonObjectBuilder type = getOpenAPIJsonObjBuilder("VPMReference") ;
        ENOXJsonObjectBuilder id = getOpenAPIJsonObjBuilder("EE562168015FFCF14F940A513C63AA77") ;
        ENOXJsonObjectBuilder relativePath = getOpenAPIJsonObjBuilder("resource/v1/dseng/dsxxx:xxxItem/EE562168015FFCF14F940A513C63AA77") ;

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("source", source);
        properties.add("type", type);
        properties.add("id", id);
        properties.add("relativePath", relativePath);
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("type", "object");
        referencedObject.add("properties",properties);

        return (referencedObject);

    }

    /**
     * Object schema with one string property, "parent".
     */
    public static ENOXJsonObjectBuilder getApplicabilityContextObjectBuilder() {
        ENOXJsonObjectBuilder id = getOpenAPIJsonObjBuilder("EE562168015FFCF14F940A513C63AA77") ;

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("parent", id);
        ENOXJsonObjectBuilder appicabilityContext = new ENOXJsonObjectBuilder();
        appicabilityContext.add("type", "object");
        appicabilityContext.add("properties",properties);

        return (appicabilityContext);

    }

    /**
     * The complete referenced-object schema, including its own "type" and "properties" keys,
     * becomes the value of this wrapper's "properties".
     */
    public static ENOXJsonObjectBuilder setDeformed() {

        ENOXJsonObjectBuilder referencedObject = getReferencedObjectBuilder();
        ENOXJsonObjectBuilder setDeformed = new ENOXJsonObjectBuilder();
        setDeformed.add("type", "object");
        setDeformed.add("properties",referencedObject);

        return (setDeformed);

    }

    /**
     * Array of items, where each item's "properties" value is the complete referenced-object
     * schema; the array is exposed under "referencedObjects" inside an outer object.
     */
    public static ENOXJsonObjectBuilder getDeformedItemsFromDeformability() {

        ENOXJsonObjectBuilder referencedObject = getReferencedObjectBuilder();

        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type", "object");
        items.add("properties",referencedObject);

        ENOXJsonObjectBuilder referencedObjects = new ENOXJsonObjectBuilder();
        referencedObjects.add("type", "array");
        referencedObjects.add("items",items);

        ENOXJsonObjectBuilder referencedObjectsProperties = new ENOXJsonObjectBuilder();
        referencedObjectsProperties.add( "referencedObjects",referencedObjects);

        ENOXJsonObjectBuilder getDeformedItemsFromDeformability = new ENOXJsonObjectBuilder();
        getDeformedItemsFromDeformability.add("type", "object");
        getDeformedItemsFromDeformability.add("properties",referencedObjectsProperties);

        return (getDeformedItemsFromDeformability);

    }

    /**
     * Leaf string schema; the given example is stored as is, with no description.
     */
    private static ENOXJsonObjectBuilder getOpenAPIJsonObjBuilder( String example ) {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder() ;
        builder.add( "type", "string");
        builder.add( "example", example);
        return (builder) ;
    }

}
