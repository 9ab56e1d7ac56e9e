/*
 * Handles a POST with a JSON body and passes it to
 * ChangeActionCAAJsonUtilities.setChangeManagementVariables inside a transaction on an
 * authenticated context. On success the transaction is committed and 200 is returned. On any
 * exception, an active transaction is aborted and a 500 response with a small JSON error body is
 * returned.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/changevariables")
public class ChangeManagementVariableEnablement extends RestService {
	private final static XLogger _log = XLoggerFactory.getXLogger("ChangeManagementVariableEnablement");

	@POST
	@Consumes({ "application/json", "application/ds-json" })
	public Response post(@Context HttpServletRequest request, String json) throws Exception {
		_log.trace("Entering @POST in ChangeManagementVariableEnablement with input : {}", json);
		matrix.db.Context cxt = null;
		try {
			cxt = getAuthenticatedContext(request, true);
			// The transaction begins here so that the work below is either committed as a whole or
			// aborted in the catch block.
			cxt.start(true);
			ChangeActionCAAJsonUtilities.setChangeManagementVariables(cxt, json);
			// A commit that reports failure is turned into an exception so that it reaches the
			// same abort-and-500 path.
			if (!cxt.commitWithCheck())
				throw new Exception("Commit failed");
			return Response.ok().build();
		} catch (Exception e) {
			try {
				if (cxt != null) {
					if (cxt.isTransactionActive())
						cxt.abort();

				}
			} catch (Exception e1) {
				_log.catching(e1);
			}
			JsonObjectBuilder j = Json.createObjectBuilder();
			j.add("errorCode", "1");
			// Falls back to toString when the message is null. Example body:
			// {"errorCode":"1","errorMessage":"Commit failed"}.
			j.add("errorMessage", e.getMessage() != null ? e.getMessage() : e.toString()); 
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(j.build().toString()).build();

		}
	}
}
