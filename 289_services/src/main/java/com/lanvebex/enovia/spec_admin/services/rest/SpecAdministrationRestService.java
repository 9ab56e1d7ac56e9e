/*
 * Exposes REST endpoints under /Config that read and save feature configurations and BOM tab
 * configurations. Each handler runs the CSRF check, gets an authenticated context, picks a modeler
 * through SpecAdminstrationFactory and stores its output under the result key. Any exception is
 * turned into an error response by ResponseRepository, so none escapes a handler.
 */
package com.lanvebex.enovia.spec_admin.services.rest;

import com.lanvebex.enovia.spec_admin.dto.AdminConfiguration;
import com.lanvebex.enovia.spec_admin.factory.SpecAdminstrationFactory;
import com.lanvebex.enovia.spec_admin.services.constants.SpecAdminConstants;
import com.lanvebex.enovia.spec_admin.services.repository.ResponseRepository;
import com.lanvebex.enovia.spec_admin.services.util.ServiceUtil;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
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
import jakarta.ws.rs.core.Response.Status;

import java.util.HashMap;
import java.util.Map;

@Path("/Config")
@ClassBased
public class SpecAdministrationRestService extends RestService {
	
	/**
	 * Saves the posted configuration through the modeler chosen by the body's own feature value,
	 * since the path names no feature.
	 */
	@POST
	@Path("/AdminConfiguration")
    @Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response saveAdminConfiguration(@Context HttpServletRequest _request, AdminConfiguration _adminConfiguration) {
		// Declared before the try so the catch can hand ResponseRepository whatever context
		// exists, which is still null if authentication failed.
		matrix.db.Context context = null;
		Map<String, Object> responseBodyMap = new HashMap<>();
		try {
			// Runs before authentication, so the check gets a null context. ServiceUtil rejects a
			// POST that lacks the ENO_CSRF_TOKEN header.
			ServiceUtil.checkCsrfToken(context, _request);
			context = getAuthenticatedContext(_request, false);
			responseBodyMap.put(SpecAdminConstants.RESULT,
					SpecAdminstrationFactory.getModelerInstance(_adminConfiguration.getFeature())
					.saveAdminConfiguration(context, _adminConfiguration));
		}catch(Exception _ex) {
			return ResponseRepository.buildErrorResponse(context, _ex);
		}
		return ResponseRepository.buildSuccessResponse(context, Status.OK, responseBodyMap);
	}
	
	/**
	 * Returns the configuration of the feature named in the path, and always passes null as the
	 * modeler's second argument.
	 */
	@GET
	@Path("/AdminConfiguration/{feature}")
	@Produces({"application/json", "application/ds-json"})
	public Response getAdminConfiguration(@Context HttpServletRequest _request, 
			@DefaultValue("") @PathParam("feature") String _feature) {
		matrix.db.Context context = null;
		Map<String, Object> responseBodyMap = new HashMap<>();
		try {
			// ServiceUtil skips validation for a GET without the token header, so this call passes
			// without a token.
			ServiceUtil.checkCsrfToken(context, _request);
			context = getAuthenticatedContext(_request, false);
			responseBodyMap.put(SpecAdminConstants.RESULT,
					SpecAdminstrationFactory.getModelerInstance(_feature).getAdminConfiguration(context, null));
		}catch(Exception _ex) {
			return ResponseRepository.buildErrorResponse(context, _ex);
		}
		return ResponseRepository.buildSuccessResponse(context, Status.OK, responseBodyMap);	
	}
	
	/**
	 * Returns the modeler's configurationSupport result for the posted configuration, with the
	 * modeler chosen by the body's feature.
	 */
	@POST
	@Path("/SupportConfiguration")
    @Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response getSupportConfiguration(@Context HttpServletRequest _request, AdminConfiguration _adminConfiguration) {
		matrix.db.Context context = null;
		Map<String, Object> responseBodyMap = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, _request);
			context = getAuthenticatedContext(_request, false);
			responseBodyMap.put(SpecAdminConstants.RESULT,
					SpecAdminstrationFactory.getModelerInstance(_adminConfiguration.getFeature())
					.configurationSupport(context, _adminConfiguration));
		}catch(Exception _ex) {
			return ResponseRepository.buildErrorResponse(context, _ex);
		}
		return ResponseRepository.buildSuccessResponse(context, Status.OK, responseBodyMap);
	}

    /**
     * Saves a BOM tab configuration only if the tab is in bom_tabs and the caller's role resolves
     * to VPLMAdmin, ignoring case. On success it answers 200 with no body.
     */
    @POST
	@Path("/bom-configuration")
	@Consumes({"application/json", "application/ds-json"})
    public Response saveBOMConfiguration(@Context HttpServletRequest _request , JsonObject _payload) {
		matrix.db.Context context = null;
		try {
			ServiceUtil.checkCsrfToken(context, _request);
			context = getAuthenticatedContext(_request, false);
			// JsonObject.getString throws if "tab" is missing or not a string, and that exception
			// also becomes an error response.
			if (!SpecAdminConstants.bom_tabs.contains(_payload.getString("tab"))) {
				throw new Exception(SpecAdminConstants.ERROR_NOT_BOM_TAB);	
			}
			String userRole= context.getRole();
			if(userRole == null) {
				throw new Exception(SpecAdminConstants.ERROR_NOT_ADMIN_USER);
			}
			// The role is read as prefix::name.rest, so "ctx::VPLMAdmin.Org.Space" gives
			// "VPLMAdmin.Org.Space" and is then cut at its first dot to "VPLMAdmin".
			String[] role = userRole.split("::");
			// A role without "::" has no element 1, and a name without '.' makes indexOf return
			// -1, so both throw and end as error responses.
			userRole = role[1];
			userRole = userRole.substring(0,userRole.indexOf('.'));
			if (!userRole.equalsIgnoreCase("VPLMAdmin")) {
				throw new Exception(SpecAdminConstants.ERROR_NOT_ADMIN_USER);
			}
			SpecAdminstrationFactory.getModelerInstance("ProductSpecification").saveBOMConfiguration(context, _payload);
		} catch (Exception _ex) {
			return ResponseRepository.buildErrorResponse(context, _ex);
		}
        return Response.status(Response.Status.OK).build();
    }
	
    /**
     * Reads the BOM configuration of the query's tab through the ProductSpecification modeler.
     * Unlike the save, it checks neither the tab nor the role, and a missing tab arrives as null.
     */
    @GET
	@Path("/bom-configuration")
    @Produces({"application/json", "application/ds-json"})
    public Response getBOMConfiguration(@Context HttpServletRequest _request , @QueryParam("tab") String _tab) {
    	Map<String, Object> responseBodyMap = new HashMap<>();
		matrix.db.Context context = null;
		try {
			ServiceUtil.checkCsrfToken(context, _request);
			context = getAuthenticatedContext(_request, false);
			responseBodyMap.put(SpecAdminConstants.RESULT,
					SpecAdminstrationFactory.getModelerInstance("ProductSpecification").getBOMConfiguration(context, _tab));
		} catch (Exception _ex) {
			return ResponseRepository.buildErrorResponse(context, _ex);
		}
        return ResponseRepository.buildSuccessResponse(context, Status.OK, responseBodyMap);
    }
}
