/*
 * Exposes change request operations as JAX-RS endpoints, each handing the servlet request to
 * ServiceResource.processServiceRequest or, for help, processServiceHelpRequest. Almost every
 * handler builds its target by appending UriInfo.getPath() to the shared
 * CHG_CHANGE_REQUEST_SERVICE prefix. GET handlers pass a null body, and PUT handlers pass the raw
 * request text. The POST on the root is the exception: it sends the bare prefix plus the posted
 * form map. The only shared value is that constant, so the static handlers carry no state between
 * calls and need no call order.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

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
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Routing comes from the ApplicationPath, the class Path of "/" and each method's Path, so a
 * method Path such as "{changeRequestId}/members" is matched relative to this root. The
 * ApiClassInfo and ApiMethodInfo values hold documentation metadata; no method body here reads
 * them.
 */
@ApiClassInfo(title="Change Request REST Services",description="REST Services for managing Change Request modeler.",
schema="changerequests",version="v1",tag="Change Request")
@ApplicationPath("/resources/v1/chguxservices/changerequest")
@Path("/")
public class ChangeRequestWS extends ModelerBase {

	/**
	 * This prefix ends in "/", so appending a relative path needs no separator. For example, a
	 * path of CR-7/members gives ChangeManagementUX.changerequest/CR-7/members. It is also the
	 * whole target of the root POST and the prefix handed to the help call.
	 */
	public static final String CHG_CHANGE_REQUEST_SERVICE = "ChangeManagementUX.changerequest/";
	
    /**
     * The returned array holds exactly one entry, this class itself, so the endpoints supplied
     * through this override are the annotated methods below.
     */
    @Override
    public Class[] getServices() {
        return new Class[] {ChangeRequestWS.class};
    }

    /**
     * The POST reads an application/x-www-form-urlencoded body. JAX-RS binds the decoded form
     * fields to the unannotated MultivaluedMap parameter, so queryParams carries the posted fields
     * rather than the URL query string.
     */
    @POST
    @Path("")
    @Consumes({"application/x-www-form-urlencoded"})
    @Produces({"application/json"})
    @ApiMethodInfo(summary="Get Change requests of a user", schema = "changerequests", exposition = Visibility.Public,
    parameters= {
    		@ApiServiceParameter(name="page",description ="data from which page number need to return",paramType = ParameterType.Query,dataType = ParameterDataType.Integer,required = false,deprecated = false),
    		@ApiServiceParameter(name="pageSize",description ="The number of objects to be returned per page; default 1024",paramType = ParameterType.Query,dataType = ParameterDataType.Integer,required = false,deprecated = false),
    		@ApiServiceParameter(name="indexed",description ="True for indexed query, false for real time query; default true",paramType = ParameterType.Query,dataType = ParameterDataType.Boolean,required = false,deprecated = false),
    		@ApiServiceParameter(name="facets",description ="True to include facets; default true",paramType = ParameterType.Query,dataType = ParameterDataType.Boolean,required = false,deprecated = false),
    		@ApiServiceParameter(name="lastIndexedTime",description ="Last indexing time",paramType = ParameterType.Query,dataType = ParameterDataType.Number,required = false,deprecated = false),
    		@ApiServiceParameter(name="refine",description ="refinements",paramType = ParameterType.Query,dataType = ParameterDataType.String,required = false,deprecated = false),
    		
    })
    public static Response getUserChangeRequestSummary(@Context HttpServletRequest request,  MultivaluedMap<String, String> queryParams) throws FoundationException {
        // Unlike every path-based handler, this one sends the fixed prefix with no request path
        // appended. It passes the form map as the third argument and null as the body, so each
        // posted field reaches the service as a map entry, not as text.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_REQUEST_SERVICE, queryParams, null, true);    }
    
    /**
     * This GET shares the empty path with the POST above, and JAX-RS picks between them by HTTP
     * method alone. Here the documented page, pageSize, indexed, facets, lastIndexedTime and
     * refine options arrive in the URL rather than in a form body.
     */
    @GET
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary="Get Change requests of a user", schema = "changerequests", exposition = Visibility.Public,
    parameters= { 
    		@ApiServiceParameter(name="page",description ="data from which page number need to return",paramType = ParameterType.Query,dataType = ParameterDataType.Integer,required = false,deprecated = false),
    		@ApiServiceParameter(name="pageSize",description ="The number of objects to be returned per page; default 1024",paramType = ParameterType.Query,dataType = ParameterDataType.Integer,required = false,deprecated = false),
    		@ApiServiceParameter(name="indexed",description ="True for indexed query, false for real time query; default true",paramType = ParameterType.Query,dataType = ParameterDataType.Boolean,required = false,deprecated = false),
    		@ApiServiceParameter(name="facets",description ="True to include facets; default true",paramType = ParameterType.Query,dataType = ParameterDataType.Boolean,required = false,deprecated = false),
    		@ApiServiceParameter(name="lastIndexedTime",description ="Last indexing time",paramType = ParameterType.Query,dataType = ParameterDataType.Number,required = false,deprecated = false),
    		@ApiServiceParameter(name="refine",description ="refinements",paramType = ParameterType.Query,dataType = ParameterDataType.String,required = false,deprecated = false),
    		})
    public static Response getUserChangeRequests(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
    	// UriInfo.getPath() returns the path relative to the base URI without the query string, so
    	// page, pageSize and the other options are not part of uri. The null third argument means
    	// they are not passed as a map either, which leaves the HttpServletRequest as the only
    	// argument that still holds them.
    	String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
    	return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}

	/**
	 * The template segment is never bound to a Java parameter; the id travels only inside the text
	 * that getPath() returns. A request for CR-7 therefore produces the target
	 * ChangeManagementUX.changerequest/CR-7.
	 */
	@GET
	@Path("{changeRequestId}")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get Change Request details",schema = "changerequests", exposition = Visibility.Public)
	public static Response getChangeRequestInfo(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		// getPath() returns the decoded path, so percent-escapes are resolved before
		// concatenation. For example, an id sent as A%20B appears in the target as "A B".
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}

	/**
	 * A GET for help matches both this literal path and the {changeRequestId} template above.
	 * JAX-RS ranks the template with more literal characters first, so the segment help always
	 * reaches this method rather than getChangeRequestInfo.
	 */
	@GET
	@Path("help")
	@Produces({"application/json"})
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo)
			throws FoundationException {
		// This call goes to processServiceHelpRequest instead of processServiceRequest. It passes
		// the class object and the bare prefix, not a target built from the request path.
		return ServiceResource.processServiceHelpRequest(request, ChangeRequestWS.class, CHG_CHANGE_REQUEST_SERVICE,
				true);
	}

	/**
	 * This GET and the PUT that follows share one path and build the same target string. Besides
	 * the request itself, the only difference they pass along is the body: null here, the raw text
	 * in updateMembers.
	 */
	@GET
	@Path("{changeRequestId}/members")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Get members of change request", schema = "members", exposition = Visibility.Public)
	public static Response getMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}

	/**
	 * No Consumes annotation is declared, so the String parameter receives the request entity as
	 * text. That text is passed unchanged as the fourth argument to processServiceRequest.
	 */
	@PUT
	@Path("{changeRequestId}/members")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update members of change request", schema = "members",schemaBody ="members", exposition = Visibility.Public)
	public static Response updateMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}

	/**
	 * The cancel, hold and resume actions are separate literal segments after the id, so each
	 * yields its own target, such as ChangeManagementUX.changerequest/CR-7/cancel. Their JSON body
	 * is forwarded verbatim in every case.
	 */
	@PUT
	@Path("{changeRequestId}/cancel")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Cancel change request", schema = "access", schemaBody = "cancel", exposition = Visibility.Public)
	public static Response cancelChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		// Any FoundationException thrown by processServiceRequest propagates out uncaught, because
		// no handler in this class catches it. The response for a failure is therefore decided
		// outside these methods.
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}

	@PUT
	@Path("{changeRequestId}/hold")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Hold change request", schema = "access", schemaBody = "hold", exposition = Visibility.Public)
	public static Response holdChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		// The Response from the service is returned as is. No handler here changes its status,
		// headers or entity.
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}

	@PUT
	@Path("{changeRequestId}/resume")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Resume change request", schema = "access", schemaBody = "resume", exposition = Visibility.Public)
	public static Response resumeChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}

	/**
	 * Each handler declares Produces application/json only. Under JAX-RS content negotiation, a
	 * request whose Accept header excludes JSON matches no method here.
	 */
	@GET
	@Path("{changeRequestId}/access")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Get access bits of change request", schema = "access", exposition = Visibility.Public)
	public static Response getChangeRequestAccessBits(@Context HttpServletRequest request, @Context UriInfo uriInfo)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}

	/**
	 * This path has a GET handler only. A PUT to it matches no method in this class, and JAX-RS
	 * answers such a request with a method-not-allowed status.
	 */
	@GET
	@Path("{changeRequestId}/attachment")
	@Produces({ "application/json" })
	@ApiMethodInfo(summary = "Get attachment of change request", schema = "attachment", exposition = Visibility.Public)
	public static Response getAttachment(@Context HttpServletRequest request, @Context UriInfo uriInfo)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	/**
	 * Sub-resources such as changeOrchestration, affectedItems and impactAnalysis exist only as
	 * extra path segments. No handler inspects or checks them before the target reaches the
	 * service.
	 */
	@GET
	@Path("{changeRequestId}/changeOrchestration")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get change orchestration.",schema = "changeOrchestration", exposition = Visibility.Public)
	public static Response getChangeOrchestration(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	@GET
	@Path("{changeRequestId}/affectedItems")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get affected items.",schema = "affectedItems", exposition = Visibility.Public)
	public static Response getAffectedItems(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	/**
	 * updateAffectedItems shares its path with getAffectedItems, which is selected by GET. This
	 * PUT adds the request text as the body, so the two calls reach the service with the same
	 * target but different fourth arguments.
	 */
	@PUT
	@Path("{changeRequestId}/affectedItems")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="update affected items.",schema = "affectedItems", schemaBody ="affectedItems", exposition = Visibility.Public)
	public static Response updateAffectedItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);
	}
	
	@GET
	@Path("{changeRequestId}/impactAnalysis")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get impact analysis.",schema = "impactAnalysis", exposition = Visibility.Public)
	public static Response getImpactAnalysis(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	@GET
	@Path("{changeRequestId}/impactAnalysisSummary")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get impact analysis summary.",schema = "impactAnalysisSummary", exposition = Visibility.Public)
	public static Response getImpactAnalysisSummary(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	@GET
	@Path("{changeRequestId}/impactAnalysisForRolledUpViewSummary")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get impact analysis for rolled view summary summary.",schema = "impactAnalysisForRolledUpViewSummary", exposition = Visibility.Public)
	public static Response impactAnalysisForRolledUpViewSummary(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		// getPath() is reused verbatim, so the target's last segment is the literal
		// impactAnalysisForRolledUpViewSummary. Renaming this Path value therefore also changes
		// the target string the service receives.
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	/**
	 * The connect and disconnect routes sit one level deeper than GET
	 * {changeRequestId}/changeOrchestration. Because of that extra segment they never collide with
	 * it, and each PUT gets its own three-segment target.
	 */
	@PUT
	@Path("{changeRequestId}/changeOrchestration/connect")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Connect change order/action to change request", schema = "changeOrchestration",schemaBody = "connect", exposition = Visibility.Public)
	public static Response connectChangeOrchestration(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/changeOrchestration/disconnect")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Disconnect change order/action from change request", schemaBody = "disconnect", exposition = Visibility.Public)
	public static Response disconnectChangeOrchestration(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	/**
	 * The literal connectIAToCR segment has three segments, while the {impactAnalysisId} routes
	 * further down have four. Because of this difference in depth, a PUT here is never matched as
	 * an impact analysis id.
	 */
	@PUT
	@Path("{changeRequestId}/impactAnalysis/connectIAToCR")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Connect impact analysis to change request", schema = "impactAnalysis",schemaBody = "connectIAToCR", exposition = Visibility.Public)
	public static Response connectImpactAnalysis(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@GET
	@Path("{changeRequestId}/reportedAgainst")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get reported against object information.",schema = "reportedAgainst", exposition = Visibility.Public)
	public static Response getReportedAgainstItems(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	/**
	 * Like contexts below, reportedAgainst has a GET and a PUT on one path. The summary covers
	 * both connecting and disconnecting, and which of the two happens is carried only in the
	 * forwarded body.
	 */
	@PUT
	@Path("{changeRequestId}/reportedAgainst")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="Connect/disconnect reported against items.",schema = "reportedAgainst", schemaBody ="reportedAgainst", exposition = Visibility.Public)
	public static Response updateReportedAgainstItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);
	}
	
	@GET
	@Path("{changeRequestId}/contexts")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get context item information.",schema = "contexts", exposition = Visibility.Public)
	public static Response getContextItems(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	@PUT
	@Path("{changeRequestId}/contexts")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="Connect/disconnect context items.",schema = "contexts", schemaBody ="contexts", exposition = Visibility.Public)
	public static Response updateContextItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);
	}
	
	/**
	 * The issues path has a GET handler only, so no write to it is routed through this class.
	 */
	@GET
	@Path("{changeRequestId}/issues")
	@Produces({"application/json"})
	@ApiMethodInfo(summary="Get connected issues of change request.",schema = "issues", exposition = Visibility.Public)
	public static Response getIssues(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, null, true);
	}
	
	/**
	 * This path has two template variables, yet the method reads neither. Both ids stay inside the
	 * path string, so CR-7/impactAnalysis/IA-3/contributors becomes
	 * ChangeManagementUX.changerequest/CR-7/impactAnalysis/IA-3/contributors.
	 */
	@PUT
	@Path("{changeRequestId}/impactAnalysis/{impactAnalysisId}/contributors")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="Connect/disconnect impact analysis contributors.",schema = "contributors", schemaBody ="contributors", exposition = Visibility.Public)
	public static Response updateImpactAnalysisContributors(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);	
	}
	
	/**
	 * The contributors, impactBasis and impactedItems routes share the same two-id prefix. Only
	 * their final literal segment tells their targets apart.
	 */
	@PUT
	@Path("{changeRequestId}/impactAnalysis/{impactAnalysisId}/impactBasis")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="Connect/disconnect impact analysis impact basis.",schema = "impactBasis", schemaBody ="impactBasis", exposition = Visibility.Public)
	public static Response updateIAImpactBasis(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);	
	}
	
	@PUT
	@Path("{changeRequestId}/impactAnalysis/{impactAnalysisId}/impactedItems")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="Connect/disconnect impact analysis impacted items.",schema = "impactedItems", schemaBody ="impactedItems", exposition = Visibility.Public)
	public static Response updateIAImpactedItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);	
	}
	
	@PUT
	@Path("{changeRequestId}/cancelChangeAnalysis")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Cancel child impact analysis", schema = "impactAnalysis",schemaBody = "impactAnalysis", exposition = Visibility.Public)
	public static Response cancelChangeAnalysis(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/duplicateChangeAnalysis")
	@Produces("application/json")
	@ApiMethodInfo(summary = "duplicate impact analysis", schema = "impactAnalysis",schemaBody = "impactAnalysis", exposition = Visibility.Public)
	public static Response duplicateChangeAnalysis(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	/**
	 * Duplicating a change request is mapped to PUT with a forwarded body. The HTTP method only
	 * decides which Java method matches; it does not change how the target is built.
	 */
	@PUT
	@Path("{changeRequestId}/duplicateChangeRequest")
	@Produces("application/json")
	@ApiMethodInfo(summary = "duplicate change request", schema = "duplicateChangeRequest",schemaBody = "ChangeRequest", exposition = Visibility.Public)
	public static Response duplicateChangeRequest(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/listOfIAFromParent")
	@Produces("application/json")
	@ApiMethodInfo(summary = "list of IA from Parent", schema = "listOfIAFromParent",schemaBody = "listOfIAFromParent", exposition = Visibility.Public)
	public static Response listOfIAFromParent(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}	
	
	/**
	 * The dispatch from a parent CR and the dispatch to a child CR differ in the target only by
	 * their final segment. Both pass the raw body through with the same arguments.
	 */
	@PUT
	@Path("{changeRequestId}/dispatchImpactAnalysisFromParentCR")
	@Produces("application/json")
	@ApiMethodInfo(summary = "dispatch Impact Analysis From Parent CR", schema = "impactAnalysis",schemaBody = "impactAnalysis", exposition = Visibility.Public)
	public static Response dispatchImpactAnalysisFromParentCR(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/dispatchImpactAnalysisToChildCR")
	@Produces("application/json")
	@ApiMethodInfo(summary = "dispatch Impact Analysis to child CR", schema = "impactAnalysis",schemaBody = "impactAnalysis", exposition = Visibility.Public)
	public static Response dispatchImpactAnalysisToChildCR(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/refineChangeAnalysis")
	@Produces("application/json")
	@ApiMethodInfo(summary = "reine impact analysis", schema = "impactAnalysis",schemaBody = "impactAnalysis", exposition = Visibility.Public)
	public static Response refineChangeAnalysis(@Context HttpServletRequest request,@Context UriInfo uriInfo, String body)
			throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null, body, true);
	}
	
	@PUT
	@Path("{changeRequestId}/moveAffectedItems")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="move affected items.",schema = "moveAffectedItems", schemaBody ="moveAffectedItems", exposition = Visibility.Public)
	public static Response moveAffectedItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);
	}
	
	/**
	 * The target here differs from moveAffectedItems only in its last segment,
	 * setWhyForAffectedItems. Both methods share the same annotation metadata, so that last
	 * segment is the only part of the call that distinguishes them.
	 */
	@PUT
	@Path("{changeRequestId}/setWhyForAffectedItems")
	@Produces({ "application/json"})
	@ApiMethodInfo(summary="move affected items.",schema = "moveAffectedItems", schemaBody ="moveAffectedItems", exposition = Visibility.Public)
	public static Response setWhyForAffectedItems(@Context HttpServletRequest request,@Context UriInfo uriInfo,String body) throws FoundationException {
		String uri = CHG_CHANGE_REQUEST_SERVICE + uriInfo.getPath();
		return ServiceResource.processServiceRequest(request, uri, null,body, true);
	}

}
