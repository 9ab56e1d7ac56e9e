/*
 * Exposes the expand operation on a requirement specification root as an annotated procedure. It
 * hands the context, root id and JSON payload to the navigation service and returns that service's
 * JAX-RS Response as is.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsreq.interfaces.dsreqFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

public class dsreqNavigation {
    /**
     * Declares an empty body template yet still receives the payload argument and forwards it
     * unchanged.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dsreq:RequirementSpecification",
            operation = root.RootOperation.EXPAND)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Expand specified Requirement Specification item",
            description = "Expand specified Requirement Specification item dsreq:RequirementSpecification"
                    + " to retrieve all its references and instances",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsreq:RequirementSpecification")
    public static Response getProgressiveExpandReqSpec(@context Context context, @rootID String objectId, JsonObject payload)
            throws Exception {
        // The service builds the whole HTTP response, status included, since this method returns
        // it without wrapping.
        return dsreqFactory.navigationServices(context).getProgressiveExpandReqSpec(context, objectId, payload);
    }
}
