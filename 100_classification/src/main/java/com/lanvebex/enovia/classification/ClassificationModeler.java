/*
 * Publishes the v1 classification modeler REST endpoints and routes each one to the v2 foundation
 * ServiceResource dispatcher. Both POST endpoints wrap the servlet request and raw body in a
 * ServiceRequest keyed by a service string. The single-class call appends the class id to the
 * classifiedItems key. The multi-class call uses the fixed multipleClasses key and is flagged as a
 * read. The GET help endpoint asks the dispatcher to build documentation from this class and the
 * base key.
 */
package com.lanvebex.enovia.classification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.List;

@ApiClassInfo(title="Document REST Services", schema="classifiedItem", version="1.0.0", description="REST Services for managing the Document modeler.", tag="Document")
@ApplicationPath("/resources/v1/modeler/classification")
@Path("/")
public class ClassificationModeler extends ModelerBase {
  public static final String E6W_Service = "lbc.classifiedItems/";
  public static final String E6W_Multiple = "lbc.classifiedItems/multipleClasses";

  @Override
  public Class<?>[] getServices() {
    Class<?>[] cArray = new Class[1];
    cArray[0] = ClassificationModeler.class;
    return cArray;
  }
  @POST
  @Path("class/{classId}")
  @Produces({MediaType.APPLICATION_JSON})
  @ApiMethodInfo(summary="Get the attributes of classified Items under one class", schema="classifiedItem", exposition=ApiMethodInfo.Visibility.Public)
  public static Response getClassifiedItemAttributeValues(@Context HttpServletRequest request, @Context UriInfo uriInfo, String serviceBody)
    throws FoundationException
  {
    String uriPath = uriInfo.getPath();
    MultivaluedMap pathParams = uriInfo.getPathParameters();
    // The class id comes from the path parameters when they are supplied, using only the first
    // value. Otherwise it falls back to the second segment of the request path: a path of
    // class/ABC splits into class and ABC, giving ABC.
    String classId = null != pathParams ? ((String) ((List) pathParams.get("classId")).get(0)) : uriPath.split("/")[1];

    // Concatenation yields a key such as lbc.classifiedItems/ABC, so the class id travels inside
    // the service key rather than in the body.
    ServiceResource.ServiceRequest serviceRequest = new ServiceResource.ServiceRequest(null, request, E6W_Service+classId, null, serviceBody);

    return ServiceResource.processServiceRequest(serviceRequest);
  }
  @POST
  @Path("classes/classifiedItemsAttributes")
  @Produces({MediaType.APPLICATION_JSON})
  @ApiMethodInfo(summary="Get attributes values of classified Items under multiple classes", schema="classifiedItem", exposition=ApiMethodInfo.Visibility.Public)
  public static Response getClassifiedItemsAttributes(@Context HttpServletRequest request, @Context UriInfo uriInfo, String serviceBody)
    throws FoundationException
  {
    ServiceResource.ServiceRequest serviceRequest = new ServiceResource.ServiceRequest(null, request, E6W_Multiple, null, serviceBody);
    // Unlike the single-class call, this one is marked as a read request before dispatch.
    serviceRequest.setReadRequest(true);
    return ServiceResource.processServiceRequest(serviceRequest);
  }

  @GET
  @Path("help")
  @Produces({MediaType.APPLICATION_JSON})
  public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo)
    throws FoundationException
  {
    return ServiceResource.processServiceHelpRequest(request, ClassificationModeler.class, E6W_Service, true, false);
  }
}
