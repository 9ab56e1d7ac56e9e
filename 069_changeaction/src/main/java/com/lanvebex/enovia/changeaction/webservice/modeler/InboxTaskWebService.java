/*
 * Serves REST endpoints under /inboxtask that read, list, accept and update inbox tasks identified
 * by a pid path segment. Each handler follows the same sequence: authenticate the request into a
 * matrix.db.Context, copy the request locale onto it, start a transaction, call one
 * InboxTaskJSONUtilities operation on the unmarshalled pid, then end the transaction. The GET
 * handlers start with false and abort, so nothing is kept. The two PUT handlers start with true
 * and commit. Any exception, including a failed commit, is logged and turned into an error
 * response by ChangeActionResponses.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.enovia.changeaction.webservice.services.InboxTaskJSONUtilities;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/inboxtask")
public class InboxTaskWebService extends RestService {
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    @GET
    @Path("/{pid}")
    @Produces({ "application/json", "application/ds-json" })
    public Response getInboxTask(@Context HttpServletRequest request,
                                     @DefaultValue("") @PathParam("pid") String pid) throws Exception {
        _log.trace("Entering @GET API inboxtask pid: {}", pid);
        // Declared outside the try so the catch can pass it to the error builder; it is still null
        // there if authentication itself threw.
        matrix.db.Context context = null;

        try {
            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);
            // When the pid segment is absent, the empty-string default is passed unchanged to
            // unmarshallPid. The JSON string returned here becomes the response body.
            String inboxTaskUtilities = new InboxTaskJSONUtilities().getInboxTaskJSON(context, FromJsonUtils.unmarshallPid(pid));
            // Aborting ends the read transaction without keeping anything; the JSON string is
            // already built, so the result is unaffected.
            context.abort();
            // Unlike retrieveForUser, this builds the 200 response directly rather than through
            // ChangeActionResponses.buildOkResponse.
            return Response.status(200).entity(inboxTaskUtilities).build();
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

    @GET
    @Path("/retrieveForUser/{pid}")
    @Produces({ "application/json", "application/ds-json" })
    public Response retrieveForUser(@Context HttpServletRequest request,
                             @DefaultValue("") @PathParam("pid") String pid) throws Exception {
        _log.trace("Entering @GET API retrieveForUser pid: {}", pid);
        matrix.db.Context context = null;

        try {
            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);
            String inboxTasksToAcceptApproveOrReject = InboxTaskJSONUtilities
                    .getInboxTasksToAcceptApproveOrReject(context, FromJsonUtils.unmarshallPid(pid));
            context.abort();
            return ChangeActionResponses.buildOkResponse(inboxTasksToAcceptApproveOrReject);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

    @PUT
    @Path("/accept/{pid}")
    public Response acceptInboxTask(@Context HttpServletRequest request,
                                        @DefaultValue("") @PathParam("pid") String pid) throws Exception {
        _log.trace("Entering @PUT API accept pid: {}", pid);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            // Started with true here, unlike the GET handlers, because the accept is written and
            // then committed below.
            context.start(true);
            InboxTaskJSONUtilities.acceptInboxTask(context, FromJsonUtils.unmarshallPid(pid));
            // A false result from commitWithCheck is turned into an exception so that the same
            // catch block below builds the error response; on success the handler returns 200 with
            // no body.
            if(context.commitWithCheck()) {
                return Response.status(200).build();
            }else{
                throw new Exception("Commit issue");
            }
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

    @PUT
    @Path("/{pid}")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response updateInboxTask(@Context HttpServletRequest request,
                                       @DefaultValue("") @PathParam("pid") String pid, String inputJson) throws Exception {
        _log.trace("Entering @PUT API inboxtask pid: {}, inputJson: {}", pid, inputJson);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(true);
            // inputJson is the raw request body; it is logged as received and passed unparsed to
            // updateTask together with the unmarshalled pid.
            InboxTaskJSONUtilities.updateTask(context, FromJsonUtils.unmarshallPid(pid),inputJson);
            // Same commit rule as acceptInboxTask: a failed check is rethrown as "Commit issue"
            // and reported through the catch.
            if(context.commitWithCheck()) {
                return Response.status(200).build();
            }else{
                throw new Exception("Commit issue");
            }
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }


}
