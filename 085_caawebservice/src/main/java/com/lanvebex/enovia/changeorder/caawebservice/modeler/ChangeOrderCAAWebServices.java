/*
 * Exposes change orders over REST under /changeorder: create, read, patch, and the cancel, hold
 * and resume actions, all exchanging JSON. Every handler authenticates the request and sets a
 * locale from the Accept-Language header. The write handlers then check the ENO_CSRF_TOKEN header,
 * open an update transaction, check for a full license, hand the body to
 * ChangeOrderCAAFromJsonUtils and commit. Create, read and patch build their reply with
 * ChangeOrderCAAToJsonUtils inside a read transaction that is then aborted, while the three
 * actions reply with only the cestamp. Every exception goes to handleExceptions, which aborts any
 * open transaction and turns the exception type into an HTTP status with a JSON errorCode and
 * errorMessage.
 */
package com.lanvebex.enovia.changeorder.caawebservice.modeler;

import com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom.ChangeOrderCAAFromJsonUtils;
import com.lanvebex.enovia.changeorder.caawebservice.jsonutilsto.ChangeOrderCAAToJsonUtils;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderIdDoesNotExistException;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderJsonCAAException;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.EnumSet;
import java.util.Locale;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *  <h1>ChangeOrderCAAWebServices</h1>
 *  The ChangeOrderCAAWebServices class implements the modeler API to manipulate their Change Orders Objects.
 * 
 */

@Path("/changeorder")
public class ChangeOrderCAAWebServices extends RestService {

	/**
	 * One logger shared by all handlers: trace records each entry with its raw inputs, and
	 * catching records the exceptions handleExceptions receives.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	/**
	 * Creates a change order from the JSON body and returns it serialized with an empty facet set,
	 * so none of the optional facet sections are requested.
	 */
	@POST
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response post(
			@Context HttpServletRequest req
			, String inData
			) throws Exception
	{
		_log.trace("Entering @POST in ChangeOrderCAAWebServices with input : {}", inData);

		// Declared outside the try so that handleExceptions gets the context; it is still null if
		// authentication throws, and handleExceptions then skips the abort.
		matrix.db.Context ctx = null; 
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				// Only the first tag of Accept-Language is used, without its quality suffix;
				// "fr-FR,en;q=0.8" gives the locale fr-FR. An absent or empty
				// header keeps "en-US".
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);
			
			// The token value comes straight from the request header and is null when the header
			// is absent; validateCSRFKey makes the decision on it.
			CSRFToken cSRFToken = new CSRFToken();
			cSRFToken.setName("ENO_CSRF_TOKEN");
			cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}",req.getHeader("ENO_CSRF_TOKEN") != null);
			
			// Validation runs before ctx.start(true), so a request that fails it never opens a
			// write transaction; a JsonWebApplicationException from here becomes a 401 in
			// handleExceptions.
			ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
            // The license check and the creation both run inside this update transaction, so a
            // failure in either is rolled back by the abort in handleExceptions.
            ctx.start(true);
            
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
            
			ChangeOrder changeOrder = ChangeOrderCAAFromJsonUtils.createChangeOrderFromJson(ctx, inData);
	        
			// A false result from commitWithCheck becomes a plain Exception, which falls through
			// to the 500 branch of handleExceptions.
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			ctx.start(false);

			// Reopen a read transaction to serialize the committed change order
			String returnToClient = ChangeOrderCAAToJsonUtils.changeOrderToJson(ctx, changeOrder, EnumSet.noneOf(ChangeOrderCAAFacets.class)).toString();
	        // The read transaction only served serialization, so it is aborted rather than
	        // committed before the response is built.
	        ctx.abort();
	        return Response.ok(returnToClient).build();

		}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}

	/**
	 * Returns one change order as JSON with the facets named in $fields; it uses only a read
	 * transaction and does no CSRF or license check.
	 */
	@GET
	@Path("/{pid}")
	@Produces({ "application/json","application/ds-json" })
	public Response get(@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String pid
			, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception
	{
		_log.trace("Entering @GET in ChangeOrderCAAWebServices with input : {}", pid);
		matrix.db.Context ctx = null;
		
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);
            ctx.start(false);
            // Starts empty, so an absent or empty $fields (default "") requests no facets.
            EnumSet<ChangeOrderCAAFacets> facets = EnumSet.noneOf(ChangeOrderCAAFacets.class);
            // Matching uses substring search, so names can appear in any order and with any
            // separator, and unknown names are ignored: "members,dependencies" gives MEMBERS and
            // DEPENDENCIES, and "allmembers" also gives MEMBERS.
            if ( fields != null && fields.isEmpty() == false ) {
	            if ( fields.contains("members")) {
	            	facets.add(ChangeOrderCAAFacets.MEMBERS);
	            }
	            if ( fields.contains("customerAttributes")) {
	            	facets.add(ChangeOrderCAAFacets.CUSTOMER_ATTRIBUTES);
	            }
	            if ( fields.contains("orchestratedChanges")) {
	            	facets.add(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES);
	            }
	            if ( fields.contains("governingChange")) {
	            	facets.add(ChangeOrderCAAFacets.GOVERNING_CHANGE);
	            }
	            if ( fields.contains("implementedChanges")) {
	            	facets.add(ChangeOrderCAAFacets.IMPLEMENTED_CHANGES);
	            }
	            if ( fields.contains("answeredIssues")) {
	            	facets.add(ChangeOrderCAAFacets.ANSWERED_ISSUES);
	            }
	            if ( fields.contains("dependencies")) {
	            	facets.add(ChangeOrderCAAFacets.DEPENDENCIES);
	            }
            }
            // The pid is wrapped in a BusinessObject and loaded through the factory, with the
            // result cast to ChangeOrder; if loading throws ChangeOrderIdDoesNotExistException,
            // the client gets a 404.
            String returnToClient = ChangeOrderCAAToJsonUtils.
            										changeOrderToJson( ctx
            														 , (ChangeOrder) ChangeOrderFactory.createChangeOrderFactory().retrieveChangeOrderFromDatabase(ctx, new BusinessObject(pid))
            														 , facets
            														 ).
					toString();
            // Ends the read transaction opened above; nothing was written, so no commit is needed.
            ctx.abort();
            
            return Response.ok(returnToClient).build();
    	}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}

	/**
	 * Applies a JSON patch to an existing change order inside one update transaction, then returns
	 * it serialized with the facets that patchChangeOrderFromJson returns.
	 */
	@PATCH
	@Path("/{pid}")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response patch(
			@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String changeorderId
			, String inData
			) throws Exception
	{
		_log.trace("Entering @PATCH in ChangeOrderCAAWebServices with input : {} and {}", changeorderId, inData);

		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);
			
			CSRFToken cSRFToken = new CSRFToken();
			cSRFToken.setName("ENO_CSRF_TOKEN");
			cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}",req.getHeader("ENO_CSRF_TOKEN") != null);
			
			
			ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
            ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
            
			// Loading happens after ctx.start(true) so that the load and the patch share one
			// transaction.
			ChangeOrder changeOrder = new ChangeOrderServices().retrieveChangeOrderFromDatabase(ctx, new BusinessObject(changeorderId));
			// The returned facet set decides which sections the reply contains, so what the patch
			// touched shapes the response.
			EnumSet<ChangeOrderCAAFacets> facets = ChangeOrderCAAFromJsonUtils.patchChangeOrderFromJson( ctx, inData,changeOrder);  
			
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			// A new read transaction is needed because the commit ended the update transaction,
			// and changeOrderToJson reads through ctx.
			ctx.start(false);
			
			// Reopen a read transaction to serialize the committed change order
    		String returnToClient = ChangeOrderCAAToJsonUtils.changeOrderToJson(ctx, changeOrder, facets).toString();
            ctx.abort();
	  		
            return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}

	/**
	 * Cancels the change order, passing the body to cancelChangeOrder, and replies with only its
	 * cestamp.
	 */
	@POST
	@Path("/{pid}/cancel")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response cancel(
			@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String changeorderId
			, String inData
			) throws Exception
	{
		_log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", changeorderId, inData);

		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);

			CSRFToken cSRFToken = new CSRFToken();
			cSRFToken.setName("ENO_CSRF_TOKEN");
			cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}",req.getHeader("ENO_CSRF_TOKEN") != null);
			
			
			ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
            ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
            
			ChangeOrder changeOrder = new ChangeOrderServices().retrieveChangeOrderFromDatabase(ctx, new BusinessObject(changeorderId));
			ChangeOrderCAAFromJsonUtils.cancelChangeOrder( ctx, inData, changeOrder);  
	        
			// Unlike post and patch, no read transaction is reopened after the commit; the reply
			// is built from changeOrder.getceStamp() alone.
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			
    		// The cestamp is placed in the JSON string by concatenation, so it goes out exactly as
    		// getceStamp returns it.
    		String returnToClient = "{\"cestamp\":\"" + changeOrder.getceStamp()+"\"}";
	  		
            return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}

	/**
	 * Puts the change order on hold through holdChangeOrder in one update transaction and replies
	 * with only its cestamp.
	 */
	@POST
	@Path("/{pid}/hold")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response hold(
			@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String changeorderId
			, String inData
			) throws Exception
	{
		_log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", changeorderId, inData);

		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);
			
			CSRFToken cSRFToken = new CSRFToken();
			cSRFToken.setName("ENO_CSRF_TOKEN");
			cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}",req.getHeader("ENO_CSRF_TOKEN") != null);

			ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
            ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
            
			ChangeOrder changeOrder = new ChangeOrderServices().retrieveChangeOrderFromDatabase(ctx, new BusinessObject(changeorderId));
			ChangeOrderCAAFromJsonUtils.holdChangeOrder( ctx, inData, changeOrder);  
	        
			// The commit comes before the cestamp is read, so a failed commit sends back an error
			// instead of a stamp.
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			
    		String returnToClient = "{\"cestamp\":\"" + changeOrder.getceStamp()+"\"}";
	  		
            return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}
	
	/**
	 * Resumes a change order through resumeChangeOrder in one update transaction and replies with
	 * only its cestamp, the same flow as cancel and hold.
	 */
	@POST
	@Path("/{pid}/resume")
	@Consumes({ "application/json","application/ds-json" })
	@Produces({ "application/json","application/ds-json" })
	public Response resume(
			@Context HttpServletRequest req
			, @DefaultValue("") @PathParam("pid") String changeorderId
			, String inData
			) throws Exception
	{
		_log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", changeorderId, inData);

		matrix.db.Context ctx = null;
		try
		{
			ctx = this.getAuthenticatedContext(req, true);
			Locale locale=Locale.forLanguageTag("en-US");
			String clientHeader=req.getHeader("Accept-Language");
			if(clientHeader!=null && !"".equals(clientHeader)){
				locale=Locale.forLanguageTag(clientHeader.split(",")[0].split(";")[0].trim());
			}
			ctx.setLocale(locale);

			CSRFToken cSRFToken = new CSRFToken();
			cSRFToken.setName("ENO_CSRF_TOKEN");
			cSRFToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
			_log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}",req.getHeader("ENO_CSRF_TOKEN") != null);
			
			
			ContextUtil.validateCSRFKey(ctx, req, cSRFToken);
            ctx.start(true);
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
            
			ChangeOrder changeOrder = new ChangeOrderServices().retrieveChangeOrderFromDatabase(ctx, new BusinessObject(changeorderId));
			ChangeOrderCAAFromJsonUtils.resumeChangeOrder( ctx, inData, changeOrder);  
	        
			// A false result here gives the generic 500 response, after handleExceptions aborts
			// the transaction if it is still active.
			if (!ctx.commitWithCheck()) throw new Exception("Commit failed");
			
    		String returnToClient = "{\"cestamp\":\"" + changeOrder.getceStamp()+"\"}";
	  		
            return Response.ok(returnToClient).build();
		}
		catch (Exception ex)
		{
			Response resp = handleExceptions(ctx, ex);
			return resp;
		}
	}
	
	
	/**
	 * Turns any handler exception into a JSON error response. The type checks run in order and the
	 * first match wins, so a subclass of a type checked earlier gets that earlier status.
	 */
	private Response handleExceptions(matrix.db.Context context, Exception e){
		_log.catching(e);
		try {
			// The guard covers a null context, when authentication failed, and a transaction
			// already ended, such as after a successful commit in the action handlers.
			if (context != null && context.isTransactionActive()) {
				context.abort();
			}
		}catch (Exception nested) {
			_log.catching(nested);
		}
		
		JsonObjectBuilder build = Json.createObjectBuilder();
		if(e instanceof ChangeOrderJsonCAAException )
		{
			 // errorCode holds the status as a string, such as "400", not as a JSON number.
			 build.add("errorCode", "400");
			 build.add("errorMessage",e.getMessage());
				return Response.status(Response.Status.BAD_REQUEST)
						.entity(build.build().toString())
						.build();
		}else if(e instanceof ChangeCommonCustomizedObjectException){
			build.add("errorCode", "400");
			build.add("errorMessage",e.getMessage());
		
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(build.build().toString())
					.build();
		}else if(e instanceof JsonWebApplicationException){ // Catched during Security Validation
			build.add("errorCode", "401");
			// This branch sends a fixed message instead of the exception message.
			build.add("errorMessage","Missing or incorrect security context");
			return Response.status(Response.Status.UNAUTHORIZED)
					.entity(build.build().toString()).build();
		} else if(e instanceof FoundationException){
			 build.add("errorCode", "403");
			 build.add("errorMessage",e.getMessage());
			return Response.status(Response.Status.FORBIDDEN)
					.entity(build.build().toString())
					.build();
		} else if(e instanceof ChangeOrderIdDoesNotExistException){
			build.add("errorCode", "404");
			build.add("errorMessage",e.getMessage());
		
			return Response.status(Response.Status.NOT_FOUND)
					.entity(build.build().toString())
					.build();
		}
		// Any other exception, including the "Commit failed" ones thrown by the handlers, ends
		// here as a 500 carrying the exception message.
		build.add("errorCode", "500");
		build.add("errorMessage",e.getMessage());
	
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
				.entity(build.build().toString())
				.build();
	}
}
