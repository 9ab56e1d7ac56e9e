package com.lanvebex.basicServicesClasses;

import javax.json.JsonValue;
import javax.ws.rs.core.Response;

/**
 * The answer of a generic service for one item of a request: a status and a JSON body (JSON null where
 * there is none).
 */
public class SubResponse {

    private final Response.Status status;
    private final JsonValue body;

    public SubResponse(Response.Status status) {
        // No body: the body is JSON null.
        this(status, JsonValue.NULL);
    }

    public SubResponse(Response.Status status, JsonValue body) {
        this.status = status;
        // A null body becomes JSON null, so getBody never returns null.
        this.body = body == null ? JsonValue.NULL : body;
    }

    public Response.Status getStatus() {
        return status;
    }

    public JsonValue getBody() {
        return body;
    }
}
