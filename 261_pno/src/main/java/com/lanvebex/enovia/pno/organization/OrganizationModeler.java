package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * <b>Organization</b>  Resource to manage the organization
 */

@ApplicationPath("/resources/v1/modeler/organizations")
@ApiClassInfo(title="Company Rest Services", schema =
"organization", version = "2.0.0", description = "Rest Services for managing the Organization.", tag= "Organization")
public class OrganizationModeler extends ModelerBase {

	/**
	 * This must match the service definition name that OrganizationBL reads for the license
	 * products.
	 */
	static final String E6W_Service_Name = "bps.organization";

	/**
	 * Prefix for forwarded requests. The request path is appended, so "organizations/123" becomes
	 * "bps.organization/organizations/123".
	 */
	private static final String  E6W_Service_Path = E6W_Service_Name+"/";

	/**
	 * Registers this class as the only JAX-RS service of the application.
	 */
	@Override
	public Class<?>[] getServices() {
		Class<?>[] cls = new Class<?>[1];
		cls[0] = OrganizationModeler.class;

		return cls;
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations Get All Organizations
	 * @apiName getCompany
	 * @apiDescription Returns list of All Organizations
	 * @apiGroup Organization
	 */
	@GET
	@Path("")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get all organization", schema="organization", tags={"Organization"} )
	public static Response getCompany(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		// Every handler just forwards its relative path to the matching service definition. The
		// business logic is reached through that dispatch.
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,E6W_Service_Path+servicePath,null,null,true);
	}


	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId} Get Specific Organization
	 * @apiName getOrganizationByID
	 * @apiDescription Returns details of a specific organization
	 * @apiGroup Organization
	 */

	@GET
	@Path("{orgId}")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get the specific organization", schema="organization", tags={"Organization"} )
	public static Response getOrganizationByID(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,E6W_Service_Path+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/suborgs Get suborganization details
	 * @apiName getSubOrgs
	 * @apiDescription Returns details of suborganizations
	 * @apiGroup Organization
	 */
	@GET
	@Path("suborgs")		
	@Produces( MediaType.APPLICATION_JSON )
	public static Response getSubOrgs(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		// The literal paths "suborgs" and "host" win over the "{orgId}" template, because JAX-RS
		// prefers literal path segments.
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,E6W_Service_Path+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/host Get Host Company
	 * @apiName getHostCompany
	 * @apiDescription Returns details of host company
	 * @apiGroup Organization
	 */
	@GET
	@Path("host")		
	@Produces( MediaType.APPLICATION_JSON )
	public static Response getHostCompany(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		// The path is forwarded under "host/" rather than the organization prefix, so a different
		// service definition handles it.
		return ServiceResource.processServiceRequest( request,"host/"+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/businessunits Get Businessunits
	 * @apiName getBusinessunits
	 * @apiDescription Returns details of businessunits under a specific organization
	 * @apiGroup Organization
	 */
	@GET
	@Path("{orgId}/businessunits")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get businessunits under the specific organization", schema="businessunits", tags={"Organization"} )
	public static Response getBusinessunits(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		// Business units, departments, plants and subsidiaries are each routed under their own
		// prefix instead of the organization one.
		return ServiceResource.processServiceRequest( request,"businessunits/"+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/departments Get department details
	 * @apiName getDepartments
	 * @apiDescription Returns details of department under a specific organization
	 * @apiGroup Organization
	 */

	@GET
	@Path("{orgId}/departments")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get departments under the specific organization", schema="departments", tags={"Organization"} )
	public static Response getDepartments(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,"departments/"+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/plants Get Plants
	 * @apiName getPlants
	 * @apiDescription Returns plants under the specific organization
	 * @apiGroup Organization
	 */
	@GET
	@Path("{orgId}/plants")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get plants under the specific organization", schema="plants", tags={"Organization"} )
	public static Response getPlants(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,"plants/"+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/subsidiaries Get Subsidiary
	 * @apiName getCompanyByIDSub
	 * @apiDescription Returns details of subsidiary under a specific organization
	 * @apiGroup Organization
	 */

	@GET
	@Path("{orgId}/subsidiaries")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get subsidiary under the specific organization", schema="subsidiaries", tags={"Organization"} )
	public static Response getCompanyByIDSub(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,"subsidiaries/"+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/employees Get assigned employees
	 * @apiName getEmployee
	 * @apiDescription Returns employees assigned to a specific organization
	 * @apiGroup Organization
	 */
	@GET
	@Path("{orgId}/employees")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get employees associated with the specific organization", schema="employees", tags={"Organization"} )
	public static Response getEmployee (@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		// Employees and members stay under the organization service prefix.
		return ServiceResource.processServiceRequest( request,E6W_Service_Path+servicePath,null,null,true);
	}

	/**
	 * @api {GET} /resources/v1/modeler/organizations/{orgId}/members Get current members
	 * @apiName getMembers
	 * @apiDescription Returns current members of a specific organization
	 * @apiGroup Organization
	 */
	@GET
	@Path("{orgId}/members")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Get Members associated with the specific organization",  tags={"Organization"} )
	public static Response getMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest( request,E6W_Service_Path+servicePath,null,null,true);
	}

	/**
	 * @api {POST} /resources/v1/modeler/organizations/company/ Create Organization
	 * @apiName createCompany
	 * @apiDescription Create a new organization
	 * @apiGroup Organization
	 * @apiExample {json} Example to Create Organization
	 * 	  {
			"data":[
				{
					"dataelements":
					{
						"title" : "class2 org",
						"organizationId" : "class2OrgId",
						"webSite":"http://class2org.example",
						"dunsNumber": "12345678"
					}
				}
			]
		   }

	 */
	@POST
	@Path("company")
	@Consumes( {MediaType.APPLICATION_JSON} )
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Create a new organization", schema="organization", tags={"Organization"} )
	public static Response createCompany(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		// The body is passed on unchanged as JSON, with its data elements in the shape of the
		// example above.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, E6W_Service_Path+servicePath, null, jsonInput));

	}

	/**
	 * @api {POST} /resources/v1/modeler/organizations/{orgId}/suborgs Create Suborganization
	 * @apiName createSuborgsPerId
	 * @apiDescription Create a new suborganization
	 * @apiGroup Organization
	 */
	@POST
	@Path("{orgId}/suborgs")
	@Consumes( {MediaType.APPLICATION_JSON} )
	@Produces( MediaType.APPLICATION_JSON )
	public static Response createSuborgsPerId(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request,E6W_Service_Path+servicePath, null, jsonInput));

	}


	/**
	 * @api {PATCH} /resources/v1/modeler/organizations/host Update host company details
	 * @apiName updateHostCompany
	 * @apiDescription Update host company details
	 * @apiGroup Organization
	 * @apiExample {json} Example to Modify Host Organization
	 * 	  {
			"data":[
				{
					"dataelements":
					{
						"title" : "class2 org",
						"organizationId" : "class2OrgId",
						"webSite":"http://class2org.example",
						"dunsNumber": "12345678"
					}
				}
			]
		   }

	 */
	@PATCH
	@Path("host")		
	@Produces( MediaType.APPLICATION_JSON )
	public static Response updateHostCompany(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		// The host update is routed through "host/" like the host GET. Only title, organizationId,
		// webSite and dunsNumber are validated there.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request,"host/"+servicePath, null, jsonInput));

	}

	/**
	 * @api {PUT} /resources/v1/modeler/organizations/{orgId} Update Organization
	 * @apiName modifyCompany
	 * @apiDescription Update the specific organization
	 * @apiGroup Organization
	 */

	@PUT
	@Path("{orgId}")
	@Consumes( {MediaType.APPLICATION_JSON} )
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Update the specific organization", schema="organization", tags={"Organization"} )
	public static Response modifyCompany(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		// PUT with the orgId in the path. The id checked in modifyOrganization comes from the data
		// object, not from this path.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request,E6W_Service_Path+servicePath, null, jsonInput));

	}

	/**
	 * @api {POST} /resources/v1/modeler/organizations/{orgId}/members Update members of the Organization
	 * @apiName updateMember
	 * @apiDescription Update members of the specific organization
	 * @apiGroup Organization
	 */

	@POST
	@Path("{orgId}/members")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Update members of the specific organization", schema="", tags={"Organization"} )
	public static Response updateMember (@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request,E6W_Service_Path+servicePath, null, jsonInput));

	}

	/**
	 * @api {POST} /resources/v1/modeler/organizations/{orgId}/employees/reparent Update employees of specific organization
	 * @apiName updateEmployee
	 * @apiDescription Update employees of specific organization
	 * @apiGroup Organization
	 */

	@POST
	@Path("{orgId}/employees/reparent")
	@Produces( MediaType.APPLICATION_JSON )
	@ApiMethodInfo(summary="Update employees of specific organization", schema="", tags={"Organization"} )
	public static Response updateEmployee (@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String jsonInput)
					throws FoundationException {
		String servicePath = uriInfo.getPath();

		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request,E6W_Service_Path+servicePath, null, jsonInput));

	}


	/**
	 * Builds API help from the annotations of this class under the organization prefix.
	 */
	@GET
	@Path("help")
	@Produces( MediaType.APPLICATION_JSON )
	public static Response generateHelpDocumentation (@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		return ServiceResource.processServiceHelpRequest(request,OrganizationModeler.class,E6W_Service_Path,true);
	}

}
