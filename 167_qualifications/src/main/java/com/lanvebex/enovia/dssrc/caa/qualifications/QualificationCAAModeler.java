/*
 * Exposes qualification REST endpoints and hands each data call to the foundation service layer
 * instead of doing the work here. Each handler reads the request path relative to the application
 * base from UriInfo and joins it to a service prefix to name a ServiceRequest. Where a JSON body
 * is accepted, the body is passed along, and some handlers also set the request's read flag. When
 * UIUtil reports the cloud flag, a default security context built from the servlet request is
 * attached before processServiceRequest runs, and its Response is returned as is. The help
 * endpoint instead builds documentation from this class's annotations.
 */
package com.lanvebex.enovia.dssrc.caa.qualifications;

import static com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.processServiceHelpRequest;
import static com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.processServiceRequest;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.ServiceRequest;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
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
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

import matrix.util.MatrixException;

@ApiClassInfo(title="Qualification REST Services", schema="dssrc.qualifications", version="1.0.0", description="REST Services for managing the Qualifications.")
@ApplicationPath("/resources" + QualificationCAAModeler.MODELER_PATH)
@Path("/")
public class QualificationCAAModeler  extends ModelerBase
{
	
    public static final String MODELER_PATH = "/v1/modeler/dssrc/qualifications";
    
    /**
     * Prefix with a trailing slash, joined to the relative request path to form service names such
     * as "dssrc.qualifications/abc" for a request on id abc; the services class also passes it to
     * ServiceSave.getUpdatedObjects.
     */
    public static final String QUALIFICATION_CAA_SERVICE = "dssrc.qualifications/";
    /**
     * Same prefix without the slash, used where no path segment is appended: the multi-id read and
     * the help request.
     */
    public static final String QUALIFICATION_CAA_SERVICE1 = "dssrc.qualifications";
    
    /**
     * Key handed to UIUtil.isCloud in every handler to decide whether a default security context
     * is attached.
     */
    public static final String CLOUD_FLAG = "DS_IN_CLOUD";
    /**
     * Query parameter name shared by the locate endpoints' documentation annotations.
     */
    public static final String TYPE = "type";
    
    /**
     * Registers only this class as the modeler's service, so ModelerBase exposes exactly the
     * endpoints declared here.
     */
    @Override
    public Class<?>[] getServices()
    {
        return new Class<?>[] { QualificationCAAModeler.class };
    }
    
    /***********************************************
     * Returns the info of the qualification addressed by the request path.
     **********************************************/
    @GET
    @Path("{id}")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @ApiMethodInfo(
        summary = "Get Info of Qualification.",
        schema = "dssrc.qualifications",
        exposition = Visibility.Public,
        parameters = {
        
        }
    )
    public static Response getQualification(@Context HttpServletRequest httpServletRequest,@Context UriInfo requestUriInfo) throws FoundationException, IOException, MatrixException{
    	
         
    	// Relative path, e.g. the id segment for GET on /{id}; it becomes the tail of the service
    	// name, so the path itself selects the object.
    	String svcName = requestUriInfo.getPath();
    	 
        // No body is sent for a read by id; the whole request is described by the service name and
        // the servlet request.
        ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, QUALIFICATION_CAA_SERVICE+svcName, null, null);
        
        // The same check and branch recur in each handler below: only in the cloud case is a
        // context set, and then the same processServiceRequest call follows in both branches.
        if(UIUtil.isCloud(CLOUD_FLAG))
        {
        	// Builds a default security context from the incoming servlet request and attaches it
        	// before dispatch, since the service call runs under the request's context.
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));            
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    	
    }

    /***********************************************
     * The following POST method passes json data as the payload.
     * This method creates new object 
     **********************************************/
	@POST
    @Path("")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
	 @ApiMethodInfo(
	            summary = "Create Qualification.",
	            schema = "dssrc.qualifications",
	            schemaBody = "dssrc.qualifications",
	            exposition = Visibility.Public,
	            parameters = {
	            }
	    )    
    public static Response createQualification(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
       
    	// Relative path of the create call, which is bound to @Path(""), so the service name is
    	// built from whatever remains after the application path.
    	String svcName = requestUriInfo.getPath();   
    	
    	// The raw JSON body is forwarded untouched as the payload; parsing happens in the service
    	// layer.
    	ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, QUALIFICATION_CAA_SERVICE+svcName, null, fileContent);
    	// Create writes data, so the request is explicitly flagged as not a read.
    	serviceRequest.setReadRequest(false);   
        
        if(UIUtil.isCloud(CLOUD_FLAG))
        {         
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    	
    }
	
    /***********************************************
     * The following POST method takes json data as the payload and returns the details of the given qualifications.
     **********************************************/
	@POST
    @Path("ids")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
	 @ApiMethodInfo(
			 summary = "get Qualification details for multiple qualification ids",
			 schema = "dssrc.qualifications",
			 schemaBody = "dssrc.qualifications",
			 exposition = Visibility.Internal,
	         parameters = {
	         }
	)
       public static Response getQualifications(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
    	  
    	// The service name carries no path segment here; the ids to read come only from the JSON
    	// payload.
    	ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, QUALIFICATION_CAA_SERVICE1, null, fileContent);                  
        // Flagged as a read even though it is a POST, because the body only lists ids to fetch.
        serviceRequest.setReadRequest(true);
        
        if(UIUtil.isCloud(CLOUD_FLAG))
        {          
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    	
    }
    
    /**
     * Uses the platform's own PATCH annotation; the id travels in the path and the changes in the
     * JSON body.
     */
    @PATCH
    @Path("{id}")
    @Produces(value = { MediaType.APPLICATION_JSON })
	@ApiMethodInfo(
            summary = "Modify Qualification.",
            schema = "dssrc.qualifications",
            schemaBody = "dssrc.qualifications",
            exposition = Visibility.Public,
            parameters = {
            }
    )
	public static Response modifyQualification(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
    	    	
    	// Relative path holding the id to modify, appended to the service prefix below.
    	String svcName = requestUriInfo.getPath(); 
    	    	
    	// No read flag is set here, unlike create and the locate calls.
    	ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, QUALIFICATION_CAA_SERVICE +svcName, null, fileContent);
    	  
        if(UIUtil.isCloud(CLOUD_FLAG))
        {         
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    	
    }
	
	/**
	 * Delete by id; no schema is declared in the annotation, and any body sent is still forwarded
	 * as payload.
	 */
	@DELETE
    @Path("{id}")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @ApiMethodInfo(
        summary = "Delete Qualification.",
        exposition = Visibility.Public,
        parameters = {
        }
    )
    public static Response deleteQualification(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
        	
    	// Relative path holding the id to delete, forwarded as the tail of the service name.
    	String svcName = requestUriInfo.getPath();
        
           
         
        ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, QUALIFICATION_CAA_SERVICE +svcName, null, fileContent);
       
        if(UIUtil.isCloud(CLOUD_FLAG))
        {
            
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));		      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    	
    }
	
	 /***********************************************
     * The following GET method is the search API
     * @throws MatrixException 
     **********************************************/
    @GET
    @Path("search")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @ApiMethodInfo(
        summary = "Search Qualifications for the provided input string.",
        schema = "dssrc.qualifications",
        exposition = Visibility.Public,
        parameters = {
            @ApiServiceParameter(name = "searchStr", paramType = ParameterType.Query, required = true, dataType = ParameterDataType.String, description = "Search Criteria; 2 or more characters required.", deprecated = false),
            @ApiServiceParameter(name = "$top", paramType = ParameterType.Query, required = false, dataType = ParameterDataType.Integer, description = "The number of objects to return; default 50; max 1000", deprecated = false),
            @ApiServiceParameter(name = "$skip", paramType = ParameterType.Query, required = false, dataType = ParameterDataType.Integer, description = "The number of objects to skip in case of paginating through the serach results; default 0", deprecated = false)
        }
        )
        public static Response searchQualifications(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
         
    	// The search endpoint lives under this modeler, but its relative path is routed to a
    	// different service prefix below.
    	String svcName = requestUriInfo.getPath();  
            
        // Routes to the search service rather than the qualifications one; searchStr, $top and
        // $skip are not read here and reach the service only through the servlet request.
        ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, "dssrc.search/"+svcName, null, null);
        
        if(UIUtil.isCloud(CLOUD_FLAG))
        {            
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    }
    /**
     * Public locate endpoint; the documented type query parameter is not read in the method and
     * travels only with the servlet request.
     */
    @POST
    @Path("targetLocate")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
    @ApiMethodInfo(
            summary = "Get Target Qualifications associated with the Manufacturer Equivalent Items passed in the payload",
            schema = "dssrc.qualifications",
            schemaBody = "target",
            exposition = Visibility.Public,
            parameters = {
            	@ApiServiceParameter(name = TYPE, paramType = ParameterType.Query, required = false, dataType = ParameterDataType.String, description = "input Qualification type to be retrieved. Example- generalQualification or equivalentQualification", deprecated = false)
            }
    )
    public static Response getQualificationForTarget(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
        
    	// Relative path of the call, giving "targetLocate" as the tail of the service name.
    	String svcName = requestUriInfo.getPath();
    	// Service prefix for target lookup; it differs from the qualifications prefix, so this
    	// call goes to a separate service definition.
    	String svc = "dssdc.qualificationTargetLocate";    
        
            // The JSON body lists the items whose target qualifications are wanted.
            ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, svc+"/"+svcName, null, fileContent);
       
        
        // Marked as a read because the POST body only carries lookup input.
        serviceRequest.setReadRequest(true);  
        
        if(UIUtil.isCloud(CLOUD_FLAG))
        {            
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
            return processServiceRequest(serviceRequest);
        }
        else
        	return processServiceRequest(serviceRequest);
    }
    /*********************************************
	 * Consolidated api for qualificationTargetLocate
	 **********************************************/
	@POST
	@Path("qualificationTargetLocate")
	@Produces(value = { MediaType.APPLICATION_JSON })
	@Consumes(value = { MediaType.APPLICATION_JSON })
	@ApiMethodInfo(
			summary = "Get Target Qualifications associated with the Manufacturer Equivalent Items passed in the payload",
			schema = "dssrc.qualifications",
			schemaBody = "target",
			exposition = Visibility.Internal,
			parameters = {
					@ApiServiceParameter(name = TYPE, paramType = ParameterType.Query, required = false, dataType = ParameterDataType.String, description = "input Qualification type to be retrieved. Example- generalQualification or equivalentQualification", deprecated = false)
			}
			)
	public static Response getQualificationForTarget2(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{

		// Relative path, which here makes the service name end in "qualificationTargetLocate".
		String svcName = requestUriInfo.getPath();
		// Separate service prefix from the public targetLocate endpoint, so the two endpoints can
		// return different shapes from the same payload.
		String svc = "dssdc.qualificationTargetLocate2";    

		// Same construction as the public target lookup, differing only in the service prefix.
		ServiceRequest serviceRequest = new ServiceRequest(null, httpServletRequest, svc+"/"+svcName, null, fileContent);


		serviceRequest.setReadRequest(true);  

		if(UIUtil.isCloud(CLOUD_FLAG))
		{            
			serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
			return processServiceRequest(serviceRequest);
		}
		else
			return processServiceRequest(serviceRequest);
	}
	/**
	 * Public context locate endpoint mirroring targetLocate, but for engineering items passed in
	 * the body.
	 */
	@POST
    @Path("contextLocate")
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
    @ApiMethodInfo(
            summary = "Get Context Qualifications associated with the Engineering Items passed in the payload.",
            schema = "dssrc.qualifications",
            schemaBody = "contexts",
            exposition = Visibility.Public,
            parameters = {
            	@ApiServiceParameter(name = TYPE, paramType = ParameterType.Query, required = false, dataType = ParameterDataType.String, description = "input Qualification type to be retrieved. Example - equivalentQualification", deprecated = false)
            }
    )
    public static Response getQualificationForContext(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{
       
    	// Relative path, giving "contextLocate" as the service name's tail.
    	String svcName = requestUriInfo.getPath();
    	// Service prefix for context lookup, distinct from the target one.
    	String svc =  "dssdc.qualificationContextLocate";
        
        ServiceRequest serviceRequest;
        
            // The body lists the engineering items whose context qualifications are wanted.
            serviceRequest = new ServiceRequest(null, httpServletRequest,svc+"/"+svcName , null, fileContent);
       
        // Read flag set because the POST only carries lookup input.
        serviceRequest.setReadRequest(true);  
        
        if(UIUtil.isCloud(CLOUD_FLAG))
        {          
        	serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
            return processServiceRequest(serviceRequest);
        }
        else
        {
        	return processServiceRequest(serviceRequest);
        }
    	
    }
    /*********************************************
	 * Consolidated api for qualificationContextLocate
	 **********************************************/
	@POST
	@Path("qualificationContextLocate")
	@Produces(value = { MediaType.APPLICATION_JSON })
	@Consumes(value = { MediaType.APPLICATION_JSON })
	@ApiMethodInfo(
			summary = "Get Context Qualifications associated with the Engineering Items passed in the payload.",
			schema = "dssrc.qualifications",
			schemaBody = "contexts",
			exposition = Visibility.Internal,
			parameters = {
					@ApiServiceParameter(name = TYPE, paramType = ParameterType.Query, required = false, dataType = ParameterDataType.String, description = "input Qualification type to be retrieved. Example - equivalentQualification", deprecated = false)
			}
			)
	public static Response getQualificationForContext2(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo,String fileContent) throws FoundationException, IOException, MatrixException{

		// Relative path, which makes the service name end in "qualificationContextLocate".
		String svcName = requestUriInfo.getPath();
		// Prefix for the internal consolidated context lookup, separate from the public one.
		String svc =  "dssdc.qualificationContextLocate2";

		ServiceRequest serviceRequest;

		// Identical to the public context lookup apart from the service prefix.
		serviceRequest = new ServiceRequest(null, httpServletRequest,svc+"/"+svcName , null, fileContent);

		serviceRequest.setReadRequest(true);  

		if(UIUtil.isCloud(CLOUD_FLAG))
		{          
			serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpServletRequest));	      	        
			return processServiceRequest(serviceRequest);
		}
		else
		{
			return processServiceRequest(serviceRequest);
		}

	}
	
	
	/**********************
	  *            api help 
	  * *********************************/
	 @GET
     @Path("/help")
     @Produces(value = { MediaType.APPLICATION_JSON })
     public static Response generateHelpDocumentation(@Context HttpServletRequest httpServletRequest, @Context UriInfo requestUriInfo) throws FoundationException{
	     // Help is generated from this class's annotations under the slashless service name, so
	     // the annotation values above are what callers see in the documentation.
	     return processServiceHelpRequest(httpServletRequest, QualificationCAAModeler.class, QUALIFICATION_CAA_SERVICE1 , true, false);
	 }
	
    
    
}
