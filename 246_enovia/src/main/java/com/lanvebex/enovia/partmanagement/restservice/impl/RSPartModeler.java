/*
 * Exposes part create, modify, delete and read as JAX-RS endpoints that do no work of their own.
 * Each handler takes the request path relative to the application base and prefixes it with
 * E6W_Service. It passes the servlet request, that service path and the body to
 * ServiceResource.processServiceRequest and returns its Response unchanged. The HTTP method plus
 * the path template decides which handler runs, while the dispatcher sees only the prefixed path.
 */
package com.lanvebex.enovia.partmanagement.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/partmodeler/parts")
public class RSPartModeler extends ModelerBase {
		
	/**
	 * Prefix for the dispatcher path: a relative path "abc" becomes "e6w.parts/abc".
	 */
	public static final String E6W_Service = "e6w.parts/";

	@Override
	public Class<?>[] getServices() {
		// Only this class is registered as a resource.
		Class<?>[] classes = { RSPartModeler.class };
		return classes;
	}
	
	@POST
	@Path("/")
	@Produces({MediaType.APPLICATION_JSON,"application/ds-json"})
	public static Response createPart(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo,String content) throws FoundationException {	
		
		String URIPath = uriInfo.getPath();
		// The request body is forwarded as content, and the third argument is null in every
		// handler here.
		Response response = ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + URIPath, null, content);
			return response;				
	}
	
	@PUT
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response modifyParts(@Context HttpServletRequest httpServletRequest,@Context UriInfo uriInfo,String content)throws FoundationException {

		String URIPath = uriInfo.getPath();
		Response response = ServiceResource.processServiceRequest(httpServletRequest,E6W_Service + URIPath,null,content);
			return response;
			
	}
	
	@DELETE
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response deleteParts(@Context HttpServletRequest httpServletRequest,@Context UriInfo uriInfo,String content)throws FoundationException {

		String URIPath = uriInfo.getPath();
		Response response = ServiceResource.processServiceRequest(httpServletRequest,E6W_Service + URIPath,null,content);
			return response;
			
	}
	
	@GET
	@Path("/{objectId}")
	@Produces({MediaType.APPLICATION_JSON,"application/ds-json"})
	@Consumes({MediaType.APPLICATION_JSON,"application/ds-json"})
	public static Response getPart(@Context HttpServletRequest httpServletRequest,@Context UriInfo uriInfo) throws FoundationException {
		
		String URIPath = uriInfo.getPath();
		// No body is forwarded. The object id reaches the dispatcher only inside URIPath, because
		// the {objectId} template value is not bound to a parameter.
		Response response = ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + URIPath, null, null);			
			return response;		
	}
	
	@GET
	@Path("/")
	@Produces({MediaType.APPLICATION_JSON,"application/ds-json"})
	@Consumes({MediaType.APPLICATION_JSON,"application/ds-json"})
	public static Response getAllPart(@Context HttpServletRequest httpServletRequest,@Context UriInfo uriInfo) throws FoundationException {
		
		String URIPath = uriInfo.getPath();
		Response response = ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + URIPath, null, null);			
			return response;			
	}

}
