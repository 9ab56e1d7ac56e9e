/*
 * Exposes the weekly timesheet REST endpoints under /resources/v1/modeler/timesheets and does no
 * timesheet work itself: every data method forwards the call to a backend service. Each one takes
 * the request path relative to the application base and prefixes it with E6W_Service. It then
 * hands that name, the servlet request and, for writes and deletes, the raw body string to
 * ServiceResource.processServiceRequest, returning its Response unchanged. No state is kept
 * between calls beyond the constant prefix, so the methods have no required call order. The help
 * endpoint instead asks ServiceResource for documentation built from this class.
 */
package com.lanvebex.enovia.timesheet;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApiClassInfo(title = "Weekly Timesheet REST Services",
    schema = "timesheets",
    version = "v1",
    description = "REST Services for managing Timesheet modeler.",
    tag = "Timesheet")
@ApplicationPath("/resources/v1/modeler/timesheets")
@Path("/")
public class TimesheetModeler extends ModelerBase {

    /**
     * Prefix for every forwarded service name. Its trailing slash separates it from the relative
     * request path, so a relative path 42/efforts becomes dpm.timesheets/42/efforts. Changing it
     * renames every forwarded route at once, including the help lookup.
     */
    public static final String E6W_Service = "dpm.timesheets/";

    @ Override
    public Class<?>[] getServices() {
        // Lists this class as the single resource class of this application.
        return new Class<?>[] { TimesheetModeler.class };
    }

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the \"active\" Timesheets associated to the context user.", schema = "timesheets", exposition = ApiMethodInfo.Visibility.Public)
    public static Response getUserTimesheets(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo) throws FoundationException {
        // The whole relative path, not a parsed parameter, becomes the service name, and
        // UriInfo.getPath excludes the query string, so query parameters are not part of that
        // name. Reads pass null where writes pass the body.
        String serviceName = aUriInfo.getPath();
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, null, true);
    }

    @GET
    @Path("{timesheetId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the information for a given Timesheet object.", schema = "timesheets", exposition = ApiMethodInfo.Visibility.Public)
    public static Response getTimesheet(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo) throws FoundationException {
        // The timesheetId template value is never bound to a parameter and reaches the backend
        // only inside the forwarded path. In JAX-RS matching a literal segment such as help
        // outranks this template, so GET help goes to generateHelpDocumentation and never reaches
        // this method.
        String serviceName = aUriInfo.getPath();
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, null, true);
    }

    @PUT
    @Path("{timesheetId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Update existing Timesheet and Timesheet related data.", schema = "timesheets", schemaBody = "timesheets", exposition = ApiMethodInfo.Visibility.Public)
    public static Response modifyTimesheet(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData)
        throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // The body string is neither parsed nor checked here; it is forwarded exactly as received.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @DELETE
    @Path("{timesheetId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Delete a given Timesheet.", exposition = ApiMethodInfo.Visibility.Public)
    public static Response deleteTimesheet(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // Unlike the GET endpoints, the delete forwards whatever body the client sent, which may
        // be empty.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create new Timesheet(s) and associated data.", schema = "timesheets", schemaBody = "timesheets", exposition = ApiMethodInfo.Visibility.Public)
    public static Response createTimesheets(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // This uses the same path form as getUserTimesheets. In the forwarded call the two differ
        // only in the body argument and in the HTTP method carried by the request object.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @GET
    @Path("{timesheetId}/efforts")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get the efforts associated to a given Timesheet.", schema = "efforts", exposition = ApiMethodInfo.Visibility.Public)
    public static Response getTimesheetEfforts(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // Trace: a GET on relative path 42/efforts forwards dpm.timesheets/42/efforts with a null
        // body.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, null, true);
    }

    @PUT
    @Path("{timesheetId}/efforts")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Update existing Efforts associated to a given Timesheet.", schema = "efforts", schemaBody = "efforts", exposition = ApiMethodInfo.Visibility.Public)
    public static Response modifyTimesheetEfforts(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData)
        throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // The efforts path is forwarded as is, so updates to several efforts of one timesheet
        // travel in a single body.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @POST
    @Path("{timesheetId}/efforts")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create new Efforts associated to a given Timesheet.", schema = "efforts", schemaBody = "efforts", exposition = ApiMethodInfo.Visibility.Public)
    public static Response createTimesheetEfforts(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData)
        throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // Same path as modifyTimesheetEfforts; only the HTTP method in the request distinguishes
        // create from update.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @DELETE
    @Path("{timesheetId}/efforts/{effortId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Delete a given Effort associated to a given Timesheet.", exposition = ApiMethodInfo.Visibility.Public)
    public static Response deleteTimesheetEffort(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData)
        throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // Both ids stay embedded in the forwarded path, e.g. relative path 42/efforts/7 becomes
        // dpm.timesheets/42/efforts/7.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @POST
    @Path("submit")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Submit the Timesheet for approval which includes all its associated efforts.",
        schema = "timesheets",
        schemaBody = "submit",
        tags = "Actions",
        exposition = ApiMethodInfo.Visibility.Public)
    public static Response submitTimesheets(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // The literal submit segment cannot be mistaken for a timesheetId because no POST is
        // declared on that template. The path names no timesheet, so the target cannot come from
        // the path.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @POST
    @Path("approve")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Approve the given Timesheet including all or partially associated efforts.",
        schema = "timesheets",
        schemaBody = "approve",
        tags = "Actions",
        exposition = ApiMethodInfo.Visibility.Public)
    public static Response approveTimesheets(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // It forwards dpm.timesheets/approve plus the body. The request path is not checked here
        // for which timesheets or efforts are meant.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @POST
    @Path("reject")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Reject the given Timesheet including all or partially associated efforts.",
        schema = "timesheets",
        schemaBody = "reject",
        tags = "Actions",
        exposition = ApiMethodInfo.Visibility.Public)
    public static Response rejectTimesheets(@Context HttpServletRequest aRequest, @Context UriInfo aUriInfo, String aBodyData) throws FoundationException {
        String serviceName = aUriInfo.getPath();
        // Shares the forwarding form of approve and submit; only the path segment and body differ.
        return ServiceResource.processServiceRequest(aRequest, E6W_Service + serviceName, null, aBodyData, true);
    }

    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    @SuppressWarnings("unused")
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        // Unlike the other methods, this passes the bare prefix and the class object instead of a
        // prefixed request path.
        return ServiceResource.processServiceHelpRequest(request, TimesheetModeler.class, E6W_Service, true);
    }
}
