/*
 * Exposes the connected-change REST endpoints as thin JAX-RS handlers that forward each request to
 * ServiceResource.processServiceRequest and return whatever Response it builds. Every handler
 * except the root POST and help builds a service name by appending the request path from UriInfo
 * to the shared prefix CHG_CONNECTED_CHANGE_SERVICE. As a result, path parameters such as
 * productId, contextId or changeRequestId reach the downstream service only inside that name and
 * are never bound to Java parameters. Declared request bodies are passed on as raw JSON strings.
 * The class keeps no mutable state, so no handler depends on an earlier call.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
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
 * This is a RESTful implementation of Change Management service, expose OpenAPI for Connected Change.
 */

@ApiClassInfo(
        title = "Connected Change REST Services",
        schema = "connectedChange",
        version = "v1",
        description = "REST Services for connected change modeler.",
        tag = "Connected Change"
)
@ApplicationPath("/resources/v1/chguxservices/connectedChange")
@Path("/")
public class ConnectedChangeWS extends ModelerBase
{
	//Service name prefix for connected change requests
	public static final String CHG_CONNECTED_CHANGE_SERVICE = "ChangeManagementUX.connectedChange/";

	
	/**
	 * Returns services
	 * @return  Class<?>
	 */
    @Override
    public Class<?>[] getServices() {
        // Returns a new one-element array holding only this class, so this class is the only
        // service class this method reports.
        return new Class<?>[]{ConnectedChangeWS.class};
    }
    
    /**
     * Returns information of the specified id.
     *
     * @exception
     *          FoundationException
     */
    @POST
    @Path("")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get connected change",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response getImpactedItems(@Context HttpServletRequest requestContext,
            							@Context UriInfo uriInfo,
            							String inputJsonString) throws FoundationException 
    {
        // Unlike every other handler here, this one passes the bare prefix without
        // uriInfo.getPath(), so each call reaches the single name
        // "ChangeManagementUX.connectedChange/". uriInfo is accepted but not read. The body is
        // passed in the input slot, and the trailing true, true selects the six-argument overload
        // that all the POST handlers in this class use.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE, null, inputJsonString, true, true);
    }
    
    /**
     * GET with no body parameter, so null is passed where the JSON input would go.
     */
    @GET
    @Path("getChangeImpacts/{productId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "change impacts",
                    schema = "connectedChange",
                    exposition = Visibility.Public)

    public static Response getChangeImpacts(@Context HttpServletRequest requestContext,
    								@Context UriInfo uriInfo) throws FoundationException
{
    	// If getPath() yields "getChangeImpacts/P1", the service name becomes
    	// "ChangeManagementUX.connectedChange/getChangeImpacts/P1". The product id is recovered
    	// downstream from that name, not from a @PathParam.
    	return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, null, true);
}
    
    /**
     * Here the id comes first and the literal segment last, the reverse of getChangeImpacts. The
     * service name keeps whichever layout the path has, so the downstream service receives both
     * shapes.
     */
    @GET
    @Path("{productId}/getAllApprovalRouteIterations")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "change impacts",
                    schema = "connectedChange",
                    exposition = Visibility.Public)

    public static Response getAllApprovalRouteIterations(@Context HttpServletRequest requestContext,
    								@Context UriInfo uriInfo) throws FoundationException
{
    	// For an id of "P1" the name is
    	// "ChangeManagementUX.connectedChange/P1/getAllApprovalRouteIterations". There is no body,
    	// so null fills the input slot.
    	return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, null, true);
}

    @PUT
    @Path("getChangeImpactDetails")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get change impacts",
                    schema = "connectedChange",
                    schemaBody = "getChangeImpactDetails",
                    exposition = Visibility.Public)

    public static Response getChangeImpactDetails(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // The path has no template, so the service name is fixed at the prefix plus
        // "getChangeImpactDetails", and all variable input travels in the body.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    

    /**
     * The $ids header is documented as required but is not read here. It reaches the service only
     * through requestContext, which carries the original request.
     */
    @POST
    @Path("connectImpactedItemsAsProposed")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect impactedItem as proposed",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response connectImpactedItemsAsProposed(@Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // Yields the name "ChangeManagementUX.connectedChange/connectImpactedItemsAsProposed" and
        // uses the same six-argument call with true, true as the other POST handlers.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true, true);
}

    
    /**
     * This handler shares its summary text with connectImpactedItemsAsProposed. Only the path, and
     * so the service name, tells the two operations apart.
     */
    @POST
    @Path("connectAffectedItemsAsAnalysisBasis")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect impactedItem as proposed",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response connectAffectedItemsAsAnalysisBasis(@Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // The resulting name is
        // "ChangeManagementUX.connectedChange/connectAffectedItemsAsAnalysisBasis". The body and
        // flags are handled as in the other POST handlers.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true, true);
}

    /**
     * PUT keyed by contextId in the first path segment, with the operation named by the final
     * literal segment.
     */
    @PUT
    @Path("{contextId}/orchestrateItemsForChange")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Orchestrate Items For Change",
                    schema = "connectedChange",
                    schemaBody = "orchestrateItemsForChange",
                    exposition = Visibility.Public)

    public static Response orchestrateItemsForChange(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // For a contextId of "C1" the name is
        // "ChangeManagementUX.connectedChange/C1/orchestrateItemsForChange". Like every PUT in
        // this class, it uses the five-argument overload.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * This and the following PUT handlers share the {changeRequestId}/operation layout. The
     * trailing literal is the only part of the name that selects the operation downstream.
     */
    @PUT
    @Path("{changeRequestId}/dispatchImpactAnalysisToChildCR")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Delete the Impact Analysis",
                    schema = "connectedChange",
                    schemaBody = "dispatchImpactAnalysisToChildCR",
                    exposition = Visibility.Public)

    public static Response dispatchImpactAnalysisToChildCR(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // For a change request id of "CR1" the name is
        // "ChangeManagementUX.connectedChange/CR1/dispatchImpactAnalysisToChildCR", and the body
        // is forwarded unchanged.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * Counterpart of dispatchImpactAnalysisToChildCR. It takes the same arguments, and only the
     * last path segment of the name differs.
     */
    @PUT
    @Path("{changeRequestId}/dispatchImpactAnalysisFromParentCR")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Delete the Impact Analysis",
                    schema = "connectedChange",
                    schemaBody = "dispatchImpactAnalysisFromParentCR",
                    exposition = Visibility.Public)

    public static Response dispatchImpactAnalysisFromParentCR(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // The name ends in "/dispatchImpactAnalysisFromParentCR". The body is passed as-is for the
        // service to parse.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * Removal is exposed through PUT rather than DELETE, so it arrives with a JSON body and is
     * routed by path like the other change-request updates.
     */
    @PUT
    @Path("{changeRequestId}/deleteImpactAnalysis")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Delete the Impact Analysis",
                    schema = "connectedChange",
                    schemaBody = "deleteImpactAnalysis",
                    exposition = Visibility.Public)

    public static Response deleteImpactAnalysis(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // For "CR1" the name becomes
        // "ChangeManagementUX.connectedChange/CR1/deleteImpactAnalysis".
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * Another PUT scoped to a change request by its first path segment.
     */
    @PUT
    @Path("{changeRequestId}/proposedChangeActionInImpacts")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Proposed Change Action for Impacts",
                    schema = "connectedChange",
                    schemaBody = "proposedChangeActionInImpacts",
                    exposition = Visibility.Public)

    public static Response proposedChangeActionInImpacts(@Context HttpServletRequest requestContext,
    								@Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
    	// For "CR1" the name becomes
    	// "ChangeManagementUX.connectedChange/CR1/proposedChangeActionInImpacts".
    	return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * This GET still declares a body parameter. It forwards whatever body string JAX-RS supplies,
     * whereas the other GET handlers in this class pass null.
     */
    @GET
    @Path("{changeRequestId}/listOfIAFromParent")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "list of parent change analysis connected",
                    schema = "connectedChange",
                    schemaBody = "listOfIAFromParent",
                    exposition = Visibility.Public)

    public static Response listOfIAFromParent(@Context HttpServletRequest requestContext,
                                    @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // For "CR1" the name is "ChangeManagementUX.connectedChange/CR1/listOfIAFromParent".
        // inputJsonString is sent in the input slot.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
}
    
    /**
     * POST that documents the $ids header. As with the other POST handlers, the header reaches the
     * service only via requestContext.
     */
    @POST
    @Path("mergeChangeAction")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Merging two change action",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response mergeChangeAction(@Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // The name is "ChangeManagementUX.connectedChange/mergeChangeAction". The body and
        // six-argument call match the other POST handlers.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true, true);
}
    
    /**
     * POST wrapper whose operation is chosen entirely by the service name and body, with no logic
     * of its own here.
     */
    @POST
    @Path("genericResourceFetch")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Generic resource fetch (CVFetch Wrapper)",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response genericResourceFetch(@Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
{
        // The name is "ChangeManagementUX.connectedChange/genericResourceFetch", and the body is
        // forwarded unchanged.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true, true);
}
    
    /**
     * Returns the license check result.
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("license")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Trying a check value of Licencse",
		            schema = "connectedChange",
		            exposition = Visibility.Public,
		            parameters = {
		                    @ApiServiceParameter(
		                            name = "$ids",
		                            description = "Comma-separated list of item IDs",
		                            paramType = ApiServiceParameter.ParameterType.Header,
		                            dataType = ApiServiceParameter.ParameterDataType.String,
		                            required = true,
		                            deprecated = false
		                    )
		            } )

    public static Response getLicenseCheck(@Context HttpServletRequest requestContext,
            							@Context UriInfo uriInfo) throws FoundationException 
    {
    	// Although $ids is documented as a required header, this GET uses the five-argument
    	// overload and passes null input. The name is
    	// "ChangeManagementUX.connectedChange/license".
    	return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, null, true);
    }
    
    /**
     * Swagger Help content
     *
     * @exception  FoundationException
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation( @Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo ) throws FoundationException{
        // Passes the class object and prefix instead of a path-derived name, so the help response
        // covers this whole class. This handler carries no ApiMethodInfo of its own.
        return ServiceResource.processServiceHelpRequest(requestContext, ConnectedChangeWS.class,CHG_CONNECTED_CHANGE_SERVICE, true);
    }
    
    /**
     * Unlike the other handlers, this one documents a singular $id header and its own schema,
     * "fetchapplicabilityfrom". The value again arrives only inside requestContext.
     */
    @GET
    @Path("fetchApplicabilityFrom")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
    	            summary = "fetch the applicability",
    	            schema = "fetchapplicabilityfrom",
    	            exposition = Visibility.Public,
    	            parameters = {
    	                    @ApiServiceParameter(
    	                            name = "$id",
    	                            description = "change order / change request / change action id",
    	                            paramType = ApiServiceParameter.ParameterType.Header,
    	                            dataType = ApiServiceParameter.ParameterDataType.String,
    	                            required = true,
    	                            deprecated = false
    	                    )
    	            } )

    	public static Response fetchApplicabilityFrom(@Context HttpServletRequest requestContext,
    	                                @Context UriInfo uriInfo) throws FoundationException
    	{
    	        // Null input is passed, and the name is
    	        // "ChangeManagementUX.connectedChange/fetchApplicabilityFrom".
    	        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, null, true);
    	}

    /**
     * Read side of the user-preference pair. It is a GET with no body, using the five-argument
     * overload.
     */
    @GET
    @Path("getUserPreference")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
                    summary = "Get the user preference data",
                    schema = "connectedChange",
                    exposition = Visibility.Public,
                    parameters = {
                            @ApiServiceParameter (
                                    name = "$ids",
                                    description = "Comma-separated list of user preference data",
                                    paramType = ApiServiceParameter.ParameterType.Header,
                                    dataType = ApiServiceParameter.ParameterDataType.String,
                                    required = true,
                                    deprecated = false
                            )
                    } )
    
    public static Response getUserPreference (@Context HttpServletRequest requestContext,
                       @Context UriInfo uriInfo) throws FoundationException
    {
           // The name is "ChangeManagementUX.connectedChange/getUserPreference", and null is sent
           // as input.
           return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, null, true);
    }
    
    /**
     * Write side of the user-preference pair. It takes a JSON body, unlike getUserPreference.
     */
    @POST
    @Path("saveUserPreference")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
                    summary = "Save the user preference data",
                    schema = "connectedChange",
                    exposition = Visibility.Public,
                    parameters = {
                            @ApiServiceParameter (
                                    name = "$ids",
                                    description = "Comma-separated list of user preference data",
                                    paramType = ApiServiceParameter.ParameterType.Header,
                                    dataType = ApiServiceParameter.ParameterDataType.String,
                                    required = true,
                                    deprecated = false
                            )
              } )
    
    public static Response saveUserPreference (@Context HttpServletRequest requestContext,
                                               @Context UriInfo uriInfo,
                                               String inputJsonString) throws FoundationException
    {
        // The name is "ChangeManagementUX.connectedChange/saveUserPreference". Like the other POST
        // handlers, it uses the six-argument overload with true, true.
        return ServiceResource.processServiceRequest(requestContext,CHG_CONNECTED_CHANGE_SERVICE + uriInfo.getPath(), null, inputJsonString, true, true);
    }
}
