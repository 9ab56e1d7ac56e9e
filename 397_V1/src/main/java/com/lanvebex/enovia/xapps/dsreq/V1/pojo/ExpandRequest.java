/*
 * Turns an expand request payload into an ExpandRequest holding a validated depth and a fixed set
 * of expand limits. fromJsonObject reads the depth, uses 0 when it is absent, and rejects anything
 * that is not an integer from -1 up to EXPAND_MAX_DISTANCE_FROM_PREFIX. It then attaches limit
 * parameters taken only from constants. isWithPath reads a separate boolean flag from a payload on
 * its own. Every rejected value becomes an ENOXException with status 400 and a message translated
 * for the caller's context.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.pojo;

import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqConstants;
import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpandRequest {
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");
    static dsreqResourceHandler dsreqResourceBundle = new dsreqResourceHandler();
    /**
     * Public and mutable, unlike expandParameters, so callers can change the depth after
     * validation and no range check runs on such a change.
     */
    public Integer expandDepth;
    public final JsonObject expandParameters;

    private ExpandRequest(JsonObject parameters, Integer depth) {
        this.expandParameters = parameters;
        this.expandDepth = depth;
    }

    /**
     * Throws NullPointerException for a null payload before any validation; the context is used
     * only to translate error messages.
     */
    public static ExpandRequest fromJsonObject(Context ctx, JsonObject jsonObject) throws Exception {
        Objects.requireNonNull(jsonObject);

        Integer depth = null;
        depth = getAndValidateExpandDepth(ctx, jsonObject);

        JsonObject parameters = null;
        parameters = getParameters();

        return new ExpandRequest(parameters, depth);
    }


    public static boolean isWithPath(Context ctx, JsonObject payload) throws ENOXException {
        boolean withPath = false;
        try {
            JsonValue withPathJsonValue = payload.get(dsreqConstants.EXPAND_WITH_PATH);
            // toString gives the JSON text, so a JSON true yields true, while a JSON string "true"
            // arrives quoted and yields false, as does any other value; parseBoolean itself never
            // throws.
            if (withPathJsonValue != null) withPath = Boolean.parseBoolean(withPathJsonValue.toString());
        } catch (Exception e) {
            // A null payload fails on get and ends up here, so it is reported as a 400.
            _log.error("ExpandRequest - isWithPath - Payload invalid - Unable to get the withPath value in the payload");
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(ctx, "CRS.req.payloadInvalid", new String[] {}));
        }
        return withPath;
    }

    private static JsonObject getParameters() {
        JsonObjectBuilder paramsBuilder = Json.createObjectBuilder();
        // Values come from constants only; nothing in the request payload can change them.
        paramsBuilder.add("limit_max_path", dsreqConstants.EXPAND_LIMIT_MAX_PATH);
        paramsBuilder.add("limit_timeout_in_ms", dsreqConstants.EXPAND_LIMIT_TIMEOUT_IN_MS);
        return paramsBuilder.build();
    }

    private static Integer getAndValidateExpandDepth(Context ctx,  JsonObject jsonObject) throws ENOXException {
        JsonValue depthJsonValue = jsonObject.get(dsreqConstants.EXPAND_DEPTH);
        Integer depth = null;
        if (depthJsonValue != null) {
            try {
                // A JSON number 3 parses to 3, but a JSON string "3" arrives quoted and a decimal
                // such as 2.5 is not an int, so both fail here with a 400.
                depth = Integer.parseInt(depthJsonValue.toString());
            } catch (NumberFormatException e) {
                _log.error("ExpandRequest - fromJsonObject - expandDepth Must be an Integer value");
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(ctx, "CRS.req.payloadInvalid", new String[] {}));
            }
            // Bounds are inclusive: with a maximum of 5, depths -1 through 5 pass, while -2 or 6
            // are rejected with the maximum quoted in the message.
            if (depth > Integer.parseInt(dsreqConstants.EXPAND_MAX_DISTANCE_FROM_PREFIX) || depth < -1) {
                _log.error("ExpandRequest - fromJsonObject - Payload is invalid, the depth for the expand must be between -1 and {}", dsreqConstants.EXPAND_MAX_DISTANCE_FROM_PREFIX);
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(ctx, "CRS.req.payloadInvalid.expand.depth", new String[] { String.valueOf(dsreqConstants.EXPAND_MAX_DISTANCE_FROM_PREFIX)}));
            }
        } else {
            depth = 0; // default value when expandDepth is not specified.
        }
        return depth;
    }


    @Override
    public String toString() {
        // Appends only non-null fields, each after a " | " separator, so an instance with both
        // fields null prints an empty string.
        StringBuffer sb = new StringBuffer();
        if (expandDepth != null) {
            sb.append(" | expandDepth = ");
            sb.append(expandDepth);
        }
        if (expandParameters != null) {
            sb.append(" | expandParameters = ");
            sb.append(expandParameters.toString());
        }
        return sb.toString();
    }
}
