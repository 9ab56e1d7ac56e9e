package com.lanvebex.enovia.xapps.dsadvfilter.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsadvfilter.interfaces.dsadvfilterFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * The {@code dsadvfilterAuthoring} class contains Authoring methods related to Advanced Filter
 */
public class dsadvfilterAuthoring {

    /**
     * method to create an Advanced Filter
     * @param context encapsulates the ENOVIA Context object
     * @param filterData contains filter name and list of filters
     * @return List of OID(s)
     * @throws Exception the exception
     */
    @root(rootType = "dsadvfilter:AdvFilter", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Creates an Advanced Filter", description = "Creates an Advanced Filter", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterOpenAPIImpl.createAdvFilter",
        response = "dsadvfilter:AdvFilter", tag = "dsadvfilter:AdvFilter")

      public static List<String> createAdvancedFilter(Context context, JsonObject filterData) throws Exception {
        // The factory resolves the authoring implementation from the context on every call, so the
        // same context must be passed both to the factory and to the create call; the returned
        // list holds the OID(s) of what was created.
        return dsadvfilterFactory.getAuthoringInstance(context).createAdvancedFilter(context, filterData);
    }

    /**
     * method to update Advanced Filter for the context user
     * @param context encapsulates the ENOVIA Context object
     * @param id root identifier
     * @param updates contains filter updates
     * @return Result object
     * @throws Exception the exception
     */
    @root(rootType = "dsadvfilter:AdvFilter", operation = root.RootOperation.BULKUPDATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Update an Advanced Filter", description = "Update an Advanced Filter", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterOpenAPIImpl.updateAdvFilter",
        response = "dsadvfilter:AdvFilter", tag = "dsadvfilter:AdvFilter")
     public static List<String> updateAdvancedFilter(@context Context context, @rootID String id,JsonArray updates) throws Exception {
        // The root identifier bound by the rootID annotation and the whole updates array are
        // passed through unchanged, so any validation of an empty array or an unknown id happens
        // in the authoring implementation.
        return dsadvfilterFactory.getAuthoringInstance(context).updateAdvancedFilter(context,id, updates);
    }



}
