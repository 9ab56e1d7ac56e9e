/*
 * Exposes the work calendar REST endpoints and forwards every call to the shared service layer.
 * Most handlers append the request path, relative to the base URI, to the service prefix. They
 * pass that name, the request and any body to ServiceResource.processServiceRequest, which builds
 * the response. The multi-id lookup instead builds a ServiceRequest by hand. The help endpoint
 * asks ServiceResource for documentation of this class.
 */
package com.lanvebex.enovia.workcalendar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.ServiceRequest;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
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
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(title = "Work Calendars REST Services", schema = "workcalendars", version = "v1", description = "REST Services for managing Work Calendar modeler.", tag = "Work Calendar")
@ApplicationPath("/resources/v1/modeler/workcalendars")
@Path("/")
public class WorkCalendarModeler extends ModelerBase {
    /**
     * Prefix of the service name that every endpoint targets. The trailing slash lets the relative
     * request path be appended directly, so a work week read becomes this prefix followed by the
     * calendar id and the workweek segment. WorkCalendarService also passes this prefix when it
     * saves calendar updates.
     */
    public static final String E6W_Service = "e6w.workcalendars/";

    /**
     * Lists the resource classes served by this modeler; the array holds this class alone.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { WorkCalendarModeler.class };
    }

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the Work Calendars associated to the user company.", schema = "workcalendars", exposition = Visibility.Public)
    public static Response getCompanyWorkCalendars(@Context HttpServletRequest request,
        @Context UriInfo uriInfo) throws FoundationException
    {
        // Reads pass null for the body. Only the relative path tells this root route apart from
        // the single-calendar read further down.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }

    @PUT
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Update existing Work Calendar(s) and Work Calendars related data.", schema = "workcalendars", schemaBody = "workcalendars", exposition = Visibility.Public)
    public static Response modifyWorkCalendars(@Context HttpServletRequest request,
        @Context UriInfo uriInfo, String body) throws FoundationException{

        // Forwards the raw body unchanged with the same arguments as the POST handler below, so
        // anything that separates a modify from a create must be read from the request or the body
        // further along.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }

    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create new Work Calendar(s) and associated data.", schema = "workcalendars", schemaBody = "workcalendars", exposition = Visibility.Public)
    public static Response createWorkCalendars(@Context HttpServletRequest request,
        @Context UriInfo uriInfo, String body) throws FoundationException{

        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }

    @DELETE
    @Path("{workcalendarId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Delete a given Work Calendar and its related data.", exposition = Visibility.Public)
    public static Response deleteWorkCalendar(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        // The calendar id is not bound to a parameter. It reaches the service only inside the
        // relative path, and any request body is forwarded as well.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }

    @GET
    @Path("{workcalendarId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the information for a given Work Calendar object.", schema = "workcalendars", exposition = Visibility.Public)
    public static Response getWorkCalendar(@Context HttpServletRequest request,
            @Context UriInfo uriInfo) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }

    @POST
    @Path("ids")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the information for multiple Work Calendar object.", schema = "workcalendars", schemaBody = "workcalendars", exposition = Visibility.Public)
    public static Response getWorkCalendars(@Context HttpServletRequest request,
            @Context UriInfo uriInfo, String body) throws FoundationException
    {
        // Build the service request from the posted body and mark it as read-only
    	ServiceRequest srvcReq = new ServiceRequest(null, request, E6W_Service,null, body);
    	// The read flag is set even though the call arrives as a POST with the ids in the body.
    	// Unlike the other handlers, the service name here is the bare prefix without the relative
    	// path.
    	srvcReq.setReadRequest(true);

        return ServiceResource.processServiceRequest(srvcReq);
    }

    @GET
    @Path("{workcalendarId}/workweek")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the work week settings for a given Work Calendar object.", schema = "workweek", exposition = Visibility.Public)
    public static Response getWorkCalendarWorkWeek(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // The workweek, exceptions and locations reads differ only in the relative path, which is
        // what selects the service operation.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }

    @GET
    @Path("{workcalendarId}/exceptions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the exception entiries for a given Work Calendar object.", schema = "exceptions", exposition = Visibility.Public)
    public static Response getWorkCalendarExceptions(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }

    @GET
    @Path("{workcalendarId}/locations")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the locations associated to a given Work Calendar object.", schema = "locations", exposition = Visibility.Public)
    public static Response getWorkCalendarLocations(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }

    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request,
            @Context UriInfo uriInfo) throws FoundationException {
        // Passes this class and the service prefix to ServiceResource, which produces the help
        // response; this route has no ApiMethodInfo annotation of its own.
        return ServiceResource.processServiceHelpRequest(request, WorkCalendarModeler.class, E6W_Service, true);
    }
}
