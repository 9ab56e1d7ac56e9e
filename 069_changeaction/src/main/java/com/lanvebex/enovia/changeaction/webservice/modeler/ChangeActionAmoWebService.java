/*
 * Serves GET /amo/{pid}. It authenticates the caller, applies the request locale, reads the
 * object's AMO data as JSON inside a transaction that is then aborted, and wraps the text in an OK
 * response. Any exception is printed, aborts the transaction if one is still open, and becomes an
 * error response built from that exception.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtilities;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/amo")
public class ChangeActionAmoWebService extends RestService {
	
	private static final XLogger _log =XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);
    /**
     * Returns the AMO of the given object as JSON, read in a read-only transaction.
     * 
     */
    @Path("/{pid}")
    @GET
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response get(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid, @DefaultValue("0") @QueryParam("changeLog") String changeLog) throws Exception {
        _log.trace("Entering @GET AMO API");
        matrix.db.Context context =null;
        String result = null;
        try {
            context = authenticate(request);
            ChangeActionJsonUtilities.setContextLocaleFromRequest(context, request);
            
            // false opens a transaction that does not write. After amoToJson it is aborted rather
            // than committed, since nothing is written.
            context.start(false);
            result = ChangeActionJsonUtilities.amoToJson(context, ChangeActionJsonUtilities.unmarshallPid(pid));
            
            context.abort();
            
        } catch (Exception e)
        {
            e.printStackTrace();
            // context is null when authenticate fails, and isTransactionActive is false when
            // failure came before start or after the abort, so abort runs only on an open
            // transaction.
            if (context !=null && context.isTransactionActive()) context.abort();
            return ChangeActionResponses.buildKoResponseFromException(e);
        }
        // This is outside the try, so the OK response is reached only when no exception was
        // caught.
        return ChangeActionResponses.buildOkResponse(result);
    }
    
}
