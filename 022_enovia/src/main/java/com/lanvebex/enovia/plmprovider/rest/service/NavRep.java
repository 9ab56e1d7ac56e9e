/*
 * Offers two POST endpoints under /navrep that forward a NavRepRequest to the JPO program
 * jpo.plmprovider.NavRep, one calling getUrls and the other getStaticUrls. Both reject a null or
 * non-POST request, authenticate to get a context, pass the body under the key "request", and cast
 * the JPO result to NavRepResponse.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.plmprovider.NavRepRequest;
import com.calnera.apps.plmprovider.NavRepResponse;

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

@Path("/navrep")
public class NavRep extends RestService
{
  @POST
  @Path("/geturls")
  @Produces({ MediaType.APPLICATION_XML, "application/ds-json" })
  @Consumes(MediaType.APPLICATION_XML)
  public NavRepResponse getUrls(@Context HttpServletRequest request,
      NavRepRequest navRepRequest) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    paramMap.put("request", navRepRequest);
    return (NavRepResponse) JPO.invoke(context, "jpo.plmprovider.NavRep", null,
        "getUrls", JPO.packArgs(paramMap), NavRepResponse.class);
  }

  /**
   * Unlike getUrls, this endpoint offers XML output only, though it passes the same body under the
   * same key.
   */
  @POST
  @Path("/getStaticUrls")
  @Produces(MediaType.APPLICATION_XML)
  @Consumes(MediaType.APPLICATION_XML)
  public NavRepResponse getStaticUrls(@Context HttpServletRequest request,
      NavRepRequest navRepRequest) throws Throwable
  {
    if ((request == null) || !request.getMethod().equals("POST"))
    {
      throw new Exception("Invalid service call!");
    }
    matrix.db.Context context = authenticate(request);
    Map paramMap = new HashMap();
    paramMap.put("request", navRepRequest);
    return (NavRepResponse) JPO.invoke(context, "jpo.plmprovider.NavRep", null,
        "getStaticUrls", JPO.packArgs(paramMap), NavRepResponse.class);
  }
}
