/*
 * Exposes a JAX-RS resource for decisions whose handlers all do the same thing. Each builds a
 * target path by prefixing the request's relative path with the service path. It then passes the
 * servlet request, that path, a null third argument and either the raw body string or null to
 * ServiceResource.processServiceRequest, and returns its Response unchanged. No state is kept
 * between calls besides the two constants, and any FoundationException from the service call
 * propagates to the JAX-RS runtime.
 */
package com.lanvebex.enovia.decision;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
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
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/decisions")
public class DecisionModeler extends ModelerBase 
{
	static final String E6W_Service_Name = "bps.decision";
	/**
	 * The trailing slash keeps the service name and the relative path apart, so a relative path of
	 * "abc/revise" becomes "bps.decision/abc/revise" rather than "bps.decisionabc/revise".
	 */
	public static final String E6W_Service_Path = E6W_Service_Name +"/";
	
	/**
	 * Returns a fresh one-element array naming only this class on every call.
	 */
	public Class<?>[] getServices(){ return new Class[]{DecisionModeler.class}; }
	
	// Every endpoint forwards the request to the bps.decision service under the same relative path.
	@GET
	@Path("")
	@Produces({"application/json"})
	public static Response getDecisions(@Context HttpServletRequest req, @Context UriInfo info) throws FoundationException
	{
		// The third argument is null in every handler; the fourth is null here because GET
		// handlers forward no body.
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,null);
	}
	
	@GET
	@Path("{decisionId}")
	@Produces({"application/json"})
	public static Response getDecisionByID(@Context HttpServletRequest req, @Context UriInfo info) throws FoundationException
	{
		// Writes a fixed line to standard output on every call before forwarding.
		System.out.println("---inside getDecisionByID DecisionModeler.java");
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,null);
	}
	
	@POST
	@Path("")
	@Produces({"application/json"})
	public static Response createDecisions(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}

	/**
	 * Unlike the GET handlers, this DELETE reads the request body into json_input and forwards it
	 * unparsed, so the service receives whatever entity the client sent.
	 */
	@DELETE
    @Path("")
	@Produces({"application/json"  })
	public static Response deleteDecision(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}

		
	/**
	 * Two PUT handlers exist. This one matches the bare collection path, and modifyDecision
	 * matches a single id segment. JAX-RS chooses between them by path match alone, and both
	 * forward identically.
	 */
	@PUT
    @Path("")
	@Produces({"application/json"  })
	public static Response modifyDecisions(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
	/**
	 * The decisionId template value is never bound to a parameter; it reaches the service only as
	 * part of info.getPath().
	 */
	@PUT
    @Path("{decisionId}")
	@Produces({"application/json"  })
	public static Response modifyDecision(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
//	GET reference documents
//	http://<server>/decisions/<Id>/referenceDocument
	@GET
	@Path("{decisionId}/referenceDocument")
	@Produces({"application/json"})
	public static Response getDecisionReferenceDocument(@Context HttpServletRequest req, @Context UriInfo info) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,null);
	}
	
	@POST
//	http://<server>/decisions/<Id>/referenceDocument
	@Path("{decisionId}/referenceDocument")
	@Produces({"application/json"})
	public static Response createDecisionReferenceDocument(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
	@DELETE
//	http://<server>/decisions/<Id>/referenceDocument
	@Path("{decisionId}/referenceDocument")
	@Produces({"application/json"})
	public static Response deleteDecisionReferenceDocuments(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}

	
	/**
	 * The extra referenceDocumentId segment also reaches the service only inside the forwarded
	 * path, and the request body is forwarded alongside it.
	 */
	@DELETE
//	http://<server>/decisions/<Id>/referenceDocument/<referenceDocument>
	@Path("{decisionId}/referenceDocument/{referenceDocumentId}")
	@Produces({"application/json"})
	public static Response deleteDecisionReferenceDocument(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}

//	Decisions/{id}/appliesTo	
	@GET
	@Path("{decisionId}/appliesTo")
	@Produces({"application/json"})
	public static Response getAppliesTo(@Context HttpServletRequest req, @Context UriInfo info) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,null);
	}
	
	@POST
	@Path("{decisionId}/appliesTo")
	@Produces({"application/json"})
	public static Response createAppliesTo(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
	@DELETE
	@Path("{decisionId}/appliesTo")
	@Produces({"application/json"})
	public static Response deleteAppliesTo(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
	@DELETE
	@Path("{decisionId}/appliesTo/{appliesToId}")
	@Produces({"application/json"})
	public static Response deleteAppliesToById(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
	

	/**
	 * Revision is a POST on the {decisionId}/revise sub-path. The body is forwarded as-is, and the
	 * service's Response is returned unchanged.
	 */
	@POST
	@Path("{decisionId}/revise")
	@Produces({"application/json"})
	public static Response reviseDecision(@Context HttpServletRequest req, @Context UriInfo info, String json_input) throws FoundationException
	{
		return ServiceResource.processServiceRequest(req,E6W_Service_Path + info.getPath(), null,json_input);
	}
	
}
