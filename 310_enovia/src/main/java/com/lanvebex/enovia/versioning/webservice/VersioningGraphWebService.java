/*
 * Serves version-graph REST requests under /versiongraph: a POST reads a JSON body and a GET reads
 * one id from the path. Both turn the query flags into an ENOVersioningOptions, open an
 * authenticated session, pass the work to a new VersioningServices, and wrap its string result in
 * an OK response. When no session can be opened, either method returns HTTP 415 with a fixed
 * message. Only the POST method converts an ENOVersioningException into an error response; the GET
 * method lets exceptions leave the method.
 */
package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.enovia.versioning.services.VersioningResponses;
import com.lanvebex.enovia.versioning.services.VersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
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

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The VersioningGraphWebService class represents the Version Graph REST web services for ENOVIA.
 *
 */
@Path("/versiongraph")
public class VersioningGraphWebService extends RestService {
	/** The log object used to manage debug traces. This is a slf4j logger log object. **/
	// extends the native log object with an entry/exit methods logs 
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
	/**
	 * Shared message for both 415 responses that are returned when no authenticated context is
	 * available.
	 */
	private static final String _unableOpenSession = "Unable to open session!";

	//GET and POST request 

	@POST
	@Path("")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response getGraph(@Context HttpServletRequest request
			, @DefaultValue("0") @QueryParam("withCopyFrom") String withCopyFrom
			, @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnail
			, @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersion
			, @DefaultValue("0") @QueryParam("withAttributes") String withAttributes
			, @DefaultValue("0") @QueryParam("withSystemAttributes") String withSystemAttributes
			, @DefaultValue("0") @QueryParam("withAdjacentVersion") String withAdjacentVersion
			, @DefaultValue("0") @QueryParam("withNLS") String withNLS
			, @DefaultValue("0") @QueryParam("withVersionContents") String withVersionContents
			, @DefaultValue("ALL") @QueryParam("validIntents") String validIntents
			, @DefaultValue("NONE") @QueryParam("subsetMode") String subsetMode
			, @DefaultValue("0") @QueryParam("withCount") String withCount
			, final String jsonInput) {

		_log.trace("--> VersioningGraphWebService::getGraph" + "\n. JSON input: {}" + "\n. Selected intent type: {}", jsonInput, validIntents);

		String result = null;
		Response restResponse = null;
		// "NONE" becomes a null mode. Any other value must match a GraphSubsetMode constant name
		// exactly, because Enum.valueOf is case-sensitive and throws IllegalArgumentException.
		// This runs before the try block, so that exception is not turned into an error response.
		GraphSubsetMode mode = (subsetMode.equals("NONE")) ? null : GraphSubsetMode.valueOf(subsetMode);

		try {
			// The query flags are passed through as the raw strings received, "0" by default,
			// together with the validIntents text and the parsed mode. The other positional slots
			// are null.
			ENOVersioningOptions options = new ENOVersioningOptions(null, withCopyFrom, withThumbnail, withIsLastVersion, withAttributes, withSystemAttributes, null, withAdjacentVersion, null, withNLS, null, validIntents, mode, null, null, null);
			// These two flags are true only for the exact string "1", so "true" or "yes" count as
			// false. This differs from the other flags, which are handed to the constructor
			// unparsed.
			options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_CONTENTS, "1".equals(withVersionContents));
			options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COUNT, "1".equals(withCount));

			// If no context comes back, the method returns before any service object is created.
			matrix.db.Context contextInt3dx = getAuthenticatedContext(request, true);
			if (null == contextInt3dx) {
				return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
			}
			VersioningServices serviceGraphs = new VersioningServices();
			// The request body is passed unchanged as the JSON input. Any JSON problems are left
			// to the service, which may report them as an ENOVersioningException.
			result = serviceGraphs.getGraphs(contextInt3dx, options, jsonInput);
			restResponse = VersioningResponses.buildOkResponse(result);

		}
		catch (ENOVersioningException exxx) {
			_log.trace("Exiting versiongraph @post API with error message of exception {}", exxx.getMessage());
			// Only ENOVersioningException is caught here. The exception becomes the response, so
			// restResponse is never null when the method returns normally.
			restResponse = VersioningResponses.buildKoResponseFromException(exxx);
		}
		_log.trace("<-- VersioningGraphWebService::getGraph");
		return restResponse;

	}

	@GET
	@Path("/{pid}")
	@Produces({ "application/json", "application/ds-json" })
	public Response get(@Context HttpServletRequest request
			, @DefaultValue("0") @QueryParam("withCopyFrom") String withCopyFrom
			, @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnail
			, @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersion
			, @DefaultValue("0") @QueryParam("withAttributes") String withAttributes
			, @DefaultValue("0") @QueryParam("withSystemAttributes") String withSystemAttributes
			, @DefaultValue("0") @QueryParam("withAdjacentVersion") String withAdjacentVersion
			, @DefaultValue("0") @QueryParam("withNLS") String withNLS
			, @DefaultValue("0") @QueryParam("withVersionContents") String withVersionContents
			, @DefaultValue("ALL") @QueryParam("validIntents") String validIntents
			, @DefaultValue("") @PathParam("pid") String pid) {

		_log.trace("Entering versiongraph @GET API:  VersioningAuthoringWebServices::get -->\n. Selected intent type: {}", validIntents);

		String result = null;
		Response restResponse = null;
		String strNameRelString = "{}";

		// Unlike the POST method, this uses the shorter constructor, which has no subset mode
		// argument. Options are built before the session check.
		ENOVersioningOptions options = new ENOVersioningOptions(null, withCopyFrom, withThumbnail, withIsLastVersion, withAttributes, withSystemAttributes, null, withAdjacentVersion, null, withNLS, null, validIntents, null, null);
		// Only version contents is set as a separate flag; there is no count option on this
		// endpoint.
		options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_CONTENTS, "1".equals(withVersionContents));

		matrix.db.Context contextInt3dx = getAuthenticatedContext(request, true);
		if (null == contextInt3dx) {
			return VersioningResponses.buildErrorResponse(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, _unableOpenSession);
		}
		VersioningServices serviceGraphs = new VersioningServices();
		// The pid comes from the /{pid} path segment and is handed to the service without any
		// check.
		result = serviceGraphs.getGraph(contextInt3dx, options, pid);
		restResponse = VersioningResponses.buildOkResponse(result);

		// The full result string is logged at trace level, so enabling trace can produce large log
		// entries for big graphs.
		_log.trace("<-- VersioningGraphWebService::get() {}", result);
		return restResponse;
	}
}
