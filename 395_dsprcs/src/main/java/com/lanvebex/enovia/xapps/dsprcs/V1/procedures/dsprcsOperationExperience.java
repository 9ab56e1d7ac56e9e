/*
 * Serves one web procedure that reads an operation identifier from a JSON request body, asks
 * OperationExperienceHelper for the experience linked to it, and returns both in one JSON object.
 * A body that cannot yield the identifier ends the call with a 400 error before any lookup.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.delmia.webserviceshelper.OperationExperienceHelper;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import java.util.Map;

import matrix.db.Context;

/**
 * <code>dsprcsOperationExperience</code> export procedures for Operation Experience
 *
 *
 */
public class dsprcsOperationExperience {

    @com.lanvebex.enovia.xapps.annotations.cobot(operation = "dsprcs:getOperationExperience")
    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PRIVATE,
        summary = "Get Experience linked to Operation",
        description = "Get Experience linked to Operation",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIOperationExperienceImpl.getOperationExperienceRequestBody",
        response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIOperationExperienceImpl.getOperationExperienceResponse",
        tag = "dsprcs:getOperationExperience")
    public static ENOXJsonObjectBuilder getOperationExperience(@com.lanvebex.enovia.xapps.annotations.context Context context, JsonObject jsonObject) throws Exception {
        String operationPID = "";

        try {
            // getString throws if the key is absent or its value is not a JSON string, for example
            // {"operationPID": 5}; a null body also throws here.
            operationPID = jsonObject.getString("operationPID");
        }
        catch (Exception e) {
            // Every failure above is reported as a 400 with a fixed message, and the original
            // exception is dropped.
            throw new ENOXException(400, "Invalid request body.");
        }

        Map<String, Object> experienceMap = OperationExperienceHelper.getOperationExperienceMap(context, operationPID);
        ENOXJsonObjectBuilder jsonResponse = new ENOXJsonObjectBuilder();
        jsonResponse.add("operationPID", operationPID);
        // A null map from the helper becomes an empty JSON object, so the response always carries
        // an experience field.
        jsonResponse.add("experience", experienceMap != null ? (Object) experienceMap : (Object) new ENOXJsonObjectBuilder());
        return jsonResponse;
    }
}
