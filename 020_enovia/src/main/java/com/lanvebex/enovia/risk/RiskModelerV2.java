/*
 * Exposes risk-management REST endpoints and hands each request to static methods of
 * ServiceResource, so no risk data is read or changed in this class. Most handlers build a service
 * path by appending the request's relative URI path to RISK_Service, then pass the servlet
 * request, that path and any raw body string to processServiceRequest and return its Response
 * unchanged. Risk identifiers are not extracted as parameters; they reach the dispatcher inside
 * the path string. Which handler runs depends on the HTTP method, the request content type and
 * JAX-RS path matching.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Risk Services using JAX-RS Interface
 *
 */
@ApiClassInfo(
        title = "Risk Management Rest Services",
        schema = "risks",
        version = "1.1.0",
        description = "Rest Services for managing the Risk Management modeler.",
        tag = "Risk"
)
@ApplicationPath("/resources/v1/modeler/risks")
public class RiskModelerV2 extends ModelerBase {
    /**
     * Prefix for every forwarded service path; the trailing slash keeps it separate from the
     * appended relative path, so a relative path of R1/rpn becomes dpm.risk/R1/rpn.
     */
    public static final String RISK_Service = "dpm.risk/";

    /**
     * No-argument public constructor so the runtime can create the class reflectively; there is no
     * state to set up.
     */
    public RiskModelerV2() { }

    /**
     * Overrides the ModelerBase hook by reporting a one-element array holding only this class.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class<?>[]{RiskModelerV2.class};
    }

    /**
     * Shares POST on the root path with createRisks; JAX-RS sends form-urlencoded bodies here
     * because this method declares that media type and createRisks declares none.
     */
    @POST
    @Path("")
    @Produces({ MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    public static Response getRisks(@Context HttpServletRequest request, MultivaluedMap<String, String> queries) throws FoundationException {
        // Uses the bare prefix rather than prefix plus request path, forwards the decoded form
        // fields as the query map with a null body, and calls the four-argument overload, so the
        // trailing true flag passed elsewhere is absent.
        return ServiceResource.processServiceRequest(request, RISK_Service, queries, null);
    }

    /**
     * The query parameters listed in the annotation only feed the generated documentation; this
     * method does not read them itself.
     */
    @GET
    @Path("")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary = "Get user Risks.",
            schema = "risks",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk",
            parameters = { @ApiServiceParameter(name = "owned", description = "Retrieve Risks owned by me (Default: true)", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.String, required = false, deprecated = false), @ApiServiceParameter(name = "assigned", description = "Retrieve Risks assigned to me (Default: true)", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.String, required = false, deprecated = false), @ApiServiceParameter(name = "completed", description = "Retrieve Risks that have been Completed within this range (none, all, number of days; Default: none)", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.Integer, required = false, deprecated = false), @ApiServiceParameter(name = "state", description = "Filter Risks by one or more comma separated states: Create, Assign, Active, Review, Complete (Default: all but Complete)", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.String, required = false, deprecated = false) }
    )
    public static Response getRiskManagement(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Passes null for both the query map and the body, so only the request object and the path
        // reach the dispatcher.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }

    /**
     * The {riskId} template also matches the literal segments help and search on GET, but JAX-RS
     * prefers templates with more literal characters, so those two requests reach their own
     * handlers instead of this one.
     */
    @GET
    @Path("{riskId}")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary =  "Get Risk item details.",
            schema = "risks",
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response getRiskInfo(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // The risk id is not bound to a parameter; it stays in the relative path appended to the
        // prefix.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }

    /**
     * Receives POST bodies on the root path whose content type is anything other than
     * form-urlencoded, which goes to getRisks.
     */
    @POST
    @Path("")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary =  "Create Risks.",
            schema = "risks",
            schemaBody = "risks",
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response createRisks(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // The raw body string is forwarded as-is, with no parsing or validation here.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    /**
     * The literal segment duplicate does not clash with {riskId}, since that template has no POST
     * handler.
     */
    @POST
    @Path("duplicate")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response copyRisks(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Forwards the body to the path ending in duplicate, so the dispatcher sees a separate
        // service path from plain creation.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
 
    /**
     * Updates target a single risk through its id segment; the request body carries the changes.
     */
    @PUT
    @Path("{riskId}")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary =  "Modify a Risk item.",
            schema = "risks",
            schemaBody = "risks",
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response updateRiskManagement(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // The body string reaches the dispatcher unchanged, alongside the path that holds the risk
        // id.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    /**
     * DELETE on a risk id, still declared with a body parameter so any request content is passed
     * along.
     */
    @DELETE
    @Path("{riskId}")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary =  "Delete a Risk item.",
            schema = "risks",
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response deleteRisks(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Forwards any DELETE body together with the id-bearing path.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    // Risk Priority Number Data

    @GET
    @Path("{riskId}/rpn")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response getRiskRPN(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Read-only: forwards a null body to the path ending in rpn.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }
    
    // Collaborators
    
    @GET
    @Path("{riskId}/assignees")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response getRiskAssignees(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // The GET, PUT and DELETE handlers on assignees share one path string, so the dispatcher
        // can only tell listing, adding and removing apart by the HTTP method inside the request.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }

    /**
     * Uses PUT on its own sub-path, so it never collides with the assignee or informed-user
     * handlers.
     */
    @PUT
    @Path("{riskId}/sendNotification")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response sendNotification(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Whatever the body carries is passed through with no local checks.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    /**
     * Adds assignees from the body; pairs with removeRiskAssignees on the same path.
     */
    @PUT
    @Path("{riskId}/assignees")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response addRiskAssignees(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Same path string as the GET and DELETE handlers; only the HTTP method differs.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    /**
     * Removal reads its targets from a DELETE body, so clients must send content with this
     * request.
     */
    @DELETE
    @Path("{riskId}/assignees")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response removeRiskAssignees(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // The body is forwarded even though the method is DELETE.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    
    /**
     * Informed users have add and remove handlers only; there is no GET handler on this path.
     */
    @PUT
    @Path("{riskId}/informedUsers")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response addInformedUsers(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
    	
    	// Forwards the body listing the users to add.
    	return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

	/**
	 * Counterpart of addInformedUsers on the same path, selected by DELETE.
	 */
	@DELETE
    @Path("{riskId}/informedUsers")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response removeInformedUsers(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
    	
    	// The DELETE body is passed through unchanged.
    	return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
	
    // Affected Items

    @GET
    @Path("{riskId}/affectedItems")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response getRiskAffectedItems(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Lists affected items; forwards a null body.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }
    
    /**
     * Add and remove for affected items follow the same PUT and DELETE pattern as assignees.
     */
    @PUT
    @Path("{riskId}/affectedItems")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response addRiskAffectedItems(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Forwards the body naming the items to add.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    
    /**
     * Removal again relies on a DELETE body.
     */
    @DELETE
    @Path("{riskId}/affectedItems")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response removeRiskAffectedItems(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Same path string as the add handler; the HTTP method tells them apart.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    
    // Resolved By

    @GET
    @Path("{riskId}/resolvedBy")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response getRiskResolvedBy(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Read side of the resolvedBy relation; no body is forwarded.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }
    
    /**
     * Adds resolvedBy links from the body.
     */
    @PUT
    @Path("{riskId}/resolvedBy")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response addRiskResolvedBy(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Forwards the body unchanged.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }

    /**
     * Removes resolvedBy links named in the DELETE body.
     */
    @DELETE
    @Path("{riskId}/resolvedBy")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response removeRiskResolvedBy(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Shares its path string with the GET and PUT handlers on resolvedBy.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    
    // References

    @GET
    @Path("{riskId}/references")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response getRiskReferences(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Read side of the references relation, forwarding a null body.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null, true);
    }
    
    /**
     * Adds references listed in the body.
     */
    @PUT
    @Path("{riskId}/references")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response addRiskReferences(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Forwards the body unchanged.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    
    /**
     * Removes references named in the DELETE body.
     */
    @DELETE
    @Path("{riskId}/references")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response removeRiskReferences(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Same path string as the other references handlers.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, payload, true);
    }
    

    // Generate help documentation

    @GET
    @Path("help")
    @Produces({ MediaType.APPLICATION_JSON})
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Takes a different route from the other handlers: it passes this class instead of a path,
        // so the dispatcher can build help from its annotations, and uses the bare prefix rather
        // than the request path.
        return ServiceResource.processServiceHelpRequest(request, RiskModelerV2.class, RISK_Service, true);
    }

    /**
     * The literal search segment wins over {riskId} on GET, so /search is never treated as a risk
     * id.
     */
    @GET
    @Path("search")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiMethodInfo(
            summary = "Search for Risks using provided input string.",
            schema = "risks",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Search",
            parameters = { @ApiServiceParameter(name = "searchStr", description = "Search Criteria; 2 or more characters required.", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.String, required = true, deprecated = false), @ApiServiceParameter(name = "$top", description = "The number of objects to return; default 50; max 1000", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.Integer, required = false, deprecated = false), @ApiServiceParameter(name = "$skip", description = "The number of objects to skip in case of paginating through the serach results; default 0", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.Integer, required = false, deprecated = false) }
    )
    public static Response searchRisk(@Context HttpServletRequest request, @Context UriInfo info, String payload) throws FoundationException {
        // Like getRisks, this calls the four-argument overload, passing the request path with a
        // null query map and a null body.
        return ServiceResource.processServiceRequest(request, RISK_Service + info.getPath(), null, null);
    }


}
