/*
 * Returns a fixed JSON object at GET /datatype, {"version":"v0","datamodel":"new"}, without
 * authenticating or opening any database context.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/datatype")
public class ChangeActionDataTypeWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  @GET
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response getMyChangeActions(@Context HttpServletRequest request) throws Exception {
    // Stays null throughout: no context is ever created, so the error path passes null to the
    // error builder.
    matrix.db.Context context = null;
    String payloadString;

    try {
      // Built fresh on every call from constant values; nothing from the request is read.
      JsonObjectBuilder output = Json.createObjectBuilder();
      output.add("version", "v0");
      output.add("datamodel", "new");

      JsonObject payload = output.build();

      payloadString = payload.toString();
    }catch (Exception e){
      e.printStackTrace();
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }

    // The OK response is built outside the try, after payloadString has been assigned.
    return ChangeActionResponses.buildOkResponse(payloadString);
  }

}
