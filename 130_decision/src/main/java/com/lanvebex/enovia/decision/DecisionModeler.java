/*
 * Exposes decision operations as a JAX-RS resource under /resources/v1/modeler/decisions. No
 * handler does any work of its own. Each one prefixes the request path relative to the base URI,
 * as UriInfo.getPath returns it, with "bps.decision/". It then passes that string, the servlet
 * request and, where present, the raw JSON body to ServiceResource.processServiceRequest and
 * returns its Response unchanged. Which operation runs is therefore decided by the service
 * framework from that combined string, not by these Java methods.
 */
package com.lanvebex.enovia.decision;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/decisions")
public class DecisionModeler extends ModelerBase
{
  /**
   * Matches the service name that Decision reads its license from; the handlers below spell out
   * the path literal themselves, so renaming these constants does not change what they forward.
   */
  static final String E6W_Service_Name = "bps.decision";
  public static final String E6W_Service_Path = "bps.decision/";

  /**
   * Registers this class as the only service class of this modeler.
   */
  public Class<?>[] getServices()
  {
    return new Class[] { DecisionModeler.class };
  }

  /**
   * Lists decisions; query parameters are not read here but travel with the forwarded request.
   */
  @GET
  @Path("")
  @Produces({"application/json"})
  public static Response getDecisions(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo)
    throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, null);
  }

  /**
   * decisionId is not bound to a parameter; it reaches the service only as part of the forwarded
   * path.
   */
  @GET
  @Path("{decisionId}")
  @Produces({"application/json"})
  public static Response getDecisionByID(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo)
    throws FoundationException
  {

    System.out.println("---inside getDecisionByID DecisionModeler.java") ;
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, null);
  }

  /**
   * The request body is forwarded as a string without parsing or checks.
   */
  @POST
  @Path("")
  @Produces({"application/json"})
  public static Response createDecisions(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput) throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, jsonInput);
  }

  /**
   * The delete targets come only from the JSON body, because the path names no single decision.
   */
  @DELETE
  @Path("")
  @Produces({"application/json"})
  public static Response deleteDecision(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput) throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, jsonInput);
  }

  /**
   * A PUT on the collection path forwards the body, which is not inspected here, for the service
   * to apply to the decisions it names.
   */
  @PUT
  @Path("")
  @Produces({"application/json"})
  public static Response modifyDecisions(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput) throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, jsonInput);
  }

  /**
   * Same forwarding as the collection PUT; the only difference is that decisionId is in the
   * forwarded path.
   */
  @PUT
  @Path("{decisionId}")
  @Produces({"application/json"})
  public static Response modifyDecision(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, jsonInput);
  }

  /**
   * Reference documents are addressed as a sub-path of one decision, so the forwarded string keeps
   * both the decision id and "referenceDocument".
   */
  @GET
  @Path("{decisionId}/referenceDocument")
  @Produces({"application/json"})
  public static Response getDecisionReferenceDocument(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo)
    throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, null);
  }

  /**
   * The path is read into a local only to build the forwarded string; the behaviour matches the
   * inline form used by the other handlers.
   */
  @POST
  @Path("{decisionId}/referenceDocument")
  @Produces({"application/json"})
  public static Response createDecisionReferenceDocument(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }

  /**
   * A delete on the reference-document list takes its targets from the body, while the next
   * handler names one document in the path.
   */
  @DELETE
  @Path("{decisionId}/referenceDocument")
  @Produces({"application/json"})
  public static Response deleteDecisionReferenceDocuments(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }

  /**
   * referenceDocumentId, like decisionId, is never extracted and is passed on inside the path
   * string.
   */
  @DELETE
  @Path("{decisionId}/referenceDocument/{referenceDocumentId}")
  @Produces({"application/json"})
  public static Response deleteDecisionReferenceDocument(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }

  /**
   * Reads the objects a decision applies to, forwarding no body.
   */
  @GET
  @Path("{decisionId}/appliesTo")
  @Produces({"application/json"})
  public static Response getAppliesTo(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo)
    throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, "bps.decision/" + ctxUriInfo.getPath(), null, null);
  }

  /**
   * The body is forwarded as is for the service to link the objects it names.
   */
  @POST
  @Path("{decisionId}/appliesTo")
  @Produces({"application/json"})
  public static Response createAppliesTo(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }

  /**
   * Targets for this delete come from the body; deleteAppliesToById names a single one in the path
   * instead.
   */
  @DELETE
  @Path("{decisionId}/appliesTo")
  @Produces({"application/json"})
  public static Response deleteAppliesTo(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }

  /**
   * Both ids stay inside the forwarded path, for example "bps.decision/" followed by the decision
   * id, "/appliesTo/" and the target id.
   */
  @DELETE
  @Path("{decisionId}/appliesTo/{appliesToId}")
  @Produces({"application/json"})
  public static Response deleteAppliesToById(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }
  
  /**
   * Revision is a POST on the decision's "revise" sub-path; the body is forwarded even though the
   * path alone names the decision.
   */
  @POST
  @Path("{decisionId}/revise")
  @Produces({ "application/json" })
  public static Response reviseDecision(@javax.ws.rs.core.Context HttpServletRequest request, @javax.ws.rs.core.Context UriInfo ctxUriInfo, String jsonInput)
    throws FoundationException
  {
    String path = ctxUriInfo.getPath();
    return ServiceResource.processServiceRequest(request, "bps.decision/" + path, null, jsonInput);
  }
}
