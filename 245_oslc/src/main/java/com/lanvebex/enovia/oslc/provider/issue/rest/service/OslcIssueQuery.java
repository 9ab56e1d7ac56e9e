/*
 * Answers a GET on /query/issue/{id} with an RDF or XML query result built by
 * OslcIssueUtil.queryIssueRDF from the oslc.select and oslc.where parameters. Authentication or
 * license failure yields a 401 OSLC error with an OAuth challenge, and any exception from the
 * query yields a 400 OSLC error with a fixed message.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.enovia.oslc.issue.utils.OslcIssueUtil;
import com.lanvebex.oslc.provider.OslcException;
import com.lanvebex.oslc.provider.OslcExceptionManager;
import com.lanvebex.oslc.provider.OslcService;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@Path("/query/issue")
public class OslcIssueQuery extends OslcService implements OslcIssueConstants {

	/**
	 * Injected per request and handed directly to the query utility.
	 */
	@Context
	public HttpServletRequest httpReq;
	@Context
	public HttpServletResponse httpRes;

	/**
	 * queryIssueRDF
	 *
	 * @param strIssuePid    strIssuePid
	 * @param uriInfo        uriInfo
	 * @param strSelect      strSelect
	 * @param strWhere       strWhere
	 * @return responseObj responseObj
	 * @throws Exception Exception
	 */
	/*********************************************************************************************************/

	@GET
	@Produces({ "application/rdf+xml", "application/xml" })
	@Path("/{strCollabSpacePid}")
	public Response queryIssueRDF(@PathParam("strCollabSpacePid") String strIssuePid, @Context UriInfo uriInfo,
			@QueryParam("oslc.select") String strSelect, @QueryParam("oslc.where") String strWhere) throws Exception {
		// strIssuePid is bound from the {strCollabSpacePid} path segment, and that value is what
		// both authentication and the query receive.
		matrix.db.Context ctx = null;
		// Authenticate
		try {
			ctx = performAuthentication(httpReq, httpRes, strIssuePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");

		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			return new OslcExceptionManager()
					.toResponse(new OslcException(401, "Error in processing request"));
		}
		// Return the resource
		try {
			// The utility builds the whole Response, status and body included; strSelect and
			// strWhere reach it unchanged and may be null.
			return OslcIssueUtil.queryIssueRDF(ctx, httpReq, httpRes, strIssuePid, strSelect, strWhere);
		} catch (Exception e) {
			// The cause is dropped; the caller only sees the generic message with status 400.
			return new OslcExceptionManager()
					.toResponse(new OslcException(400, "Error in processing request"));
		}
	}

	/*********************************************************************************************************/
}
