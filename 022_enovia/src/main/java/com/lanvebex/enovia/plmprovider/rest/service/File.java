/*
 * Exposes six POST endpoints under /file that forward file requests to the JPO program
 * jpo.plmprovider.File and return its result. Each method runs the same sequence: reject a null
 * request or a non-POST method, authenticate to obtain a matrix.db.Context, put the body or a
 * value taken from it into a one-entry map, pack it and invoke the JPO method of the same name.
 * The JPO result is then cast to the endpoint's return type. No state is kept between calls.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.plmprovider.FileReceipt;
import com.calnera.apps.plmprovider.FileRequest;
import com.calnera.apps.plmprovider.FileRequestWrapper;
import com.calnera.apps.plmprovider.FileResponse;
import com.calnera.apps.plmprovider.RawFileResponse;
import com.calnera.apps.plmprovider.Ticket;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import matrix.db.JPO;

@Path("/file")
public class File extends RestService
{
  @POST
  @Path("/getFiles")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public FileResponse getFiles(@Context HttpServletRequest request, FileRequest fileRequest) throws Throwable
  {
    // The guard runs before authenticate, so a null request or a non-POST method ends with a plain
    // Exception and no context is created; every endpoint in this class opens with the same check.
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    // The JPO receives the body under the key "request"; getUrl uses the same key, while
    // getFilesAsZip, getUploadTicket and getCheckOutURLs use "Key".
    Map paramMap = new HashMap();
    paramMap.put("request", fileRequest);
    // The last argument names the expected return class, and the cast must agree with it, so a
    // different JPO return type fails here with a ClassCastException.
    return (FileResponse) JPO.invoke(context, "jpo.plmprovider.File", null, "getFiles", JPO.packArgs(paramMap), FileResponse.class);
  }
  
  @POST
  @Path("/getUrl")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public FileResponse getUrl(@Context HttpServletRequest request, FileRequest fileRequest) throws Throwable
  {
	  
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    paramMap.put("request", fileRequest);
    // Same flow as getFiles with the same body type and key; only the JPO method name differs.
    return (FileResponse) JPO.invoke(context, "jpo.plmprovider.File", null, "getUrl", JPO.packArgs(paramMap), FileResponse.class);
  }
  
  /**
   * Takes a FileRequestWrapper rather than a FileRequest and returns a RawFileResponse.
   */
  @POST
  @Path("/getFilesAsZip")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public RawFileResponse getFilesAsZip(@Context HttpServletRequest request, FileRequestWrapper fileRequest) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    paramMap.put("Key", fileRequest);
    return (RawFileResponse) JPO.invoke(context, "jpo.plmprovider.File", null, "getFilesAsZip", JPO.packArgs(paramMap), RawFileResponse.class);
  }
  
  @POST
  @Path("/moveFileToVault")
  public String moveFileToVault(@Context HttpServletRequest request, FileReceipt fileReceipt) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    // Only the receipt string from the body goes to the JPO, not the FileReceipt object itself.
    String receipt = fileReceipt.getReceipt();
    Map paramMap = new HashMap();
    paramMap.put("receipt", receipt);
    String status = (String) JPO.invoke(context, "jpo.plmprovider.File", null, "moveFileToVault", JPO.packArgs(paramMap), String.class);
    // The status is wrapped by plain concatenation, e.g. "done" becomes "<results>done</results>",
    // and a null status yields "<results>null</results>".
    return ("<results>" + status + "</results>");
  }
  
  @POST
  @Path("/getUploadTicket")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public Ticket getUploadTicket(@Context HttpServletRequest request, FileRequest fileRequest) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    // The FileRequest goes to the JPO under "Key", not under "request" as in getFiles.
    paramMap.put("Key", fileRequest);
    return (Ticket) JPO.invoke(context, "jpo.plmprovider.File", null, "getUploadTicket", JPO.packArgs(paramMap), Ticket.class);
  }
  
    /**
     * Takes the same input as getFilesAsZip, a FileRequestWrapper under "Key", but the JPO result
     * is cast to FileResponse.
     */
    @POST
  @Path("/getCheckOutURLs")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public FileResponse getCheckOutURLs(@Context HttpServletRequest request, FileRequestWrapper fileRequest) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    paramMap.put("Key", fileRequest);
    return (FileResponse) JPO.invoke(context, "jpo.plmprovider.File", null, "getCheckOutURLs", JPO.packArgs(paramMap), FileResponse.class);
  }
}
