package com.lanvebex.enovia.xapps.dstrs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dstrs.V1.utils.dstrsConstants;
import com.lanvebex.enovia.xapps.dstrs.interfaces.dstrsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

/**
 * Static entry points for reading translations and languages. Each method resolves the navigation
 * instance for the context and forwards to it.
 */
public class dstrsNavigation {

    /**
     * Bulk Fetch Multiple Translation
     *
     * @param matrixContext,    the {@link Context} associated to the request.
     * @param servletRequestOrg,  the {@link HttpServletRequest}
     * @param fieldList an array of ids
     * @param maskName,       the mask set by the caller
     * @param filter,     the requested fields
     * @return the fetched translations
     * @throws Exception If the operation fails
     */
    @root(rootType = dstrsConstants.dstrsTranslationMetaType, operation = root.RootOperation.BULKFETCH)
    @openAPIProcedure(tag = dstrsConstants.dstrsTranslationMetaType, exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Bulk Fetch Multiple Translation.",
            description = "Service to Bulk Fetch Multiple Translation which are Indexed. API Works only for Indexed Data only.",
            bodyExample= {"PID1", "PID2", "PID3", "..."}, bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            response = dstrsConstants.dstrsTranslationMetaType)
    public static Object bulkFetchMfgProcess( final @context Context matrixContext, final @servletRequest HttpServletRequest servletRequestOrg,
            final @payload JsonArray fieldList, final @mask String maskName, final @fields Set<String> filter)
            throws Exception {
        // The method name says MfgProcess but the call fetches translations; keep the name as the
        // published procedure name. Per the description, only indexed objects are returned.
        return dstrsFactory.getNavigationInstance( matrixContext )
                .bulkFetchTranslation(matrixContext, servletRequestOrg, fieldList, dstrsConstants.dstrsTranslationMetaType, maskName, filter);
    }

    /**
     * Locate Translation
     *
     * @param matrixContext,        the {@link Context} associated to the request.
     * @param topValue,     limits the number of translation that can be churned out
     * @param skipValue,    makes the service skip those number of translations
     * @param maskName,     the mask object representing the mask set by the caller
     * @param filter,     the filter object
     * @param payload,      the {@link JsonObject} containing the parameters of the request
     * @return {@link ENOXJsonObjectBuilder}
     * @throws Exception If the operation fails
     */
    @root(rootType = dstrsConstants.dstrsTranslationMetaType, operation = root.RootOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Locate All the Tranaltions  for a given list of references", description = "Locate All the Tranaltions  for a given list of references",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dstrs.implementations.dstrsOpenAPIImpl.locateTranslationRequestBody",
            response = dstrsConstants.dstrsTranslationMetaType, tag = dstrsConstants.dstrsTranslationMetaType)
    public static ENOXJsonObjectBuilder locateTranslation( final @context Context matrixContext, @top int topValue, @skip int skipValue,
            final @mask String maskName, final @fields Set<String> filter, final JsonObject payload) throws Exception {
        // Top and skip are passed through unchanged for paging, for example top 10 with skip 20
        // asks for items 21 to 30 of the located set.
        return dstrsFactory.getNavigationInstance( matrixContext ).locateTranslation(matrixContext, topValue, skipValue, maskName, filter, payload);
    }

    /**
     * Get All Languages
     *
     * @param matrixContext,    the {@link Context} associated to the request.
     * @param maskName,  represents the mask to be applied on the Objects in input
     * @return the languages
     * @throws Exception If the operation fails
     */
    @root(rootType = "dstrs:Language", operation = root.RootOperation.FETCHALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Gets root items.", description = "Gets root items from an id list.",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "dstrs:Language", tag = "dstrs:Language")
    public static Object readAllLanguages( final @context Context matrixContext, final @mask String maskName)
            throws Exception {
        // Languages are fetched as a separate root type, "dstrs:Language", which has no constant
        // in dstrsConstants.
        return dstrsFactory.getNavigationInstance( matrixContext ).readAllLanguages(matrixContext, maskName);
    }

}
