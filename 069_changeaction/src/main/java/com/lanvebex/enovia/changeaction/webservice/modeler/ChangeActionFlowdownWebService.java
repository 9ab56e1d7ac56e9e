/*
 * Handles PUT /flowdown: it runs a flow-down described by the JSON body inside an update
 * transaction and returns the resulting change action as JSON. The same facets instance is passed
 * first to the flow-down call and then to the response builder.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FlowDownFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/flowdown")
public class ChangeActionFlowdownWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  @PUT
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response put(@Context HttpServletRequest request, String json) throws Exception {
    _log.trace("Entering @PUT API flowdown with json : {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // Update transaction; it is committed only after the payload is built, so an exception in
      // either the flow-down or the JSON rendering skips the commit.
      context.start(true);

      // Created empty and shared by flowdown and getChangeActionResponse below; the nesting of the
      // calls makes flowdown receive it first.
      ChangeActionToJsonUtils.ChangeActionFacets facets = new ChangeActionToJsonUtils.ChangeActionFacets();

      String payload = JsonResponseOutput.getChangeActionResponse(context,
          FlowDownFromJsonUtils.flowdown(context, facets, json), facets).toString();

      context.commit();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);

    }
  }
}
