/*
 * Provides one procedure, getInfo, that returns the input IDs as a list of strings in their
 * original order, without reading the context or applying anything else to them.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import java.util.ArrayList;
import java.util.List;

import jakarta.json.JsonArray;

import matrix.db.Context;

public class dsenoNavigation {

    @cobot(operation="dseno:getInfo")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PRIVATE,
        summary="This cobot apply the mask/field on the input IDs",
        description="This cobot apply the mask/field on the input IDs",
        bodyTemplate=openAPIProcedure.BodyTemplate.ARRAY
    )
    public List<String> getInfo(@context Context ctx, JsonArray jsaIDs) throws ENOXException {
        List<String> returnedList = new ArrayList<String>();
        for (int i=0; i< jsaIDs.size(); i++) {
            // getString throws ClassCastException for a non-string element, so every element must
            // be a JSON string; an empty array yields an empty list.
            returnedList.add(jsaIDs.getString(i));
        }
        return returnedList;
    }

}
