/*
 * Exposes two JSON POST endpoints, one that consolidates a logical definition and one that
 * compares with the last outfitted state. Each endpoint builds a request context with its corpus
 * set to dslog, parses the request body into a JsonObject and hands the database context and that
 * object to a fresh manager. The manager's JSON builder is sent back as a 200 OK body. An
 * ENOXException returns its own response, any other exception is wrapped as 400 Bad Request, and
 * the context is removed in finally either way.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.service;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.compare.CompareManagement;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.DisciplineManagement;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

@Path("/")
public final class DisciplineIterationWebServices extends RestService
{
    @POST
    @Path("/consolidateLogicalDefinition")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    public final Response consolidateLogicalDefinition(@Context HttpServletRequest request,
        String jsonInputStr)
        throws ENOXException
    {
        // Declared outside try so finally can reach it; it stays null if context creation itself
        // throws, and then nothing is removed.
        ENOXContext enoxContext = null;
        try {
            enoxContext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) enoxContext.getContext();
            JsonObject jsInput = ENOXMiscTools.getJsonObject(jsonInputStr);
            DisciplineManagement pm = new DisciplineManagement();
            ENOXJsonObjectBuilder jsOutput = pm.consolidateLogicalDefinition(context, jsInput);
            // The builder is turned into its JSON string, which becomes the response body.
            return Response.ok(jsOutput.getJSONObjectString()).build();
        } catch (ENOXException e) {
            return e.getResponse();
        } catch (Exception e) {
            // Any non-ENOX exception becomes a 400 Bad Request carrying the original message and
            // cause.
            ENOXException exp = new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage(), e);
            return exp.getResponse();
        } finally {
            // The context is removed on success and on failure alike.
            if (enoxContext != null) {
                ENOXContextManager.removeContext(enoxContext);
            }
        }
    }

    @POST
    @Path("/compareWithLastOutfittedState")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    public final Response compareWithLastOutfittedState(@Context HttpServletRequest request,
        String jsonInputStr)
        throws ENOXException
    {
        ENOXContext enoxContext = null;
        try {
            enoxContext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) enoxContext.getContext();
            JsonObject jsInput = ENOXMiscTools.getJsonObject(jsonInputStr);
            CompareManagement cm = new CompareManagement();
            ENOXJsonObjectBuilder jsOutput = cm.compareWithLastOutfittedState(context, jsInput);

            return Response.ok(jsOutput.getJSONObjectString()).build();
        } catch (ENOXException e) {
            return e.getResponse();
        } catch (Exception e) {
            ENOXException exp = new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage(), e);
            return exp.getResponse();
        } finally {
            if (enoxContext != null) {
                ENOXContextManager.removeContext(enoxContext);
            }
        }
    }

    /**
     * Shared setup for both endpoints: sets the corpus on the context's URI info to dslog before
     * returning the context.
     */
    private ENOXContext getInitializedXContext(HttpServletRequest request)
        throws ENOXException
    {
        ENOXContext enoxContext = MiscTools.getInitializedXContext(request);
        enoxContext.getUriInfo().setCorpus("dslog");
        return enoxContext;
    }
}
