/*
 * Serves GET /access/{pid}: it authenticates the caller, opens a read-only transaction, loads the
 * change action named by the pid and returns its access data as a JSON string in an OK response.
 * Any exception, including one thrown by authentication, is logged and turned into an error
 * response built from that exception.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/access")
public class ChangeActionAccessWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  /**
   * Web Service access to compute the access right on a business object
   *
   * @param pid the business object pid
   *
   * @return HttpResponse in JSON with the access data in it.
   */
  @GET
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Path("/{pid}")
  public Response get(@Context HttpServletRequest request, @PathParam("pid") @DefaultValue("") String pid) throws Exception {
    _log.trace("Entering @GET ACCESS API for id : {}", pid);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // Read-only transaction: nothing in this method writes, so it ends with abort rather than
      // commit.
      context.start(false);

      // The pid from the path is unmarshalled first; a request without one gets the empty default,
      // and that empty string is passed on as it is.
      String payload = JsonResponseOutput.getChangeActionAccessResponse(context,
          ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid))).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      // context is still null here when getAuthenticatedContext itself threw, and that null is
      // what the error builder receives.
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }

}
