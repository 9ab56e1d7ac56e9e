/*
 * Exposes REST endpoints for risk matrix configurations that do no work of their own: each handler
 * builds a service path by putting RMC_Service in front of the request's relative path from
 * UriInfo. It then hands that path, the servlet request and any body to ServiceResource. The
 * handlers share no state except that constant, so they can be called in any order. Reads,
 * creation, updates, configured item and use changes, deletion and search all follow this pattern,
 * so the URL structure below the prefix is copied straight into the service path.
 */
package com.lanvebex.enovia.riskconfiguration;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/riskconfigurations")
@Path("/")
@ApiClassInfo(title = "Risk Management Rest Services", schema = "riskconfigurations",
version = "1.0.0", description = "Rest Services for managing the Risk Management modeler.", tag="Risk Configuration")
public class RiskConfigurationModeler extends ModelerBase {
	/**
	 * Prefix put in front of every forwarded path; it ends with a slash, so adding a relative path
	 * such as "42" gives "dpm.riskmatrix/42" without a separator being inserted.
	 */
	public static final String RMC_Service = "dpm.riskmatrix/";

	/**
	 * Builds a new one-element array on each call, holding only this class.
	 */
	public Class<?>[] getServices() {
		final Class<?>[] classes = new Class<?>[1];
		classes[0] = RiskConfigurationModeler.class;
		return classes;
	}

	@GET
	@Path("")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Get all Risk Matrix Configuration.", schema = "riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response getRiskConfiguration(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException
	{
		// The same expression serves several routes, so handlers differ only in which HTTP method
		// and path template matched; the null fourth argument means no body is forwarded for this
		// GET.
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, null, true);
	}

	@GET
	@Path("{rmcId}")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Get Risk Matrix Configuration item details.", schema = "riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response getRiskConfigurationInfo(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException
	{
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, null, true);
	}
	
	@POST
	@Path("")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Create Risk Matrix Configuration and related data.", schema = "riskmatrix", schemaBody="riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response createRiskConfiguration(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
        // The raw request body string is forwarded unchanged as the fourth argument; nothing here
        // parses or checks it.
        return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, input, true);
    }

	@PUT
	@Path("{rmcId}")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Modify a Risk Matrix Configuration item." , schema = "riskmatrix", schemaBody="riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateRiskConfiguration(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, input, true);
	}
	
	@PUT
	@Path("{rmcId}/configuredItems")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Manage configured items for an existing Risk Matrix Configuration item.", schema = "configuredItems", schemaBody="configuredItems" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response addConfiguredItems(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
		// If getPath yields "42/configuredItems", the forwarded path is
		// "dpm.riskmatrix/42/configuredItems", so the sub-resource name is passed on intact.
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, input, true);
	}
	
	@PUT
	@Path("{rmcId}/configuredUses")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Manage configured uses for an existing Risk Matrix Configuration item.", schema = "configuredUses", schemaBody="configuredUses" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response addConfiguredUses(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
		// Same forwarding as configured items; only the last path segment separates this call's
		// forwarded path from that one.
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, input, true);
	}

	@DELETE
	@Path("{rmcId}")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Delete an Risk Matrix Configuration item not connected to any Risk.", schema = "riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response deleteRiskConfiguration(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
		// Unlike the GET handlers, DELETE forwards any request body as well as the path.
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, input, true);
	}
	
	/**
	 * The literal "help" outranks the "{rmcId}" template in JAX-RS matching, so a GET on help
	 * never reaches getRiskConfigurationInfo with rmcId set to "help".
	 */
	@GET
	@Path("help")
	@Produces({ "application/json" })
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException
	{
		// Passes the bare prefix and this class rather than a path built from the request.
		return ServiceResource.processServiceHelpRequest(request, RiskConfigurationModeler.class, RMC_Service, true);
	}
	
	@GET
	@Path("search")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Search Risk Management using the provided input string.", schema = "riskmatrix" , exposition = ApiMethodInfo.Visibility.Public)
	public static Response searchRisk(@Context HttpServletRequest request, @Context UriInfo info, String input) throws FoundationException
	{
		// Uses the four-argument overload, leaving out the trailing true flag that the other
		// forwarding calls pass, and forwards no body; "search" likewise outranks "{rmcId}".
		return ServiceResource.processServiceRequest(request, RMC_Service + info.getPath(), null, null);
	}
}
