/*
 * REST endpoints at changecommon/applicability/{pid} read and set an object's applicability as
 * JSON. Each handler gets an authenticated database context and opens a transaction. It hands the
 * JSON work to ChangeCommonApplicabilityProcessor and then ends the transaction. Any exception
 * goes to buildKoResponseFromException, which aborts an open transaction and returns a JSON error
 * body.
 */
package com.lanvebex.enovia.unifiedchange.webservices;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonApplicabilityProcessor;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/changecommon")
public class ChangeApplicabilityCommonWebServices extends RestService {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	@Path("/applicability/{pid}")
	@GET
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response get(@Context HttpServletRequest request,
			 			@DefaultValue("") @PathParam("pid") String pid) throws Exception {
		_log.trace("Entering @GET API changecommon/applicability pid: {}", pid);
		matrix.db.Context ctx = null;
		try {
			ctx = getAuthenticatedContext(request,true);
			// A non-update transaction, aborted after the read because nothing is to be saved.
			ctx.start(false);
			String strOutJson = ChangeCommonApplicabilityProcessor.getApplicabilityFromObjectIdToJson(ctx, ChangeJsonUtil.unmarshallPid(pid));
			ctx.abort();
			return Response.ok(strOutJson).build();
		}catch (Exception e) {
			_log.catching(e);
			// ctx is still null here if authentication itself failed, and
			// buildKoResponseFromException checks for that.
			return buildKoResponseFromException(ctx, e);
		}
	}
	
	@Path("/applicability/{pid}")
	@PATCH
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response patch(@Context HttpServletRequest request,
			 			@DefaultValue("") @PathParam("pid") String pid,
			 			String json) throws Exception {
		_log.trace("Entering @PATCH API changecommon/applicability pid: {} and json: {}", pid, json);
		matrix.db.Context ctx = null;
		try {
			ctx = getAuthenticatedContext(request,true);
			// An update transaction, committed only if the processor returned without throwing.
			ctx.start(true);
			String strOutJson = ChangeCommonApplicabilityProcessor.setApplicabilityOnObjectIdFromJson(ctx, ChangeJsonUtil.unmarshallPid(pid), json);
			ctx.commitWithCheck();
			return Response.ok(strOutJson).build();
		}catch (Exception e) {
			_log.catching(e);
			return buildKoResponseFromException(ctx, e);
		}
	}	
	
	/**
	 * Builds the error response for either handler. First it aborts the caller's transaction if
	 * one is active, and it logs and ignores any failure in that abort so the original error is
	 * still reported. A JsonWebApplicationException becomes HTTP 401 with body
	 * {"errorCode":"401","errorMessage":"Missing or incorrect security context"}. Every other
	 * exception becomes HTTP 500 carrying the exception's own message.
	 */
	public static Response buildKoResponseFromException(matrix.db.Context ctx,
			Exception ex) {
		_log.trace("buildKoResponseFromException changecommon/applicability start");
		try {
			if (ctx != null && ctx.isTransactionActive()) {
				ctx.abort();
			}
		}catch(Exception e) {
			_log.catching(e);
		}
		JsonObjectBuilder oErrorObjectBuilder = Json.createObjectBuilder();
		if (ex instanceof JsonWebApplicationException) {
			oErrorObjectBuilder.add("errorCode", "401");
			oErrorObjectBuilder.add("errorMessage", "Missing or incorrect security context");
			return Response.status(Response.Status.UNAUTHORIZED).entity(oErrorObjectBuilder.build().toString()).build();
		}
		oErrorObjectBuilder.add("errorCode", "500");
		oErrorObjectBuilder.add("errorMessage", ex.getMessage());
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(oErrorObjectBuilder.build().toString()).build();
	}	

}
