/*
 * Exposes a PUT endpoint that applies a transfer described by the JSON body and returns the
 * resulting realized data as JSON. RealizedFromJsonUtils.transfer does the work inside a
 * transaction opened with start(true), JsonResponseOutput renders its result before the commit,
 * and any exception is logged and mapped to an error response.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.RealizedFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/transfer")
public class ChangeActionTransferWebService extends RestService {

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

    @PUT
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response put(@Context HttpServletRequest request, String messageIn) throws Exception {
    	
    	_log.trace("Entering @PUT API transfer with json : {}", messageIn);
    	matrix.db.Context context = null;
		try {
			context =getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
			// The response is built while the update transaction is still open, so it reflects the
			// transfer's uncommitted changes; commit runs only if rendering also succeeds.
			String realized = JsonResponseOutput.getModifiedRealizedResponse(context,RealizedFromJsonUtils.transfer(context,messageIn)).toString();
            context.commit();
			return ChangeActionResponses.buildOkResponse(realized);
		} catch(Exception e) {
			_log.catching(e);
	        return ChangeActionResponses.buildKoResponseFromException(context,e);
		}
	}
}
