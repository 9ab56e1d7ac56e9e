/*
 * Provides the JSON data endpoints under /issue: a search used by the delegated selection page,
 * issue creation from a posted JSON body, and an issue detail lookup for the large preview. Each
 * method first authenticates and checks the license, answering a WebApplicationException with 401
 * and an OAuth challenge, then hands the real work to OslcIssueUtil and shapes its result into an
 * HTTP status and JSON body. Authentication uses the injected httpReq and httpRes fields, not the
 * request and response passed as parameters to the search method.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.enovia.oslc.issue.utils.OslcIssueUtil;
import com.lanvebex.oslc.provider.OslcException;
import com.lanvebex.oslc.provider.OslcExceptionManager;
import com.lanvebex.oslc.provider.OslcService;
import com.lanvebex.oslc.utils.OslcCommonUtils;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * RESTful service implementation of 3DExperience Issue class definition as per
 * OSLC Specification
 *
 */

@Path("/issue")
public class OslcIssueDataServices extends OslcService implements OslcIssueConstants {

	// Injected properties
	@Context
	private HttpServletRequest httpReq;
	/**
	 * Injected per request and shared by all three methods for authentication, body reading and
	 * session lookup.
	 */
	@Context
	private HttpServletResponse httpRes;

	/**
	 * getDataForDelegatedSelectUI
	 *
	 * @param request
	 * @param response
	 * @param strCollabSpacePid
	 * @param strTypes
	 * @param strRelationships
	 * @param strRdfUrlDomainPath
	 * @param strSearchQuery
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/
	@Path("/cs/{cspid}")
	@GET
	@Produces({ "application/json" })
	public Response getDataForDelegatedSelectUI(@Context HttpServletRequest request,
			@Context HttpServletResponse response, @PathParam("cspid") String strCollabSpacePid,
			@QueryParam("types") String strTypes, @QueryParam("relationships") String strRelationships,
			@QueryParam("rdfURLDomainPath") String strRdfUrlDomainPath, @QueryParam("searchQuery") String strSearchQuery)
			throws Exception {
		matrix.db.Context ctx = null;
		try {
			ctx = performAuthentication(httpReq, httpRes, strCollabSpacePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
		} catch (WebApplicationException e) {
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			return new OslcExceptionManager()
					.toResponse(new OslcException(401, "Error in processing request"));
		}
		// The normalized application URL goes to getObjects with the query parameters unchanged;
		// types, relationships, rdfURLDomainPath or searchQuery is null when its parameter is
		// absent.
		String normalizedAppUrl = OslcCommonUtils.getNormalizedAppUrl(ctx, httpReq, httpRes);
		JsonArray ja = OslcIssueUtil.getObjects(ctx, strCollabSpacePid, strTypes, strRelationships, strRdfUrlDomainPath, strSearchQuery, normalizedAppUrl);
		// An empty result array gives 204 with no body rather than 200 with an empty JSON array.
		if(ja.size()==0) {
			return Response.status(204).build();
		} else {
			return Response.ok(ja.toString()).build();
		}
	}

	/*********************************************************************************************************/

	/**
	 * createIssueObject
	 *
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@Path("")
	@POST
	@Consumes({ "application/ds-json", "application/json" })
	@Produces({ "application/ds-json", "application/json" })
	public Response createIssueObject() throws Exception { 
		matrix.db.Context ctx = null;
		JsonObject requestObject = null;
		JsonObject createdIssueObj = null;
		try {
			HttpSession session = httpReq.getSession(false);
			try {
				// No object id is known before the body is read, so authentication gets null for
				// it.
				ctx = performAuthentication(httpReq, httpRes, null);
				FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
			} catch (WebApplicationException e) {
				// Create a response and return
				httpRes.setStatus(401);
				httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
				return Response.status(401).build();
			}
			
			// Falls back to UTF-8 when the request declares no character encoding, so the body is
			// always decoded with a defined charset.
			String charSet = httpReq.getCharacterEncoding();
			if (charSet == null) {
				charSet = "UTF-8";
			}
			// readObject requires the whole body to be one JSON object; an array, malformed JSON
			// or an empty body throws and lands in the 500 branch below.
			JsonReader jsnReader = Json.createReader(new InputStreamReader(httpReq.getInputStream(), charSet));

			// Get the request parameters
			requestObject = jsnReader.readObject();
			// Create JSON object based on the sent parameters.
			createdIssueObj = OslcIssueUtil.createIssue(ctx, session, httpReq, httpRes, requestObject);
		} catch (Exception e) {
			// Any failure while reading or creating, including those from
			// OslcIssueUtil.createIssue, gives a bare 500 with no error detail.
			return Response.status(500).build();
		}
		// On success the body is the JSON object returned by createIssue, serialized as is.
		return Response.ok(createdIssueObj.toString()).build();
	}

	/*********************************************************************************************************/

	/**
	 * getIssueForLargePreview
	 *
	 * @param strIssuePid
	 * @param strTimeZone
	 * @return
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@GET
	@Path("/{issuePid}")
	@Produces({ "application/ds-json", "application/json" })
	public Response getIssueForLargePreview(@PathParam("issuePid") String strIssuePid,
			@QueryParam("timeZone") String strTimeZone) throws Exception {
		// Shares the /issue/{id} template with OslcIssueResource.getIssueRDF and
		// getIssueCompactRDF, differing only in the media types it produces.
		matrix.db.Context ctx = null;
		HttpSession session = httpReq.getSession(false);
		try {
			ctx = performAuthentication(httpReq, httpRes, strIssuePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");
		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
			return Response.status(401).build();
		}
		try {
			// Get the details of the issue.
			HashMap<String, String> paramMap = OslcIssueUtil.getIssueDetails(session, httpReq, ctx, strIssuePid, strTimeZone, false);
			if (null == paramMap) {
				return Response.status(400).build();
			} else {
				// Form the response with properly escaped JSON values.
				JsonObjectBuilder previewBuilder = Json.createObjectBuilder();
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					// String.valueOf turns a null value into the text "null", which keeps
					// JsonObjectBuilder.add from rejecting it; so {title=Bug, owner=null} becomes
					// {"title":"Bug","owner":"null"}.
					previewBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
				String strIssuePreviewPage = previewBuilder.build().toString();

				return Response.ok(strIssuePreviewPage).build();
			}
		} catch (Exception e) {
			// Failures while loading details or building the JSON give a bare 500.
			return Response.status(500).build();
		}
	}

	/*********************************************************************************************************/
}
