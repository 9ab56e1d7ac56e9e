/*
 * Supplies OpenAPI schema pieces for an operation experience endpoint: a request body read through
 * CommonOpenAPIUtil, and a map of response items keyed by HTTP status, each holding one "schema"
 * entry.
 */
package com.lanvebex.enovia.xapps.dsprcs.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonOpenAPIUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;

import java.util.HashMap;
import java.util.Map;

public class dsprcsOpenAPIOperationExperienceImpl {

    /**
     * A new CommonOpenAPIUtil is built on each call and nothing is cached here; the path segments
     * are folder, then file name.
     */
    public static ENOXJsonObjectBuilder getOperationExperienceRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", new String[]{"operation_experience", "getOperationExperienceRequestBody.json"});
    }

    /**
     * @return the map containing the responses.
     */
    public static Map<String, ENOXJsonObjectBuilder> getOperationExperienceResponse() {

        //keys are status codes
        Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();

        //for status code 200
        ENOXJsonObjectBuilder responseItem = new ENOXJsonObjectBuilder();
        //set the schema from file "getOperationExperienceResponse.json" to responseItem
        responseItem.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", new String[]{"operation_experience", "getOperationExperienceResponse.json"}));
        // Keys are status code strings, so callers look up "200", not 200.
        responses.put("200", responseItem);

        //for status code 400
        responseItem = new ENOXJsonObjectBuilder();
        // Error statuses use the shared standard schema, so only the 200 entry depends on a
        // resource file.
        responseItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", responseItem);

        //for status code 401
        responseItem = new ENOXJsonObjectBuilder();
        responseItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", responseItem);

        //for status code 500
        responseItem = new ENOXJsonObjectBuilder();
        responseItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", responseItem);

        // A fresh HashMap is returned per call; its iteration order need not follow status codes.
        return responses;
    }
}
