/*
 * Handles a GET on /create/issue/{collab space id} by authenticating the caller for that collab
 * space, checking the license and redirecting the browser to the issue creation form with the id
 * passed as the cspid query parameter. A WebApplicationException from authentication or the
 * license check ends the request with a 401 OSLC error and an OAuth WWW-Authenticate challenge
 * instead of the redirect.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.oslc.provider.OslcException;
import com.lanvebex.oslc.provider.OslcExceptionManager;
import com.lanvebex.oslc.provider.OslcService;
import com.lanvebex.oslc.utils.OslcCommonUtils;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * 3DExperience Issue class definition as per OSLC Specification for delegation
 * and REST API's
 *
 */
@Path("/create/issue")
public class OslcIssueDUICreate extends OslcService implements OslcIssueConstants {

	/**
	 * Injected per request; both the authentication call and the redirect act on these two
	 * objects.
	 */
	@Context
	public HttpServletRequest httpReq;
	@Context
	public HttpServletResponse httpRes;

	/**
	 * createIssueDelegatedUI
	 *
	 * @param strCollabSpacePid
	 * @param uriInfo
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@Path("/{strCollabSpacePid}")
	@GET
	@Produces({ "text/html", "application/xhtml+xml", "application/xml" })
	public Response createIssueDelegatedUI(@PathParam("strCollabSpacePid") String strCollabSpacePid,
			@Context UriInfo uriInfo) throws Exception {
		matrix.db.Context ctx = null;
		try {
			// performAuthentication receives the path id along with the request and response; ctx
			// is used below only when neither this call nor the license check threw.
			ctx = performAuthentication(httpReq, httpRes, strCollabSpacePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			return new OslcExceptionManager()
					.toResponse(new OslcException(401, "Error in processing request"));
		}

		// The redirect base is derived from the authenticated context and the current request, so
		// the form is addressed under the normalized application URL.
		String strNormalizedAppUrl = OslcCommonUtils.getNormalizedAppUrl(ctx, httpReq, httpRes);

		String appURLString = strNormalizedAppUrl + "/webapps/ENOOSLCIssueProvider/IssueCreateForm.html?cspid="
				+ strCollabSpacePid;
		httpRes.sendRedirect(appURLString);

		// Returned after the redirect has already been issued on httpRes.
		return Response.ok("").build();
	}

	/*********************************************************************************************************/
}
