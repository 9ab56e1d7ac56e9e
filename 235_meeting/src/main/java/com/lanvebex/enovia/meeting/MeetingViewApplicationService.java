/*
 * JAX-RS resource that maps the meetings REST URLs onto the bps.meeting service. Each data
 * endpoint calls ServiceResource.processServiceRequest with the service prefix plus the request's
 * relative path, so the meeting and decision IDs in the URL reach the service only through that
 * path. Form-encoded POSTs pass their form parameters, and create, modify and delete pass the raw
 * body text. The help endpoint hands this class and the service name to processServiceHelpRequest.
 */
package com.lanvebex.enovia.meeting;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/meetings")
public class MeetingViewApplicationService extends ModelerBase{

	final static String E6W_Service_Name = "bps.meeting";
	/**
	 * The trailing slash lets it be joined directly to the relative path, as in "bps.meeting/" +
	 * "123/attendees".
	 */
	private static final String E6W_Service_Path = "bps.meeting/";


	public MeetingViewApplicationService(){
		super();
	}

	/**
	 * Returns this class as the only resource class.
	 */
	@Override
	public Class<?>[] getServices() {
		return new Class<?>[]{ MeetingViewApplicationService.class};
	}

	@GET
	@Path("")
	@Produces(
	{ "application/json" })
	public static Response getMeetings(@Context HttpServletRequest request,@Context UriInfo uriinfo) throws FoundationException{
		// UriInfo.getPath gives the request path relative to the base URI, which is appended to
		// the service prefix.
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}

	/**
	 * Two POST methods share the empty path; JAX-RS picks this one for form-encoded bodies and
	 * createMeetings for other content types.
	 */
	@POST
	@Path("")
	@Produces(
	{ "application/json" })
	@Consumes({ "application/x-www-form-urlencoded"})    
	public static Response getUserMeetings(@Context HttpServletRequest request,MultivaluedMap<String, String> formParam) throws FoundationException{
		// Forwards to the bare service prefix rather than the request path, so the form parameters
		// alone describe the request.
		return  ServiceResource.processServiceRequest(request, E6W_Service_Path , formParam, null);
	}

	@GET
	@Path("{meetingId}")
	@Produces(
	{ "application/json" })
	public static Response getMeetingByID(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}

	/**
	 * The DELETE body is forwarded as data, so the objects to delete are named in the body rather
	 * than in the URL.
	 */
	@DELETE
	@Path("")
	@Produces(
	{ "application/json" })
	public static Response deleteMeeting(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data) throws FoundationException{
		String servicePath = uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath,  null, data );
	}

	@PUT
	@Path("")
	@Produces(
	{ "application/json" })
	public static Response modifyMeetings(@Context HttpServletRequest request,@Context UriInfo uriinfo, String data) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, data);
	}

	/**
	 * The meetingId template is not bound to a parameter; the ID travels inside the forwarded
	 * path.
	 */
	@PUT
	@Path("{meetingId}")
	@Produces(
	{ "application/json" })
	public static Response modifyMeeting(@Context HttpServletRequest request, @Context UriInfo uriinfo, String data) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, data);
	}

	/**
	 * Handles POSTs to the collection root whose content type is not form-encoded, forwarding the
	 * body as data.
	 */
	@POST
	@Path("")
	@Produces(
	{ "application/json" })
	public static Response createMeetings(@Context HttpServletRequest request, @Context UriInfo uriinfo, String data) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath,  null, data);
	}

	@GET
	@Path("{meetingId}/agendaItems")
	@Produces(
	{ "application/json" })
	public static Response getAllAgendaItems(@Context HttpServletRequest request,@Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}

	@GET
	@Path("{meetingId}/attendees")
	@Produces(
	{ "application/json" })
	public static Response getMeetingAttendees(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}

	@GET
	@Path("{meetingId}/decisions")
	@Produces(
	{ "application/json" })
	public static Response getMeetingDecisions(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}
	/**
	 * The decision ID likewise stays inside the forwarded path.
	 */
	@GET
	@Path("{meetingId}/decisions/{decisionId}")
	@Produces(
	{ "application/json" })
	public static Response getDiscussionsAssociatedToDecision(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}

	@GET
	@Path("{meetingId}/attachments")
	@Produces(
	{ "application/json" })
	public static Response getMeetingAttachments(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		String servicePath = uriinfo.getPath();
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + servicePath, null, null); 
	}
	/**
	 * Uses a fixed "autoRefresh" path instead of the request path, and can produce XML and ds-json
	 * as well as JSON.
	 */
	@POST
	@Path("autoRefresh")
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	@Consumes("application/x-www-form-urlencoded")
	public static Response autoRefresh(@Context HttpServletRequest request, MultivaluedMap<String, String> formParam) throws FoundationException{
		return ServiceResource.processServiceRequest(request, E6W_Service_Path + "autoRefresh", formParam, null);
	}
	/**
	 * Help is built from this class and the literal service name rather than through
	 * processServiceRequest.
	 */
	@GET
	@Path("help")
	@Produces({ "application/json"})
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		return ServiceResource.processServiceHelpRequest(request,MeetingViewApplicationService.class,"bps.meeting");
	}
}
