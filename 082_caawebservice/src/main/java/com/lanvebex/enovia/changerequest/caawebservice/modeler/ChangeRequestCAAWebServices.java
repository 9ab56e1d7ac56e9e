/*
 * Serves change requests over REST under /changerequest: create, read, patch, approve and reject,
 * plus a sub-resource for their impact analyses. Every write handler follows the same order:
 * authenticated context, request locale, CSRF check, write transaction, full-license check, then
 * the JSON utilities parse and apply the body, and the transaction is committed. The created or
 * patched request is then serialized inside a second, read-only transaction, which is aborted
 * afterwards. Any exception on the way goes to handleExceptions, which aborts whatever transaction
 * is open and turns the error into a status code with a JSON body.
 */
package com.lanvebex.enovia.changerequest.caawebservice.modeler;

import com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom.ChangeRequestCAAFromJsonUtils;
import com.lanvebex.enovia.changerequest.caawebservice.jsonutilsto.ChangeRequestCAAToJsonUtils;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestIdDoesNotExistException;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestJsonCAAException;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.EnumSet;
import java.util.Locale;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *  <h1>ChangeRequestCAAWebServices</h1>
 *  The ChangeRequestCAAWebServices class implements the modeler API to manipulate Change Request Objects; the
 *  impact analyses of a change request are served under it by ImpactAnalysisCAAWebServices.
 */
@Path("/changerequest")
public class ChangeRequestCAAWebServices extends RestService {

	/**
	 * One logger is shared by all handlers, and request bodies are written to it only at trace
	 * level.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	@POST
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response post(@Context HttpServletRequest req, String inData) throws Exception
	{
		_log.trace("Entering @POST in ChangeRequestCAAWebServices with input : {}", inData);
		// Stays null until authentication succeeds, so handleExceptions can tell that there is no
		// context to abort.
		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			ctx.setLocale(getLocale(req));
			// Only the writing endpoints check the CSRF header, and get skips it. The check takes
			// the authenticated context, so it must come after getAuthenticatedContext.
			validateCSRF(ctx, req);
			// The license check runs inside the write transaction, so if it refuses,
			// handleExceptions aborts the open transaction as for any other failure.
			ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);

			ChangeRequest changeRequest = ChangeRequestCAAFromJsonUtils.createChangeRequestFromJson(ctx, inData);

			// A refused commit becomes a plain Exception, which handleExceptions reports as 500.
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			// Reopen a read transaction to serialize the committed change request
			ctx.start(false);
			// With an empty facet set, the creation response carries only the core change request
			// fields.
			String returnToClient = ChangeRequestCAAToJsonUtils.changeRequestToJson(ctx, changeRequest, EnumSet.noneOf(ChangeRequestCAAFacets.class)).toString();
			// The read transaction changed nothing, so it is aborted rather than committed.
			ctx.abort();
			return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			return handleExceptions(ctx, ex);
		}
	}

	@GET
	@Path("/{pid}")
	@Produces({ "application/json","application/ds-json" })
	public Response get(@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String pid
			, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception
	{
		_log.trace("Entering @GET in ChangeRequestCAAWebServices with input : {}", pid);
		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			ctx.setLocale(getLocale(req));
			// Reading needs no CSRF or license check and runs entirely in a read transaction.
			ctx.start(false);
			// As for change orders, a facet is asked for when its name is in the value.
			EnumSet<ChangeRequestCAAFacets> facets = EnumSet.noneOf(ChangeRequestCAAFacets.class);
			// Facet names are matched as substrings of the whole value. For example,
			// $fields=members,answeredIssues yields MEMBERS and ANSWERED_ISSUES. Unknown names add
			// nothing, and an absent parameter, which defaults to empty, yields the core fields
			// only.
			if (fields != null && !fields.isEmpty()) {
				if (fields.contains("members")) {
					facets.add(ChangeRequestCAAFacets.MEMBERS);
				}
				if (fields.contains("customerAttributes")) {
					facets.add(ChangeRequestCAAFacets.CUSTOMER_ATTRIBUTES);
				}
				if (fields.contains("implementingChanges")) {
					facets.add(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES);
				}
				if (fields.contains("impactAnalysis")) {
					facets.add(ChangeRequestCAAFacets.IMPACT_ANALYSIS);
				}
				if (fields.contains("answeredIssues")) {
					facets.add(ChangeRequestCAAFacets.ANSWERED_ISSUES);
				}
			}
			// The path id is passed to BusinessObject as it is, and whatever the lookup throws is
			// mapped by handleExceptions.
			ChangeRequest changeRequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(ctx, new BusinessObject(pid));
			String returnToClient = ChangeRequestCAAToJsonUtils.changeRequestToJson(ctx, changeRequest, facets).toString();
			ctx.abort();
			return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			return handleExceptions(ctx, ex);
		}
	}

	@PATCH
	@Path("/{pid}")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response patch(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String changeRequestId, String inData) throws Exception
	{
		_log.trace("Entering @PATCH in ChangeRequestCAAWebServices with input : {} and {}", changeRequestId, inData);
		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			ctx.setLocale(getLocale(req));
			validateCSRF(ctx, req);
			ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);

			// The request is loaded inside the write transaction, so the patch and the commit act
			// on the same state.
			ChangeRequest changeRequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(ctx, new BusinessObject(changeRequestId));
			// The facets the patch touched are the ones echoed back.
			EnumSet<ChangeRequestCAAFacets> facets = ChangeRequestCAAFromJsonUtils.patchChangeRequestFromJson(ctx, inData, changeRequest);

			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			// After the commit, a new read transaction serializes only the facets the patch
			// returned, so the client sees the committed values.
			ctx.start(false);
			String returnToClient = ChangeRequestCAAToJsonUtils.changeRequestToJson(ctx, changeRequest, facets).toString();
			ctx.abort();
			return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			return handleExceptions(ctx, ex);
		}
	}

	@POST
	@Path("/{pid}/approve")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response approve(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String changeRequestId, String inData) throws Exception
	{
		_log.trace("Entering approve in ChangeRequestCAAWebServices with input : {} and {}", changeRequestId, inData);
		// Approve and reject share one handler, and the flag picks which JSON utility applies the
		// body.
		return approveOrReject(req, changeRequestId, inData, true);
	}

	@POST
	@Path("/{pid}/reject")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response reject(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String changeRequestId, String inData) throws Exception
	{
		_log.trace("Entering reject in ChangeRequestCAAWebServices with input : {} and {}", changeRequestId, inData);
		return approveOrReject(req, changeRequestId, inData, false);
	}

	/**
	 * The impact analyses of the change request {pid_cr}.
	 */
	@Path("/{pid_cr}/impactanalysis")
	public ImpactAnalysisCAAWebServices impactAnalysis() {
		// A new sub-resource is built for each request, so it carries no state between calls, and
		// JAX-RS matches the rest of the path against it.
		return new ImpactAnalysisCAAWebServices();
	}

	/**
	 * Approves or rejects, then answers with the new cestamp only (as the lifecycle actions of change orders).
	 */
	private Response approveOrReject(HttpServletRequest req, String changeRequestId, String inData, boolean approve)
	{
		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			ctx.setLocale(getLocale(req));
			validateCSRF(ctx, req);
			ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);

			// As in patch, the request is loaded inside the write transaction before the decision
			// is applied.
			ChangeRequest changeRequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(ctx, new BusinessObject(changeRequestId));
			if (approve) {
				ChangeRequestCAAFromJsonUtils.approveChangeRequestFromJson(ctx, inData, changeRequest);
			} else {
				ChangeRequestCAAFromJsonUtils.rejectChangeRequestFromJson(ctx, inData, changeRequest);
			}

			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			// No read transaction is reopened: the cestamp is read from the in-memory object after
			// the commit, giving a body of the form {"cestamp": value}.
			return Response.ok(Json.createObjectBuilder().add("cestamp", changeRequest.getceStamp()).build().toString()).build();
		}
		catch (Exception ex)
		{
			return handleExceptions(ctx, ex);
		}
	}

	/**
	 * The first tag of Accept-Language, or "en-US" when the header is absent or empty.
	 */
	private static Locale getLocale(HttpServletRequest req) {
		// Example: "fr-FR,fr;q=0.9,en;q=0.8" splits on commas to "fr-FR", then on semicolons to
		// "fr-FR", giving the fr_FR locale, while "de;q=0.7" gives de.
		String clientHeader = req.getHeader("Accept-Language");
		if (clientHeader != null && !"".equals(clientHeader)) {
			return Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
		}
		return Locale.US;
	}

	/**
	 * Checks the ENO_CSRF_TOKEN header, before any transaction starts.
	 */
	private static void validateCSRF(matrix.db.Context ctx, HttpServletRequest req) throws FoundationException {
		CSRFToken cSRFToken = new CSRFToken();
		cSRFToken.setName("ENO_CSRF_TOKEN");
		// A missing header leaves the token value null, and it is still passed to validateCSRFKey,
		// which makes the decision.
		cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
		// Only whether the token is present is logged, never its value.
		_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);
		ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
	}

	/**
	 * Maps exceptions to an HTTP status and a JSON body {"errorCode":"<status>","errorMessage":...}, after aborting
	 * any open transaction.
	 */
	private Response handleExceptions(matrix.db.Context context, Exception e) {
		_log.catching(e);
		try {
			// The abort runs only when a transaction is open, because a failure can happen before
			// start or after a commit.
			if (context != null && context.isTransactionActive()) {
				context.abort();
			}
		} catch (Exception nested) {
			// A failed abort is logged and swallowed, so the original exception still decides the
			// response.
			_log.catching(nested);
		}
		JsonObjectBuilder build = Json.createObjectBuilder();
		Response.Status status;
		String message = e.getMessage();
		// The first matching branch wins, so an exception that is an instance of more than one of
		// these types gets the status of the earliest branch.
		if (e instanceof ChangeRequestJsonCAAException || e instanceof ChangeCommonCustomizedObjectException) {
			status = Response.Status.BAD_REQUEST;
		} else if (e instanceof JsonWebApplicationException) { // Catched during Security Validation
			status = Response.Status.UNAUTHORIZED;
			// The message is replaced by fixed text, so details of the security failure do not
			// reach the client.
			message = "Missing or incorrect security context";
		} else if (e instanceof FoundationException) {
			status = Response.Status.FORBIDDEN;
		} else if (e instanceof ChangeRequestIdDoesNotExistException) {
			status = Response.Status.NOT_FOUND;
		} else {
			// Everything else, including a refused commit, answers 500.
			status = Response.Status.INTERNAL_SERVER_ERROR;
		}
		// The code is sent as a string, such as "404", and a null message becomes an empty
		// errorMessage.
		build.add("errorCode", String.valueOf(status.getStatusCode()));
		build.add("errorMessage", message == null ? "" : message);
		return Response.status(status).entity(build.build().toString()).build();
	}
}
