/*
 * Exposes the ESign.Record operations as JAX-RS endpoints. Most of its static handlers forward the
 * request to the shared service dispatcher. Each of the five forwarding handlers builds the
 * service path by appending the request path from UriInfo to E6W_Service. The two forwarding GET
 * handlers pass null as the body, while the POST and PUT handlers pass the raw JSON entity.
 * delegateAuthSuccess instead renders an HTML page that hands the result of
 * ESignRecordService.delegateAuth to the window that opened it, then closes itself.
 */
package com.lanvebex.enovia.esign;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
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

@ApplicationPath("/resources/v1/modeler/ESignRecord")
@Path("/")
public class ESignRecordModeler extends ModelerBase {
	
	/**
	 * Returns a one-element array, so this class is the only resource it reports.
	 */
	public Class<?>[] getServices() {
        return new Class[] {
        		ESignRecordModeler.class 
        };
    }
	
	/**
	 * The prefix ends in a slash, so a request path of validate2FA becomes the service path
	 * ESign.Record/validate2FA.
	 */
	public static final String E6W_Service = "ESign.Record/";
	
	@GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getAllEsignDetails(@Context HttpServletRequest inRequest, @Context UriInfo inInfo,
                                               String entityParam) throws FoundationException  {
		System.out.println("in get 1");
        return ServiceResource.processServiceRequest(inRequest,E6W_Service + inInfo.getPath(),null,null);
    }
	
	@GET
    @Path("{objId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getSingleEsignDetails(@Context HttpServletRequest inRequest, @Context UriInfo inInfo) throws FoundationException {
		System.out.println("in get 2");
        // The objId segment is not read as a parameter. It reaches the service only inside the
        // path string, as ESignRecordID does in the PUT handler.
        return ServiceResource.processServiceRequest(inRequest,E6W_Service + inInfo.getPath(),null,null);
    }
	
	@POST
    @Path("")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public static Response CreateEsignLogin(@Context HttpServletRequest inRequest, @Context UriInfo inInfo,
    											String entityParam) throws FoundationException {
        return ServiceResource.processServiceRequest(inRequest, E6W_Service + inInfo.getPath(),null, entityParam);
    }
	
	@POST
    @Path("validate2FA")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public static Response validate2FA(@Context HttpServletRequest inRequest, @Context UriInfo inInfo,
    											String entityParam) throws FoundationException {
        return ServiceResource.processServiceRequest(inRequest, E6W_Service + inInfo.getPath(),null, entityParam);
    }
	
	@GET
	@Path("delegateAuthSuccess")
	@Produces(MediaType.TEXT_HTML)
	public static Response delegateAuthSuccess(@Context HttpServletRequest inRequest, @Context UriInfo inInfo,
											   String entityParam) throws Exception {
		// If delegateAuth throws, no page is built. Otherwise the onload script posts its object
		// literal to window.opener, limited to this page's own origin, and then closes the popup.
		return Response
				.ok("<!DOCTYPE html>" + "<html>" + "<head>" + "<script>"
						+ "function onLoadCall()" + "{" + "var urlParam = new URL(window.location.href);"
						+ "var postToParent=urlParam.searchParams.get('transient_url');"
						+ "window.opener.postMessage(" + ESignRecordService.delegateAuth(inRequest, inInfo) + ", window.location.origin);window.close();}"
						+ "</script></head><body onload='onLoadCall()'></body></html>")
				.build();
	}
	
	@PUT
    @Path("{ESignRecordID}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public static Response updateESignRecord(@Context HttpServletRequest inRequest, @Context UriInfo inInfo,
											 String entityParam) throws FoundationException  {
        return ServiceResource.processServiceRequest(inRequest, E6W_Service + inInfo.getPath(),null, entityParam);
    }
	
	

}
