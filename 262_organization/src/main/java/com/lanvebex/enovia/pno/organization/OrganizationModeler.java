/*
 * Exposes organization REST endpoints under the modeler path and forwards each call to
 * ServiceResource, which does the real work. Every handler builds a target service path by joining
 * a prefix with the request path relative to the application base URI. Most handlers use the
 * bps.organization prefix, but host, business unit, department, plant and subsidiary calls use
 * their own prefixes. Read handlers pass no body, while create and update handlers wrap the raw
 * JSON body in a ServiceRequest. The help endpoint asks ServiceResource to describe this class's
 * annotated methods.
 */
package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/organizations")
@ApiClassInfo(title="Company Rest Services", schema = "organization", version="2.0.0", description = "Rest Services for managing the Organization.", tag = "Organization")
public class OrganizationModeler extends ModelerBase { 

	/**
	 * Package-visible base name of the backing service; the path constant below is derived from
	 * it.
	 */
	static final String E6W_Service_Name = "bps.organization";
	/**
	 * The trailing slash lets handlers append the relative request path directly, giving targets
	 * such as bps.organization/42/members.
	 */
	private static final String E6W_Service_Path = E6W_Service_Name+"/";

	/**
	 * Lists this class as the only service class it returns, in a new single-element array on each
	 * call.
	 */
	@Override
	public Class<?>[] getServices()
	{
		return new Class<?>[] {OrganizationModeler.class};
	}	
	
	@GET
	@Path("")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get all organization", schema = "organization", tags = "Organization")
	public static Response getCompany(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Reads carry no payload; the trailing arguments are the same null, null, true used by
		// every GET handler here except help.
		return ServiceResource.processServiceRequest(httpRequest, E6W_Service_Path+ui.getPath(), null, null, true);
	}
	
	@GET
	@Path("{orgId}")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get the specific organization", schema = "organization", tags = "Organization")
	public static Response getOrganizationByID(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		return ServiceResource.processServiceRequest(httpRequest, E6W_Service_Path+ui.getPath(), null, null, true);
	}

	/**
	 * JAX-RS matching prefers literal segments over templates, so a request for suborgs reaches
	 * this method rather than getOrganizationByID.
	 */
	@GET
	@Path("suborgs")
	@Produces("application/json")
	public static Response getSubOrgs(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		return ServiceResource.processServiceRequest(httpRequest, E6W_Service_Path+ui.getPath(), null, null, true);
	}

	/**
	 * The literal host segment likewise wins over the {orgId} template.
	 */
	@GET
	@Path("host")
	@Produces("application/json")
	public static Response getHostCompany(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Unlike most handlers, this uses a host/ prefix instead of the organization service path.
		return ServiceResource.processServiceRequest(httpRequest, "host/"+ui.getPath(), null, null, true);
	}

	@GET
	@Path("{orgId}/businessunits")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get businessunits under the specific organization", schema = "businessunits", tags = "Organization")
	public static Response getBusinessunits(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// The prefix names the target service, and the relative path still carries the org id and
		// segment: for orgId 42 the target becomes businessunits/42/businessunits.
		return ServiceResource.processServiceRequest(httpRequest, "businessunits/"+ui.getPath(), null, null, true);
	}
	
	@GET
	@Path("{orgId}/departments")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get departments under the specific organization", schema = "departments", tags = "Organization")
	public static Response getDepartments(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Same pattern as business units: orgId 42 gives departments/42/departments.
		return ServiceResource.processServiceRequest(httpRequest, "departments/"+ui.getPath(), null, null, true);
	}
	@GET
	@Path("{orgId}/plants")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get plants under the specific organization", schema = "plants", tags = "Organization")
	public static Response getPlants(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Same pattern: orgId 42 gives plants/42/plants.
		return ServiceResource.processServiceRequest(httpRequest, "plants/"+ui.getPath(), null, null, true);
	}
	
	@GET
	@Path("{orgId}/subsidiaries")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get subsidiary under the specific organization", schema = "subsidiaries", tags = "Organization")
	public static Response getCompanyByIDSub(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Same pattern with the subsidiaries prefix, so orgId 42 gives
		// subsidiaries/42/subsidiaries.
		return ServiceResource.processServiceRequest(httpRequest, "subsidiaries/"+ui.getPath(), null, null, true);
	}

	@GET
	@Path("{orgId}/employees")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get employees associated with the specific organization", schema = "employees", tags = "Organization")
	public static Response getEmployee(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		// Employees stay on the organization service path, unlike the sibling child-collection
		// reads above.
		return ServiceResource.processServiceRequest(httpRequest, E6W_Service_Path + ui.getPath(), null, null, true);
	}

	@GET
	@Path("{orgId}/members")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get Members associated with the specific organization", tags = "Organization")
	public static Response getMembers(@Context HttpServletRequest httpRequest, @Context UriInfo ui) throws FoundationException {		
		return ServiceResource.processServiceRequest(httpRequest, E6W_Service_Path + ui.getPath(), null, null, true);
	}

	@POST
	@Path("company")
	@Consumes("application/json")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Create a new organization", schema = "organization", tags = "Organization")

	public static Response createCompany(@Context HttpServletRequest httpRequest, @Context UriInfo ui, String payload) throws FoundationException {
		// The relative request path is taken as is and appended to the service path; a POST to
		// company targets bps.organization/company.
		String odId = ui.getPath();
		// The body is forwarded untouched as the payload string, and the other two ServiceRequest
		// slots are null.
		return ServiceResource.processServiceRequest( new ServiceResource.ServiceRequest(null, httpRequest, E6W_Service_Path+odId, null,payload));
	}
	
	
	@POST
	@Path("{orgId}/suborgs")
	@Consumes("application/json")
	@Produces("application/json")
	public static Response createSuborgsPerId(@Context HttpServletRequest httpRequest, @Context UriInfo ui, String payload) throws FoundationException {
		String odId = ui.getPath();
		// The parent org id travels inside the relative path, so the service sees
		// bps.organization/42/suborgs for orgId 42.
		return ServiceResource.processServiceRequest( new ServiceResource.ServiceRequest(null, httpRequest, E6W_Service_Path+odId, null,payload));
	}
	
	/**
	 * Without a Consumes annotation, the body is bound to the payload string whatever its declared
	 * media type.
	 */
	@PATCH
	@Path("host")
	@Produces("application/json")
	public static Response updateHostCompany(@Context HttpServletRequest request, @Context UriInfo ui, String payload) throws FoundationException {
		String odId = ui.getPath();
		// The update goes to the same host/ target that getHostCompany reads from.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, "host/"+odId, null, payload)); 
	}

	@PUT
	@Path("{orgId}")
	@Consumes("application/json")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update the specific organization", schema = "organization", tags = "Organization")

	public static Response modifyCompany(@Context HttpServletRequest httpRequest, @Context UriInfo ui, String payload) throws FoundationException {
		String odId = ui.getPath();
		// PUT and the GET by id share the same target path and differ only in HTTP method and
		// payload.
		return ServiceResource.processServiceRequest( new ServiceResource.ServiceRequest(null, httpRequest, E6W_Service_Path+odId, null,payload));
	}

	/**
	 * POST on members shares its target with getMembers; the HTTP method and payload tell the two
	 * calls apart.
	 */
	@POST
	@Path("{orgId}/members")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update members of the specific organization", schema = "", tags = "Organization")
	public static Response updateMember(@Context HttpServletRequest request, @Context UriInfo ui, String payload) throws FoundationException {
		String odId = ui.getPath();
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, E6W_Service_Path+odId, null, payload));
	}

	@POST
	@Path("{orgId}/employees/reparent")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update employees of specific organization", schema = "", tags = "Organization")
	public static Response updateEmployee(@Context HttpServletRequest request, @Context UriInfo ui, String payload) throws FoundationException {
		String odId = ui.getPath();
		// The reparent segment stays in the forwarded path, giving
		// bps.organization/42/employees/reparent for orgId 42.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, E6W_Service_Path+odId, null, payload));
	}

	@GET
	@Path("help")
	@Produces("application/json")
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
		// Help is built from this class's annotations, with the bare service path as its base.
		return ServiceResource.processServiceHelpRequest(request, OrganizationModeler.class, E6W_Service_Path, true);
	}	
}
