/*
 * Groups three change-control endpoints under /changecontrol that share one pattern: authenticate,
 * copy the request locale onto the context, open a transaction, do the work, close the
 * transaction, then reply. The availability check asks the configuration schema whether a type may
 * be proposed and answers with a bare status code. POST reads change-control data described by a
 * JSON body in a read-only transaction. PUT sets and unsets change control from a JSON body in an
 * update transaction that is committed only after the response payload is built. Failures in any
 * of the three go to the shared error builder.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.ChangeControlFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/changecontrol")
public class ChangeActionChangeControlWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);




  @GET
  @Path("/changerequiredavailability/{type}")
  public Response isChangeRequiredAvailable(@Context HttpServletRequest request,
      @PathParam("type") @DefaultValue("") String type) throws Exception {
    _log.trace("Entering @GET API changerequiredavailability for type: {}", type);
    matrix.db.Context context = null;
    try {

      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // Read-only: the permission lookup changes nothing, so the transaction is aborted before the
      // status is chosen.
      context.start(false);

      new ChangeActionServices();

      ECMConfigurationDataSchema proposedTypes = ECMConfigurationDataSchema.getInstance(context);

      ECMConfigurationDataSchema.TypePermission permission = proposedTypes.getProposedTypePermission(context, type);

      context.abort();

      // Only ALLOWED gives 200 OK; any other permission value gives 403 Forbidden, and neither
      // response has a body.
      if (permission == ECMConfigurationDataSchema.TypePermission.ALLOWED) {
        return Response.status(Response.Status.OK).build();
      }else {
        return Response.status(Response.Status.FORBIDDEN).build();
      }
    }
    catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);

    }
  }

  @POST
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response post(@Context HttpServletRequest request, String json) throws Exception {
    _log.trace("Entering @POST API with json : {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // The JSON body is parsed into change-control data and rendered back to JSON inside this
      // read-only transaction, which is aborted once the payload string exists.
      context.start(false);

      String payload = JsonResponseOutput.getChangeControlResponse(context,
          ChangeControlFromJsonUtils.getChangeControlFromJson(context, json)).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }

  @PUT
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response put(@Context HttpServletRequest request, String json) throws Exception {
    _log.trace("Entering @POST API with json : {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      // Update transaction: the set and unset changes and the payload describing them are both
      // produced before commit, so an exception in either step leaves the commit line unreached.
      context.start(true);

      String payload = JsonResponseOutput.getChangeControlResponse(context,
          ChangeControlFromJsonUtils.setAndUnsetChangeControlFromJson(context, json)).toString();

      context.commit();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }
}
