package com.lanvebex.enovia.authoringcontext.webservice;

import com.lanvebex.enovia.authoringcontext.modeler.AuthoringContextBO;
import com.lanvebex.enovia.authoringcontext.modeler.AuthoringContextBOFactory;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/service")
public class AuthoringContextREST extends RestService {

    /**
     * Reads an authoring context. The optional pid is ignored
     *
     * @param request
     * @param instanceIDVal
     * @return the read authoring context
     * @throws Exception
     */
    @Path("/{pid}")
    @GET
    @Produces({"application/json", "application/ds-json"})
    public Response get(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String instanceIDVal)
            throws Exception {
        try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
            matrix.db.Context context = null;
            Response res = null;
            try {
                context = getAuthenticatedContext(request, true);

                trace.trace("context vault : " + context.getVault().toString());

                // A transaction is started only when none is active, so an open transaction is
                // joined and then committed here.
                if (context.isTransactionActive() == false) {
                    context.start(true);
                }

                JsonObject resamp = AuthoringContextBOFactory.read(context);

                // commit the transaction
                context.commit();

                // Returning from inside try still runs finally. After a successful commit no
                // transaction is active, so nothing is aborted.
                return Response.ok(resamp.toString()).build();
            } catch (Exception e) {
                // Error occurs during read, abort the transaction
                res = buildFailedStatus(context, e);
            } finally {
                // if the transaction is still active, abort it
                if (context != null && context.isTransactionActive()) {
                    trace.trace("Aborting transaction");
                    context.abort();
                }
            }

            return res;
        }
    }

    /**
     * Deletes an authoring context, if one exists. The optional pid is ignored
     *
     * @param request
     * @param instanceIDVal
     * @return status 200 once the delete was done, an error status otherwise
     * @throws Exception
     */
    @Path("/{pid}")
    @DELETE
    @Produces({"application/json", "application/ds-json"})
    public Response delete(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String instanceIDVal)
            throws Exception {
        try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
            matrix.db.Context context = null;
            Response res = null;
            try {
                context = getAuthenticatedContext(request, true);

                if (context.isTransactionActive() == false) {
                    context.start(true);
                }

                trace.trace("context vault : " + context.getVault().toString());

                // The boolean result is only traced. The response is 200 both when a context was
                // removed and when there was nothing to remove; a failed remove throws.
                boolean delete = AuthoringContextBOFactory.delete(context);
                context.commit();
                trace.trace("delete result : " + delete);

                return Response.status(200).build();

            } catch (Exception e) {

                // Error occurs during delete, abort the transaction
                res = buildFailedStatus(context, e);
            } finally {
                // if the transaction is still active, abort it
                if (context != null && context.isTransactionActive()) {
                    trace.trace("Aborting transaction");
                    context.abort();
                }
            }
            return res;
        }
    }

    /**
     * Sets the json expression on the authoring context
     *
     * @param request
     * @param message
     * @return the authoring context id and its transformed expression
     * @throws Exception
     */
    @POST
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response create(@Context HttpServletRequest request, String message) throws Exception {
        try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
            // The full request body is written to the trace.
            trace.trace("message : " + message);
            matrix.db.Context context = null;
            Response res = null;
            try {
                context = getAuthenticatedContext(request, true);

                if (context.isTransactionActive() == false) {
                    context.start(true);
                }

                trace.trace("context vault : " + context.getVault().toString());

                AuthoringContextBO acBO = AuthoringContextBOFactory.get(context);

                acBO.setJSONExpression(context, message);

                // commit to the DB
                context.commit();

                // The physical id and the XSLT-transformed expression are read after the commit,
                // through the same context.
                return Response.ok(Json.createObjectBuilder()
                    .add("ACId", acBO.getPhysicalid(context))
                    .add("XSLTExpr", acBO.getExpression(context, EnumTypeExpr.TypeXSLTransformed))
                        .build()
                        .toString())
                    .build();
            } catch (Exception e) {
                // Error occurs during create, abort the transaction
                res = buildFailedStatus(context, e);
            } finally {
                // if the transaction is still active, abort it
                if (context != null && context.isTransactionActive()) {
                    trace.trace("Aborting transaction");
                    context.abort();
                }
            }

            return res;
        }
    }

    /**
     * Aborts any open transaction before building the body, so the callers' finally blocks usually
     * find nothing left to abort. context is null when authentication itself failed.
     */
    private Response buildFailedStatus(matrix.db.Context context, Exception throwable) {
        JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
        try {

            if (context != null && context.isTransactionActive()) {
                context.abort();
            }

            String key_error_id = "errorID";
            String key_error_msg = "errorMessage";
            jsonObjectBuilder.add(key_error_id, "1");
            // The errorID is always "1". Callers can tell failures apart only by the message text.
            jsonObjectBuilder.add(key_error_msg, "Error : " + throwable.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject jobj = jsonObjectBuilder.build();
        ConfigTrace.Trace("AuthoringContextBO", "Error in AuthoringContextREST");
        ConfigTrace.Trace("AuthoringContextBO", throwable);
        return Response.status(500).entity(jobj.toString()).build();
    }
}
