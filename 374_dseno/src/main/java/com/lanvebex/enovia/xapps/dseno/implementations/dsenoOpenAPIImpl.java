/*
 * Supplies the OpenAPI description for the dseno corpus. Two instance methods hand the corpus name
 * and a fixed file name to ENOCorpusPaths to locate the header file and the type definition files
 * for a given user version. Four static helpers build reusable schema fragments as
 * ENOXJsonObjectBuilder trees, nesting builders from the innermost property outward. They use no
 * fields, so nothing is carried between calls. getFCSTicket differs from the others by returning a
 * map from HTTP status codes to response descriptors rather than a single schema.
 */
package com.lanvebex.enovia.xapps.dseno.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class dsenoOpenAPIImpl implements IENOXOpenAPI{

    /**
     * The same corpus name appears in the registry and resource handler of this module.
     */
    private final String _corpus = "dseno";
    private final String _dsenoOpenAPIHeader = "DSENO_OPENAPI_HEADER.json";
    private final String _dsenoOpenAPIType = "DSENO_OPENAPI_TYPE.json";

    public String getHeaderFileName(int usrVersion) {
        return ENOCorpusPaths.getOpenAPIHeaderPaths(usrVersion, _corpus, _dsenoOpenAPIHeader);
    }
    
    public Set<String> getTypeFileNames(int usrVersion){
        return ENOCorpusPaths.getOpenAPITypePaths(usrVersion, _corpus, _dsenoOpenAPIType);
    }

    /**
     * The 200 entry nests as schema, then properties, then value with type string and example xxx,
     * describing a body whose value field is a string. The 400 entry wraps the framework's
     * standard response schema for that code.
     */
    public static Map<String, ENOXJsonObjectBuilder> getFCSTicket() {

        //schema
        ENOXJsonObjectBuilder responseProperties = new ENOXJsonObjectBuilder();
        responseProperties.add("type", "string");
        responseProperties.add("example", "xxx");

        //properties
        ENOXJsonObjectBuilder valueProperty = new ENOXJsonObjectBuilder();
        valueProperty.add("value",responseProperties);


        //schema
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("properties",valueProperty);


        //status
        ENOXJsonObjectBuilder status = new ENOXJsonObjectBuilder();
        status.add("schema", properties);

        // Keys are status codes held as strings, the form OpenAPI uses for response keys.
        Map<String, ENOXJsonObjectBuilder> map = new HashMap<>();
        map.put("200", status);

        //schema
        status = new ENOXJsonObjectBuilder();
        status.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));

        map.put("400", status);
        return map;
    }

    /**
     * Returns an object schema with one string property, url, that carries a description and an
     * example value.
     */
    public static ENOXJsonObjectBuilder getThumbnailDetails() throws ENOXException {

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("description","Thumbnail URL");
        properties.add("type","string");
        properties.add("example","https://3dspace.mydomain:453/fcs/servlet/fcs/media?arg=QEBlbnZ...");

        ENOXJsonObjectBuilder thumbnailProperties = new ENOXJsonObjectBuilder();
        thumbnailProperties.add("url", properties);

        ENOXJsonObjectBuilder thumbnail = new ENOXJsonObjectBuilder();
        thumbnail.add("type","object");
        thumbnail.add("properties",thumbnailProperties);
        return thumbnail;
    }

    /**
     * Builds a properties map with the single key Attribute DB Name, whose value refers to the
     * anyValue component schema, so the property's type is not fixed here.
     */
    public static ENOXJsonObjectBuilder getParametricAttributes() {
        //exemple

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("$ref", "#/components/schemas/anyValue");

        ENOXJsonObjectBuilder parametricProperties = new ENOXJsonObjectBuilder();
        parametricProperties.add("Attribute DB Name", properties);

        ENOXJsonObjectBuilder parametricAttributesList = new ENOXJsonObjectBuilder();
        parametricAttributesList.add("properties", parametricProperties);

        return parametricAttributesList;
    }

    /**
     * Builds an object schema with three entries. DBCustomType.MyDBAttr1 refers directly to
     * anyValue. DBcustomExtension and DBcustomAttributesGroup are each a nested schema whose
     * properties hold one qualified attribute, MyDBAttr2 or MyDBAttr3, that also refers to
     * anyValue.
     */
    public static ENOXJsonObjectBuilder getCustomerAttributes(){

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("$ref", "#/components/schemas/anyValue");

        ENOXJsonObjectBuilder customAttributeProperties = new ENOXJsonObjectBuilder();
        customAttributeProperties.add("DBCustomType.MyDBAttr1", properties);

        // A new builder is made for each reference and each wrapper, so every nested entry is its
        // own object rather than one already attached above.
        properties = new ENOXJsonObjectBuilder();
        properties.add("$ref", "#/components/schemas/anyValue");

        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add("DBcustomExtension.MyDBAttr2", properties);


        ENOXJsonObjectBuilder customAttributePropertiesWithExtension = new ENOXJsonObjectBuilder();
        customAttributePropertiesWithExtension.add("properties", properties2);

        customAttributeProperties.add("DBcustomExtension", customAttributePropertiesWithExtension);

        properties = new ENOXJsonObjectBuilder();
        properties.add("$ref", "#/components/schemas/anyValue");

        properties2 = new ENOXJsonObjectBuilder();
        properties2.add("DBcustomAttributesGroup.MyDBAttr3", properties);


        customAttributePropertiesWithExtension = new ENOXJsonObjectBuilder();
        customAttributePropertiesWithExtension.add("properties", properties2);

        customAttributeProperties.add("DBcustomAttributesGroup", customAttributePropertiesWithExtension);

        ENOXJsonObjectBuilder customAttributeList = new ENOXJsonObjectBuilder();
        customAttributeList.add("type","object");
        customAttributeList.add("properties", customAttributeProperties);

        return customAttributeList;
    }
}
