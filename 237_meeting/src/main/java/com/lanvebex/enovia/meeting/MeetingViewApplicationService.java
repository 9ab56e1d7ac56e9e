/*
 * Exposes meeting data over REST by forwarding each JAX-RS request, unchanged, to a named service
 * through ServiceResource. Most methods build a service key by putting "bps.meeting/" in front of
 * the request's relative URI path. They pass the servlet request along with either the parsed form
 * fields or the raw body string, and no method passes both. The methods hold no state and share
 * only the two name constants, so they can be called in any order; the Response and any
 * FoundationException come straight from the delegate.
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/meetings")
public class MeetingViewApplicationService extends ModelerBase {

	/**
	 * The bare service name is used alone for the help request and joined with "/autoRefresh" for
	 * the refresh call.
	 */
	static final String E6W_Service_Name = "bps.meeting";
	/**
	 * The trailing slash lets a relative request path be appended directly: "bps.meeting/" plus
	 * "M1/attendees" gives "bps.meeting/M1/attendees".
	 */
	public static final String E6W_Service_Path = E6W_Service_Name + "/";

	/**
	 * Returns a one-element array that holds only this class.
	 */
	public Class<?>[] getServices() {
		return (new Class[] { com.lanvebex.enovia.meeting.MeetingViewApplicationService.class });
	}
	//Request to get all the meetings
	@GET
	@Path("")
	@Produces("application/json")
	public static Response getMeetings(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// UriInfo.getPath() leaves out the query string, so query parameters are never part of the
		// key built here; neither form fields nor a body are sent.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Request to get top meetings
	@POST
	@Path("")
	@Produces("application/json")
	@Consumes("application/x-www-form-urlencoded")
	public static Response getUserMeetings(@Context HttpServletRequest iRequest,
			MultivaluedMap<String, String> iFormParams) throws FoundationException {
		// This method shares POST and the root path with createMeetings, and its form-urlencoded
		// @Consumes is what lets JAX-RS send form posts here and other bodies there. It ignores
		// the URI and sends the bare "bps.meeting/" key, so besides iRequest the form fields are
		// the only request-specific input.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path, iFormParams, null);
	}
	//Request to get the meeting by ID
	@GET
	@Path("{meetingId}")
	@Produces("application/json")
	public static Response getMeetingByID(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// For a single id the key carries that id, e.g. "bps.meeting/M1"; the {meetingId} value is
		// not read separately.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Request to delete the meeting by ID
	@DELETE
	@Path("")
	@Produces("application/json")
	public static Response deleteMeeting(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body)
			throws FoundationException {
		// The path is the root, so the key names no meeting, and anything that selects meetings
		// has to be carried in body.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, body);
	}
	//Request to update meetings
	@PUT
	@Path("")
	@Produces("application/json")
	public static Response modifyMeetings(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body)
			throws FoundationException {

		// Bulk update at the root and single update at {meetingId} make the same delegate call;
		// JAX-RS picks between them by whether a segment follows the root, and the delegate sees
		// the difference only in the key.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, body);
	}
	// to update Meeting by ID
	@PUT
	@Path("{meetingId}")
	@Produces("application/json")
	public static Response modifyMeeting(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body)
			throws FoundationException {

		// The code matches modifyMeetings; only the key differs, e.g. "bps.meeting/M1" here versus
		// the bare prefix there.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, body);
	}
	//to create new meeting
	@POST
	@Path("")
	@Produces("application/json")
	public static Response createMeetings(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body)
			throws FoundationException {

		// With no @Consumes, this method receives root POSTs whose content type is not
		// form-urlencoded, because getUserMeetings is the more specific match for form posts.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, body);
	}
	//Request of all Agenda Items of Meeting by meeting ID
	@GET
	@Path("{meetingId}/agendaItems")
	@Produces("application/json")
	public static Response getAllAgendaItems(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// The agenda, attendee, decision and attachment routes all repeat one pattern: the key is
		// the prefix plus the full nested path, so the meeting and child ids reach the delegate
		// inside that key string.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Create agenda under Meeting with respect to meeting ID
	@POST
	@Path("{meetingId}/agendaItems")
	@Produces("application/json")
	public static Response createAgendaItems(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		// Reading the path into a local first does not change the key; it is the same
		// concatenation the one-line GET methods perform.
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to update existing agenda
	@PUT
	@Path("{meetingId}/agendaItems")
	@Produces("application/json")
	public static Response updateAgendaItems(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete the existing agenda
	@DELETE
	@Path("{meetingId}/agendaItems")
	@Produces("application/json")
	public static Response deleteAgendaItems(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request of all Agenda Items of Meeting with Agenda Item path
	@GET
	@Path("{meetingId}/agendaItemsnew")
	@Produces("application/json")
	public static Response getAllAgendaItemsnew(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// The agendaItemsnew routes mirror the agendaItems ones method for method, and because the
		// segment name lands in the key, the delegate receives "…/agendaItemsnew" and can tell the
		// two sets apart.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Create agenda under Meeting with respect to meeting ID with Agenda Item path
	@POST
	@Path("{meetingId}/agendaItemsnew")
	@Produces("application/json")
	public static Response createAgendaItemsnew(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to update existing agenda with Agenda Item path
	@PUT
	@Path("{meetingId}/agendaItemsnew")
	@Produces("application/json")
	public static Response updateAgendaItemsnew(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete the existing agenda with Agenda Item path
	@DELETE
	@Path("{meetingId}/agendaItemsnew")
	@Produces("application/json")
	public static Response deleteAgendaItemsnew(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to get All attendees
	@GET
	@Path("{meetingId}/attendees")
	@Produces("application/json")
	public static Response getMeetingAttendees(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Create meeting attendees under Meeting with respect to meeting Id
	@POST
	@Path("{meetingId}/attendees")
	@Produces("application/json")
	public static Response createMeetingAttendees(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		// POST and DELETE on the collection take their data in body, while the per-attendee DELETE
		// below also carries the attendee id in the key.
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete attendees under Meeting with respect to meeting ID
	@DELETE
	@Path("{meetingId}/attendees")
	@Produces("application/json")
	public static Response deleteMeetingAttendees(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete specific attendee under the meeting with respct to meeting iD and attendee ID
	@DELETE
	@Path("{meetingId}/attendees/{attendeeId}")
	@Produces("application/json")
	public static Response deleteMeetingAttendee(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		// A DELETE on "M1/attendees/A1" matches this template and yields
		// "bps.meeting/M1/attendees/A1", while a DELETE on "M1/attendees" goes to
		// deleteMeetingAttendees.
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to get all Decisions under the Meeting with respect to meeting ID
	@GET
	@Path("{meetingId}/decisions")
	@Produces("application/json")
	public static Response getMeetingDecisions(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// For meeting M1 the key is "bps.meeting/M1/decisions", and no body is forwarded.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
	//Request to create Decisions under the Meeting with respect to meeting ID
	@POST
	@Path("{meetingId}/decisions")
	@Produces("application/json")
	public static Response createMeetingDecisions(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete all Decisions under the Meeting with respect to meeting iD
	@DELETE
	@Path("{meetingId}/decisions")
	@Produces("application/json")
	public static Response deleteMeetingDecisions(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to delete the specific Decision under the meeting with respect to meeting Id and Decision ID
	@DELETE
	@Path("{meetingId}/decisions/{decisionId}")
	@Produces("application/json")
	public static Response deleteMeetingDecision(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		// This template is also bound to GET in getDiscussionsAssociatedToDecision, so the HTTP
		// method alone decides which of the two runs.
		String path = iUriInfo.getPath();
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
	}
	//Request to get the Discussions under specific Decision under the meeting with respect to meeting ID and decision ID
	@GET
	@Path("{meetingId}/decisions/{decisionId}")
	@Produces("application/json")
	public static Response getDiscussionsAssociatedToDecision(@Context HttpServletRequest iRequest,
			@Context UriInfo iUriInfo) throws FoundationException {
		// For the same URI this builds the same key as deleteMeetingDecision, e.g.
		// "bps.meeting/M1/decisions/D1", so the key alone does not separate listing from deleting;
		// the HTTP method carried by iRequest does.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
	}
    @GET
    @Path("{meetingId}/attachments")
    @Produces("application/json")
    public static Response getMeetingAttachments(@Context HttpServletRequest iRequest,
            @Context UriInfo iUriInfo) throws FoundationException {

        // Attachments follow the attendee layout: GET, POST and DELETE on the collection, plus a
        // DELETE for each attachment id.
        return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + iUriInfo.getPath(), null, null);
    }

    @POST
    @Path("{meetingId}/attachments")
    @Produces("application/json")
    public static Response createMeetingAttachments(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body) throws FoundationException {

        String path = iUriInfo.getPath();
        // Any creation data travels only in body; the key names just the meeting, e.g.
        // "bps.meeting/M1/attachments".
        return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
    }

    @DELETE
    @Path("{meetingId}/attachments")
    @Produces("application/json")
    public static Response deleteMeetingAttachments(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body) throws FoundationException {

        String path = iUriInfo.getPath();
        return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
    }

    @DELETE
    @Path("{meetingId}/attachments/{attachmentId}")
    @Produces("application/json")
    public static Response deleteMeetingAttachment(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo, String body) throws FoundationException {

        String path = iUriInfo.getPath();
        // The attachment id is part of the key, e.g. "bps.meeting/M1/attachments/X1", so one
        // attachment is addressed by URI rather than by body.
        return ServiceResource.processServiceRequest(iRequest, E6W_Service_Path + path, null, body);
    }

	@POST
	@Path("typeDerivatives")
	@Produces("application/json")
	public static Response getTypeDerivatives(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo,
			String body) throws FoundationException {
		// Unlike every other route, the key here is a fixed string outside the "bps.meeting/"
		// namespace, so the request URI plays no part in it.
		return ServiceResource.processServiceRequest(iRequest, "DOCM.typeDerivatives", null, body);
	}

	@POST
	@Path("autoRefresh")
	@Produces({ MediaType.APPLICATION_JSON, "application/xml", "application/ds-json" })
	@Consumes({ MediaType.APPLICATION_FORM_URLENCODED })
	public static Response autoRefresh(@Context HttpServletRequest iRequest, MultivaluedMap<String, String> iFormParams)
			throws FoundationException {
		// The key equals E6W_Service_Path plus "autoRefresh"; the form fields are forwarded
		// without a body, and the response type is negotiated among the three listed media types.
		return ServiceResource.processServiceRequest(iRequest, E6W_Service_Name + "/autoRefresh", iFormParams, null);
	}

	@GET
	@Path("help")
	@Produces("application/json")
	public static Response generateHelpDocumentation(@Context HttpServletRequest iRequest, @Context UriInfo iUriInfo)
			throws FoundationException {
		// A GET on "help" also fits {meetingId}, but JAX-RS prefers the template with more literal
		// characters, so it lands here rather than in getMeetingByID and never reaches
		// processServiceRequest.
		return ServiceResource.processServiceHelpRequest(iRequest, MeetingViewApplicationService.class,
				E6W_Service_Name);
	}
}// end of class
