/* Stand-in for the PLM platform's OSLC error mapper: the error's status with its message as text. */
package com.lanvebex.oslc.provider;

import jakarta.ws.rs.core.Response;

public class OslcExceptionManager {

    public Response toResponse(OslcException exception) {
        return Response.status(exception.getStatus()).type("text/plain").entity(exception.getMessage()).build();
    }
}
