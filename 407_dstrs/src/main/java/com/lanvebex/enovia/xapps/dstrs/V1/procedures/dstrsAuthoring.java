package com.lanvebex.enovia.xapps.dstrs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dstrs.V1.utils.dstrsConstants;
import com.lanvebex.enovia.xapps.dstrs.interfaces.dstrsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import matrix.db.Context;

/**
 * Static entry points for creating, updating, replacing and deleting translations. Each method
 * only resolves the authoring instance for the given context and forwards to it, so behaviour
 * lives behind dstrsFactory.
 */
public class dstrsAuthoring {

    /**
     * Creates translation
     *
     * @param servletRequestOrg, the {@link HttpServletRequest}
     * @param matrixContext,       the {@link Context} associated to the request.
     * @param payloadBody,                  the {@link JsonObject} containing the parameters of the request
     * @return {@link List<String>} with the Ids of the created Translation objects
     * @throws Exception If the operation fails
     */
    @root(rootType = dstrsConstants.dstrsTranslationMetaType, operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Creates translation", description = "Creates translation",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dstrs.implementations.dstrsOpenAPIImpl.createTranslationRequestBody",
            response = dstrsConstants.dstrsTranslationMetaType, tag = dstrsConstants.dstrsTranslationMetaType)
    public static List<String> createTranslation( final @servletRequest HttpServletRequest servletRequestOrg, final @context Context matrixContext, final JsonObject payloadBody) throws Exception {
        // The instance is looked up per call from the request context, so nothing from one request
        // is kept here for the next.
        return dstrsFactory.getAuthoringInstance( matrixContext ).createTranslation(servletRequestOrg, matrixContext, payloadBody);
    }

    /**
     * Bulk update of PLMTranslation objects.
     *
     * @param servletRequestOrg, the {@link HttpServletRequest}
     * @param matrixContext,       the {@link Context} associated to the request.
     * @param payloadBody,   the {@link JsonArray} of translations to update
     * @return {@link List<String>}
     * @throws Exception If the operation fails
     */
    @root(rootType = dstrsConstants.dstrsTranslationMetaType, operation = root.RootOperation.BULKUPDATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Bulk update of translation objects.", description = "Bulk update of translation objects.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dstrs.implementations.dstrsOpenAPIImpl.bulkUpdateTranslationRequestBody",
            response = dstrsConstants.dstrsTranslationMetaType, tag = dstrsConstants.dstrsTranslationMetaType)
    public static List<String> updateTranslation(final @servletRequest HttpServletRequest servletRequestOrg, final @context Context matrixContext,
            final JsonArray payloadBody) throws Exception {
        // Type and mask are fixed here, so every updated object is returned through the Details
        // mask whatever the caller asked for.
        return dstrsFactory.getAuthoringInstance( matrixContext ).updateTranslation(servletRequestOrg, matrixContext, dstrsConstants.dstrsTranslationMetaType,
                dstrsConstants.TRANSLATION_DETAILS_MASKNAME, payloadBody);
    }

    /**
     * Replaces translation
     *
     * @param matrixContext,       the {@link Context} associated to the request.
     * @param payloadBody,                  the {@link JsonObject} containing the parameters of the request
     * @return {@link List<String>} with the Ids of the created Translation objects
     * @throws Exception If the operation fails
     */
    @cobot(operation ="dstrs:replaceByNew",authorizeOptions = "AOP_PLMTranslation")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Replaces translation", description = "Replaces existing translation",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dstrs.implementations.dstrsOpenAPIImpl.replaceTranslationRequestBody",
            response = dstrsConstants.dstrsTranslationMetaType, tag = dstrsConstants.dstrsTranslationMetaType)
    public static List<String> replaceWithNewTranslation( final @context Context matrixContext, final JsonObject payloadBody) throws Exception {
        // Unlike the other authoring calls this one is declared through @cobot with its own
        // operation and authorize option rather than @root, and it gets no servlet request.
        return dstrsFactory.getAuthoringInstance( matrixContext ).replaceWithNewTranslation( matrixContext, payloadBody);
    }

    /**
     * Delete Translation
     *
     * @param matrixContext,    the {@link Context} associated to the request.
     * @param idToFetch, represents the input Object Id
     * @return {@link ENOXJsonObjectBuilder}
     * @throws Exception If the operation fails
     */
    @root(rootType = dstrsConstants.dstrsTranslationMetaType, operation = root.RootOperation.DELETE)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Deletes translation", description = "Deletes translation",
            response = dstrsConstants.dstrsTranslationMetaType, tag = dstrsConstants.dstrsTranslationMetaType)
    public static ENOXJsonObjectBuilder deleteTranslation( final @context Context matrixContext, final @rootID String idToFetch)
            throws Exception {
        // The meta type is passed explicitly so the implementation deletes the id only as a
        // translation object.
        return dstrsFactory.getAuthoringInstance( matrixContext )
                .deleteTranslation(matrixContext, idToFetch, dstrsConstants.dstrsTranslationMetaType);
    }

}
