package com.lanvebex.enovia.xapps.dsadvfilter.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsadvfilter.interfaces.dsadvfilterFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;

import matrix.db.Context;

/**
 * The {@code dsadvfilterNavigate} class contains Navigation methods for Advanced Filter
 */
public class dsadvfilterNavigate {

    /**
     * method to get Advanced Filter(s) related to given objects
     * @param context encapsulates the ENOVIA Context object
     * @param objects JSON Array contains OID(s)
     * @return builder containing Advanced Filter(s) details
     * @throws Exception the exception
     */
    @root(rootType = "dsadvfilter:AdvFilter", operation = root.RootOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Get all filters related to given object", description = "Get all filters related to given object", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterOpenAPIImpl.locateAdvFilter",
        response = "com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterOpenAPIImpl.locateAdvFilterResponse", tag = "dsadvfilter:AdvFilter")
    public static ENOXJsonObjectBuilder getRelatedFilters(@context Context context, JsonArray objects) throws Exception {
        // The objects array is handed over as received, so an empty array or unknown OIDs are
        // handled by the navigate implementation rather than here.
        return dsadvfilterFactory.getNavigateInstance(context).getRelatedFilters(context, objects);
    }

    /**
     * method to get Advanced Filter for the context user
     * @param context encapsulates the ENOVIA Context object
     * @return builder containing Advanced Filter(s) details
     * @throws Exception the exception
     */
    @root(rootType = "dsadvfilter:AdvFilter", operation = root.RootOperation.FETCHALL)
    @defaultParam(defaultParam.ParamTemplate.CONTEXT_ONLY)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
        summary = "Get all filters related to given object",
        description = "Get all filters related to given object",
        bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
        response = "dsadvfilter:AdvFilter",
        tag = "dsadvfilter:AdvFilter")
    public static ENOXJsonObjectBuilder getAllFilters(@context Context context) throws Exception {
        // Only the context is passed, so the set of filters returned depends entirely on the user
        // carried by that context.
        return dsadvfilterFactory.getNavigateInstance(context).getAllFilters(context);
    }

}
