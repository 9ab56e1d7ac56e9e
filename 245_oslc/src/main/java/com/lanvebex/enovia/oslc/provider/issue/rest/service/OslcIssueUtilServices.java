/*
 * Answers a GET on the platform-urls path with a JSON array holding one object that describes the
 * caller's session: tenant id, active security context, the normalized application URL and the
 * dashboard and passport URLs. Authentication runs first and supplies the context that every
 * lookup reads; any exception thrown while building the object becomes a server-error response.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import com.lanvebex.oslc.provider.OslcService;
import com.lanvebex.oslc.utils.OslcCommonUtils;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

/**
 * REST service returning the platform URLs and security context of the
 * authenticated session.
 */
@Path("/platform-urls")
public class OslcIssueUtilServices extends OslcService {

	
	private static final String CUR_SEC_CTX = "curSecCtx";
	private static final String APPLICATION_JSON = "application/json";
	/**
	 * These two are lookup keys passed to the property calls, while the 3D-prefixed constants
	 * below are only keys in the response object.
	 */
	private static final String PASSPORT_URL = "3DPASSPORT";
	private static final String DASHBOARD_URL = "DASHBOARD_URL";
	private static final String _3D_PASSPORT = "3DPassport";
	private static final String _3D_DASHBOARD = "3DDashboard";
	private static final String _3D_SPACE = "3DSpace";
	private static final String PLATFORM_ID = "platformId";
	final static String ERROR_IN_PROCESSING_REQUEST ="Error in processing request";
	final static String ENO_BPS_TP = "ENO_BPS_TP";

	@GET
	@Produces({ APPLICATION_JSON })
	@Path("")
	public Response getUrls(@Context HttpServletRequest httpServletRequest,
			@Context HttpServletResponse httpServletResponse) {
		// Runs outside the try block, so an exception raised here is not turned into the error
		// response below.
		matrix.db.Context context = performAuthentication(httpServletRequest, httpServletResponse, "");
		try {
			JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
			JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
			// A null or empty tenant becomes "OnPremise"; for example, tenant "" gives platformId
			// "OnPremise".
			jsonObjectBuilder.add(PLATFORM_ID, UIUtil.isNotNullAndNotEmpty(context.getTenant())?context.getTenant():"OnPremise");
			jsonObjectBuilder.add(CUR_SEC_CTX, PersonUtil.getActiveSecurityContext(context));
			jsonObjectBuilder.add(_3D_SPACE, OslcCommonUtils.getNormalizedAppUrl(context, httpServletRequest, httpServletResponse));
			jsonObjectBuilder.add(_3D_DASHBOARD, PropertyUtil.getEnvironmentProperty(context, DASHBOARD_URL));
			jsonObjectBuilder.add(_3D_PASSPORT, PropertyUtil.getRegistryClientService(context, PASSPORT_URL));
			// The single object is still wrapped in an array, so clients get a list of length one.
			arrayBuilder.add(jsonObjectBuilder.build());
			JsonArray actionLinks = arrayBuilder.build();
			return Response.ok().entity(actionLinks).build();

		} catch (Exception e) {
			// The exception text is inserted as is; a null message yields the literal text null.
			return Response.serverError().entity("{\"Error Msg\":\"" + e.getMessage() + "\"}").build();
		}

	}

}
