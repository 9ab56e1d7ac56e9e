/*
 * Exposes create, read, update and delete REST operations for an impact analysis attached to a
 * change request, exchanging JSON bodies. Each method authenticates a database context, picks a
 * locale from Accept-Language and opens a transaction. POST, PATCH and DELETE also validate the
 * CSRF header and a license before writing. Writes are committed first, then a separate read
 * transaction renders the result through the to-JSON helper. Every failure goes to
 * handleExceptions, which aborts any open transaction and maps the exception type to an HTTP
 * status with a JSON error body.
 */
package com.lanvebex.enovia.changerequest.caawebservice.modeler;

import com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom.ImpactAnalysisCAAFromJsonUtils;
import com.lanvebex.enovia.changerequest.caawebservice.jsonutilsto.ImpactAnalysisCAAToJsonUtils;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestIdDoesNotExistException;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisIdDoesNotExistException;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisJsonCAAException;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;
import javax.ejb.Stateless;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each endpoint builds its own context from the request, so no state is kept between calls apart
 * from the shared logger.
 */
@Stateless
@Path("/")
public class ImpactAnalysisCAAWebServices extends RestService{

	/**
	 * The logger is fetched by the fixed name "ChangeRequest", not by this class. Trace messages
	 * include the raw JSON bodies.
	 */
	private static final XLogger _log =  org.slf4j.ext.XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Creates a new analysis under the change request given by pid_cr and returns its JSON with no
	 * optional facets.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Get the JSON Object
	@Produces({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Return JSON Object
	public Response post(@Context final HttpServletRequest req,
			@DefaultValue("") @PathParam(value="pid_cr") final String changeRequestId,
			final String json) throws Exception {
		_log.trace("Entering @POST in ImpactAnalysisCAAWebServices with input : {}, {}", changeRequestId, json);
		matrix.db.Context context = null;
		try {
			// If authentication throws, context stays null, and handleExceptions then skips the
			// abort.
			context = getAuthenticatedContext(req, true);
			// en-US is the fallback whenever the header is absent or empty.
			Locale locale = Locale.forLanguageTag("en-US");
			String acceptLanguageHeader = req.getHeader("Accept-Language");
			if(acceptLanguageHeader != null && !"".equals(acceptLanguageHeader)){
				// Only the first comma-separated entry of Accept-Language is used, read as a
				// language tag. For "fr-FR,en;q=0.8" the locale becomes French, France.
				locale = Locale.forLanguageTag(acceptLanguageHeader.split(",")[0].split(";")[0].trim());
			}
			context.setLocale(locale);
			// CSRF token is mandatory for this resource and is read from the request header
			CSRFToken csrfToken = new CSRFToken();
			csrfToken.setName("ENO_CSRF_TOKEN");
			csrfToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));

			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

			// The CSRF check runs before any transaction starts, so a rejected token leaves
			// nothing to roll back.
			ContextUtil.validateCSRFKey(context, req, csrfToken);
			// Opens an update transaction. The license check and the creation both run inside it,
			// so a failure in either is aborted as a whole.
			context.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
			// Loading the change request comes before parsing the body, because the new analysis
			// is created against it.
			ChangeRequest changeRequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, new BusinessObject(changeRequestId));
			ChangeAnalysis analysis = ImpactAnalysisCAAFromJsonUtils.createImpactAnalysisFromJson(context, json, changeRequest);

			// A failed commit is raised as a plain Exception, so the client gets a 500 and the
			// "Commit failed" message.
			if (!context.commitWithCheck()) {
				throw new Exception("Commit failed");
			}

			// The response is built in a separate read-only transaction after the commit, so it
			// reflects what was actually stored.
			context.start(false);
			String output = ImpactAnalysisCAAToJsonUtils.impactAnalysisToJson(context, analysis, EnumSet.noneOf(ImpactAnalysisCAAFacets.class)).toString();
			// Abort only closes the read transaction; nothing was written in it.
			context.abort();
			return Response.ok(output).build();
		} catch (Exception e) {
			return handleExceptions(context, e);
		}
	}

	/**
	 * Returns one analysis of the change request. Optional facets are chosen through the $fields
	 * query parameter, and this method does no CSRF or license check.
	 */
	@GET
	@Path(value="{pid_ia}")
	@Produces({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Return JSON Object
	public Response get(@Context final HttpServletRequest req,
			@DefaultValue("") @PathParam(value="pid_cr") final String changeRequestId,
			@DefaultValue("") @PathParam(value="pid_ia") final String analysisId,
			@DefaultValue("") @QueryParam("$fields") final String fields) throws Exception{
		_log.trace("Entering @GET in ImpactAnalysisCAAWebServices with input : {}, {}", changeRequestId, analysisId);
		matrix.db.Context context = null;
		try {			
			// Locale handling works the same way as in post.
			context = getAuthenticatedContext(req, true);
			Locale locale = Locale.forLanguageTag("en-US");
			String acceptLanguageHeader = req.getHeader("Accept-Language");
			if(acceptLanguageHeader != null && !"".equals(acceptLanguageHeader)){
				locale = Locale.forLanguageTag(acceptLanguageHeader.split(",")[0].split(";")[0].trim());
			}
			context.setLocale(locale);
			// Read-only transaction: the method never commits and ends with abort on success.
			context.start(false);

			// With $fields empty or absent, the set stays empty and only the base analysis JSON is
			// produced.
			EnumSet<ImpactAnalysisCAAFacets> requestedFields = EnumSet.noneOf(ImpactAnalysisCAAFacets.class);

			// Each facet name is matched as a substring, so separators and order do not matter.
			// For example, "members,impactBasis" selects MEMBERS and IMPACT_BASIS, and an unknown
			// name is ignored.
			if(fields != null && !fields.isEmpty()) {
				if (fields.contains("members"))
					requestedFields.add(ImpactAnalysisCAAFacets.MEMBERS);
				if (fields.contains("customerAttributes"))
					requestedFields.add(ImpactAnalysisCAAFacets.CUSTOMER_ATTRIBUTES);
				if (fields.contains("impactBasis"))
					requestedFields.add(ImpactAnalysisCAAFacets.IMPACT_BASIS);
				if (fields.contains("impactedItems"))
					requestedFields.add(ImpactAnalysisCAAFacets.IMPACTED_ITEMS);
			}

			ChangeRequest changerequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, new BusinessObject(changeRequestId));
			// The analysis is loaded by its own id, and answered only when this change request owns it.
			ChangeAnalysis analysis = new ChangeAnalysis(context, analysisId);
			// Comparison is by the change request's physical id, so the pid_ia analysis must list
			// that id among its owners.
			if (!analysis.getOwningChangeRequestIds(context).contains(changerequest.getPhysicalId())) {
				throw new ImpactAnalysisIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
			}
			// Only the facets requested in $fields are rendered.
			ChangeJsonObjectBuilder jsonResult = ImpactAnalysisCAAToJsonUtils.impactAnalysisToJson(context, analysis, requestedFields);
			String resultString = jsonResult.toString();
			context.abort();
			return Response.ok(resultString).build();
		} catch (Exception e) {
			return handleExceptions(context, e);
		}
	}

	/**
	 * Applies a partial JSON update to an analysis owned by the change request and returns it.
	 */
	@PATCH
	@Path(value="{pid_ia}")
	@Consumes({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Get the JSON Object
	@Produces({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Return JSON Object
	public Response patch(@Context final HttpServletRequest req,
			@DefaultValue("") @PathParam(value="pid_cr") final String changeRequestId,
			@DefaultValue("") @PathParam(value="pid_ia") final String analysisId,
			final String json) throws Exception {
		_log.trace("Entering @PATCH in ImpactAnalysisCAAWebServices with input : {}, {} and {}", changeRequestId, analysisId, json);
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(req, true);
			Locale locale = Locale.forLanguageTag("en-US");
			String acceptLanguageHeader = req.getHeader("Accept-Language");
			if(acceptLanguageHeader != null && !"".equals(acceptLanguageHeader)){
				locale = Locale.forLanguageTag(acceptLanguageHeader.split(",")[0].split(";")[0].trim());
			}
			context.setLocale(locale);
			CSRFToken csrfToken = new CSRFToken();
			csrfToken.setName("ENO_CSRF_TOKEN");
			csrfToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));

			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

			ContextUtil.validateCSRFKey(context, req, csrfToken);
			// Same order as post: CSRF check, then update transaction, then license check.
			context.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

			ChangeRequest changeRequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, new BusinessObject(changeRequestId));
			ChangeAnalysis analysis = new ChangeAnalysis(context, analysisId);
			// An analysis that this change request does not own is answered as one that does not exist.
			if (!analysis.getOwningChangeRequestIds(context).contains(changeRequest.getPhysicalId())) {
				throw new ImpactAnalysisIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
			}
			// The helper reports which facets the patch touched, and that set later decides what
			// the response includes.
			EnumSet<ImpactAnalysisCAAFacets> enumSetPatch = ImpactAnalysisCAAFromJsonUtils.patchImpactAnalysisFromJson(context, json, analysis);

			// A failed commit surfaces as a 500 through handleExceptions, as in post.
			if (!context.commitWithCheck()) {
				throw new Exception("Commit failed");
			}

			context.start(false);
			// Renders the analysis again after the commit, with exactly the facets that were
			// patched. For example, a body that only changed impacted items returns the
			// IMPACTED_ITEMS facet.
			String output = ImpactAnalysisCAAToJsonUtils.impactAnalysisToJson(context, analysis, enumSetPatch).toString();
			context.abort();
			return Response.ok(output).build();
		} catch (Exception e) {
			return handleExceptions(context, e);
		}
	}

	/**
	 * Removes one analysis from the change request; a successful call returns 200 with an empty
	 * body.
	 */
	@DELETE
	@Path(value="{pid_ia}")
	@Produces({MediaType.APPLICATION_JSON ,"application/ds-json"}) // Return JSON Object
	public Response delete(@Context final HttpServletRequest req,
			@DefaultValue("") @PathParam(value="pid_cr") final String changeRequestId,
			@DefaultValue("") @PathParam(value="pid_ia") final String impactAnalysisId) throws Exception{
		_log.trace("Entering @DELETE in ImpactAnalysisCAAWebServices with input : {}, {}", changeRequestId, impactAnalysisId);
		matrix.db.Context context = null;
		try {			
			// Locale, CSRF and license handling match post and patch.
			context = getAuthenticatedContext(req, true);
			Locale locale = Locale.forLanguageTag("en-US");
			String acceptLanguageHeader = req.getHeader("Accept-Language");
			if(acceptLanguageHeader != null && !"".equals(acceptLanguageHeader)){
				locale = Locale.forLanguageTag(acceptLanguageHeader.split(",")[0].split(";")[0].trim());
			}
			context.setLocale(locale);
			CSRFToken csrfToken = new CSRFToken();
			csrfToken.setName("ENO_CSRF_TOKEN");
			csrfToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));

			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

			ContextUtil.validateCSRFKey(context, req, csrfToken);
			context.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

			ChangeRequest changerequest = (ChangeRequest) ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, new BusinessObject(changeRequestId));
			// The deletion API takes a list, so the single path id is wrapped in a one-element
			// list.
			List<String> impactAnalysisIds = new ArrayList<>();
			impactAnalysisIds.add(impactAnalysisId);
			// Deletion goes through the change request object instead of loading the analysis
			// directly.
			changerequest.deleteChangeAnalysises(context, impactAnalysisIds);

			// Without a successful commit the deletion is reported as a 500 and rolled back by
			// handleExceptions.
			if (!context.commitWithCheck()) {
				throw new Exception("Commit failed");
			}

			return Response.ok().build();
		} catch (Exception e) {
			return handleExceptions(context, e);
		}
	}

	/**
	 * Shared error path for all four endpoints: logs the exception, rolls back, and turns the
	 * exception into a JSON body of errorCode (a string) and errorMessage.
	 */
	private Response handleExceptions(matrix.db.Context context, Exception e) {
		_log.catching(e);
		try{
			// Only an open transaction is aborted. A null context or a failure before start()
			// therefore needs no rollback.
			if(context != null && context.isTransactionActive()){
				context.abort();
			}
		}catch(Exception e1){
			// A failing abort is only logged, so the client still gets the error response for the
			// original exception.
			_log.catching(e1);
		}
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		// The instanceof checks are tried in order and the first match decides the status.
		if(e instanceof ImpactAnalysisJsonCAAException){
			jsonObjectBuilder.add("errorCode", "400");
			jsonObjectBuilder.add("errorMessage", e.getMessage());
			return Response.status(Status.BAD_REQUEST).entity(jsonObjectBuilder.build().toString()).build();			
		} else if(e instanceof ChangeCommonCustomizedObjectException){
			jsonObjectBuilder.add("errorCode", "400");
			jsonObjectBuilder.add("errorMessage", e.getMessage());
			return Response.status(Status.BAD_REQUEST).entity(jsonObjectBuilder.build().toString()).build();			
		} else if(e instanceof JsonWebApplicationException){
			// Authentication failures get a fixed message instead of the exception text.
			jsonObjectBuilder.add("errorCode", "401");
			jsonObjectBuilder.add("errorMessage" , "Missing or incorrect security context");
			return Response.status(Status.UNAUTHORIZED).entity(jsonObjectBuilder.build().toString()).build();			
		} else if(e instanceof FoundationException){
			jsonObjectBuilder.add("errorCode", "403");
			jsonObjectBuilder.add("errorMessage" , e.getMessage());
			return Response.status(Status.FORBIDDEN).entity(jsonObjectBuilder.build().toString()).build();			
		}  else if(e instanceof ChangeRequestIdDoesNotExistException){
			jsonObjectBuilder.add("errorCode", "404");
			jsonObjectBuilder.add("errorMessage", e.getMessage());
			return Response.status(Status.NOT_FOUND).entity(jsonObjectBuilder.build().toString()).build();
		}  else if(e instanceof ImpactAnalysisIdDoesNotExistException){
			jsonObjectBuilder.add("errorCode", "404");
			jsonObjectBuilder.add("errorMessage", e.getMessage());
			return Response.status(Status.NOT_FOUND).entity(jsonObjectBuilder.build().toString()).build();
		} else{
			jsonObjectBuilder.add("errorCode", "500");
			jsonObjectBuilder.add("errorMessage", e.getMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(jsonObjectBuilder.build().toString()).build();
		}
	}
}
