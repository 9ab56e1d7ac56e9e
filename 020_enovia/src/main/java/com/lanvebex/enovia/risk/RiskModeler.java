/*
 * Exposes the risk management REST API under /resources/v1/modeler/rio as thin JAX-RS handlers
 * that do no risk logic themselves. Each handler builds a service id by joining the fixed prefix
 * with the request path relative to the application base, then hands that id, the servlet request
 * and, for writes, the raw JSON body to ServiceResource.processServiceRequest, whose Response is
 * returned as is. The help endpoint instead passes this class and the prefix to
 * ServiceResource.processServiceHelpRequest. The class keeps no state beyond the prefix constant,
 * so handlers are independent and need no call order.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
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
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * The application path fixes the base that UriInfo.getPath() is measured from, so every service id
 * below omits /resources/v1/modeler/rio; the ApiClassInfo values describe the API as a whole,
 * while per-method ApiMethodInfo entries describe single endpoints.
 */
@ApiClassInfo(title = "Risk Management Rest Services", schema = "risks", version = "1.0.0",
 			  description = "Rest Services for managing the Risk Management modeler.",
			  tag = "RIO")
@ApplicationPath("/resources/v1/modeler/rio")
public class RiskModeler extends ModelerBase{
	
   	/**
   	 * The trailing slash matters: the prefix is joined directly to a path with no separator added,
   	 * so removing it would fuse the prefix with the first path segment.
   	 */
   	public static final String RIO_Service = "dpm.risk/";
    
	/**
	 * Returns a one-element array holding only this class, handed back to the ModelerBase caller
	 * as the resource classes of this modeler; a new handler class would need its own slot here.
	 */
	@Override
	public Class<?>[] getServices() {
        Class<?>[] classes = new Class<?>[1];
        Class<?> clazz = RiskModeler.class;
        classes[0] = clazz;
		return classes;
	}

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get all users Risks.",schema = "risks", exposition  = Visibility.Public)
    public static Response getRiskManagement (@Context HttpServletRequest httpServletRequest, @Context UriInfo info ) throws FoundationException {
    	// For a GET on the root the id becomes "dpm.risk/" alone; the null body tells the service
    	// there is no payload.
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

    /**
     * The {rioId} template takes any single segment that no literal path such as "help" or
     * "search" matches first.
     */
    @GET
    @Path("{rioId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get a Risk Management item details.",schema = "risks",schemaBody = "risks", exposition  = Visibility.Public)
    public static Response getRiskInfo (@Context HttpServletRequest httpServletRequest, @Context UriInfo info ) throws FoundationException {
    	// With rioId R1 the relative path is "R1", so the service id is "dpm.risk/R1"; the
    	// template value is never read here and reaches the service only inside that id.
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

  
    /**
     * Shares the root path with getRiskManagement; JAX-RS picks between them by HTTP method, and
     * the POST forwards the request body.
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create Risks and related data.",schema = "risks", schemaBody = "risks", exposition  = Visibility.Public)
    public static Response createRisks (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        // The JSON payload is forwarded as the raw string it arrived as, with no parsing or checks
        // at this layer.
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    /**
     * Same id scheme as getRiskInfo, but the PUT body is passed through so the service can apply
     * the changes.
     */
    @PUT
    @Path("{rioId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Modify a Risk Management item.",schema = "risks", schemaBody = "risks", exposition  = Visibility.Public)
    public static Response updateRiskManagement(@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }
  
    /**
     * A DELETE may carry a JSON body here, and it is forwarded just like the PUT payload.
     */
    @DELETE
    @Path("{rioId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Delete an Risk Management item not connected to an Affected Item.",schema = "risks", schemaBody = "risks", exposition  = Visibility.Public)
    public static Response deleteRisks (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    
    /**
     * Sub-resource paths keep the rioId segment, so a GET on R1/assignees maps to the service id
     * "dpm.risk/R1/assignees".
     */
    @GET
    @Path("{rioId}/assignees")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Assignees for a specific Risk Management item.",schema = "assignees", exposition  = Visibility.Public)
    public static Response getRiskAssignees (@Context HttpServletRequest httpServletRequest, @Context UriInfo info ) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

    /**
     * Adding and removing assignees share the same path and differ only by HTTP method, so the
     * service must tell them apart from the request itself, since the id string is identical.
     */
    @PUT
    @Path("{rioId}/assignees")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Add new assignees for an existing task.",schema = "assignees", schemaBody = "assignees", exposition  = Visibility.Public)
    public static Response addRiskAssignees (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    @DELETE
    @Path("{rioId}/assignees")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRiskAssignees (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    /**
     * Affected items follow the same GET, PUT and DELETE pattern as assignees on the path segment
     * affectedItems.
     */
    @GET
    @Path("{rioId}/affectedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Affected Items for a specific Risk Management item.",schema = "affectedItems", exposition  = Visibility.Public)
    public static Response getRiskAffectedItems (@Context HttpServletRequest httpServletRequest, @Context UriInfo info ) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

    @PUT
    @Path("{rioId}/affectedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Add affected items for an existing Risk Management item.",schema = "affectedItems", schemaBody = "affectedItems", exposition  = Visibility.Public)
    public static Response addRiskAffectedItems (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    @DELETE
    @Path("{rioId}/affectedItems")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRiskAffectedItems (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }
  
    /**
     * Resolved-by links repeat the same three-method pattern on the segment resolvedBy.
     */
    @GET
    @Path("{rioId}/resolvedBy")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Resolved By objects for a specific Risk Management item.",schema = "resolvedBy", exposition  = Visibility.Public)
    public static Response getRiskResolvedBy (@Context HttpServletRequest httpServletRequest, @Context UriInfo info ) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

    @PUT
    @Path("{rioId}/resolvedBy")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Add new Resolved By objects to an existing Risk Management item.",schema = "resolvedBy", schemaBody = "resolvedBy", exposition  = Visibility.Public)
    public static Response addRiskResolvedBy (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    @DELETE
    @Path("{rioId}/resolvedBy")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRiskResolvedBy (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, JSONPayload);
    }

    /**
     * Because a literal segment outranks a template in JAX-RS matching, a GET on "help" reaches
     * this method rather than getRiskInfo with rioId "help".
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException 
    {	
    	// Passes this class and the prefix, not a per-request id, so the help output is built from
    	// the class and its annotations rather than from the request path.
    	return ServiceResource.processServiceHelpRequest(request, RiskModeler.class, RIO_Service);
    }


    /**
     * Like "help", the literal "search" segment wins over the {rioId} template for GET requests.
     */
    @GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Search Risk Management using the provided input string.",schema = "programs", schemaBody = "programs", exposition  = Visibility.Public)
    public static Response searchRisk (@Context HttpServletRequest httpServletRequest, @Context UriInfo info, String JSONPayload) throws FoundationException {
    	// The id is "dpm.risk/search"; the declared payload parameter is not forwarded, so the
    	// service receives only the id and the request.
    	String id = RIO_Service + info.getPath();
        return ServiceResource.processServiceRequest(httpServletRequest, id,  null, null);
    }

}
