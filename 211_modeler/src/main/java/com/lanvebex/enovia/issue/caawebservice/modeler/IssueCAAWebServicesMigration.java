/*
 * Exposes a JAX-RS PATCH endpoint at /issueMigration/{pid} that loads the issue with that id,
 * applies the JSON body to it through IssueCAAJsonUtilities, and commits. It then serializes the
 * patched issue in a second transaction. Any exception aborts an active transaction and returns
 * HTTP 500 with a small JSON error object instead of propagating.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.issue.factory.IssueFactory;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/issueMigration")
public class IssueCAAWebServicesMigration extends RestService {
	
	private static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	
	@PATCH
	@Path("/{pid}")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response patch( @Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String id, String body) throws Exception{
		_log.trace( "Entering @PATCH in IssueCAAWebServicesMigration with input : {} and {}", id, body);

		matrix.db.Context context = null;
		try{
			// The license check runs after the transaction is started, so a failed check lands in
			// the catch block and is aborted there.
			context = getAuthenticatedContext(request, true);
			context.start(true);
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue( context );

			// Retrieving the issue from db
			BusinessObject issueBO = new BusinessObject(id);
			IIssueServices issueFactory = IssueFactory.createIssueFactory();
			Issue issue = (Issue) issueFactory.retrieveIssueFromDatabase(context, issueBO);
			
			// Apply the JSON patch to the issue and get the facets to return
			IssueCAAJsonUtilities.IssueFacets facets = IssueCAAJsonUtilities.patchIssueMigrationFromJson(context, body, issue);
			// A false result from commitWithCheck becomes an exception, so the client gets the 500
			// error body rather than a success response for unsaved changes.
			if (!context.commitWithCheck()){
				throw new Exception("Commit failed");
			}
			// A separate transaction, started with false, is used only to build the response from
			// the committed issue; it is aborted because nothing in it needs saving.
			context.start(false);
			String jsonString = IssueCAAJsonUtilities.issueToJson(context, issue, facets );
			context.abort();
			return  Response.ok( jsonString ).build();
			
		}catch(Exception e){
			// The context is null if authentication threw, and after a successful commit there may
			// be no open transaction, so abort is called only when both checks pass.
			if ( null != context && context.isTransactionActive() ) {
				context.abort();
			}
			JsonObjectBuilder errorBuilder = Json.createObjectBuilder();
			// The error code is always "1"; only the message varies with the exception.
			errorBuilder.add( "errorCode", "1" );
			errorBuilder.add( "errorMessage", e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorBuilder.build().toString()).build();
		}
	}
	
}
