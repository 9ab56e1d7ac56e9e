package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.GroupChangeActionFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.GroupChangeActionToJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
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
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Endpoints for group change actions. The writing calls commit their change first and then read
 * the result back in a separate read-only transaction.
 */
@Path("/group")
public class ChangeActionGroupWebService extends RestService {

  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * Web Service get to obtain all data about a group objet
   * 
   * @param pid the change action pid
   * 
   * @return HttpResponse in JSON with the group data in it.
   */
  @GET
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Path("/{pid}")
  public Response get(@Context HttpServletRequest request, @PathParam("pid") @DefaultValue("") String pid,@QueryParam("realized") @DefaultValue("0") String realized) throws Exception {
    _log.trace("Entering @GET API Group Change Action pid: {}", pid);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(false);

      GroupChangeAction groupChangeAction = ChangeActionServices.getGroupChangeAction(context, FromJsonUtils.unmarshallPid(pid));

      String payload = null;

      if(realized.equals("1")) {
        payload = GroupChangeActionToJsonUtils.groupChangeActionToJson(context, groupChangeAction, true).toString();
      } else {
        payload = GroupChangeActionToJsonUtils.groupChangeActionToJson(context, groupChangeAction, false).toString();
      }

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }

  /**
   * Web Service to get elligible groups
   * 
   * @return HttpResponse in JSON with the elligible groups in it.
   */
  @GET
 	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Path("/elligibleGroups")
  public Response get(@Context HttpServletRequest request) throws Exception {
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(false);

      String payload = GroupChangeActionToJsonUtils.getGroupsElligibleForAddition(context).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }
  
  /**
   * Web Service to create a Group change action
   * 
   * @param json the message in JSON format containing the Group change action information to create
   * 
   * @return HttpResponse in JSON with the created Group change action data.
   */
  @POST
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  public Response create(@Context HttpServletRequest request, String json) throws Exception {
    // The log message says changeaction although this creates a group.
    _log.trace("Entering @POST API changeaction message: {}", json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(true);

      // The Java object is reused after commit() to build the response, so it must stay valid
      // across the transaction boundary.
      GroupChangeAction groupChangeAction = GroupChangeActionFromJsonUtils.createGroupChangeActionFromJson(context, json);

      // Commit the creation, then read the result back in a new read-only transaction
      context.commit();
      context.start(false);

      String payload = GroupChangeActionToJsonUtils.groupChangeActionToJson(context, groupChangeAction,false).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }

  /**
   * Web Service to update a Group change action
   * 
   * @param pid the change action pid
   * @param json the message in JSON format containing the Group change action information to update
   * 
   * @return HttpResponse in JSON with the updated Group change action data.
   */
  @PUT
  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
  @Path("/{pid}")
  public Response put(@Context HttpServletRequest request, @PathParam("pid") @DefaultValue("") String pid, String json) throws Exception {
    // An empty pid falls back to "" and goes to unmarshallPid, whose error then reaches the catch
    // block.
    _log.trace("Entering @PUT API changeaction pid: {} and json: {}", pid, json);
    matrix.db.Context context = null;
    try {
      context = getAuthenticatedContext(request, true);

      JsonResponseOutput.setContextLocaleFromRequest(context, request);

      context.start(true);

      // Loaded inside the update transaction, so the lookup and the update see the same data.
      GroupChangeAction groupChangeAction = ChangeActionServices.getGroupChangeAction(context, FromJsonUtils.unmarshallPid(pid));
      GroupChangeActionFromJsonUtils.updateGroupChangeActionFromJson(context, groupChangeAction, json);

      // Commit the update, then read the result back in a new read-only transaction
      context.commit();
      context.start(false);

      String payload = GroupChangeActionToJsonUtils.groupChangeActionToJson(context, groupChangeAction,false).toString();

      context.abort();

      return ChangeActionResponses.buildOkResponse(payload);

    } catch (Exception e) {
      _log.catching(e);
      return ChangeActionResponses.buildKoResponseFromException(context, e);
    }
  }
}
