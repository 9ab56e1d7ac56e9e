/*
 * Declares read-side queries over Mfg items: reading one item, locating items or assignment
 * filters in pages, finding Mfg items or instances from Eng items and occurrences, and
 * progressively expanding an item. Every method takes a Context and a Set of filter keys and
 * declares throws Exception. Return types differ: readMfgItem returns a bare Object,
 * progressiveExpandMfgItem returns a JAX-RS Response, and the others return an
 * ENOXJsonObjectBuilder.
 */
package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

public interface IdsmfgNavigation {
    /**
     * Declared to return Object, so callers must check the runtime type before using the result.
     */
    Object readMfgItem(Context context, String objectId, String query, Set<String> filterKeysSet) throws Exception;

    /**
     * The Eng-side lookups take an access filter JsonArray plus a query id rather than a single
     * object id.
     */
    ENOXJsonObjectBuilder getMfgItemsFromEngItem(Context context, JsonArray accessFilterArray, String queryId,  Set<String> filterKeysSet) throws Exception;

    /**
     * startElementNumber and endElementNumber bound the slice of results returned;
     * locateProperties is a plain string alongside the JSON body.
     */
    ENOXJsonObjectBuilder locateMfgItem( Context context,
                                        int startElementNumber,
                                        int endElementNumber,
                                        final String locateProperties,
                                        Set<String> filterKeysSet,
                                        JsonObject jsonObjectBuilder
    ) throws Exception;

    ENOXJsonObjectBuilder getMfgItemFromEngOccurrence(Context context, JsonArray accessFilterArray, String queryId,Set<String> filterKeysSet) throws Exception;
    ENOXJsonObjectBuilder getMfgItemInstanceFromEngOccurrence(Context context, JsonArray accessFilterArray, String queryId, Set<String> filterKeysSet) throws Exception;

    ENOXJsonObjectBuilder locateAssignmentFilter( Context context,
    int startElementNumber,
    int endElementNumber,
    final String locateProperties,
    Set<String> filterKeysSet,
    JsonObject jsonObjectBuilder
    ) throws Exception;

    /**
     * Returns a ready JAX-RS Response instead of a builder, and takes two id strings, sId and
     * objectId, beside the request JSON.
     */
    Response progressiveExpandMfgItem(Context context, String sId, final String objectId, final Set<String> filterKeysSet, final JsonObject jsonRequestObject) throws Exception;

}
