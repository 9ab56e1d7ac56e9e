/*
 * Exposes GET /versionGraph/{pid}, which opens an authenticated database context, builds the
 * version-graph JSON for the given pid and returns it. Any exception becomes a 500 JSON error
 * response.
 */
package com.lanvebex.enovia.versionning.webservice;

import com.lanvebex.enovia.versionning.services.VersionningJsonUtilities;
import com.lanvebex.enovia.versionning.services.VersionningResponses;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/versionGraph")
public class VersionningGraphWebService extends RestService 
{
	private static final XLogger _log = XLoggerFactory.getXLogger(VersionningGraphWebService.class);
	@Path("/{pid}")
	@GET
	@Produces({"application/json","application/ds-json"})
	public Response get(@Context HttpServletRequest httpRequest ,@DefaultValue("") @PathParam("pid") String pid) throws Exception 
	{
		_log.trace("Entering versionGraph @GET API ");
		String myJsonValue = null;
		matrix.db.Context context = null;
		try 
		{
			context = getAuthenticatedContext(httpRequest,true);
			context.start(false);
			myJsonValue = VersionningJsonUtilities.versionGraphFromIdToJson(context,pid);
				
		} 

		catch (Exception e) 
		{
			e.printStackTrace();
			_log.trace("Exiting versionGraph @GET API with error message of exception {}",e.getMessage());
			// Returning here still runs the finally block below.
			return VersionningResponses.buildKoResponseFromException(e);
		}
		finally
		{
			// The transaction is aborted rather than committed on both success and failure, so
			// nothing from this request is committed and no transaction stays open; the null check
			// covers a failure in getAuthenticatedContext.
			if (context != null && context.isTransactionActive())
			{
				context.abort();
			}
		}
			
		_log.trace("Exiting versionGraph @GET API with JSON : {}",myJsonValue);
		return VersionningResponses.buildOkResponse(myJsonValue);
	}

	
	}
