/*
 * Exposes the assessment REST endpoints, and the handlers do no work of their own. Each one
 * forwards the incoming request to ServiceResource under a service key built from
 * ASSESSMENT_SERVICE. For most handlers that key is the prefix joined with the request's relative
 * path from UriInfo. Body text or form fields are passed along unchanged, and the Response that
 * comes back from the service layer is returned as is. The class is both the JAX-RS application
 * rooted at the assessments path and, as getServices reports, its only resource, with no shared
 * state beyond the constant prefix.
 */
package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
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

@ApiClassInfo(title =  "Assessment Rest Services", schema="assessments", 
            version = "1.0.0", description = "Rest Services for managing the Assessment modeler.", tag = "Assessment")
@ApplicationPath("/resources/v1/modeler/assessments")


public class AssessmentModeler extends ModelerBase{
    /**
     * Prefix of the backing service key; the trailing slash lets the request's relative path be
     * appended directly, while the form post and help calls use it bare.
     */
    public static final String ASSESSMENT_SERVICE   = "dpm.assessments/";
    public AssessmentModeler() {
        super();
    }

    /**
     * Tells the base modeler which resource classes to serve; this array holds only the modeler
     * itself, so all routes come from the methods below.
     */
    @Override
    public Class<?>[] getServices() {
        Class<?> resources[] = new Class<?>[] { AssessmentModeler.class };
        return resources;
    }

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)    
    @ApiMethodInfo(summary = "Get user Assessments.", schema="assessments", exposition = Visibility.Public, tags = "Assessment",
    parameters = { @ApiServiceParameter( name = "state",
    description =  "Filter Assessments by one or more comma separated states: Exists, Complete (Default: all)",
                   paramType = ParameterType.Query, dataType = ParameterDataType.String, required = false, deprecated = false)
                 })
    public static Response getAssessment(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // The optional state filter is not read here; it stays in the query string of the request
        // that is handed on, and only the path goes into the key.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, null, true);
    }

    @GET
    @Path("{assessmentId}")
    @Produces(MediaType.APPLICATION_JSON)    
    @ApiMethodInfo(summary = "Get Assessment item details.", schema="assessments", exposition = Visibility.Public)
    public static Response getAssessmentInfo(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // The assessment id is never bound as a parameter; it reaches the service only inside the
        // relative path appended to the key.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, null, true);
    }

    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)    
    @Consumes("application/x-www-form-urlencoded")
    public static Response getAssessments(@Context HttpServletRequest request, MultivaluedMap<String, String> formParams) throws FoundationException {
        // This shares the empty path and POST verb with createAssessments, and JAX-RS picks
        // between them by Content-Type, routing form-encoded posts here. The key is the bare
        // prefix with no path, the form fields go in the parameter slot with a null body, and the
        // call uses the overload without the trailing flag.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE, formParams, null);
    }

    @PUT
    @Path("{assessmentId}")
    @Produces(MediaType.APPLICATION_JSON)    
    @ApiMethodInfo(summary = "Modify a Assessment item.", schema="assessments", schemaBody = "assessments", exposition = Visibility.Public)    
    public static Response updateAssessment(@Context HttpServletRequest request, @Context UriInfo info, String postBody) throws FoundationException {
        // The raw request text is forwarded as the body; the assessments schema only documents its
        // shape, and nothing is parsed or checked here.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, postBody, true);
    }

    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)    
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create Assessments.", schema="assessments", schemaBody = "assessments", exposition = Visibility.Public)    
    public static Response createAssessments(@Context HttpServletRequest request, @Context UriInfo info, String postBody) throws FoundationException {
        // JSON posts to the root land here rather than in getAssessments, because the two handlers
        // are told apart only by the consumed media type.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, postBody, true);
    }

    @DELETE
    @Path("{assessmentId}")
    @Produces(MediaType.APPLICATION_JSON)    
    @ApiMethodInfo(summary = "Delete a Assessment item.", schema="assessments", exposition = Visibility.Public)
    public static Response deleteAssessment(@Context HttpServletRequest request, @Context UriInfo info, String postBody) throws FoundationException {
        // Any body sent with the delete is passed on in the same way as an update body.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, postBody, true);
    }

    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info)
            throws FoundationException {
        // Help goes to a separate service call, which is given this class and the bare prefix
        // instead of a path-based key.
        return ServiceResource.processServiceHelpRequest(request, AssessmentModeler.class, ASSESSMENT_SERVICE, true);
    }

    @GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)    
    @ApiMethodInfo(summary = "Search for Assessment using provided input string.", schema="assessments", exposition = Visibility.Public, tags = "Search",
        parameters = { @ApiServiceParameter( name = "searchStr",
        description =  "Search Criteria; 2 or more characters required.",
                       paramType = ParameterType.Query, dataType = ParameterDataType.String, required = true, deprecated = false),
                       @ApiServiceParameter( name = "$top",
        description =  "The number of objects to return; default 50; max 1000",
                       paramType = ParameterType.Query, dataType = ParameterDataType.Integer, required = false, deprecated = false),
                       @ApiServiceParameter( name = "$skip",
        description =  "The number of objects to skip in case of paginating through the serach results; default 0",
                       paramType = ParameterType.Query, dataType = ParameterDataType.Integer, required = false, deprecated = false)
                     })
    public static Response searchAssessment(@Context HttpServletRequest request, @Context UriInfo info, String postBody) throws FoundationException {
        // searchStr, $top and $skip stay in the forwarded request's query string. The declared
        // limits (two characters, top default 50 and max 1000) are documentation only and are not
        // enforced here. The body argument is accepted, but null is forwarded through the overload
        // without the trailing flag.
        return ServiceResource.processServiceRequest(request, ASSESSMENT_SERVICE + info.getPath(), null, null);
    }    
}
