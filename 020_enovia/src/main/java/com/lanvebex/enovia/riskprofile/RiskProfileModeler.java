/*
 * Exposes risk profile REST endpoints under one application path and forwards every call to
 * ServiceResource, which does the actual work. Each handler builds a service key from the constant
 * prefix plus the request's relative path, and passes along the raw body where the handler
 * receives and forwards one. The handlers keep no state between calls. The help endpoint is the
 * one exception: it hands this class to the help processor instead of forwarding a request.
 */
package com.lanvebex.enovia.riskprofile;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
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
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(
        title = "Risk Management Profile Rest Services", 
        schema = "riskprofiles",
        version = "1.0.0",
        description = "Rest Services for managing the Risk Profile modeler.",
        tag = "RiskProfile"
)
@ApplicationPath("/resources/v1/modeler/riskprofiles")
public class RiskProfileModeler extends ModelerBase
{
	/**
	 * Prefix shared by every forwarded call; the trailing slash separates it from the appended
	 * path, so a relative path such as "abc/applyprofile" yields
	 * "dpm.riskprofile/abc/applyprofile".
	 */
	public static final String RISKPROFILE_Service = "dpm.riskprofile/";
	
	/**
	 * Returns a one-element array holding this class itself, so the resources come from the static
	 * handlers declared below.
	 */
	public Class[] getServices()
	{
		return new Class[] { RiskProfileModeler.class };	
	}
	
    @POST
    @Path("")
    @Produces({"application/json"})
    @Consumes({"application/x-www-form-urlencoded"})
    @ApiMethodInfo(
            summary = "Get the specified risk profile objects.",
            schema = "riskprofiles",
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response getRiskProfiles(@Context HttpServletRequest request, MultivaluedMap<String, String> body) 
    		throws FoundationException 
    { 
        // Unlike the other handlers, this one passes the bare prefix with no path, hands the form
        // fields as a map in the third argument rather than a string body, and uses the overload
        // without the trailing flag.
        return ServiceResource.processServiceRequest(request, RISKPROFILE_Service, body, null);
    }
    
    /**
     * Shares the empty path and POST verb with the form handler above, which declares the
     * form-encoded media type. JAX-RS prefers that more specific match for form posts, so other
     * content types fall through to this method.
     */
    @POST
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Create a Risk Profile",
            schemaBody = "riskprofiles",
            schema = "riskprofiles",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response createRiskProfile(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String body)
            throws FoundationException 
    { 
    	// The appended relative path distinguishes this create call from the bare-prefix form
    	// lookup that shares its URL.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, body, true);
    }

    @GET
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Get user Risk Profiles accessible to a User.",
            schema = "riskprofiles",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response getRiskProfiles(@Context HttpServletRequest request, @Context UriInfo sUriInfo)
            throws FoundationException 
    { 
    	// Same key-building pattern as the other handlers, but with neither form fields nor a
    	// body, since a GET on the collection carries none.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, null, true);
    }
    
    /**
     * The literal "help" and "search" paths take precedence over this template variable under
     * JAX-RS matching, so those words are never read as a profile id.
     */
    @GET
    @Path("{profileId}")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Get Risk Profile item details.",
            schema = "riskprofiles",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response getRiskProfile(@Context HttpServletRequest request, @Context UriInfo sUriInfo)
            throws FoundationException
    { 
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, null, true);
    }
    
    @PUT
    @Path("{profileId}")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Modify a Risk Profile item.",
            schemaBody = "riskprofiles",
            schema = "riskprofiles",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response updateRiskProfiles(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String body)
            throws FoundationException 
    { 
    	// The profile id reaches the service only inside the appended path; it is not passed as a
    	// separate argument.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, body, true);
    }


    @DELETE
    @Path("{profileId}")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Delete a Risk Profile item.",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response deleteRiskProfiles(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String body)
            throws FoundationException 
    { 
    	// The body is forwarded as received even though the call is a DELETE.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, body, true);
    }
    
    @POST
    @Path("applyprofile")
    @Produces({"application/json"})
    public static Response createProfileRisks(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String body)
    		throws FoundationException
    {
        // The literal "applyprofile" path is a separate route from "{profileId}/applyprofile"
        // below. It carries no profile id in the path, so any target must come from the body.
        return ServiceResource.processServiceRequest(request, RISKPROFILE_Service  + sUriInfo.getPath(), null, body, true);
    }
      
    @POST
    @Path("{profileId}/applyprofile")
    @Produces({"application/json"})
    @ApiMethodInfo(
            summary = "Execute a Risk Profile against an existing Context",
            schemaBody = "applyprofile",
            exposition = ApiMethodInfo.Visibility.Public,
            tags = "Risk Profile"
    )
    public static Response createProfileRisksWithID(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String body)
            throws FoundationException 
    { 
    	// The appended path keeps both the profile id and the "applyprofile" segment, which
    	// distinguishes this call from the id-less variant above.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, body, true);
    }
    
    @GET
    @Path("help")
    @Produces({"application/json"})
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo sUriInfo)
            throws FoundationException 
    { 
        // Passes this class so the help output can be built from the annotations on the handlers,
        // keyed by the bare prefix.
        return ServiceResource.processServiceHelpRequest(request, RiskProfileModeler.class, RISKPROFILE_Service, true);
    }
    
    
    @GET
    @Path("search")
    @Produces({"application/json"})
    public static Response searchRisk(@Context  HttpServletRequest request, @Context UriInfo sUriInfo, String body)
            throws FoundationException
    { 
    	// Uses the four-argument overload with no form fields and no body; the received body
    	// parameter is not forwarded.
    	return ServiceResource.processServiceRequest(request, RISKPROFILE_Service + sUriInfo.getPath(), null, null);
    }  
}
