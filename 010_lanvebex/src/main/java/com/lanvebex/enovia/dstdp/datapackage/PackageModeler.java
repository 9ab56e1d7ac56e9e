package com.lanvebex.enovia.dstdp.datapackage;

import com.lanvebex.enovia.dstdp.util.ENOXTDPCommonUtils;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import matrix.util.MatrixException;

@ApiClassInfo(title = "Package REST Services",
schema = "dstdp.packages",
version = "1.0.0",
description = "REST Services for managing the Package.")
@ApplicationPath("/resources/v1/modeler/dstdp/packages")
@Path("/")
public class PackageModeler extends ModelerBase {

	/**
	 * Every handler builds its service path as E6W_Service plus the request path, so "abc/content"
	 * is sent as "dstdp.packages/abc/content".
	 */
	public static final String MODELER_PATH = "/v1/modeler/dstdp/packages";
	public static final String E6W_Service = "dstdp.packages/";
	public static final String E6W_Service1 = "dstdp.packages";
	public static final String package_Selects ="dstdp.packagesSelects/";
	public static final String WORKSHEET_MGMT = "dstdp.worksheet";
	public static final String FILE_NAME = "fileName";
	
	@Context
	HttpHeaders headers;

	public Class<?>[] getServices() {
		return new Class[] {PackageModeler.class};
	}
/**
 * This method is used to get the list of packages
 * @param request
 * @param info
 * @return
 * @throws FoundationException
 */
	@GET
	@Path("")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiMethodInfo(summary = "Get all the packages.", schema = E6W_Service1, exposition = Visibility.Internal)
	public Response getPackages(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// The final true passes the request on as a read, as in the other GET handlers.
		return ServiceResource.processServiceRequest(request,E6W_Service + info.getPath(), null, null, true);
	}

	  /**
	   * This method is used to get specific package details
	   * @param request
	   * @param info
	   * @return
	   * @throws FoundationException
	   */
	@GET
	@Path("{id}")
	@ApiMethodInfo(summary = "Get details of specific Package.", schema = E6W_Service1, exposition = Visibility.Internal)
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getPackageDetails(@Context HttpServletRequest request, @Context UriInfo info)
			throws FoundationException {

		return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null, true);
	}

/**
 * This method is used to create new package
 * @param request
 * @param info
 * @param payload
 * @return
 * @throws FoundationException
 */
	@POST
	@Path("")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Create the Package. ",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response createPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		
		// Writes go through ENOXTDPCommonUtils with the "ENXCPMS_TP" argument; reads go straight
		// to ServiceResource.
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
	/**
	 * This method is used to revise package
	 * @param request
	 * @param info
	 * @param payload
	 * @return
	 * @throws FoundationException
	 */
	
	@POST
	@Path("{id}/revise")
	@Produces({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Revise the Package. ",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response revisePackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null ,payload, true,"ENXCPMS_TP");
	}

	/**
	 * This method is used to modify package properties
	 * @param request
	 * @param info
	 * @param payload
	 * @return
	 * @throws FoundationException
	 */
	
	@PATCH
	@Path("{id}")
	@Produces({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Modify the Package.",
			schemaBody = E6W_Service1,
			schema = E6W_Service1,
			exposition = Visibility.Internal)
	public Response modifyPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
/**
 * This method is used to get list of contents under package
 * @param request
 * @param info
 * @return
 * @throws FoundationException
 */
	@GET
	@Path("{id}/content")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiMethodInfo(summary = "Get  content connected to Package.",
					schema = E6W_Service1, exposition = Visibility.Internal)
	public Response getPackageContent(@Context HttpServletRequest request, @Context UriInfo info)
			throws FoundationException {

		String strParams = info.getPath();

		Response response = null;
		// Both branches make the same call, so the "$odt_context" attribute does not change the
		// result.
		if (null == request.getAttribute("$odt_context")) {	
			response = ServiceResource.processServiceRequest(request,E6W_Service+ strParams, null, null, true);
		} else {
			response = ServiceResource.processServiceRequest(request,E6W_Service+ strParams, null, null, true);
		}

		return response;
	}
	/**
	 * This method is used to get the files of contents under package
	 * @param request
	 * @param info
	 * @param payload
	 * @return
	 * @throws FoundationException
	 */
	  @POST
	  @Path("{id}/content/files")
	  @Produces({MediaType.APPLICATION_JSON})
	  @Consumes({MediaType.APPLICATION_JSON})
	  @ApiMethodInfo(summary="Get Files for content.", 
	    schema=E6W_Service1, 
	    exposition=ApiMethodInfo.Visibility.Internal)
	  public Response getPackageContentFiles(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
	    // Unlike most handlers, the path parameters are passed on so the service receives the
	    // package id directly.
	    return ServiceResource.processServiceRequest(request,E6W_Service+ info.getPath(), info.getPathParameters(), payload, true);
	  }

	  /**
	   * @param request
	   * @param info
	   * @param payload
	   * @return
	   * @throws FoundationException
	   */
	  @POST
	  @Path("{id}/publications")
	  @Produces({MediaType.APPLICATION_JSON})
	  @Consumes({MediaType.APPLICATION_JSON})
	  @ApiMethodInfo(summary="Create publication.", 
	    schema=E6W_Service1, 
	    exposition=ApiMethodInfo.Visibility.Internal)
	  public Response createPublication(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
	    // Path parameters are passed on here as well, giving the service the package id.
	    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), info.getPathParameters(), payload, true);
	  }

	  /**
	   * This method is used to to get the publications of package
	   * @param request
	   * @param info
	   * @return
	   * @throws FoundationException
	   */
	@GET
	@Path("{id}/publications")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiMethodInfo(summary = "Get  Publications connected to Package.",
					schema = E6W_Service1, exposition = Visibility.Internal)
	public Response getPackagePublications(@Context HttpServletRequest request, @Context UriInfo info)
			throws FoundationException {
		String strParams = info.getPath();

		Response response = null;
		// Both branches make the same call whether or not "$odt_context" is set.
		if (null == request.getAttribute("$odt_context")) {
			response = ServiceResource.processServiceRequest(request,E6W_Service+ strParams, null, null, true);
		} else {
			response = ServiceResource.processServiceRequest(request,E6W_Service+ strParams, null, null, true);
		}

		return response;
	}

	/**
	 * This method is used to add content under package
	 * @param request
	 * @param info
	 * @param payload
	 * @return
	 * @throws FoundationException
	 */
	@POST
	@Path("{id}/content/attach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Connect package content to package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response connectContentToPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
/**
 * this method is used to update the Allowed to publish flag
 * @param request
 * @param info
 * @param payload
 * @return
 * @throws FoundationException
 */
	@PATCH
	@Path("{id}/content/{content_ID}")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Modify allow to Publish flag.",
			schemaBody = E6W_Service1,
			schema = E6W_Service1,
			exposition = Visibility.Internal)
	public Response modifyAllowToPublishFlag(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
/**
 * This method is used to remove the contents which are connected to the package
 * @param request
 * @param info
 * @param payload
 * @return
 * @throws FoundationException
 */
	@POST
	@Path("{id}/content/detach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Delete content connected to Package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response disconnectContentFromPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
/**
 * This method is used to delete package
 * @param request
 * @param info
 * @param payload
 * @return
 * @throws FoundationException
 */
	@DELETE
	@Path("")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Delete package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response deletePackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		// This is the only write that passes false in that argument; the package ids come from the
		// payload, since the path has no id.
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, false,"ENXCPMS_TP");
	}
	/**
	 * this method is used to get the list of worksheets attached to package
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */

	@GET
	@Path("{id}/worksheets")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiMethodInfo(summary = "Get worksheets connected to Package.",
					schema = E6W_Service1, exposition = Visibility.Internal)
	public Response getWorksheets(@Context HttpServletRequest request, @Context UriInfo info)
			throws FoundationException {

		return ServiceResource.processServiceRequest(request, E6W_Service+ info.getPath(), null, null, true);
	}
/**
 * This method is used to connect existing worksheets to the package
 * @param request
 * @param info
 * @param payload
 * @return
 * @throws FoundationException
 */
	@POST
	@Path("{id}/worksheets/attach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Connect worksheet to package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response connectWorksheetToPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
	/**
	 * this method is used to disconnect or delete worksheets connected to the package
	 * @param request
	 * @param info
	 * @param payload
	 * @return
	 */
	@POST
	@Path("{id}/worksheets/detach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "DisconnectOrDelete worksheet connected to Package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response disconnectWorksheetFromPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}

	/**
	 * Disclaimer handlers follow the worksheet pattern: GET lists, POST attach and detach change
	 * links.
	 */
	@GET
	@Path("{id}/disclaimers")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiMethodInfo(summary = "Get disclaimers connected to Package.",
					schema = E6W_Service1, exposition = Visibility.Internal)
	public Response getDisclaimers(@Context HttpServletRequest request, @Context UriInfo info)
			throws FoundationException {

		return ServiceResource.processServiceRequest(request, E6W_Service+ info.getPath(), null, null, true);
	}

	@POST
	@Path("{id}/disclaimers/attach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Connect disclaimer to package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response connectDisclaimerToPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}

	@POST
	@Path("{id}/disclaimers/detach")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "DisconnetOrDelete disclaimer connected to Package.",
			schema = E6W_Service1,
			schemaBody = E6W_Service1,
			exposition = Visibility.Internal)
	public Response disconnectDisclaimerFromPackage(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {

		return ENOXTDPCommonUtils.processServiceRequest(request, E6W_Service+info.getPath(), null, payload, true,"ENXCPMS_TP");
	}
	
	/**
	 * Although MatrixException is declared, only the shared read call is made, passed on the share
	 * path as a read.
	 */
	@GET
	@Path("{id}/share")
	@Produces({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "to get package shared content ",
			schema = E6W_Service1,
			exposition = Visibility.Internal)
	public Response getSharedReport(@Context HttpServletRequest request, @Context UriInfo info) throws MatrixException, FoundationException {
		
		return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null ,true);	
	}
}
