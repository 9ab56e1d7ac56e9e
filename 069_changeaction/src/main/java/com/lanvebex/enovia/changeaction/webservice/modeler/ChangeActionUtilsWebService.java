/*
 * Hosts two utility endpoints under /utils: a GET that lists the changes linked to a referential
 * object, and a POST that synchronizes a batch of changes described in JSON. Both authenticate,
 * take the locale from the request and then run in one transaction. The lookup opens it with
 * start(false) and aborts it, while the sync opens it with start(true) and commits only when
 * synchronizeListOfChanges returns. Failures are logged and returned as an error response.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.ChangeActionFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ReferentialToJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/utils")
public class ChangeActionUtilsWebService extends RestService {

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

    /**
     * This service gets a Change from a Referential
     */
    @Path("/getChangeFromReferential/{pid}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response get(@Context HttpServletRequest request,
    					@PathParam("pid") @DefaultValue("") String pid) throws Exception {
    	// The pid path segment is decoded by FromJsonUtils.unmarshallPid before the lookup; since
    	// the default is an empty string, an empty pid still reaches that call.
    	_log.trace("Entering @GET API getChangeFromReferential with pid : {} ", pid);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(false);
            
            String response = ReferentialToJsonUtils.getChangeActionsFromReferential(context, FromJsonUtils.unmarshallPid(pid)).toString();
            
            // Aborting after the read ends the transaction without keeping anything, and the
            // response string is already rendered by then.
            context.abort();
            return ChangeActionResponses.buildOkResponse(response);
        } catch(Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context,e);
        }
    }
    
    @Path("/synchronizeChanges")
    @POST
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response bulkSync(@Context HttpServletRequest request,
    		                 String messageIn) throws Exception {
    	
    	_log.trace("Entering @POST API synchronizeChanges with json : {} ", messageIn);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(true);
            // The whole list is handled by one call in one transaction, so commit is reached only
            // when that call returns without throwing for the list as a whole.
            String response = ChangeActionFromJsonUtils.synchronizeListOfChanges(context, messageIn);
            context.commit();
            return ChangeActionResponses.buildOkResponse(response);
        } catch(Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context,e);
        }
    }
}
