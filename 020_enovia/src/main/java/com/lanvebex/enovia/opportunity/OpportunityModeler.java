package com.lanvebex.enovia.opportunity;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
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
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo (
	title = "Opportunity Rest Services",
	schema = "opportunities",
	version = "1.0.0",
	description = "Rest Services for managing the Opportunity modeler.",
	tag = "Opportunity"
	)
@ApplicationPath("/resources/v1/modeler/opportunities")
public class OpportunityModeler extends ModelerBase {

	// The trailing slash is the only separator between this prefix and the request path appended
	// in each handler, so removing it would run the service name into the first path segment.
	public static final String OPPORTUNITY_Service="dpm.opportunity/";

	@Override
	public Class<?>[] getServices() {
		// Only this class is listed, so only the endpoints declared here are exposed by this
		// modeler.
		return new Class[] { OpportunityModeler.class };
	}


	/**
	 * Method: getOpportunities - The HTTP POST method to query for Opportunities
	 * --------------------------------------------------------------------------
	 * The form parameters are passed on to the opportunity service.
	 *
	 * Input: HttpServletRequest request Output: Response from the opportunity service.
	 * @throws FoundationException
	 */
	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	public static Response getOpportunities(@Context HttpServletRequest request, MultivaluedMap<String, String> params) throws FoundationException {
		// This handler and createOpportunities share the same POST path and are told apart only by
		// Content-Type. Form-encoded bodies land here, and JSON bodies go to createOpportunities.
		// Here the service path is the bare prefix with no request path appended, and the form
		// fields go in as parameters with no body. Changing either @Consumes value can leave both
		// methods matching the same request, or neither.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service, params, null);
	}


	/**
	 * This method retrieves the user's opportunities
	 *
	 * @param request
	 * @param info
	 * @return
	 * @exception FoundationException
	 */
	@GET
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Get user Opportunities.",
		schema = "opportunities",
		exposition = Visibility.Public,
		tags = "Opportunity",
		parameters = {
			@ApiServiceParameter(
			name = "owned",
			paramType = ParameterType.Query,
			dataType = ParameterDataType.String,
			required = false,
			deprecated = false,
			description = "Retrieve Opportunities owned by me (Default: true)"
			),
			@ApiServiceParameter(
			name = "assigned",
			paramType = ParameterType.Query,
			dataType = ParameterDataType.String,
			required = false,
			deprecated = false,
			description = "Retrieve Opportunities assigned to me (Default: true)"
			),
			@ApiServiceParameter(
			name = "completed",
			paramType = ParameterType.Query,
			dataType = ParameterDataType.Integer,
			required = false,
			deprecated = false,
			description = "Retrieve Opportunities that have been Completed within this range (none, all, number of days; Default: none)"
			),
			@ApiServiceParameter(
			name = "state",
			paramType = ParameterType.Query,
			dataType = ParameterDataType.String,
			required = false,
			deprecated = false,
			description = "Filter Opportunities by one or more comma separated states: Create, Assign, Active, Review, Complete (Default: all but Complete)"
			)
		}
		)
	public static Response getRiskManagement(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// UriInfo.getPath() is relative to the application base, so the forwarded path is the
		// prefix followed by whatever follows the base. The query options documented above (owned,
		// assigned, completed, state) are not read here, so any defaults come from the opportunity
		// service. The method name does not match the resource it serves.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method handles get opportunity item details
	 *
	 * @param request
	 * @param info
	 * @return
	 * @exception FoundationException
	 */
	@GET
	@Path("{opportunityId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Get Opportunity item details.",
		schema = "opportunities",
		exposition = Visibility.Public
		)
	public static Response getOpportunityInfo(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// Literal segments such as help and search are matched ahead of this template, because
		// JAX-RS prefers paths with more literal characters. An id equal to one of those words
		// never reaches this handler.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method retrieves the opportunity item rpn results
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("{opportunityId}/rpn")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getOpportunityOPN(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// The sub-resource GET handlers below differ only in their @Path. Each forwards its own
		// relative path, so the segment after the id selects the operation in the service.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method retrieves the opportunity item assignees
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("{opportunityId}/assignees")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getOpportunityAssignees(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method retrieves the opportunity item affectedItems
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("{opportunityId}/affectedItems")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getOpportunityAffectedItems(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method retrieves the opportunity item resolvedBy
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("{opportunityId}/resolvedBy")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getOpportunityResolvedBy(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	/**
	 * This method retrieves the opportunity item references
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("{opportunityId}/references")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getOpportunityReferences(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null, true);
	}


	// The help route is a literal segment, so JAX-RS chooses it over the {opportunityId} template
	// for a GET on that name.
	@GET
	@Path("help")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
		// The help text is built from the annotations on this class, so the @ApiMethodInfo and
		// @ApiServiceParameter entries are what callers see documented.
		return ServiceResource.processServiceHelpRequest(request, OpportunityModeler.class, OPPORTUNITY_Service, true);
	}


	/**
	 * This method implements a search function for opportunities
	 *
	 * @param request
	 * @param info
	 * @return
	 * @throws FoundationException
	 */
	@GET
	@Path("search")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Search for opportunity using provided input string.",
		schema = "opportunities",
		exposition = Visibility.Public,
		tags = "Search",
		parameters = {
			@ApiServiceParameter( 
					name = "searchStr",
					paramType = ParameterType.Query,
					dataType = ParameterDataType.String,
					required = true,
					deprecated = false,
					description = "Search Criteria; 2 or more characters required."
					),
			@ApiServiceParameter( 
					name = "$top",
					paramType = ParameterType.Query,
					dataType = ParameterDataType.Integer,
					required = false,
					deprecated = false,
					description = "The number of objects to return; default 50; max 1000"
					),
			@ApiServiceParameter( 
					name = "$skip",
					paramType = ParameterType.Query,
					dataType = ParameterDataType.Integer,
					required = false,
					deprecated = false,
					description = "The number of objects to skip in case of paginating through the serach results; default 0"
					)
		}
			)
	public static Response searchOpportunity(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// Unlike the other path-forwarding handlers, this one uses the four-argument overload
		// without the trailing true, and it never passes the received body. The searchStr, $top
		// and $skip limits described above are not checked here.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, null);
	}


	/**
	 * This method deletes an opportunity item
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @exception FoundationException
	 */
	@DELETE
	@Path("{opportunityId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Delete a opportunity item.",
		schema = "opportunities",
		exposition = Visibility.Public
		)
	public static Response deleteOpportunity(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// The DELETE handlers forward the request body as well as the path, so a body sent with a
		// DELETE reaches the service. The same applies to the sub-resource removals below.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method deletes the opportunity assignees
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@DELETE
	@Path("{opportunityId}/assignees")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response removeOpportunityAssignees(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// This route is the same as getOpportunityAssignees but uses the DELETE verb, so the HTTP
		// method alone decides between reading and removing assignees.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method deletes the opportunity affectedItems
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@DELETE
	@Path("{opportunityId}/affectedItems")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response removeOpportunityAffectedItems(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method deletes the opportunity ResolvedBy
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@DELETE
	@Path("{opportunityId}/resolvedBy")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response removeOpportunityResolvedBy(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method deletes the opportunity References
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@DELETE
	@Path("{opportunityId}/references")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response removeOpportunityReferences(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method handles the modification of an opportunity item
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @exception FoundationException
	 */
	@PUT
	@Path("{opportunityId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Modify a Opportunity item.",
		schema = "opportunities",
		schemaBody = "opportunities",
		exposition = Visibility.Public
		)
	public static Response updateOpportunity(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// An update goes to the same path as the GET and DELETE on {opportunityId}, with the raw
		// body passed through unparsed.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method handles the creation of Opportunity objects
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @exception FoundationException
	 */
	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@ApiMethodInfo (
		summary = "Create Opportunities.",
		schema = "opportunities",
		schemaBody = "opportunities",
		exposition = Visibility.Public
		)
	public static Response createOpportunities(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// No @Path parameter is declared, so the forwarded relative path is normally just the
		// collection root, and the JSON body carries everything the service needs to create the
		// opportunities.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}


	/**
	 * This method handles the copying of an opportunity item
	 *
	 * @param request
	 * @param info
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@POST
	@Path("duplicate")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response copyOpportunity(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
		// The literal duplicate segment sits directly under the collection. It is chosen over the
		// {opportunityId} template, so it never reaches the PUT or DELETE item handlers. The body
		// is forwarded as-is to the service.
		return ServiceResource.processServiceRequest(request, OPPORTUNITY_Service + info.getPath(), null, body, true);
	}
}
