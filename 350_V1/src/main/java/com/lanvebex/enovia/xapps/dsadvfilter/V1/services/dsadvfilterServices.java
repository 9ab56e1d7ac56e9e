/*
 * Builds an expand query for a referenced object from a filter specification without storing any
 * filter. The specification is converted to persisted components through dsadvfilterImplServices
 * with an action of "expand". ENOStrRefinementMgt then builds a CV query from those components
 * with a level count of 1. Only the filter, plus the aggregation processors when present, is
 * returned from that query's CVQueryV2 member.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.services;

import com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations.dsadvfilterImplServices;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.strRefinement.services.ENOStrRefinementMgt;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReaderFactory;

import matrix.db.Context;

public class dsadvfilterServices {
    private static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);
    private static final JsonReaderFactory _jsonReaderFactory = Json.createReaderFactory(null);

    public dsadvfilterServices() {
    }

    /**
     * iOptions may be null, and its excludeRoot value, defaulting to 0, passes straight through as
     * the exclude-root flag; the referenced object must carry "identifier" or "id", and
     * "identifier" wins when both are present.
     */
    public static JsonObject getFilterForExpand(Context i_context, JsonObject iReferencedObject, JsonObject iFilterSpec, JsonObject iOptions) throws Exception {
        JsonObject jExpandSpecification = _factoryBuilder.createObjectBuilder().build();

        try {
            String objId = "";
            if (!iReferencedObject.containsKey("identifier") && !iReferencedObject.containsKey("id")) {
                // When neither key is present the result is a plain 400, which the catch clauses
                // below rethrow unchanged.
                throw new ENOXException(400, "Filtered Object not provided");
            } else {
                objId = iReferencedObject.getString(iReferencedObject.containsKey("identifier") ? "identifier" : "id");
                JsonArray jFilterDefinitionUICompt = dsadvfilterImplServices.convertToPersistency(i_context, objId, iFilterSpec, _factoryBuilder.createObjectBuilder().add("action", "expand").build());
                ENOStrRefinementMgt lSTRRefinementMgt = new ENOStrRefinementMgt();
                // The level count is fixed at 1 and is not read from iOptions.
                int maxLevels = 1;
                int excludeRootFlag = null == iOptions ? 0 : iOptions.getInt("excludeRoot", 0);
                JsonObject query = lSTRRefinementMgt.buildCVQuery(objId, jFilterDefinitionUICompt, maxLevels, excludeRootFlag);
                JsonObject filterSpec = query.getJsonObject("CVQueryV2");
                JsonObjectBuilder cvquery = _factoryBuilder.createObjectBuilder();
                cvquery.add("filter", filterSpec.getJsonObject("filter"));
                // aggregation_processors is copied only when the built query contains it, and
                // every other CVQueryV2 member is dropped.
                if (filterSpec.containsKey("aggregation_processors")) {
                    cvquery.add("aggregation_processors", filterSpec.getJsonArray("aggregation_processors"));
                }

                jExpandSpecification = cvquery.build();
                return jExpandSpecification;
            }
        } catch (ENOXException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }
}
