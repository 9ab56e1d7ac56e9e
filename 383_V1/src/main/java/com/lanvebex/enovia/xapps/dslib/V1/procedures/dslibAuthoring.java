/*
 * Publishes the REST procedures for classified items and classes. Each static method is tagged
 * with a root type and operation, a CSRF check, default parameters and OpenAPI text. It then hands
 * its inputs unchanged to the authoring instance that dslibFactory returns for the request's
 * context. The ClassifiedItem and CategorizationClassifiedItem roots share the same add, locate
 * and remove implementations, and the two locate procedures differ only in a boolean flag. Modify
 * exists only for the categorization root and takes a JSON array body instead of an object.
 */
package com.lanvebex.enovia.xapps.dslib.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslib.interfaces.dslibFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * Holds no state; every procedure is static and gets a fresh authoring instance from the factory
 * on each call.
 */
public class dslibAuthoring {

    /**
     * No operation is given here, unlike the other procedures, so this one uses the annotation's
     * default operation for the ClassifiedItem root; the example body and response come from the
     * named dslibOpenAPIImpl methods.
     */
    @root(rootType = "dslib:ClassifiedItem")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Classifies the list of external objects (public http resources) in a given Class",
            description = "Classifies multiple external objects (public http resources) in a given Class and returns the object reference of respective Classified Item or failure message for each object. Maximum 50 objects are only allowed in a service call.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifyItemsPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifyItemsResponse",
            tag = "dslib:ClassifiedItem"
    )
    public static ENOXJsonObjectBuilder addClassifiedItems(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // The context serves twice, once to get the instance and once as the first argument; the
        // raw body and servlet request are passed on untouched.
        return dslibFactory.getAuthoringInstance(ctx).addClassifiedItems(ctx, inputJson, request);
    }

    /**
     * The LOCATE operation finds the classified item of one external object; the request body says
     * which object.
     */
    @root(rootType = "dslib:ClassifiedItem", operation = root.RootOperation.LOCATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Fetches the Classified Item of a given object (public http resource)",
            description = "Fetches the object reference of the Classified Item of a given external object (public http resource) if it exists.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getLocateItemPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifiedItemLocateResponse",
            tag = "dslib:ClassifiedItem"
    )
    public static ENOXJsonObjectBuilder locateClassifiedItem(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // False selects the plain classified-item lookup; the categorization locate procedure
        // passes true to the same method.
        return dslibFactory.getAuthoringInstance(ctx).locateClassifiedItem(ctx, inputJson, request, false);
    }

    /**
     * REMOVE declassifies objects from a class, and the response reports a result for each object.
     */
    @root(rootType = "dslib:ClassifiedItem", operation = root.RootOperation.REMOVE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Declassifies the external objects (public http resources) from a given Class",
            description = "Declassifies multiple external objects (public http resources) from a given Class and returns OK or failure message for each object. Maximum 50 objects are only allowed in a service call.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsResponse",
            tag = "dslib:ClassifiedItem"
    )
    public static ENOXJsonObjectBuilder removeClassifiedItem(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // Both remove procedures call this one method with identical arguments.
        return dslibFactory.getAuthoringInstance(ctx).removeClassifiedItems(ctx, inputJson, request);
    }

    /**
     * This is the only procedure on the Class root; the class ID comes from the root path and the
     * mask from the request, unlike the body-only item procedures.
     */
    @root(rootType = "dslib:Class", operation = root.RootOperation.LOCATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Fetches the classified items in a Class by filtering on given query with classification attributes and values",
            description = "Fetches the filtered list of classified items under a Class by performing index search on given query with classification attributes and values",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getFilterClassifiedItemsPayload",
            response = "dslib:Class",
            tag = "dslib:Class"
    )
    public static ENOXJsonObjectBuilder filterAndFetchClassifiedItems(@context Context ctx, @rootID String classID, JsonObject inputJson, @mask String mask, @servletRequest HttpServletRequest request) throws Exception {
        // Class ID, filter body and mask are all passed through, so filtering and output shaping
        // happen in the implementation.
        return dslibFactory.getAuthoringInstance(ctx).filterAndFetchClassifiedItems(ctx, classID, inputJson, mask, request);
    }
    
    /**
     * This uses the same summary, payload example and response as the ClassifiedItem add
     * procedure; only the root type and tag differ.
     */
    @root(rootType = "dslib:CategorizationClassifiedItem")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Classifies the list of external objects (public http resources) in a given Class",
            description = "Classifies multiple external objects (public http resources) in a given Class and returns the object reference of respective Classified Item or failure message for each object. Maximum 50 objects are only allowed in a service call.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifyItemsPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifyItemsResponse",
            tag = "dslib:CategorizationClassifiedItem"
    )
    public static ENOXJsonObjectBuilder addCategorizationClassifiedItems(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // This calls the same addClassifiedItems as the ClassifiedItem root, so the categorization
        // root gets no separate add logic here.
        return dslibFactory.getAuthoringInstance(ctx).addClassifiedItems(ctx, inputJson, request);
    }
    
    /**
     * LOCATE on the categorization root uses the same payload and response examples as the
     * ClassifiedItem locate.
     */
    @root(rootType = "dslib:CategorizationClassifiedItem", operation = root.RootOperation.LOCATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Fetches the Classified Item of a given object (public http resource)",
            description = "Fetches the object reference of the Classified Item of a given external object (public http resource) if it exists.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getLocateItemPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getClassifiedItemLocateResponse",
            tag = "dslib:CategorizationClassifiedItem"
    )
    public static ENOXJsonObjectBuilder locateCategorizationClassifiedItem(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // True is the only difference from locateClassifiedItem, so the implementation can tell
        // categorization lookups apart.
        return dslibFactory.getAuthoringInstance(ctx).locateClassifiedItem(ctx, inputJson, request, true);
    }
    
    /**
     * REMOVE on the categorization root has the same documented contract as the ClassifiedItem
     * remove.
     */
    @root(rootType = "dslib:CategorizationClassifiedItem", operation = root.RootOperation.REMOVE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Declassifies the external objects (public http resources) from a given Class",
            description = "Declassifies multiple external objects (public http resources) from a given Class and returns OK or failure message for each object. Maximum 50 objects are only allowed in a service call.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsResponse",
            tag = "dslib:CategorizationClassifiedItem"
    )
    public static ENOXJsonObjectBuilder removeCategorizationClassifiedItem(@context Context ctx, JsonObject inputJson, @servletRequest HttpServletRequest request) throws Exception {
        // This is the same delegation as removeClassifiedItem; any difference between the two
        // roots would have to be added here.
        return dslibFactory.getAuthoringInstance(ctx).removeClassifiedItems(ctx, inputJson, request);
    }
    
    /**
     * MODIFY is declared only for the categorization root, and it takes a mask like the class
     * filter.
     */
    @root(rootType = "dslib:CategorizationClassifiedItem", operation = root.RootOperation.MODIFY)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Modifies the Categorization/Standard Attributes",
            description = "Modifies the Categorization/Standard Attributes accepts object ID , ClassId and attribute and their valuesreturns OK or failure message for each object. Maximum 50 objects are only allowed in a service call.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsPayload",
            response = "com.lanvebex.enovia.xapps.dslib.implementations.dslibOpenAPIImpl.getDeClassifyItemsResponse",
            tag = "dslib:CategorizationClassifiedItem"
    )
    public static ENOXJsonObjectBuilder modifyCategorizationClassifiedItem(@context Context ctx, JsonArray inputJson, @mask String mask, @servletRequest HttpServletRequest request) throws Exception {
        // The body is a JsonArray, not a JsonObject, so a caller sends a list of entries, and each
        // entry is handled by modifyCategorizationItems.
        return dslibFactory.getAuthoringInstance(ctx).modifyCategorizationItems(ctx, inputJson, mask, request);
    }  
}
