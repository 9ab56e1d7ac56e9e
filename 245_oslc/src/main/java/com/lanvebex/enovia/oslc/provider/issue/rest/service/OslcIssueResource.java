/*
 * Exposes an issue as an OSLC resource at /issue/{id}: a full RDF read, an RDF update guarded by
 * an If-Match check, and a compact form selected by the application/x-oslc-compact+xml media type.
 * Every method authenticates against the issue id and checks the license first, turning a
 * WebApplicationException into a 401 OSLC error with an OAuth challenge. Reading and updating
 * delegate to OslcIssueUtil, while the compact form is built into a model from OslcIssueModelUtils
 * and serialized by OslcProviderUtils. Failures go through OslcExceptionManager with a status code
 * that tells which step failed.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.enovia.oslc.issue.model.OslcIssueModelUtils;
import com.lanvebex.enovia.oslc.issue.utils.OslcIssueUtil;
import com.lanvebex.enovia.oslc.jaxb.model.rdf.IssueResourceModel;
import com.lanvebex.oslc.provider.OslcException;
import com.lanvebex.oslc.provider.OslcExceptionManager;
import com.lanvebex.oslc.provider.OslcProviderUtils;
import com.lanvebex.oslc.provider.OslcService;
import com.lanvebex.oslc.utils.OslcCommonUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import matrix.util.StringList;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

@Path("/issue")
public class OslcIssueResource extends OslcService implements OslcIssueConstants {
	
	@Context
	public HttpServletRequest httpReq;
	@Context
	public HttpServletResponse httpRes;

	/**
	 * Returns an RDF representation of the current Issue
	 *
	 * @param strIssuePid
	 * @param uriInfo
	 * @param strProperties
	 * @return responseObj
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@GET
	@Produces({ "application/rdf+xml", "application/xml" })
	@Path("/{strIssuePid}")
	public Response getIssueRDF(@PathParam("strIssuePid") String strIssuePid, @Context UriInfo uriInfo,
			@QueryParam("oslc.properties") String strProperties) throws Exception {
		matrix.db.Context ctx = null;
		// Authenticate
		try {
			ctx = performAuthentication(httpReq, httpRes, strIssuePid);
			FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");

		} catch (WebApplicationException e) {
			// Create a response and return
			httpRes.setStatus(401);
			httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");

			return new OslcExceptionManager().toResponse(new OslcException(401, "Error in processing request"));
		}

		// Return the resource
		try {
			// The utility returns the complete Response; strProperties reaches it as given and is
			// null when oslc.properties is absent.
			return OslcIssueUtil.getIssueRDF(ctx, httpReq, httpRes, strIssuePid, strProperties);
		} catch (Exception e) {
			// Any failure while building the representation becomes a 400 with a generic message;
			// the cause is not passed on.
			return new OslcExceptionManager()
					.toResponse(new OslcException(400, "Error in processing request"));
		}

	}

	/*********************************************************************************************************/

	/**
	 * modifyIssueRDF
	 *
	 * @param modifyIssueObj
	 * @param strIssuePid
	 * @param strProperties
	 * @param uriInfo
	 * @param strPrefix
	 * @return responseObj
	 * @throws Exception
	 */
	/*********************************************************************************************************/

	@PUT
	@Consumes({ "application/rdf+xml", "application/xml" })
	@Produces({ "application/rdf+xml", "application/xml" })
	@Path("/{strIssuePid}")
	public Response modifyIssueRDF(IssueResourceModel modifyIssueObj, @PathParam("strIssuePid") String strIssuePid,
			@Context UriInfo uriInfo, @QueryParam("oslc.properties") String strProperties,
			@QueryParam("oslc.prefix") String strPrefix) throws Exception {
		// Stays null until the update succeeds; every earlier exit returns its own error response.
		Response responseObj = null;
		try {
			// Left null when oslc.properties is absent or empty, otherwise split on commas so
			// "a,b" gives [a, b]; updateIssue receives it either way.
			StringList strProps = null;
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
			// Check if eTag exists or not and it is current or not.

			String strETAG = httpReq.getHeader("If-Match");

			// The update requires an If-Match header; without it nothing is changed and a 400 is
			// returned.
			if (UIUtil.isNullOrEmpty(strETAG))
				return new OslcExceptionManager().toResponse(
						new OslcException(400, "If-Match header is missing in the Header"));

			try {
				boolean isMatched = false;
				// The header is compared by exact string equality with the object's cestamp value,
				// so any textual difference, quoting included, is a mismatch: header "abc" against
				// stamp "abd" throws FrameworkException and ends in 412. Errors while opening the
				// object or reading the stamp, such as a null stamp, also end in 412.
				DomainObject doRequirement = DomainObject.newInstance(ctx, strIssuePid);
				String currentStamp = (String) doRequirement.getInfo(ctx, "cestamp");
				if (currentStamp.equals(strETAG)) {
					isMatched = true;
				}
				if (isMatched == true) {
				} else {
					throw new FrameworkException();
				}
			} catch (Exception e) {
				return new OslcExceptionManager().toResponse(
						new OslcException(412, "If-Match header does not match"));
			}

			// Split the requested properties
			if (UIUtil.isNotNullAndNotEmpty(strProperties))
				strProps = StringUtil.split(strProperties, ",");
			try {
				String strNormalizedAppUrl = OslcCommonUtils.getNormalizedAppUrl(ctx, httpReq, httpRes);
				final String strOrigin = httpReq.getHeader("Origin");
				// Echoes the request's Origin header as the allowed origin on the response.
				httpRes.setHeader("Access-Control-Allow-Origin", strOrigin);
				// The deserialized body model, the optional property list and the normalized
				// application URL are handed to updateIssue together with the issue id.
				OslcIssueUtil.updateIssue(httpReq, ctx, modifyIssueObj, strProps, strIssuePid, strNormalizedAppUrl);
				responseObj = Response.status(200).type("application/rdf+xml").entity("").build();
			} catch (Exception e) {
				// A failure during the update is reported as 409 carrying the exception's own
				// message.
				return new OslcExceptionManager().toResponse(new OslcException(409, e.getMessage()));
			}

		} catch (Exception e) {
			// Exceptions not caught by the inner handlers, such as from splitting the properties
			// or reading headers, become 400 with the exception's message.
			return new OslcExceptionManager().toResponse(new OslcException(400, e.getMessage()));
		}
		return responseObj;
	}

	/*********************************************************************************************************/

	/**
	 * Returns a compact RDF representation of the current Issue
	 *
	 * @param strIssuePid strIssuePid
	 * @param uriInfo     uriInfo
	 * @return compact RDF response
	 * @throws Exception Exception
	 **/

	/*********************************************************************************************************/

	@GET
	@Produces("application/x-oslc-compact+xml" )
	@Path("/{strIssuePid}")
	public Response getIssueCompactRDF(@PathParam("strIssuePid") String strIssuePid, @Context UriInfo uriInfo)
			throws Exception {
		// Shares the path with getIssueRDF; JAX-RS picks this method when the compact media type
		// is requested.
		matrix.db.Context ctx = null;
		Model model = null;
		Resource iss = null;
		try {
			// Authenticate
			try {
				ctx = performAuthentication(httpReq, httpRes, strIssuePid);
				FrameworkUtil.checkLicenseReserved(ctx, "ENO_BPS_TP");

			} catch (WebApplicationException e) {
				// Create a response and return
				httpRes.setStatus(401);
				httpRes.setHeader("WWW-Authenticate", "OAuth realm=\"3DEXP_Realm\"");
				return new OslcExceptionManager().toResponse(new OslcException(401, "Error in processing request"));
			}

			// Return the resource
			model = OslcIssueModelUtils.createOslcModel();

			// Marks the response as OSLC Core 2.0 and echoes the Origin header before the resource
			// is built.
			httpRes.setHeader("OSLC-Core-Version", "2.0");
			final String strOrigin = httpReq.getHeader("Origin");
			httpRes.setHeader("Access-Control-Allow-Origin", strOrigin);
			// compactResourceXML fills model and returns the issue's resource node, whose URI the
			// response is built around.
			iss = OslcIssueUtil.compactResourceXML(ctx, model, 
					OslcCommonUtils.getNormalizedAppUrl(ctx, httpReq, httpRes), httpReq.getServletPath(), strIssuePid);
			httpRes.setHeader("Content-Type", "application/x-oslc-compact+xml");
			httpRes.setHeader("Accept", "application/x-oslc-compact+xml");

		} catch (Exception e) {
			// If any step fails, including model creation or the compact lookup, a 400 is returned
			// and iss is never dereferenced.
			return new OslcExceptionManager().toResponse(new OslcException(400, "Error in processing request"));
		}
		// Reached only when the try block completed, so model and iss have both been assigned.
		return  OslcProviderUtils.responseCompactRdf(model,  iss.getURI());
	}

	/*********************************************************************************************************/

}
