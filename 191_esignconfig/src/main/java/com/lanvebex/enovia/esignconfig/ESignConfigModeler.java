/*
 * Exposes the e-signature configuration REST endpoints under /resources/v1/modeler/ESignConfig and
 * forwards each request to ServiceResource.processServiceRequest. Each handler builds a service
 * name by prefixing E6W_Service to the path from UriInfo; the PUT update is the exception and
 * sends E6W_Service alone. The GET handlers pass null as the body. Create, promote, demote,
 * revise, update, delete and owner change pass the raw request text through unchanged.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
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
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/ESignConfig")
@Path("/")
public class ESignConfigModeler extends ModelerBase
{
  /**
   * Registers only this class as a service resource.
   */
  @Override
  public Class<?>[] getServices()
  {
    return new Class<?>[] { ESignConfigModeler.class };
  }
  
  /**
   * The trailing slash separates this prefix from the appended request path.
   * ESignConfigService.reviseESignConfig passes this same constant to ServiceSave.
   */
  public static final String E6W_Service = "ESign.Config/";
  
  @GET
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response  getAllEsignConfig(@Context HttpServletRequest request, @Context UriInfo info ) throws FoundationException
  {
    // Both the list and the single-object GET forward identically. The objId segment reaches the
    // service only as part of info.getPath(), not as a separate argument.
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, null);
  } 
  
  @GET
  @Path("{objId}")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response  getEsignConfig(@Context HttpServletRequest request, @Context UriInfo info ) throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, null);
  } 
  
  /**
   * JAX-RS ranks a literal template above one with a variable, so a GET on active reaches this
   * method and not getEsignConfig's {objId}. It is the only handler that passes an extra true
   * argument.
   */
  @GET
  @Path("active")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response  getActiveEsignConfig(@Context HttpServletRequest request, @Context UriInfo info ) throws FoundationException
  {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, null, true);
  } 
  
  @POST
  @Path("")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  static public Response  CreateEsignConfig(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
  
  @POST
  @Path("{objId}/promoteESign")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response promoteEsign(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException  {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
  
  @POST
  @Path("{objId}/demoteESign")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response demoteEsign(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException  {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
  
  @POST
  @Path("{objId}/reviseESign")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response  reviseESignConfig(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
  
  /**
   * Unlike every other handler, this one does not append the request path; it sends only
   * E6W_Service along with the body.
   */
  @PUT
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response updateESignConfig(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException{
    return ServiceResource.processServiceRequest(request, E6W_Service, null, body);
  }
  
  @DELETE
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response deleteESignConfig(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
  
  /**
   * The owner change arrives as a PUT on the object's owner sub-path. Its body goes to the same
   * service prefix, which ESignConfigService.modifyEsignOwner serves.
   */
  @PUT
  @Path("{objId}/owner")
  @Produces(MediaType.APPLICATION_JSON)
  static public Response modifyEsignOwner(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException  {
    return ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, body);
  }
}
