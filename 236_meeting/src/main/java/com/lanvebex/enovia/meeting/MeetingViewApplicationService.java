/*
 * Exposes meeting operations (meetings, agenda items, attendees, decisions, attachments and
 * co-owners) as JAX-RS endpoints that do no work themselves and instead forward each request to
 * ServiceResource.processServiceRequest. Most handlers build a service path by putting
 * E6W_Service_Path in front of the request's relative URI path, so the incoming URL picks the
 * backend service; a few pass a fixed path instead. Read handlers pass null for both the form map
 * and the body. Write handlers pass the raw request body as a string, and the two form-urlencoded
 * POSTs pass the parsed form map instead. The class keeps no state: both fields are constants and
 * every request handler is static.
 */
package com.lanvebex.enovia.meeting;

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
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/meetings")
public class MeetingViewApplicationService extends ModelerBase {
	/**
	 * Service name without the trailing slash, used only by the help endpoint, which identifies
	 * the service by name rather than by a path.
	 */
	static final String E6W_Service_Name = "bps.meeting";
    /**
     * Prefix for the forwarded service paths. The trailing slash separates it from the appended
     * URI path: a relative path of 123/attendees becomes bps.meeting/123/attendees. Without the
     * slash the name would run into the first segment and give bps.meeting123/attendees.
     */
    public static final String E6W_Service_Path = "bps.meeting/";

    /**
     * Each call builds a fresh one-element array that names only this class.
     */
    public Class<?>[] getServices() {
        return new Class[]{MeetingViewApplicationService.class};
    }
    /**
     * Lists meetings. Null is passed for both the form data and the body, so the backend gets only
     * the request and the derived path.
     */
    @GET
    @Path("")
    @Produces({ "application/json" })
    public static Response getMeetings(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        // uriInfo.getPath() is the request path relative to the base URI, so this same
        // concatenation in every handler routes by URL without a separate constant per method.
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }
    
    @POST
    @Path("")
    @Produces({ "application/json" })
    @Consumes({ "application/x-www-form-urlencoded" })
    public static Response getUserMeetings(@Context HttpServletRequest request, MultivaluedMap<String, String> inputData) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service_Path , inputData, null);
    }

    /**
     * Fetches one meeting. The {meetingId} segment is not bound to a parameter; it reaches the
     * backend inside uriInfo.getPath(). If the relative path is abc, the service path is
     * bps.meeting/abc.
     */
    @GET
    @Path("{meetingId}")
    @Produces({ "application/json" })
    public static Response getMeetingByID(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }
    
    /**
     * The root-path DELETE, like the PUT below, forwards the raw body string unparsed. Nothing is
     * checked here, so an empty or malformed body reaches the backend as it is.
     */
    @DELETE
    @Path("")
    @Produces({ "application/json" })
    public static Response deleteMeeting(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    /**
     * Differs from deleteMeeting only in its HTTP method; both build the same service path from
     * the same root URL.
     */
    @PUT
    @Path("")
    @Produces({ "application/json" })
    public static Response modifyMeetings(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    /**
     * Single-meeting update. It differs from modifyMeetings only in the path it matches, since the
     * meeting id travels inside the forwarded path.
     */
    @PUT
    @Path("{meetingId}")
    @Produces({ "application/json" })
    public static Response modifyMeeting(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    /**
     * Receives root POSTs whose content type is not form-urlencoded, because that type is routed
     * to getUserMeetings. The body is passed on as a plain string.
     */
    @POST
    @Path("")
    @Produces({ "application/json" })
    public static Response createMeetings(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Agenda items have one handler per HTTP verb on the same path. All four build the same
     * service path, so anything that tells them apart downstream must come from the request object
     * passed with it.
     */
    @GET
    @Path("{meetingId}/agendaItems")
    @Produces({ "application/json" })
    public static Response getAllAgendaItems(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }

    @POST
    @Path("{meetingId}/agendaItems")
    @Produces({ "application/json" })
    public static Response createAgendaItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @PUT
    @Path("{meetingId}/agendaItems")
    @Produces({ "application/json" })
    public static Response updateAgendaItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @DELETE
    @Path("{meetingId}/agendaItems")
    @Produces({ "application/json" })
    public static Response deleteAgendaItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * A parallel set of handlers on the agendaItemsnew segment. The service path differs only by
     * that segment: 42/agendaItemsnew instead of 42/agendaItems.
     */
    @GET
    @Path("{meetingId}/agendaItemsnew")
    @Produces({ "application/json" })
    public static Response getAllAgendaItemsnew(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }

    @POST
    @Path("{meetingId}/agendaItemsnew")
    @Produces({ "application/json" })
    public static Response createAgendaItemsnew(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @PUT
    @Path("{meetingId}/agendaItemsnew")
    @Produces({ "application/json" })
    public static Response updateAgendaItemsnew(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @DELETE
    @Path("{meetingId}/agendaItemsnew")
    @Produces({ "application/json" })
    public static Response deleteAgendaItemsnew(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Attendee endpoints. Updates use PUT on the collection path, and removal exists both on the
     * collection and for a single attendee through {attendeeId}.
     */
    @GET
    @Path("{meetingId}/attendees")
    @Produces({ "application/json" })
    public static Response getMeetingAttendees(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }
    
    @POST
    @Path("{meetingId}/attendees")
    @Produces({ "application/json" })
    public static Response createMeetingAttendees(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @PUT
    @Path("{meetingId}/attendees")
    @Produces({ "application/json" })
    public static Response updateMeetingAttendance(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    @DELETE
    @Path("{meetingId}/attendees")
    @Produces({ "application/json" })
    public static Response deleteMeetingAttendees(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * The attendee id is part of the forwarded path, so the backend receives a path one segment
     * longer than in the collection delete, for example 7/attendees/9 instead of 7/attendees. The
     * body is still passed along.
     */
    @DELETE
    @Path("{meetingId}/attendees/{attendeeId}")
    @Produces({ "application/json" })
    public static Response deleteMeetingAttendee(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Decision endpoints follow the same pattern: the GET passes no body, and the POST and DELETEs
     * forward the body string.
     */
    @GET
    @Path("{meetingId}/decisions")
    @Produces({ "application/json" })
    public static Response getMeetingDecisions(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }
    
    @POST
    @Path("{meetingId}/decisions")
    @Produces({ "application/json" })
    public static Response createMeetingDecisions(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @DELETE
    @Path("{meetingId}/decisions")
    @Produces({ "application/json" })
    public static Response deleteMeetingDecisions(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Removes one decision, identified by the {decisionId} segment carried in the forwarded path.
     */
    @DELETE
    @Path("{meetingId}/decisions/{decisionId}")
    @Produces({ "application/json" })
    public static Response deleteMeetingDecision(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Shares its path with deleteMeetingDecision, and JAX-RS tells the two apart by HTTP method
     * alone. Both therefore forward an identical service path, such as 7/decisions/3.
     */
    @GET
    @Path("{meetingId}/decisions/{decisionId}")
    @Produces({ "application/json" })
    public static Response getDiscussionsAssociatedToDecision(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }

    /**
     * Attachment endpoints: list, add, bulk delete on the collection, and delete of one attachment
     * by {attachmentId}.
     */
    @GET
    @Path("{meetingId}/attachments")
    @Produces({ "application/json" })
    public static Response getMeetingAttachments(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }

    @POST
    @Path("{meetingId}/attachments")
    @Produces({ "application/json" })
    public static Response createMeetingAttachments(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    @DELETE
    @Path("{meetingId}/attachments")
    @Produces({ "application/json" })
    public static Response deleteMeetingAttachments(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    @DELETE
    @Path("{meetingId}/attachments/{attachmentId}")
    @Produces({ "application/json" })
    public static Response deleteMeetingAttachment(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Ignores uriInfo and the meeting prefix and always forwards to one fixed service path outside
     * the bps.meeting namespace. A change to E6W_Service_Path therefore leaves this endpoint's
     * target unchanged.
     */
    @POST
    @Path("typeDerivatives")
    @Produces({ "application/json" })
    public static Response getTypeDerivatives(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = "DOCM.typeDerivatives";
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * Co-owner endpoints read, add and update through the collection path only; no single co-owner
     * path is mapped.
     */
    @GET
    @Path("{meetingId}/coowners")
    @Produces({ "application/json" })
    public static Response getMeetingCoOwners(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, null);
    }

    @POST
    @Path("{meetingId}/coowners")
    @Produces({ "application/json" })
    public static Response createMeetingCoOwners(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }
    
    @PUT
    @Path("{meetingId}/coowners")
    @Produces({ "application/json" })
    public static Response updateMeetingCoOwners(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
        String E6W_Service_Path_Temp = E6W_Service_Path + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, null, body);
    }

    /**
     * A form-urlencoded POST that uses a fixed suffix instead of uriInfo, so its service path is
     * always bps.meeting/autoRefresh whatever the request URL holds. It is the only handler that
     * may also answer in XML or ds-json, chosen through the request's Accept header.
     */
    @POST
    @Path("autoRefresh")
    @Produces({ "application/json", "application/xml", "application/ds-json" })
    @Consumes({ "application/x-www-form-urlencoded" })
    public static Response autoRefresh(@Context HttpServletRequest request, MultivaluedMap<String, String> inputData) throws FoundationException {
        // Concatenation after the slash in the prefix gives bps.meeting/autoRefresh with no
        // doubled or missing separator.
        String E6W_Service_Path_Temp = E6W_Service_Path + "autoRefresh";
        return ServiceResource.processServiceRequest(request, E6W_Service_Path_Temp, inputData, null);
    }
    
    /**
     * Serves help through processServiceHelpRequest instead of the forwarding call. It passes this
     * class and the service name without the slash rather than a path, and uses no body or form
     * data.
     */
    @GET
    @Path("help")
    @Produces({ "application/json" })
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo)
            throws FoundationException {

		return ServiceResource.processServiceHelpRequest(request, MeetingViewApplicationService.class, E6W_Service_Name);        
 }

	
	
	
}
