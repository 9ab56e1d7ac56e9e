/*
 * Serves PUT /InternalRegen/{pid}. Inside one write transaction it loads the change action, clears
 * and regenerates its realized data, and serializes the change action with only the realized facet
 * turned on, then commits. The JSON is built before the commit, so the response shows the
 * regenerated state. Any failure before the commit aborts the open transaction, so none of its
 * changes are committed, and the exception becomes an error response.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtilities;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/InternalRegen")
public class ChangeActionInternalRegenWebService extends RestService {
    
    private static final XLogger _log =XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);
    /**
     * Update regen result
     * 
     * Clears and regenerates the realized changes of the change action,
     * then returns the change action with its realized facet as JSON.
     * 
     */
    @Path("/{pid}")
    @PUT
    @Produces({"application/json", "application/ds-json"})
    public Response put(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
        _log.trace("Entering patch API for regen");
        matrix.db.Context context =null;
        ChangeAction changeAction = null;
        String result = null;
        try {
            context = authenticate(request);
            ChangeActionJsonUtilities.setContextLocaleFromRequest(context, request);
            
            // Service will ALWAYS regen, add some test before to avoid it
            context.start(true);
            // The default empty pid is passed to unmarshallPid as well; this method does not
            // reject it before the lookup.
            changeAction = ChangeActionServices.getChangeAction(context, ChangeActionJsonUtilities.unmarshallPid(pid));
            changeAction.clearAndRegenerateRealized(context);
            // Only realized is set on the facets; every other facet keeps the default that
            // ChangeActionFacets gives it.
            ChangeActionJsonUtilities.ChangeActionFacets facets = new ChangeActionJsonUtilities.ChangeActionFacets();
            facets.realized = true;
            result = ChangeActionJsonUtilities.changeActionToJson(context, changeAction, facets);
            
            // The commit comes last, after serialization, so an exception from changeActionToJson
            // still aborts the regeneration.
            context.commit();
        } catch (Exception e)
        {
            _log.trace("Exiting patch API with error 501");
            e.printStackTrace();
            // context is null if authenticate threw, and no transaction is active if locale setup
            // failed before start, so abort runs only when start succeeded.
            if (context !=null && context.isTransactionActive()) context.abort();
            return ChangeActionResponses.buildKoResponseFromException(e);
        }
        _log.trace("Exiting patch API with success json : {}",result);
        return ChangeActionResponses.buildOkResponse(result);
    }
    
}
