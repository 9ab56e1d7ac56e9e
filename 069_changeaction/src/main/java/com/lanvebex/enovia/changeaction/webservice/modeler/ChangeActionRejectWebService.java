/*
 * Handles POST /reject: the JSON body is passed to the reject operation in an update transaction,
 * and the modified realized data it returns is rendered to JSON before the transaction is
 * committed. The reply is an OK response carrying that JSON, or an error response built from any
 * exception.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.RealizedFromJsonUtils;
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

@Path("/reject")
public class ChangeActionRejectWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  @POST
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response post(@Context HttpServletRequest request, String json) throws Exception {
    _log.trace("Entering @POST API reject with json : {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // Update transaction, unlike the read-only endpoints: reject changes data, and the commit
      // below is reached only if both reject and rendering succeed.
      context.start(true);

      String payload = JsonResponseOutput.getModifiedRealizedResponse(context,
          RealizedFromJsonUtils.reject(context, json)).toString();

      context.commit();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      // Reached without the commit, so this method does not commit the rejection.
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }
}
