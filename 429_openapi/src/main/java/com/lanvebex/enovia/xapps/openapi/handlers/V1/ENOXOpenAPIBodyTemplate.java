/*
 * Builds the JSON Schema fragments that describe request bodies in a generated OpenAPI document,
 * with one static method per kind of payload. Each method nests ENOXJsonObjectBuilder instances
 * from the inside out: leaf schemas with a type and an example come first, then they are wrapped
 * in properties, items or array objects, and the outermost builder goes back to the caller.
 * Methods that take a verb or root type point their attributes at #/components/schemas/<name>
 * through ENOXOpenAPITools.setStringDefinition, so those $refs resolve only if that schema is
 * defined in the same document. The class has no fields, so the methods share no state and can be
 * called in any order.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.util.OpenAPIUtil;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

/**
 * Holds only static methods and no fields, so each call builds fresh builders that no other call
 * shares.
 */
public class ENOXOpenAPIBodyTemplate {

    // Default OpenAPI body to send "replaces" relationship
    public static ENOXJsonObjectBuilder getReplacesDefinition(String verb){
        // Result shape is {type: array, items: {properties: {referencedID, instanceID}}}, where
        // each id is a string schema with an example; the items object carries properties but no
        // type key.
        ENOXJsonObjectBuilder idOfObjectTobeReplaced=new ENOXJsonObjectBuilder();
        idOfObjectTobeReplaced.add("type", "string");
        idOfObjectTobeReplaced.add("example", "EE512F4A015FE57B4F940A513C63AA77");

        ENOXJsonObjectBuilder idOfObjectReplacing=new ENOXJsonObjectBuilder();
        idOfObjectReplacing.add("type", "string");
        idOfObjectReplacing.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");


        ENOXJsonObjectBuilder idOfObject=new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder idProperties=new ENOXJsonObjectBuilder();
        // referencedID takes the replacing object's example and instanceID takes the replaced
        // object's example, so swapping these two builders would swap the documented roles.
        idProperties.add("referencedID",idOfObjectReplacing);
        idProperties.add("instanceID", idOfObjectTobeReplaced);
        idOfObject.add("properties", idProperties);

        ENOXJsonObjectBuilder replacesArrayObject=new ENOXJsonObjectBuilder();
        replacesArrayObject.add("type", "array");
        // replacesobjectItems is the same builder as idOfObject, not a copy, so a later change to
        // either one shows up in the returned items.
        ENOXJsonObjectBuilder replacesobjectItems =idOfObject;
        replacesArrayObject.add("items", replacesobjectItems);

        return replacesArrayObject;
    }
    /**
     * Describes a body with a parentID string and a connections array; each connection holds from
     * and to endpoints (alias, objectID, interfaceID) plus attributes pointing at the verb's
     * schema. The returned object has a properties key but no type key.
     */
    public static ENOXJsonObjectBuilder getConnectionsDefinition(String verb) throws ENOXException{

        ENOXJsonObjectBuilder attributes=new ENOXJsonObjectBuilder();
        // The $ref target is built from the verb: for example, verb "MyRel" gives
        // "#/components/schemas/MyRel".
        attributes.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+verb));

        ENOXJsonObjectBuilder nameStringFrom =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder objectIDStringFrom =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder interfaceIDStringFrom =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder objectFrom =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder properties1=new ENOXJsonObjectBuilder();
        nameStringFrom.add("type", "string");
        nameStringFrom.add("example", "My from alias");

        objectIDStringFrom.add("type", "string");
        objectIDStringFrom.add("example", "EE5211D2015FF9F94F940A513C63AA77");

        interfaceIDStringFrom.add("type", "string");
        interfaceIDStringFrom.add("example", "EE562168015FFCF14F940A513C63AA77");


        properties1.add("alias", nameStringFrom);
        properties1.add("objectID", objectIDStringFrom);
        properties1.add("interfaceID", interfaceIDStringFrom);
        objectFrom.add("type", "object");
        objectFrom.add("properties", properties1);
// from: end

// to: start
        ENOXJsonObjectBuilder nameStringTo =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder objectIDStringTo =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder interfaceIDStringTo =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder objectTo =new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder properties2=new ENOXJsonObjectBuilder();

        nameStringTo.add("type", "string");
        nameStringTo.add("example", "My to alias");

        objectIDStringTo.add("type", "string");
        // The to endpoint reuses the same example ids as the from endpoint; only the alias example
        // differs between them.
        objectIDStringTo.add("example", "EE5211D2015FF9F94F940A513C63AA77");

        interfaceIDStringTo.add("type", "string");
        interfaceIDStringTo.add("example", "EE562168015FFCF14F940A513C63AA77");


        properties2.add("alias", nameStringTo);
        properties2.add("objectID", objectIDStringTo);
        properties2.add("interfaceID", interfaceIDStringTo);
        objectTo.add("type", "object");
        objectTo.add("properties", properties2);

        // from, to and attributes together form one connection item; properties3 is then wrapped
        // as an object, and that object becomes the items of an array.
        ENOXJsonObjectBuilder properties3=new ENOXJsonObjectBuilder();
        properties3.add("from", objectFrom);
        properties3.add("to", objectTo);
        properties3.add("attributes",attributes);

        ENOXJsonObjectBuilder connectionsObject=new ENOXJsonObjectBuilder();
        connectionsObject.add("type", "object");
        connectionsObject.add("properties", properties3);

        ENOXJsonObjectBuilder connectionArrayObject=new ENOXJsonObjectBuilder();
        connectionArrayObject.add("type", "array");
        connectionArrayObject.add("items", connectionsObject);

        ENOXJsonObjectBuilder parentID=new ENOXJsonObjectBuilder();
        parentID.add("type", "string");
        parentID.add("example", "EE512F4A015FE57B4F940A513C63AA77");
        ENOXJsonObjectBuilder properties4=new ENOXJsonObjectBuilder();
        properties4.add("parentID",parentID);
        properties4.add("connections", connectionArrayObject);
        ENOXJsonObjectBuilder builder=new ENOXJsonObjectBuilder();
        builder.add("properties",properties4);
        return builder;
    }

    /**
     * Describes a links body: a single fromID string and a toID array of id strings, wrapped under
     * properties with no top-level type key.
     */
    public static ENOXJsonObjectBuilder getLinksDefinition(){

        ENOXJsonObjectBuilder fromID=new ENOXJsonObjectBuilder();
        fromID.add("type", "string");
        fromID.add("example", "EE5211D2015FF9F94F940A513C63AA77");

        ENOXJsonObjectBuilder toIDArrayObject=new ENOXJsonObjectBuilder();
        toIDArrayObject.add("type", "string");
        toIDArrayObject.add("example", "EE562168015FFCF14F940A513C63AA77");

        ENOXJsonObjectBuilder toID=new ENOXJsonObjectBuilder();
        toID.add("type", "array");
        toID.add("items", toIDArrayObject);

        ENOXJsonObjectBuilder properties5=new ENOXJsonObjectBuilder();

        properties5.add("fromID",fromID);
        properties5.add("toID",toID);

        ENOXJsonObjectBuilder links=new ENOXJsonObjectBuilder();
        links.add("properties",properties5);
        return links;

    }

    /**
     * Turns a Java method's parameters into body properties. Parameters marked servletRequest,
     * context, rootID or contentID are skipped; every other parameter becomes a property named by
     * the matching param annotation, with a type chosen from its Java type. The method must carry
     * openAPIProcedure and must have at least as many param annotations as kept parameters.
     */
    public static ENOXJsonObjectBuilder getParametersDefinition(Method method) {
        ENOXJsonObjectBuilder parametersObject=new ENOXJsonObjectBuilder();
        // i counts only kept parameters, so it indexes paramTab and bodyExamples by position among
        // kept parameters, not by raw parameter position; for example, (@context c, String a, int
        // b) gives a index 0 and b index 1.
        int i=0;
        param[] paramTab = method.getAnnotationsByType(param.class);
        Parameter[] parameters= method.getParameters();
        for(Parameter p:parameters){

            if ((p.getAnnotation(servletRequest.class) != null) || (p.getAnnotation(context.class) != null) ||
                    (p.getAnnotation(rootID.class) != null) || (p.getAnnotation(contentID.class) != null)
            )
                continue; // Skip the definition of this parameter for the payload.

            ENOXJsonObjectBuilder parameterObject=new ENOXJsonObjectBuilder();
            // The simple name is matched exactly, so the primitive int maps to integer, but a
            // boxed Integer, an array such as String[], or any other class falls to the object
            // default.
            String type=p.getType().getSimpleName().toString();

            switch (type){
                case "String": parameterObject.add("type","string");
                    break;
                case "boolean": parameterObject.add("type","boolean");
                    break;
                case "int": parameterObject.add("type","integer");
                    break;
                case "float": parameterObject.add("type","number");
                    break;
                case "double": parameterObject.add("type","number");
                    break;
                default:parameterObject.add("type","object");
            }
            // The annotation is looked up again on every pass; if it is absent, getAnnotation
            // returns null and the array access throws NullPointerException.
            String[] bodyExamples=method.getAnnotation(openAPIProcedure.class).bodyExample();

            // An example is added only while examples remain: with bodyExample {"x"}, the first
            // kept parameter gets "x" and the second gets none, because length-1 is 0 and i is 1.
            if((bodyExamples!=null)&&(bodyExamples.length-1>=i)){
                parameterObject.add("example",method.getAnnotation(openAPIProcedure.class).bodyExample()[i]);
            }
            // The property key is the i-th param annotation's name, not the Java parameter name,
            // so renaming a Java parameter leaves the body schema unchanged.
            parametersObject.add(paramTab[i].name(),parameterObject);
            i++;
        }
        // Only properties is set on the returned object; no type or required list is added.
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("properties",parametersObject);
        return builder;
    }

    /**
     * Describes a body that is an array of strings; all bodyExample entries go into one example
     * array, so {"a","b"} gives example ["a","b"]. An empty bodyExample leaves out the example
     * key. The method must carry openAPIProcedure.
     */
    public static ENOXJsonObjectBuilder getArrayDefinition(Method method) {
        ENOXJsonObjectBuilder arrayObj = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder obj = new ENOXJsonObjectBuilder();
        arrayObj.add("type", "array");
        obj.add("type", "string");
        arrayObj.add("items", obj);
        String[] bodyExamples = method.getAnnotation(openAPIProcedure.class).bodyExample();
        if((bodyExamples!=null)&&(bodyExamples.length !=0)) {
            ENOXJsonArrayBuilder arrayExamples = new ENOXJsonArrayBuilder();
            for (int i = 0;i<bodyExamples.length;i++) {
                arrayExamples.add(bodyExamples[i]);
            }
            arrayObj.add("example",arrayExamples);
        }
        return arrayObj;
    }

    /**
     * Same string-array schema as getArrayDefinition, but with a fixed two-element example and no
     * method to read examples from.
     */
    public static ENOXJsonObjectBuilder getArrayItemsDefinition() {
        ENOXJsonObjectBuilder arrayObj = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder obj = new ENOXJsonObjectBuilder();
        arrayObj.add("type", "array");
        obj.add("type", "string");
        arrayObj.add("items", obj);
        ENOXJsonArrayBuilder arrayExamples = new ENOXJsonArrayBuilder();
        arrayExamples.add("EE512F4A015FE57B4F940A513C63AA77");
        arrayExamples.add("EE5211D2015FF9F94F940A513C63AA77");
        arrayObj.add("example",arrayExamples);
        return arrayObj;
    }

    /**
     * Describes a body whose items property is an array of objects, each carrying attributes that
     * point at the verb's schema and, depending on the registry, a type string.
     */
    public static ENOXJsonObjectBuilder getReferencesDefinition(ENOXContext context, String verb) throws ENOXException{

        ENOXJsonObjectBuilder attributes=new ENOXJsonObjectBuilder();
        attributes.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+verb));
        ENOXJsonObjectBuilder type=new ENOXJsonObjectBuilder();
        type.add("type", "string");
        type.add("example", "customType");


        ENOXJsonObjectBuilder properties5=new ENOXJsonObjectBuilder();
        // The type property is included only when the registry reports customization support for
        // this context and verb, so the body shape depends on the registry at call time; otherwise
        // each item offers attributes alone.
        if(ENOCorpusRegistryManager.getRegistryManager().isCustomizationSupported(context,verb)){
            properties5.add("type",type);
        }
        properties5.add("attributes",attributes);

        ENOXJsonObjectBuilder objects=new ENOXJsonObjectBuilder();
        objects.add("type","object");
        objects.add("properties",properties5);

        ENOXJsonObjectBuilder items=new ENOXJsonObjectBuilder();
        items.add("type", "array");
        items.add("items", objects);

        ENOXJsonObjectBuilder properties4=new ENOXJsonObjectBuilder();
        properties4.add("items",items);

        ENOXJsonObjectBuilder builder=new ENOXJsonObjectBuilder();
        builder.add("properties",properties4);

        return builder;

    }

    /**
     * Describes a versions body: a versionName string plus a parents array of objects with two
     * string properties keyed parentID and scemantic, under properties with no top-level type.
     */
    public static ENOXJsonObjectBuilder getVersionsDefinition() {

        ENOXJsonObjectBuilder versionName=new ENOXJsonObjectBuilder();
        versionName.add("type","string");
        versionName.add("example", "A.1");
        ENOXJsonObjectBuilder instanceID=new ENOXJsonObjectBuilder();

        ENOXJsonObjectBuilder semantic=new ENOXJsonObjectBuilder();
        instanceID.add("type","string");
        instanceID.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");

        semantic.add("type","string");
        semantic.add("example", "fix");

        ENOXJsonObjectBuilder properties4=new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder objects=new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder items=new ENOXJsonObjectBuilder();

        // The parentID key reuses the instanceID builder built above, so its example is that id
        // string.
        properties4.add("parentID",instanceID);
        properties4.add("scemantic",semantic);

        objects.add("type","object");
        objects.add("properties",properties4);
        items.add("type", "array");
        items.add("items", objects);

        ENOXJsonObjectBuilder properties5=new ENOXJsonObjectBuilder();
        properties5.add("versionName",versionName);
        properties5.add("parents", items);

        ENOXJsonObjectBuilder builder=new ENOXJsonObjectBuilder();
        builder.add("properties",properties5);
        return builder;
    }
    /**
     * Describes an instances array for adding content by referenced item: each entry pairs a
     * referencedItem (type, versionName, attributes from the verb's schema) with its own
     * attributes from underRootType's schema.
     */
    public static ENOXJsonObjectBuilder getAddContentDefinitionForRefItem(String underRootType, String verb) throws ENOXException {
        // body definition

        ENOXJsonObjectBuilder typeA=new ENOXJsonObjectBuilder();
        typeA.add("type", "string");
        typeA.add("example", "My type");

        ENOXJsonObjectBuilder versionName=new ENOXJsonObjectBuilder();
        versionName.add("type","string");
        versionName.add("example", "A.1");

        ENOXJsonObjectBuilder attributesA=new ENOXJsonObjectBuilder();
        // attributesA, built from underRootType, goes at the instance level, while attributes,
        // built from the verb, goes inside referencedItem; swapping the two would attach each
        // schema at the wrong level.
        attributesA.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+ underRootType));

        ENOXJsonObjectBuilder attributes=new ENOXJsonObjectBuilder();
        attributes.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+verb));


        ENOXJsonObjectBuilder properties3=new ENOXJsonObjectBuilder();
        properties3.add("type", typeA);
        properties3.add("versionName",versionName);

        properties3.add("attributes",attributes);

        ENOXJsonObjectBuilder referencedItem=new ENOXJsonObjectBuilder();

        referencedItem.add("type","object");
        referencedItem.add("properties",properties3);



        ENOXJsonObjectBuilder properties4=new ENOXJsonObjectBuilder();
        properties4.add("referencedItem",referencedItem);
        properties4.add("attributes",attributesA);

        ENOXJsonObjectBuilder objects=new ENOXJsonObjectBuilder();
        objects.add("type","object");
        objects.add("properties",properties4);

        ENOXJsonObjectBuilder items=new ENOXJsonObjectBuilder();
        items.add("type", "array");
        items.add("items", objects);

        ENOXJsonObjectBuilder properties5=new ENOXJsonObjectBuilder();
        properties5.add("instances",items);

        ENOXJsonObjectBuilder builder=new ENOXJsonObjectBuilder();
        builder.add("properties",properties5);
        return builder;
    }
    /**
     * Same instances layout as getAddContentDefinitionForRefItem, but each entry holds a
     * referencedObject described by source, type, id and relativePath strings, next to attributes
     * from underRootType's schema.
     */
    public static ENOXJsonObjectBuilder getAddContentDefinitionForRefObject(String underRootType, String verb) throws ENOXException {
        ENOXJsonObjectBuilder type=new ENOXJsonObjectBuilder();
        type.add("type", "string");
        type.add("example", "VPMReference");

        ENOXJsonObjectBuilder source=new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "$3DSpace");

        ENOXJsonObjectBuilder id=new ENOXJsonObjectBuilder();
        id.add("type", "string");
        id.add("example", "EE562168015FFCF14F940A513C63AA77");

        ENOXJsonObjectBuilder relativePath=new ENOXJsonObjectBuilder();
        relativePath.add("type", "string");
        relativePath.add("example", "resource/v1/dseng/dsxxx:xxxItem/EE562168015FFCF14F940A513C63AA77");

        ENOXJsonObjectBuilder attributesA=new ENOXJsonObjectBuilder();
        attributesA.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+ underRootType));


        ENOXJsonObjectBuilder properties3=new ENOXJsonObjectBuilder();
        properties3.add("source", source);
        properties3.add("type",type);
        properties3.add("id",id);
        properties3.add("relativePath",relativePath);



        ENOXJsonObjectBuilder referencedObject=new ENOXJsonObjectBuilder();
        referencedObject.add("type","object");
        referencedObject.add("properties",properties3);



        // Only underRootType feeds a $ref here; the referenced object itself has only plain string
        // fields and no attributes schema.
        ENOXJsonObjectBuilder properties4=new ENOXJsonObjectBuilder();
        properties4.add("referencedObject",referencedObject);
        properties4.add("attributes",attributesA);

        ENOXJsonObjectBuilder objects=new ENOXJsonObjectBuilder();
        objects.add("type","object");
        objects.add("properties",properties4);

        ENOXJsonObjectBuilder items=new ENOXJsonObjectBuilder();
        items.add("type", "array");
        items.add("items", objects);

        ENOXJsonObjectBuilder properties5=new ENOXJsonObjectBuilder();
        properties5.add("instances",items);

        ENOXJsonObjectBuilder builder=new ENOXJsonObjectBuilder();
        builder.add("properties",properties5);
        return builder;
    }

    /**
     * Passes a fixed resource path to a new OpenAPIUtil's generatePayload and returns its builder
     * as is; any ENOXException is passed on to the caller.
     */
    public static ENOXJsonObjectBuilder getBulkUpdatePayload() throws ENOXException {
        return new OpenAPIUtil().generatePayload("OpenAPI/V1/custom/payload/getBulkUpdatePayload.json");
    }
}
