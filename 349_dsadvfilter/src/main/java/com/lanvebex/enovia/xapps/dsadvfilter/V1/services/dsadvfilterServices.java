package com.lanvebex.enovia.xapps.dsadvfilter.V1.services;

import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.strRefinement.services.ENOStrRefinementException;
import com.lanvebex.strRefinement.services.ENOStrRefinementServices;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import matrix.db.Context;

/**
 * Static helpers that turn filter descriptions into refinement-service calls and map refinement
 * failures to HTTP 400 errors.
 */
public class dsadvfilterServices {

    /**
     * One shared builder factory, created without configuration, serves every call; the empty
     * objects built from it are returned only if the refinement call yields nothing else.
     */
    private static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);
    private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();


    /**
     * Provide filter in PLC JSON format for object expand
     * @param context - Enovia context
     * @param referencedObject - identifier of the object on which the expand must be done (source, type, identifier, relativePath)
     * @param filter - filter information (source, type, identifier, label)
     * @param options - set of options (just passthrough in this version)
     * @return PLC filter information to be used in the REST call
     * @throws Exception - in case of error or invalid request
     */
    public static JsonObject getFilterForExpand(final Context context, JsonObject referencedObject, JsonObject filter, JsonObject options) throws Exception {

        JsonObject queryFilterJson = _factoryBuilder.createObjectBuilder().build();
        try {
            final JsonObjectBuilder myBuilder = _factoryBuilder.createObjectBuilder();
            myBuilder.add("referencedObject", referencedObject);
            myBuilder.add("filter", filter);
            // The two parts are wrapped as referencedObject and filter, which is the container
            // shape the three-argument overload expects, so both overloads reach the refinement
            // service the same way.
            queryFilterJson = getFilterForExpand(context, myBuilder.build(), options);
        } catch (Exception e) {
            throw e;
        }

        return queryFilterJson;
    }


    /**
     * Provide filter in PLC JSON format for object expand
     * @param context - Enovia context
     * @param container - container of the information (referencedObject and filter)
     * 				{
     * 				referencedObject: {source, type, identifier, relativePath},
     * 				filter: {source, type, identifier, label}
     * 				}
     * @param options - set of options (just passthrough in this version)
     * @return PLC filter information to be used in the REST call
     * @throws Exception - in case of error or invalid request
     */
    public static JsonObject getFilterForExpand(final Context context, JsonObject container, JsonObject options) throws Exception {

        JsonObject queryFilterJson = _factoryBuilder.createObjectBuilder().build();
        try {
            queryFilterJson = ENOStrRefinementServices.getFilterForExpand(context, container, options);

        } catch (ENOStrRefinementException se) {
            // Refinement failures are treated as a bad request: the service message is inserted
            // into the translated InvalidSpecification text and sent back with status 400.
            String errorMessage = _resourceHandler.getTranslation(context, "dsadvfilter.InvalidSpecification", new String[]{se.getMessage()});
            throw new ENOXException(400, errorMessage);

        } catch (ENOXException sb) {
            // An ENOXException is rethrown as is, so its own status code is kept instead of being
            // replaced by 400.
            throw sb;
        } catch (Exception e) {
            throw e;
        }

        return queryFilterJson;
    }


    /**
     * Provide the public specification of a persisted filter
     * @param context - Enovia context
     * @param filter - filter identifier (source, type, identifier, relativePath); identifier is the object containing filter information (based on the ENOStrRefinementFilter component)
     * @return public filter specification
     * @throws Exception - in case of error or invalid request
     */
    public static JsonObject getPublicFilterSpecification(final Context context, JsonObject filter) throws Exception {

        JsonObject queryFilterJson = _factoryBuilder.createObjectBuilder().build();
        try {
            // All four keys must be present even though only identifier is read below; a missing
            // key is reported as a 400 before the refinement service is called.
            if(!filter.containsKey("source") || !filter.containsKey("type") || !filter.containsKey("identifier") || !filter.containsKey("relativePath")) {
                String errorMessage = _resourceHandler.getTranslation(context, "dsadvfilter.InvalidFilterIdentifier", new String[]{});
                throw new ENOXException(400, errorMessage);
            }
            queryFilterJson = ENOStrRefinementServices.convertFilterPersistencyToPublicSpec(context,
                    filter.getString("identifier"));
        } catch (ENOStrRefinementException se) {
            // Unlike getFilterForExpand, the refinement message is sent back untranslated, still
            // as a 400.
            throw new ENOXException(400, se.getMessage());
        } catch (Exception e) {
            throw e;
        }

        return queryFilterJson;
    }


}
