/*
 * Answers POST /impactAnalysis by parsing the JSON body into an impact analysis and returning it
 * rendered as JSON. POST carries the request body, but the work is a read: it runs in a read-only
 * transaction that is aborted once the payload string exists, and nothing is committed.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.ImpactAnalysisFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/impactAnalysis")
public class ChangeActionImpactWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  @POST
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response get(@Context HttpServletRequest request, String json) throws Exception {
    _log.trace("Entering @POST API impactAnalysis : {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(false);

      // Parsing and rendering both take the context, so both run inside the same read-only
      // transaction.
      String payload = JsonResponseOutput.getImpactAnalysisResponse(context,
          ImpactAnalysisFromJsonUtils.getImpactAnalysisFromJson(context, json)).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      // context is null here if authentication threw; otherwise it is the context whose
      // transaction may still be open.
      return ChangeActionResponses.buildKoResponseFromException(context, e);

    }
  }
}
