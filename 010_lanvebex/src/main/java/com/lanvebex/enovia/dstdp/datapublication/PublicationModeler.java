/*
 * Exposes the publication REST endpoints through JAX-RS under
 * /resources/v1/modeler/dstdp/publications. Every method except the download endpoint forwards the
 * request to the service framework, using a service path made of dstdp.publications, a slash, and
 * the request path relative to the base URI. For example, GET on abc/share becomes
 * dstdp.publications/abc/share. Reads go through ServiceResource, while create, modify, delete,
 * password, history and check-in calls go through ENOXTDPCommonUtils with one extra fixed string
 * argument. The download endpoint works on the database directly and streams the first
 * TDP_Publication file.
 */
package com.lanvebex.enovia.dstdp.datapublication;

import com.lanvebex.dstdp.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.dstdp.common.FileManagement;
import com.lanvebex.enovia.dstdp.util.ENOXTDPCommonUtils;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;
import com.calnera.apps.common.CommonDocument;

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

import java.io.IOException;

import matrix.db.File;
import matrix.db.FileList;
import matrix.util.MatrixException;

@ApiClassInfo(title = "Publication REST Services", schema = "dstdp.publications", version = "1.0.0",
description = "REST Services for managing the Publication CRUD operations.")
@ApplicationPath("/resources/v1/modeler/dstdp/publications")
@Path("/")
public class PublicationModeler extends ModelerBase {
  /**
   * Serves both as the schema name in the API annotations and as the prefix of every service path
   * built below, so changing it reroutes all forwarded calls.
   */
  public final static String PUBLICATION_E6W_Service1 = "dstdp.publications";


  /**
   * Lists this class as the only resource class of the application.
   */
  public Class<?>[] getServices() {
    return new Class<?>[] { PublicationModeler.class };
  }


  @GET
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "Get all the publications.", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response getPublications(@Context HttpServletRequest request,
      @Context UriInfo context) throws FoundationException {
    // Collection root: a read with no body, forwarded with the single true flag used by most read
    // endpoints here.
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, null, true);
  }


  @GET
  @Path("{id}")
  @ApiMethodInfo(summary = "Get details of specific Publication.", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  @Produces(MediaType.APPLICATION_JSON)
  public static Response getPublicationDetails(@Context HttpServletRequest request,
      @Context UriInfo context) throws FoundationException {
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, null, true);
  }



  @POST
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "Create the Publication. ", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response createPublication(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // Unlike the reads, writes go through ENOXTDPCommonUtils, which receives the raw JSON body and
    // the fixed string argument that all the write endpoints pass.
    return  ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, bodyData, true,"ENXCPMS_TP");
  }


  @PATCH
  @Path("{id}")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "Modify the Publication properties.", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response modifyPublication(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // Uses the platform's PATCH annotation on the {id} path and forwards the body unchanged, like
    // createPublication.
    return ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, bodyData, true,"ENXCPMS_TP");

  }

  @DELETE
  @Path("")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "Delete publication.", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response deletePublication(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // The DELETE path is the collection root and carries no id, so the request body is the only
    // place that can say which publications to delete.
    return ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, bodyData, true,"ENXCPMS_TP");
  }

  @GET
  @Path("{id}/contentReport")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to get publication content report", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response getPublicationContentReport(@Context HttpServletRequest request,
      @Context UriInfo context) throws MatrixException, FoundationException, IOException {
    // Passes a second true flag that the other reads leave out; getFileInput uses the same
    // six-argument form.
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1 + "/" + context.getPath(), null, null, true, true);
  }
  
  @GET
  @Path("{id}/checkPublicationFileExist")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to check publication's zip creation in backgroung is completed or not ", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response checkZipCreationCompleted(@Context HttpServletRequest request,
      @Context UriInfo context) throws FoundationException,Exception {


    // The method name differs from the route; the service path follows the URL,
    // {id}/checkPublicationFileExist, not the method name.
    return ServiceResource.processServiceRequest(request,
        PUBLICATION_E6W_Service1+ "/" + context.getPath(), null, null, true);
  }

  @GET
  @Path("{id}/share")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to get publication shared content ", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response getSharedReport(@Context HttpServletRequest request,
      @Context UriInfo context) throws MatrixException, FoundationException {
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1 + "/" + context.getPath(), null, null, true);
  }



  @PUT
  @Path("{id}/downloadTicket")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "Get the FCS download ticket for the given Publication.", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response getDocumentsDownloadTicket(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // Uses PUT with a body and calls the four-argument overload, which takes no boolean flags.
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1+ "/" + context.getPath(),
        null, bodyData);
  }
  
  @GET
  @Path("{id}/download")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to download publication file", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response downloadPublicationFile(@Context HttpServletRequest request, @Context UriInfo context) throws Exception {
    // Bypasses the service layer and builds an authenticated database context straight from the
    // request.
    matrix.db.Context cx = new ENOXSourcingAppContext().getAuthenticatedContext(request);
    // The id path parameter is trimmed before the document is opened, so surrounding spaces in the
    // URL segment are tolerated.
    String partId = context.getPathParameters().getFirst("id");
    CommonDocument sourcextDoc = new CommonDocument(partId.trim());
    FileList csvFileList = sourcextDoc.getFiles(cx, "TDP_Publication");
    String fName = null;
    // Only the first TDP_Publication file is offered; when the object has none, fName stays null
    // and is still passed to downloadFile.
    if (csvFileList.size() > 0) {
      fName = ((File) (csvFileList.get(0))).getName();
    }
    return FileManagement.downloadFile(cx, request, context, fName, "TDP_Publication",0);

  }
  
  @GET
  @Path("{id}/password")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to get publication file password ", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response getFilePassword(@Context HttpServletRequest request,
      @Context UriInfo context) throws MatrixException, FoundationException {
    // Read endpoint routed through ENOXTDPCommonUtils with the same fixed string argument as the
    // writes, unlike the other GET endpoints.
    return ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1 + "/" + context.getPath(), null, null, true,"ENXCPMS_TP");
  }
  
  @POST
  @Path("{id}/logHisyory")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to add custome history ", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response logCustomHistory(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException  {
    // The route segment is spelled logHisyory, and clients must call it exactly as written for the
    // request to reach the service.
    return  ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+"/"+context.getPath(), null, bodyData, true,"ENXCPMS_TP");
  }
  
  @POST
  @Path("{id}/checkinTicket")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to promote publicaion ", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response requestCheckinTicket(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // Forwards the JSON body to the {id}/checkinTicket service through the same write path as the
    // other POST endpoints.
    return  ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+"/"+context.getPath(), null, bodyData, true,"ENXCPMS_TP");
  }
  
  @POST
  @Path("{id}/checkin")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to promote publicaion ", schemaBody = PUBLICATION_E6W_Service1, schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public static Response doFileCheckin(@Context HttpServletRequest request,
      @Context UriInfo context, String bodyData) throws FoundationException {
    // Forwards the JSON body to the {id}/checkin service; the route and the service path share the
    // same suffix.
    return  ENOXTDPCommonUtils.processServiceRequest(request, PUBLICATION_E6W_Service1+"/"+context.getPath(), null, bodyData, true,"ENXCPMS_TP");
  }
  
  @GET
  @Path("{id}/input")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiMethodInfo(summary = "to get selectedContent for publication file creation ", schema = PUBLICATION_E6W_Service1,
  exposition = ApiMethodInfo.Visibility.Internal)
  public Response getFileInput(@Context HttpServletRequest request,
      @Context UriInfo context) throws MatrixException, FoundationException {
    // Serves the generation input for the given id and uses the same six-argument routing as
    // getPublicationContentReport.
    return ServiceResource.processServiceRequest(request, PUBLICATION_E6W_Service1 + "/" + context.getPath(), null, null, true, true);
  }

}
