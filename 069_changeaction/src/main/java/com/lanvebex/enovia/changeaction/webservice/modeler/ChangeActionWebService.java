/*
 * Exposes create, read, update and lifecycle endpoints for a change action. Each handler
 * authenticates, copies the request locale into the matrix context and opens a transaction;
 * handlers addressing an existing object first decode the pid path segment with
 * FromJsonUtils.unmarshallPid. Writes run in a start(true) transaction that is committed, and
 * handlers that return the changed object then open a second start(false) transaction to render it
 * and abort that one. The GET handler turns query flags into a ChangeActionFacets instance that
 * decides which parts of the object JsonResponseOutput renders. Any exception is logged and
 * converted by ChangeActionResponses into an error response rather than propagated.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.ChangeActionFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils.ChangeActionFacets;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/changeaction")
public class ChangeActionWebService extends RestService {
	/**
	 * Trace and error entries here go to the logger named after ChangeAction, not the modeler
	 * class used by the sibling services.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * Every query flag defaults to "0", and only the exact string "1" switches a plain facet on,
     * so "true" or "01" leave it off; realized and flowdown are read differently below.
     */
    @Path("/{pid}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response get(@Context HttpServletRequest request,
    					@PathParam("pid") @DefaultValue("") String pid,
                        @QueryParam("attributes") @DefaultValue("0") String attributes,
                        @QueryParam("changeOrder") @DefaultValue("0") String changeOrder,
                        @QueryParam("applicability") @DefaultValue("0") String applicability,
                        @QueryParam("referentials") @DefaultValue("0") String referentials,
                        @QueryParam("proposed") @DefaultValue("0") String proposed,
                        @QueryParam("realized") @DefaultValue("0") String realized,
                        @QueryParam("people") @DefaultValue("0") String people,
                        @QueryParam("context") @DefaultValue("0") String context,
                        @QueryParam("editability") @DefaultValue("0") String editability,
                        @QueryParam("reasonForCancel") @DefaultValue("0") String reasonForCancel,
                        @QueryParam("reasonForTransfer") @DefaultValue("0") String reasonForTransfer,
                        @QueryParam("reasonForOnHoldResume") @DefaultValue("0") String reasonForOnHoldResume,
                        @QueryParam("lastApprovalRoute") @DefaultValue("0") String lastApprovalRoute,
                        @QueryParam("allApprovalRoutes") @DefaultValue("0") String allApprovalRoutes,
                        @QueryParam("flowdown") @DefaultValue("0") String flowdown) throws Exception {
    	_log.trace("Entering @GET API changeaction pid: {}", pid);
    	// The matrix context is named matrixContext because this method's query parameter String
    	// context already takes that name.
    	matrix.db.Context matrixContext = null;
        try {
            matrixContext = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(matrixContext, request);
            matrixContext.start(false);
            
            // If decoding or lookup throws, control goes to the catch block and an error response
            // is returned.
            ChangeAction changeAction = ChangeActionServices.getChangeAction(matrixContext, FromJsonUtils.unmarshallPid(pid));
            
            // A fresh facet object is made for each request; fields not set below keep whatever
            // initial values ChangeActionFacets gives them.
            ChangeActionFacets facet = new ChangeActionFacets();
            facet.attributes = attributes.equals("1");
            facet.referentials = referentials.equals("1");
            facet.proposed = proposed.equals("1");
            // realized has three forms: "0" selects no realized kind, "1" selects all three, and
            // any other value is parsed as an integer mask.
            if (realized.equals("1")) {
                facet.realizedDefault = true;
                facet.realizedRejected = true;
                facet.realizedTransferred = true;
            } else if (!realized.equals("0")) {
                // any other value is a bit mask selecting the realized kinds
                int realizedVal = Integer.parseInt(realized);
                // Only bits 0x2, 0x4 and 0x8 are tested, so bit 0x1 has no effect: realized=6 sets
                // default and rejected, realized=3 sets only default, and realized=01 parses to 1
                // and selects nothing. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException, which the catch turns into an error response.
                if ((realizedVal & 0x2) != 0) {
                    facet.realizedDefault = true;
                }
                if ((realizedVal & 0x4) != 0) {
                    facet.realizedRejected = true;
                }
                if ((realizedVal & 0x8) != 0) {
                    facet.realizedTransferred = true;
                }
            }
            facet.people = people.equals("1");
            facet.changeOrder = changeOrder.equals("1");
            facet.applicability = applicability.equals("1");
            facet.context = context.equals("1");
            facet.editability = editability.equals("1");
            facet.reasonForCancel =reasonForCancel.equals("1");
            facet.reasonForTransfer =reasonForTransfer.equals("1");
            facet.reasonForOnHoldResume =reasonForOnHoldResume.equals("1");
            facet.lastApprovalRoute =lastApprovalRoute.equals("1");
            facet.allApprovalRoutes =allApprovalRoutes.equals("1");
            // flowdown is a level, not a boolean: "1" and "2" map to 1 and 2, and any other value
            // leaves the field at its initial value.
            if (flowdown.equals("1")) {
            	facet.flowdown = 1;
            } else if (flowdown.equals("2")) {
            	facet.flowdown = 2;
            }
            
            // Rendering happens before abort so it reads inside the open transaction; abort then
            // ends the transaction after the JSON string is already built.
            String response = JsonResponseOutput.getChangeActionResponse(matrixContext, changeAction, facet).toString();
            matrixContext.abort();
            return ChangeActionResponses.buildOkResponse(response);
        } catch(Exception e) {
            _log.catching(e);
    	    return ChangeActionResponses.buildKoResponseFromException(matrixContext,e);
        }
    }

    /**
     * Update properties of a Change Action
     */
    @Path("/{pid}")
    @PATCH
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response patch(@Context HttpServletRequest request,
    					@PathParam("pid") @DefaultValue("") String pid,
                        String messageIn) throws Exception {
    	// The PATCH and PUT handlers on /{pid} run identical sequences of calls; neither treats
    	// the body as partial or full by itself, which is left to updateChangeActionFromJson.
    	_log.trace("Entering @PATCH API changeaction pid: {} and json: {}", pid, messageIn);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(true);
            
            ChangeAction changeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid));
            
            ChangeActionFacets facets = new ChangeActionFacets();
            ECMReport report = new ECMReport();
            // report and the initially empty facets go to the update and then, as the same
            // instances, to the response builder, so whatever the update stores in them shapes the
            // response and its error report.
            ChangeActionFromJsonUtils.updateChangeActionFromJson(context, report, changeAction, messageIn, facets);
            // The update is committed before rendering, so the response is built from committed
            // data in a second transaction.
            context.commit();
            // commit ended the update transaction, so a new one is opened for the read; this one
            // is only aborted, never committed.
            context.start(false);
            
            String response = JsonResponseOutput.getChangeActionResponseWithErrorReport(context, changeAction, facets, report).toString();
            context.abort();
            return ChangeActionResponses.buildOkResponse(response);
        } catch(Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context,e);
        }
    }

    /**
     * Update properties of a Change Action
     */
    @Path("/{pid}")
    @PUT
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response put(@Context HttpServletRequest request,
    					@PathParam("pid") @DefaultValue("") String pid,
                        String messageIn) throws Exception {
    	
    	// Same flow as the PATCH handler: update and commit in one transaction, then render the
    	// result with its report in a second transaction that is aborted.
    	_log.trace("Entering @PUT API changeaction pid: {} and json: {}", pid, messageIn);
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(true);
            
            ChangeAction changeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid));
            
            ChangeActionFacets facets = new ChangeActionFacets();
            ECMReport report = new ECMReport();
            ChangeActionFromJsonUtils.updateChangeActionFromJson(context, report, changeAction, messageIn, facets);
            context.commit();
            context.start(false);
            
            String response = JsonResponseOutput.getChangeActionResponseWithErrorReport(context, changeAction, facets, report).toString();
            context.abort();
            return ChangeActionResponses.buildOkResponse(response);
        } catch(Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context,e);
        }
    }
    
    /**
     * Create a Change
     */
    @POST
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response create(@Context HttpServletRequest request,
                           String messageIn) throws Exception {
    	
    	// Creates a change action from the JSON body; no pid is involved, and the new object is
    	// what createChangeActionFromJson returns.
    	_log.trace("Entering @POST API changeaction message: {}", messageIn);
		
    	matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
			// The body is parsed into a JsonObject first, and the creation call receives that
			// object rather than the raw string.
			JsonObject input = FromJsonUtils.getJsonObjectFromInputString(messageIn);
			ChangeActionFacets facets = new ChangeActionFacets();
			ECMReport report = new ECMReport();
			ChangeAction changeAction = ChangeActionFromJsonUtils.createChangeActionFromJson(context, report, input, facets);
			// The new object is committed first, then rendered with the same facets and report in
			// a fresh transaction that is aborted.
			context.commit();
			context.start(false);
			
            String response = JsonResponseOutput.getChangeActionResponseWithErrorReport(context, changeAction, facets, report).toString();
			
            context.abort();
			return ChangeActionResponses.buildOkResponse(response);
		} catch(Exception e) {
			_log.catching(e);
	        // context may still be null here when authentication is what threw.
	        return ChangeActionResponses.buildKoResponseFromException(context,e);
		}
	}

    /**
     * Cancels a change action; the reason comes from the reason query parameter or from the JSON
     * body, and success returns a bare 200 with no body.
     */
    @Path("/{pid}/cancel")
    @PUT
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON})
	public Response changeActionCancel(@Context HttpServletRequest request,
										@PathParam("pid") @DefaultValue("") String pid,
										@DefaultValue("") @QueryParam("reason") String reason,
										String jsonReasonForCancel) throws Exception {
		_log.trace("Entering @PUT API resume pid: {} ", pid);
		
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
            ChangeAction changeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid));

            // A non-empty query reason wins and the body is ignored, e.g. ?reason=obsolete; with
            // no query reason, the body's reasonForCancel field is read, with "" passed as the
            // default value.
            if(reason != null && !reason.isEmpty()) {
                changeAction.cancel(context, reason);
            }else {
            	 String cancelReason = FromJsonUtils.getValueJsonFromInputString(jsonReasonForCancel, "reasonForCancel","");
            	 changeAction.cancel(context, cancelReason);
            }
			context.commit();
			
			// Nothing about the cancelled object is returned; only the status code reports
			// success.
			return Response.status(200).build();
		} catch(Exception ex) {
			_log.catching(ex);
			return ChangeActionResponses.buildKoResponseFromException(context,ex);
		}
	}
    
    /**
     * Puts a change action on hold, taking the reason the same way cancel does; the body key here
     * is reasonForOnHoldResume, which resume also reads.
     */
    @PUT
    @Path("/{pid}/setOnHold")
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON})
	public Response changeActionOnHold(@Context HttpServletRequest request,
										@PathParam("pid") @DefaultValue("") String pid,
										@QueryParam("reason") @DefaultValue("") String reason,
										String jsonReasonForOnHold) throws Exception {
		_log.trace("Entering @PUT API resume pid: {}", pid);
		
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
			ChangeAction changeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid));
            if(reason != null && !reason.isEmpty()) {
                changeAction.setOnHold(context, reason);
            }else {
           	 String onHoldReason = FromJsonUtils.getValueJsonFromInputString(jsonReasonForOnHold, "reasonForOnHoldResume","");
           	 changeAction.setOnHold(context, onHoldReason);
           }
			context.commit();
			
			return Response.status(200).build();
		} catch(Exception ex) {
			_log.catching(ex);
			return ChangeActionResponses.buildKoResponseFromException(context,ex);
		}
	}
    
    /**
     * Resumes a change action; as in the other lifecycle calls, a non-empty query reason is used,
     * and otherwise reasonForOnHoldResume is read from the body.
     */
    @PUT
    @Path("/{pid}/resume")
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON})
	public Response changeActionResume(@Context HttpServletRequest request,
										@PathParam("pid") @DefaultValue("") String pid,
										@QueryParam("reason") @DefaultValue("") String reason,
										String jsonReasonForResume) throws Exception {
		_log.trace("Entering @PUT API resume pid: {}", pid);
		
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
			ChangeAction changeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid));
            if(reason != null && !reason.isEmpty()) {
                changeAction.resume(context, reason);
            }else {
              	 String resumeReason = FromJsonUtils.getValueJsonFromInputString(jsonReasonForResume, "reasonForOnHoldResume","");
              	 changeAction.resume(context, resumeReason);
              }
            // Commit runs only after resume returns; an exception from resume skips it and yields
            // the error response.
            context.commit();
			
			return Response.status(200).build();
		} catch(Exception ex) {
			_log.catching(ex);
			return ChangeActionResponses.buildKoResponseFromException(context,ex);
		}
	}

    /**
     * Synchronizes one change action identified by pid and returns the JSON string produced by
     * synchronizeChangeAction, all within one committed transaction.
     */
    @PUT
    @Path("/{pid}/synchronize")
    @Produces({MediaType.APPLICATION_JSON})
	public Response changeActionSynchronize(@Context HttpServletRequest request,
											@PathParam("pid") @DefaultValue("") String pid,
											@QueryParam("reason") @DefaultValue("") String reason) throws Exception {
    	
		_log.trace("Entering @PUT API synchronize pid: {}", pid);
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			
			// The decoded pid goes straight to synchronizeChangeAction, without loading the object
			// through ChangeActionServices first.
			String response = ChangeActionFromJsonUtils.synchronizeChangeAction(context, FromJsonUtils.unmarshallPid(pid));
			context.commit();
			return ChangeActionResponses.buildOkResponse(response);
		} catch(Exception e) {
			_log.catching(e);
	        return ChangeActionResponses.buildKoResponseFromException(context,e);
		}
	}

    /**
     * Runs the change action's automation step in an update transaction and answers with a bare
     * 200 on success.
     */
    @PUT
    @Path("/{pid}/automation")
    @Produces({MediaType.APPLICATION_JSON})
	public Response changeActionAutomation(@Context HttpServletRequest request,
											@PathParam("pid") @DefaultValue("") String pid) throws Exception {
    	
		_log.trace("Entering @PUT API automation pid: {}", pid);
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(request,true);
			JsonResponseOutput.setContextLocaleFromRequest(context, request);
			context.start(true);
			// The object is loaded and its automation invoked in one expression; nothing from the
			// call is returned to the client.
			ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(pid)).changeActionAutomation(context);
			context.commit();
			return 	Response.status(200).build();
		} catch(Exception e) {
			_log.catching(e);
	        return ChangeActionResponses.buildKoResponseFromException(context,e);
		}
	}
}
