/*
 * Exposes the dsrsc resource operations as REST procedures. Each static method is bound to a type
 * and an operation by its @root or @content annotation. Its @openAPIProcedure annotation supplies
 * the visibility, summary, and body and response examples for the API description. No method does
 * work itself: each one gets the navigation handler from dsrscFactory for the current Context and
 * forwards the parameters the framework injected. Results, paging and errors all come from that
 * handler.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsrsc.interfaces.dsrscFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

/**
 * The class has no fields, so nothing is kept between calls.
 */
public class dsrscNavigation
{
	  /**
	   * Handles LOCATE on dsrsc:Resource. The body has no parameter annotation and passes through
	   * untouched with top and skip, so locateResource_top_skip decides how zero or negative
	   * paging values behave. Unlike the other procedures, it returns the handler's builder
	   * instead of a Response or plain Object, and its tag is default rather than a type name.
	   */
	  @root(rootType="dsrsc:Resource", operation=root.RootOperation.LOCATE)
	    @defaultParam(defaultParam.ParamTemplate.ALL)
	    @openAPIProcedure(
	            exposition = ENOXCommonConstants.Visibility.PUBLIC,
	            summary = "Get resource information of the object",
	            description = "Get resource information of the object",
	            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	            bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.locateResourceRequest",
	            response = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.locateResourceResponse",
	            tag = "default"
	    )
	   public static ENOXJsonObjectBuilder locateResource(@context Context context, @top int top, @skip int skip, JsonObject body) throws Exception
	   {
	        // The same Context selects the handler and is also passed as its first argument, so
	        // both steps work against one Context.
	        return dsrscFactory.getNavigationInstance(context).locateResource_top_skip(context,top, skip, body);
       }
	   
    // This exposes the ExpandResource as a REST API, any call to this API will be redirected to the handler with the associated rootType and operation
    @root(rootType = "dsrsc:Resource", operation = root.RootOperation.EXPAND)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Expand specified Resource dsrsc:Resource to retrive all its references and instances",
            description = "Expand specified Resource dsrsc:Resource to retrive all its references and instances",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.expandResourceRequestBody",
            response = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.expandResourceResponse",
            tag = "dsrsc:Resource"
    )
    public static Response ExpandResource(@context Context context, @rootID String serialNumberId, @mask String mask, @fields Set<String> fields, JsonObject body) throws Exception
    {
        // Handles EXPAND on dsrsc:Resource. The ID injected by @rootID arrives as serialNumberId
        // and is forwarded with mask, fields and body. The handler's Response is returned as it
        // is, and fields is not checked here.
        return dsrscFactory.getNavigationInstance(context).expandResource(context, serialNumberId, mask, fields, body);
    }

    @root(rootType = "dsrsc:Resource", operation = root.RootOperation.BULKFETCH)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Gets multiple Resource Items.",
            description = "Gets multiple Resource Items.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"PID1", "PID2", "PID3", "..."},
            response = "dsrsc:Resource",
            tag = "dsrsc:Resource"
    )
    public static Object bulkResource(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray pids, @mask String mask,@fields Set<String> fields) throws Exception {
        // The servlet request is forwarded untouched; this method reads nothing from it.
        return dsrscFactory.getNavigationInstance(context).bulkFetchResource(context, request, pids, "dsrsc:Resource", mask,fields);
    }
    
    /**
     * Handles BULKFETCH on dsrsc:ResourceParameterList with PROTECTED visibility. It calls the
     * generic invokeBulkfetch with the type as a string, so this method and the ResourceParameter
     * fetch below share one handler method and differ only in that string.
     */
    @root(rootType = "dsrsc:ResourceParameterList", operation = root.RootOperation.BULKFETCH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Gets multiple ResourceParameterList objects",
            description = "Gets multiple ResourceParameterList objects",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = { "PID1", "PID2", "PID3", "..." },
            response = "dsrsc:ResourceParameterList",
            tag = "dsrsc:ResourceParameterList"
    )
    public static Object bulkFetchResourceParameterList(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray pids, @mask String mask,@fields Set<String> fields)
            throws Exception
    {
        return dsrscFactory.getNavigationInstance(context).invokeBulkfetch(context, request, pids, "dsrsc:ResourceParameterList", mask,fields);
    }
    

    // This exposes the BulkFetchResourceParameter as a REST API, any call to this API will be redirected to the handler with the associated contentType and BulkFetchContent operation
    @content(contentType = "dsrsc:ResourceParameter", rootType = "", operation = content.ContentOperation.BULKFETCH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Gets multiple ResourceParameter objects",
            description = "Gets multiple ResourceParameter objects",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = { "PID1", "PID2", "PID3", "..." },
            response = "dsrsc:ResourceParameter",
            tag = "dsrsc:ResourceParameter"
    )
    public static Object bulkFetchResourceParameter(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray pids, @mask String mask,@fields Set<String> fields)
            throws Exception
    {
        // Its @content annotation gives an empty rootType, unlike the fetch-all below. The call
        // matches the list fetch above except for the type string.
        return dsrscFactory.getNavigationInstance(context).invokeBulkfetch(context, request, pids, "dsrsc:ResourceParameter", mask,fields);
    }

    
    /**
     * Handles FETCHALL of dsrsc:ResourceParameter entries under a dsrsc:ResourceParameterList
     * root, with an empty body. The root type is injected into nLevel, the root ID into targetID
     * and the content type into targetType, and all three go to readAllContentTypes in that order.
     */
    @content(contentType = "dsrsc:ResourceParameter", rootType = "dsrsc:ResourceParameterList", operation = content.ContentOperation.FETCHALL)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Get All Resource Parameters entries assigned to Parameter List",
            description = "Get All Resource Parameters entries assigned to Parameter List",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsrsc:ResourceParameter",
            tag = "dsrsc:ResourceParameter")
    public static Object fetchAllResourceParameter(@context Context context, @rootType String nLevel, @rootID String targetID, @contentType String targetType, @top int top, @skip int skip, @mask String mask, @fields Set<String> fields) throws Exception
    {
       
        // The trailing 10 is fixed for every call rather than taken from the request, while top
        // and skip come from the caller.
        return dsrscFactory.getNavigationInstance(context).readAllContentTypes(context, nLevel, targetID,targetType,top,skip,mask,fields,10);
    }
    
    

    /**
     * Handles FETCH on dsrsc:Resource using only the Context and root ID. No mask or fields are
     * taken, so readResource alone decides what the response holds.
     */
    @root(rootType = "dsrsc:Resource", operation = root.RootOperation.FETCH)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Gets a Resource",
            description = "Gets a Resource.",
            response = "dsrsc:Resource",
            tag = "dsrsc:Resource"
    )
    public static Object readResource(@context Context context, @rootID String rootId)
            throws Exception
    {        return dsrscFactory.getNavigationInstance(context).readResource(context, rootId);
    }
    
    
    
}
