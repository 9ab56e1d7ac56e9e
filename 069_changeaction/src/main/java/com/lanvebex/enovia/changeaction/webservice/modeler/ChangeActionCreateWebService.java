/*
 * Answers GET /creationAllowed with whether the connected user may create a change action, as a
 * small JSON object whose creationAllowed value is the string "true" or "false". The check runs in
 * a read-only transaction that is aborted before the reply is built, and any exception becomes an
 * error response instead.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/creationAllowed")
public class ChangeActionCreateWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

  /**
   * Web service to check whether connected user is allowed to create a change action
   * @param request
   *          Http Servlet Request
   * @return Http response containing true as payload if creation is allowed else false
   * @throws Exception
   *           when an exception happens
   */
  @GET
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response get(@Context HttpServletRequest request) throws Exception {
    _log.trace("Entering @GET API creationAllowed");
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(false);

      // The permission check is an instance method, so a service object is created for it; the
      // context carries the user being checked.
      ChangeActionServices changeActionServices = new ChangeActionServices();
      boolean contextUserAllowedToCreateCA = changeActionServices.isContextUserAllowedToCreateCA(context);

      context.abort();

      // Both outcomes return 200 OK; the answer lives only in the payload, and the value is a
      // quoted string, not a JSON boolean.
      if(contextUserAllowedToCreateCA) {
        return ChangeActionResponses.buildOkResponse("{\"creationAllowed\":\"true\"}");
      }
      else {
        return ChangeActionResponses.buildOkResponse("{\"creationAllowed\":\"false\"}");
      }

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }

}
