/*
 * Serves two GET endpoints under /issue that send the browser to the issue view form after
 * authenticating against the issue id and checking the license. The small view first loads the
 * issue's details through OslcIssueUtil.getIssueDetails and turns every returned key and value
 * into URL-encoded query parameters, while the large view passes only the issue id as issuePid.
 * Both answer authentication failures with a bare 401 plus an OAuth challenge, and failures while
 * building or sending the redirect with a bare 500.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.enovia.oslc.issue.utils.OslcIssueUtil;
import com.lanvebex.oslc.provider.OslcService;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.XSSUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.HashMap;
import java.util.stream.Collectors;

/**
 * 3DExperience Issue class definition as per OSLC Specification for delegation
 * and REST API's
 *
 */
@Path("/issue")
public class OslcIssueDUIPreview extends OslcService implements OslcIssueConstants {

	@Context
	public HttpServletRequest httpReq;
	@Context
	public HttpServletResponse httpRes;

	/**
	 * IssueSmallPreviewDelegatedUI
	 *
	 * @param strIssuePid
	 * @param uriInfo
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@Path("/smallView/{strIssuePid}")
	@GET
	@Produces({ "text/html", "application/xhtml+xml", "application/xml" })
	public Response IssueSmallPreviewDelegatedUI(@PathParam("strIssuePid") String strIssuePid,
			@Context UriInfo uriInfo) throws Exception {
		matrix.db.Context ctx = null;
		// getSession(false) never creates a session, so session is null when the caller has none;
		// it is passed on to getIssueDetails as is.
		HttpSession session = httpReq.getSession(false);

		try {
			ctx = performAuthentication(httpReq, httpRes, strIssuePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			// Unlike the create endpoint, this returns an empty 401 rather than an OSLC error
			// document.
			return Response.status(401).build();
		}

		// The redirect base here comes from getMyAppsURL, not from the normalized application URL
		// used by the create and select endpoints.
		String strMyAppsURL = FrameworkUtil.getMyAppsURL(ctx, httpReq, httpRes);
		String strIssueSummryPage = null;
		String appURLString = null;

		try {
			HashMap<String, String> paramMap = OslcIssueUtil.getIssueDetails(session, httpReq, ctx, strIssuePid, "0", true);
			// A null detail map ends the request with 400 before any redirect is sent.
			if (null == paramMap) {
				return Response.status(400).build();
			} else {
				// For mapping the request parameter to the summary page
				strIssueSummryPage = (String) paramMap.entrySet().stream().map(entry -> {
					// Each key and value is encoded separately and pairs are joined with &, so a
					// map {a=1, b=2} becomes a=1&b=2; parameter order follows HashMap iteration
					// and is not fixed.
					return XSSUtil.encodeForURL(entry.getKey()) + "=" + XSSUtil.encodeForURL(entry.getValue());
				}).collect(Collectors.joining("&"));

				appURLString = strMyAppsURL + "/webapps/ENOOSLCIssueProvider/IssueViewForm.html?"
						+ strIssueSummryPage;

				httpRes.sendRedirect(appURLString);
			}
		} catch (Exception e) {
			// Any exception from loading details or redirecting, including an IOException from
			// sendRedirect, becomes a 500 with no body.
			return Response.status(500).build();
		}

		return Response.ok("").build();
	}

	/*********************************************************************************************************/

	/**
	 * IssueLargePreviewDelegatedUI
	 *
	 * @param strIssuePid
	 * @param uriInfo
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@Path("/largeView/{strIssuePid}")
	@GET
	@Produces({ "text/html", "application/xhtml+xml", "application/xml" })
	public Response IssueLargePreviewDelegatedUI(@PathParam("strIssuePid") String strIssuePid,
			@Context UriInfo uriInfo) throws Exception {
		matrix.db.Context ctx = null;
		String appURLString = null;

		try {
			ctx = performAuthentication(httpReq, httpRes, strIssuePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			return Response.status(401).build();
		}

		String strMyAppsURL = FrameworkUtil.getMyAppsURL(ctx, httpReq, httpRes);

		try {
			// Only the raw issue id is appended here, so the view form receives issuePid=<id>
			// without the detail parameters the small view sends.
			appURLString = strMyAppsURL + "/webapps/ENOOSLCIssueProvider/IssueViewForm.html?issuePid=" + strIssuePid;
			httpRes.sendRedirect(appURLString);
		} catch (Exception e) {
			return Response.status(500).build();
		}

		// Reached only after the redirect has been issued on httpRes.
		return Response.ok().build();
	}
	/*********************************************************************************************************/
}
