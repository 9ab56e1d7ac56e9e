/*
 * Exposes impact-analysis REST endpoints as stateless JAX-RS handlers that forward each request to
 * ServiceResource.processServiceRequest. Each handler except help builds its service name by
 * appending uriInfo.getPath() to CHG_IMPACT_ANALYSIS_SERVICE. The impactAnalysisId path parameter
 * therefore reaches the service only inside that name. GET handlers pass null as input, and PUT
 * handlers forward the raw body string. Several paths are served by both a GET and a PUT handler,
 * which produce identical service names.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Mounted under its own impactAnalysis base path with a different prefix from the connected-change
 * class. Equal relative paths in the two classes therefore still yield different service names.
 */
@ApiClassInfo(
        title = "Impact Analysis REST Services",
        schema = "impactAnalysis",
        version = "v1",
        description = "REST Services for impact analysis modeler.",
        tag = "Impact Analysis"
)
@ApplicationPath("/resources/v1/chguxservices/impactAnalysis")
@Path("/")

public class ImpactAnalysisWS extends ModelerBase{

	//Service name prefix for impact analysis requests
	public static final String CHG_IMPACT_ANALYSIS_SERVICE = "ChangeManagementUX.impactAnalysis/";

	
	/**
	 * Returns services
	 * @return  Class<?>
	 */
    @Override
    public Class<?>[] getServices() {
        // Returns a new one-element array holding only this class, so this class is the only
        // service class this method reports.
        return new Class<?>[]{ImpactAnalysisWS.class};
    }

    /**
     * Fetch impact analysis info data
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get impact analysis details",
                    schema = "impactAnalysis",
                    exposition = Visibility.Public)
    
    public static Response getImpactAnalysisInfo(@Context HttpServletRequest requestContext,
            							@Context UriInfo uriInfo) throws FoundationException 
    {
    	// The single-segment template also matches "help", but JAX-RS prefers the literal help
    	// path because it has more literal characters. For id "IA1" the name is
    	// "ChangeManagementUX.impactAnalysis/IA1".
    	return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }
    
    /**
     * Returns impact basis details of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}/impactBasis")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get impact basis items.",
                    schema = "impactBasis",
                    exposition = Visibility.Public)
    
    public static Response getImpactBasis(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/impactBasis". This is the
        // same name updateImpactBasis produces on PUT.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }

    /**
     * Returns impacted items of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}/impactedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get impacted items.",
                    schema = "impactedItems",
                    exposition = Visibility.Public)
    
    public static Response getImpactedItems(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo) throws FoundationException
    {
        // Read counterpart of updateImpactedItems. The GET passes null input, and the name ends in
        // "/impactedItems".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }

    /**
     * Returns contributors of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}/contributors")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get contributors.",
                    schema = "contributors",
                    exposition = Visibility.Public)
    
    public static Response getContributors(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo) throws FoundationException
    {
        // This GET and updateContributors share the path, so both send
        // "ChangeManagementUX.impactAnalysis/IA1/contributors" for id "IA1".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }

    /**
     * Returns attachment of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}/attachment")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get attachments.",
                    schema = "attachment",
                    exposition = Visibility.Public)
    
    public static Response getAttachment(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo) throws FoundationException
    {
        // Read-only handler that has no PUT counterpart in this class. The name ends in
        // "/attachment".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }

    /**
     * Returns access of specified impact analysis .
     *
     * @exception
     *          FoundationException
     */
    @GET
    @Path("{impactAnalysisId}/access")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Get access bits.",
                    schema = "access",
                    exposition = Visibility.Public)
    
    public static Response getAccessBits(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/access", with null input.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }

    /**
     * Connect/disconnect contributors of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @PUT
    @Path("{impactAnalysisId}/contributors")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect/disconnect impact analysis contributors.",
                    schema = "contributors",
                    schemaBody = "contributors",
                    exposition = Visibility.Public)
    
    public static Response updateContributors(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // The service name equals the one getContributors builds. Only the HTTP method, available
        // through requestContext, separates read from update downstream.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }

    /**
     * Connect/disconnect impact basis of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @PUT
    @Path("{impactAnalysisId}/impactBasis")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect/disconnect impact analysis impact basis.",
                    schema = "impactBasis",
                    schemaBody = "impactBasis",
                    exposition = Visibility.Public)
    
    public static Response updateImpactBasis(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // Same name as getImpactBasis for a given id. The body carries the connect and disconnect
        // data, and with no @Consumes any content type is accepted.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }

    /**
     * Connect/disconnect impacted items of specified impact analysis.
     *
     * @exception
     *          FoundationException
     */
    @PUT
    @Path("{impactAnalysisId}/impactedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect/disconnect impact analysis impacted items.",
                    schema = "impactedItems",
                    schemaBody = "impactedItems",
                    exposition = Visibility.Public)
    
    public static Response updateImpactedItems(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // Shares its name with getImpactedItems. The body is passed through as received.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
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
        // Passes the class and prefix so the help output covers every endpoint of this class
        // rather than one path.
        return ServiceResource.processServiceHelpRequest(requestContext, ImpactAnalysisWS.class,CHG_IMPACT_ANALYSIS_SERVICE, true);
    }
    
    /**
     * This handler reuses the impactedItems summary and schema names from updateImpactedItems.
     * Only its path distinguishes it.
     */
    @PUT
    @Path("{impactAnalysisId}/setWhyForImpactBasis")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect/disconnect impact analysis impacted items.",
                    schema = "impactedItems",
                    schemaBody = "impactedItems",
                    exposition = Visibility.Public)
    
    public static Response setWhyForImpactBasis(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/setWhyForImpactBasis".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
    
/**
 * Companion of setWhyForImpactBasis for impacted items. It differs only in its final path segment.
 */
@PUT
    @Path("{impactAnalysisId}/setWhyForImpactedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "Connect/disconnect impact analysis impacted items.",
                    schema = "impactedItems",
                    schemaBody = "impactedItems",
                    exposition = Visibility.Public)
    
    public static Response setWhyForImpactedItems(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/setWhyForImpactedItems".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
    /**
     * PUT that also documents the impactedItems schema. The final segment alone picks the status
     * operation.
     */
    @PUT
    @Path("{impactAnalysisId}/setStatusForImpactedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "setStatusForImpactedItems.",
                    schema = "impactedItems",
                    schemaBody = "impactedItems",
                    exposition = Visibility.Public)
    
    public static Response setStatusForImpactedItems(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // The name ends in "/setStatusForImpactedItems", and the body is forwarded unchanged.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
    /**
     * Read-only GET. It has no body parameter, so null is passed as input.
     */
    @GET
    @Path("{impactAnalysisId}/implementingChangeActions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "get Implementing Change Actions",
                    schema = "implementingChangeAction",
                    exposition = Visibility.Public)
    
    public static Response getImplementingChangeActions(@Context HttpServletRequest requestContext,
            @Context UriInfo uriInfo) throws FoundationException 
    {
    	// For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/implementingChangeActions".
    	return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, null, true);
    }
    /**
     * Differs from the connected-change endpoint of the same name: this one is a PUT, carries the
     * analysis id in its path, and uses the five-argument overload.
     */
    @PUT
    @Path("{impactAnalysisId}/connectImpactedItemsAsProposed")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "connectImpactedItemsAsProposed",
                    schema = "connectImpactedItemsAsProposed",
                    schemaBody = "connectImpactedItemsAsProposed",
                    exposition = Visibility.Public)
    
    public static Response connectImpactedItemsAsProposed(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // For "IA1" the name is
        // "ChangeManagementUX.impactAnalysis/IA1/connectImpactedItemsAsProposed".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
    /**
     * Linking operation paired with disconnectCAfromIA. Both take the analysis id from the path
     * and the details from the body.
     */
    @PUT
    @Path("{impactAnalysisId}/connectCAtoIA")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "connectCAtoIA",
                    schema = "connectCAtoIA",
                    schemaBody = "connectCAtoIA",
                    exposition = Visibility.Public)
    
    public static Response connectCAtoIA(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/connectCAtoIA".
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
    /**
     * Reverse of connectCAtoIA. It has the same argument shape, and only the final segment
     * differs.
     */
    @PUT
    @Path("{impactAnalysisId}/disconnectCAfromIA")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo( summary = "disconnectCAfromIA",
                    schema = "disconnectCAfromIA",
                    schemaBody = "disconnectCAfromIA",
                    exposition = Visibility.Public)
    
    public static Response disconnectCAfromIA(@Context HttpServletRequest requestContext,
                                                @Context UriInfo uriInfo, String inputJsonString) throws FoundationException
    {
        // For "IA1" the name is "ChangeManagementUX.impactAnalysis/IA1/disconnectCAfromIA", and
        // the body is passed unchanged.
        return ServiceResource.processServiceRequest(requestContext,CHG_IMPACT_ANALYSIS_SERVICE + uriInfo.getPath(), null, inputJsonString, true);
    }
}
