/*
 * Exposes manufacturer-equivalent-item operations as JAX-RS endpoints under a fixed application
 * path and hands each call to ServiceResource, which looks up a named service from the constants
 * declared here. The GET and POST on the root build the service name from a schema prefix plus the
 * request path. The vendor-items POST instead builds a ServiceRequest itself, marks it as a read,
 * and attaches a sourcing application context when the cloud flag is set. A help endpoint returns
 * generated documentation for the same schema.
 */
package com.lanvebex.enovia.dssourcing.manufacturerequivalentitem;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

import matrix.util.MatrixException;

/**
 * Every resource method here is served under this application path; the schema in ApiClassInfo is
 * the same string as E6W_Service1, which the help endpoint also passes.
 */
@ApiClassInfo(title = "Manufacturer-equivalent-items REST Services", schema = "dssourcing.manufacturer-equivalent-items", version = "1.0.0", description = "REST Services for managing the manufacturer-equivalent-items.")
@ApplicationPath(value = "/resources/v1/modeler/dssourcing/manufacturer-equivalent-items")
@Path("/")
public class ManufacturerEquivalentItemModeler extends ModelerBase
{

	/**
	 * This method extracts the base service classes.
	 */
	public Class<?>[] getServices()
	{
		// Returns a one-element array holding only this class, so its own annotated methods are
		// the ones listed as services.
		Class<?>[] classes = new Class<?>[1];
		classes[0] = ManufacturerEquivalentItemModeler.class;
		return classes;
	}

	/**
	 * Constant String constant is for Base
	 * Service HDV"dssourcing.manufacturer-equivalent-items/"
	 */
	public static final String E6W_Service = "dssourcing.manufacturer-equivalent-items/";
	/**
	 * Same name as E6W_Service without the trailing slash; the root GET, the help endpoint and the
	 * ApiMethodInfo schemas use this form.
	 */
	public static final String E6W_Service1 = "dssourcing.manufacturer-equivalent-items";
	/**
	 * Uses a colon rather than a dot and is passed as the service name as is, with no request path
	 * appended.
	 */
	public static final String E6W_VENDORITEM_Service = "dssourcing:mei-vendor-items";
	/**
	 * Name of the flag handed to UIUtil.isCloud by the vendor-items endpoint.
	 */
	public static final String CLOUD_FLAG = "DS_IN_CLOUD";
	
	/**
	 * Get Manufacturer Equivalent Items
	 * 
	 * @param request
	 * @param uriInfo
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("")
	@Produces(value = "application/json")
	@ApiMethodInfo(summary = "Get all the manufacturer-equivalent-items.", schema = E6W_Service1, exposition = ApiMethodInfo.Visibility.Internal)
	public static Response getManufacturerEquivalentItems(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
	{
		// The service name is the prefix with no slash followed by the request path, so if
		// uriInfo.getPath() gave "abc" the name would be
		// "dssourcing.manufacturer-equivalent-itemsabc"; no body is passed for a GET.
		return ServiceResource.processServiceRequest(request, E6W_Service1 + uriInfo.getPath(), null, null);

	}

	/**
	 * Get Target Qualifications.
	 * 
	 * @param request
	 * @param uriInfo
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@POST
	@Path("")
	@Produces(value = "application/json")
	@ApiMethodInfo(summary = "Get all Target Qualifications.", schema = E6W_Service1, exposition = ApiMethodInfo.Visibility.Internal)
	public static Response getTargetQualifications(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException
	{
		// Unlike the GET, the prefix here ends in a slash and the raw body is forwarded, so path
		// "abc" gives "dssourcing.manufacturer-equivalent-items/abc".
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body);
	}
	
	/**
	 * Get Manufacturer Equivalent Item Vendor Items
	 * 
	 * @param request
	 * @param uriInfo
	 * @param requestBody
	 * @return
	 * @throws FoundationException
	 * @throws MatrixException 
	 * @throws IOException 
	 */
     @POST
     @Path("/vendor-items")
     @Produces(value = "application/json")
     @ApiMethodInfo(summary = "Get all vendor items connected to MEI.", schema = E6W_VENDORITEM_Service, exposition = ApiMethodInfo.Visibility.Internal)
     public static Response getManufacturerEquivalentItemVendorItems(@Context HttpServletRequest request, @Context UriInfo uriInfo,
    		 String requestBody) throws FoundationException, IOException, MatrixException{
		ServiceResource.ServiceRequest e6wRequest = new ServiceResource.ServiceRequest(null, request, E6W_VENDORITEM_Service, null, requestBody);
    	// Flags the request as a read although it arrives as a POST; it is set before the branch
    	// below, so both paths carry it.
    	e6wRequest.setReadRequest(true);
		// UIUtil.isCloud is given the flag name here, not the user context as in the services
		// class.
		boolean isCloud = UIUtil.isCloud(CLOUD_FLAG);  
		if(isCloud){
	    	ENOXSourcingAppContext _appContext = new ENOXSourcingAppContext();
			// setDefaultSecurityContext returns the context that is kept, so the reassignment
			// matters; only this branch attaches a context, and both branches then make the same
			// processServiceRequest call.
			_appContext = _appContext.setDefaultSecurityContext(request);
			e6wRequest.setContext(_appContext);
			return ServiceResource.processServiceRequest(e6wRequest);
		}else{
			return ServiceResource.processServiceRequest(e6wRequest);
		}     	 
     }

	 @GET
	 @Path("/help")
	 @Produces("application/json")
	 public Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
	 {
	 	// Instance method, unlike the other endpoints; passes this class and the E6W_Service1
	 	// schema to the help generator.
	 	return ServiceResource.processServiceHelpRequest(request,
	 			ManufacturerEquivalentItemModeler.class,
	 			E6W_Service1);
	 }
}
