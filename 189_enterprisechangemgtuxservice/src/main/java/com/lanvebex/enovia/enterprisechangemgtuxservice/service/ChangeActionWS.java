/*
 * Exposes change-action REST endpoints and turns each one into a single call to
 * ServiceResource.processServiceRequest, so none of the handlers holds state or logic of its own.
 * Each handler joins the fixed service prefix with the request's relative path from UriInfo and
 * forwards either no body or the raw request string. It then returns the delegate's Response
 * unchanged. The summary search is the only handler that forwards a parameter map, and it targets
 * the bare prefix. The annotations drive both JAX-RS routing and the API help that
 * generateHelpDocumentation builds from this class.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * The application path and the class-level Path of / make every method Path relative to
 * /resources/v1/chguxservices/changeaction. The ApiClassInfo values give the title, schema,
 * version and tag used in the generated API help.
 */
@ApiClassInfo(title = "Change Action REST Services", schema = "changeactions", version = "v1", description = "REST Services for managing Change Action modeler.", tag = "Change Action")
@ApplicationPath("/resources/v1/chguxservices/changeaction")
@Path("/")
public class ChangeActionWS extends ModelerBase {

	/**
	 * Prefix of every forwarded service path. Its trailing slash separates it from the relative
	 * path that most handlers append: for example, when UriInfo.getPath yields abc/members, the
	 * delegate receives ChangeManagementUX.changeaction/abc/members.
	 */
	public static final String CHG_CHANGE_ACTION_SERVICE = "ChangeManagementUX.changeaction/";
	/**
	 * Passed as the last argument of every forwarding call except those in getCOChangeRequest and
	 * getRealizedChanges, which use the four-argument overload instead.
	 */
	public static final boolean simplifiedPayload = true;

	/**
	 * Answers the base-class hook with a one-element array holding only this class.
	 */
	@Override
	public Class<?>[] getServices() {
		return new Class<?>[]{ChangeActionWS.class};
	}


	/**
	 * API to search for current user change actions
	 * 
	 * @throws FoundationException
	 */
	@POST
	@Path("")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get Change actions of a user", schema = "changeactions", exposition = ApiMethodInfo.Visibility.Public, 
			parameters = { 
					@ApiServiceParameter(name = "page", description = "data from which page number need to return", paramType = ParameterType.Query, dataType = ParameterDataType.Integer, required = false, deprecated = false), 
					@ApiServiceParameter(name = "pageSize", description = "The number of objects to be returned per page; default 1024", paramType = ParameterType.Query, dataType = ParameterDataType.Integer, required = false, deprecated = false),
					@ApiServiceParameter(name = "indexed", description = "True for indexed query, false for real time query; default true", paramType = ParameterType.Query, dataType = ParameterDataType.Boolean, required = false, deprecated = false), 
					@ApiServiceParameter(name = "facets", description = "True to include facets; default true", paramType = ParameterType.Query, dataType = ParameterDataType.Boolean, required = false, deprecated = false),
					@ApiServiceParameter(name = "lastIndexedTime", description = "Last indexing time", paramType = ParameterType.Query, dataType = ParameterDataType.Number, required = false, deprecated = false),
					@ApiServiceParameter(name = "refine", description = "refinements", paramType = ParameterType.Query, dataType = ParameterDataType.String, required = false, deprecated = false)					
			})
	public static Response getUserChangeActionSummary(@Context HttpServletRequest request, MultivaluedMap<String, String> queryMap) throws FoundationException {
		// Forwards to the bare prefix with no path suffix. JAX-RS fills the unannotated
		// MultivaluedMap from the form-encoded body, and it is passed as the parameter map with a
		// null body. As a result, page, pageSize, indexed, facets, lastIndexedTime and refine
		// reach the delegate in that map, whichever of them the client sent.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE, queryMap, null, simplifiedPayload);
	}

	/**
	 * API to get Change Actions information
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get Change Actions information", schema = "changeactions", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getChangeActionInfo(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Here the relative path is just the id, for example abc. Literal paths such as help and
		// createChangeAction are not caught by this template, because JAX-RS ranks templates with
		// more literal characters first.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * API to cancel a change action
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/cancel")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Cancel change action", schema = "access", schemaBody = "cancel", exposition = ApiMethodInfo.Visibility.Public)
	public static Response cancelChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
		// Passes the raw PUT body through as a string without parsing it. The cancel, hold and
		// resume handlers differ only in the final path segment the delegate receives.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, body, simplifiedPayload);
	}

	/**
	 * API to hold a change action
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/hold")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Hold change action", schema = "access", schemaBody = "hold", exposition = ApiMethodInfo.Visibility.Public)
	public static Response holdChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
		// Same forwarding as cancel, with hold as the last path segment; the body is passed
		// unchanged.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, body, simplifiedPayload);
	}

	/**
	 * API to duplicate a change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/duplicateChangeAction")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get access bits of change action", schema = "duplicateChangeAction", exposition = ApiMethodInfo.Visibility.Public)
	public static Response duplicateChangeAction(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// A GET with no body: the delegate receives the id followed by duplicateChangeAction as
		// its path, with null for both the map and the body.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * API to resume a change action
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/resume")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Resume change action", schema = "access", schemaBody = "resume", exposition = ApiMethodInfo.Visibility.Public)
	public static Response resumeChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
		// Forwards like cancel and hold, with resume as the final segment, so the delegate decides
		// whether the change action can resume.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, body, simplifiedPayload);
	}

	/**
	 * API to get access bits of a change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/access")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get access bits of change action", schema = "access", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getChangeActionAccessBits(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Read-only request: the delegate receives null for both the parameter map and the body.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Get context items of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/contexts")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get context item information.", schema = "contexts", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getContextItems(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Shares the {changeActionId}/contexts path with updateContextItems; JAX-RS chooses
		// between them by HTTP method, and this one answers GET.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Get governed data of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/governedData")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get governed data information.", schema = "governedData", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getGovernedData(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Forwards the id and governedData path with no body or parameter map.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Get connected issues of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/issues")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get connected issues of change action.", schema = "issues", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getIssues(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Forwards the id and issues path; like the other reads, it sends no body.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * connect/disconnect context items of change action
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/contexts")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Connect/disconnect context items.", schema = "contexts", schemaBody = "contexts", exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateContextItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
		// The PUT side of the contexts path. The body carrying the connect or disconnect request
		// is forwarded as is, so the delegate alone decides which items change.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, body, simplifiedPayload);
	}

	/**
	 * Get members of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/members")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get members of change action", schema = "members", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Shares its path with updateMembers; GET requests come here and PUT requests go there.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Update members of change action
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/members")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Update members of change action", schema = "members", schemaBody = "members", exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
		// Forwards the members update body unchanged, under the same path as the members read.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, body, simplifiedPayload);
	}

	/**
	 * Get members by roles of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/membersByRole")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get members by roles for change action", schema = "membersByRole", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getMembersByRoles(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// membersByRole is its own literal segment, so it does not collide with the members
		// handlers even though both names start alike.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Get connected change order of change action
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/changeorder")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get connected change order of change action", schema = "changeorder", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getCOChangeRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// Calls the four-argument overload, so unlike most reads here it passes no
		// simplified-payload flag to the delegate.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + uriInfo.getPath(), null, null);
	}

	/**
	 * <h3>Get help documentation in swagger format</h3>
	 * 
	 * @param request    : `HttpServletRequest` to get the servlet context
	 * @param info       : `UriInfo` of the request
	 * @return `Response` containing the help documentation in swagger format
	 * @throws FoundationException : If an error occurs while processing the service
	 * @exclude
	 */
	@GET
	@Path("help")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// Builds help from this class's annotations instead of forwarding a request, and the
		// prefix ties the help to the same service. The literal help path wins over the
		// {changeActionId} template because literal matches rank first.
		return ServiceResource.processServiceHelpRequest(request, ChangeActionWS.class, CHG_CHANGE_ACTION_SERVICE, false);
	}

	/**
	 * Fetches realized change data
	 * 
	 * Method GET
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/realizedChanges")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get Realized Changes information", schema = "realizedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getRealizedChanges(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// Like getCOChangeRequest, this read uses the four-argument overload; its PUT counterpart
		// below does pass simplifiedPayload.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, null);
	}

	/**
	 * Update (add/remove/modify) realized change data
	 * 
	 * Method PUT
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/realizedChanges")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "add/remove/modify Realized Change Info", schema = "realizedChanges", schemaBody = "realizedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateRealizedChanges(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// Forwards the add, remove or modify request body unchanged; the delegate interprets which
		// operations it contains.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * Fetches proposed change data
	 * 
	 * Method GET
	 * 
	 * @throws FoundationException
	 */
	@GET
	@Path("{changeActionId}/proposedChanges")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "Get Proposed Changes information", schema = "proposedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getProposedChanges(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// The GET side of the proposedChanges path, forwarded with the simplified-payload flag and
		// no body.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, null, simplifiedPayload);
	}

	/**
	 * Update (add/remove/modify) proposed change data
	 * 
	 * Method PUT
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/proposedChanges")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "add/remove/modify Proposed Change Info", schema = "proposedChanges", schemaBody = "proposedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateProposedChanges(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// The PUT side of the proposedChanges path; the body goes to the delegate unchanged.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * Sets the reason on a proposed change. Like the other proposed-change updates, it forwards
	 * the raw body with the id and setWhyForProposedChange as the path.
	 */
	@PUT
	@Path("{changeActionId}/setWhyForProposedChange")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "This function supports set Reason For Change(reason) For Proposed Change", schema = "proposedChanges", schemaBody = "proposedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response setWhyForProposedChange(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * Set status for proposed change
	 * 
	 * Method PUT
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/setStatusForProposedChange")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "This function supports set Status For Proposed Change", schema = "proposedChanges", schemaBody = "proposedChanges", exposition = ApiMethodInfo.Visibility.Public)
	public static Response setStatusForProposedChange(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// Forwards the status update body with the id and setStatusForProposedChange as the path;
		// the delegate applies it.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * fetches allowed operations
	 * 
	 * Method POST
	 * 
	 * @throws FoundationException
	 */

	@POST
	@Path("{changeActionId}/allowedOperations")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "This function supports fetch of allowed operation", schema = "allowedOperations", schemaBody = "allowedOperations", exposition = ApiMethodInfo.Visibility.Public)
	public static Response allowedOperations(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// Uses POST with a body that is forwarded as is, so the allowed-operations query travels
		// in the body rather than in the URL.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * create change action
	 * 
	 * Method POST
	 * 
	 * @throws FoundationException
	 */

	@POST
	@Path("createChangeAction")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "This function helps create change action", schema = "createChangeAction", schemaBody = "createChangeAction", exposition = ApiMethodInfo.Visibility.Public)
	public static Response createChangeActionFromIssue(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// Besides help and the summary search, this is the only handler whose path has no
		// change-action id. The relative path is just createChangeAction, so the delegate gets the
		// prefix plus createChangeAction together with the raw body.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

	/**
	 * update resolution items of change action
	 * 
	 * Method PUT
	 * 
	 * @throws FoundationException
	 */
	@PUT
	@Path("{changeActionId}/resolutionItems")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(summary = "This function supports update of resolution items", schema = "resolutionItems", schemaBody = "resolutionItems", exposition = ApiMethodInfo.Visibility.Public)
	public static Response updateResolutionItems(@Context HttpServletRequest request, @Context UriInfo info, String _body) throws FoundationException {
		// Forwards the resolution-item update body with the id and resolutionItems as the path,
		// using the simplified-payload flag.
		return ServiceResource.processServiceRequest(request, CHG_CHANGE_ACTION_SERVICE + info.getPath(), null, _body, simplifiedPayload);
	}

}
