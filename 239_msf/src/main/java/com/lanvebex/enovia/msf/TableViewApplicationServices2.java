/*
 * A JAX-RS application exposes the table-view endpoints and forwards each one to the service
 * framework. Every handler prefixes the request path, taken from UriInfo relative to the base,
 * with the service name and a slash, and passes it to ServiceResource.processServiceRequest. Only
 * the PUT handler passes the request body.
 */
package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import java.util.HashSet;
import java.util.Set;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * JAX-RS application class for Table Views Application REST services.
 */
@ApplicationPath("/resources/v2/application/msf/tableviews")
public class TableViewApplicationServices2 extends ModelerBase
{
    /**
     * Service name used as the first segment of every forwarded service request; it is
     * package-visible.
     */
    static final String E6W_Service_Name = "msf.tableviews.v2";
    private static final String E6W_Service_Path = E6W_Service_Name+"/";

    /**
     * Registers only this class as a resource.
     */
    public Class<?>[] getServices() {

        Set<Class<?>> restClasses = new HashSet<Class<?>>();

        restClasses.add(TableViewApplicationServices2.class);

        return restClasses.toArray(new Class[0]);
    }

    @GET
    @Path("")
    @Produces("application/json")
    public static Response getTableViews(@Context HttpServletRequest httpRequest,
            @Context UriInfo broker) throws FoundationException
    {
        String serviceRequest = E6W_Service_Path + broker.getPath();

        return ServiceResource.processServiceRequest(httpRequest, serviceRequest, null, null);
    }
    
    /**
     * The table id is not read as a parameter; it reaches the service only as part of the
     * forwarded path.
     */
    @GET
    @Path("{tableId}")
    @Produces("application/json")
    public static Response getTableView(@Context HttpServletRequest httpRequest,
            @Context UriInfo broker) throws FoundationException
    {
        String serviceRequest = E6W_Service_Path + broker.getPath();

        return ServiceResource.processServiceRequest(httpRequest, serviceRequest, null, null);
    }
    
    /**
     * The body string is forwarded unchanged as the request payload.
     */
    @PUT
    @Path("")
    @Produces("application/json")
    public static Response modifyTableViewColumns(@Context HttpServletRequest httpRequest,
            @Context UriInfo broker, String body) throws FoundationException
    {
        String serviceRequest = E6W_Service_Path + broker.getPath();

        return ServiceResource.processServiceRequest(httpRequest, serviceRequest, null, body);
    }
}
