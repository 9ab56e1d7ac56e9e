/* Stand-in for the PLM platform's REST error: answers the request with the status and a JSON body holding the error code and message. */
package com.lanvebex.platform.restServices;

import jakarta.json.Json;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public class JsonWebApplicationException extends WebApplicationException {

    private static final long serialVersionUID = 1L;

    public JsonWebApplicationException(Response.Status status, String code, String message) {
        super(message, Response.status(status).type(MediaType.APPLICATION_JSON)
                .entity(Json.createObjectBuilder().add("code", code).add("message", message).build().toString()).build());
    }
}
