/*
 * Base for the REST services here: it times each call and wraps every reply in one JSON envelope.
 * initService resets and starts the per-instance timer, and endService marks its end. The
 * buildResponse helpers then build a body holding TIMING, STATUS (OK or FAIL), an optional MSG and
 * an optional RESULT, and send it with no-cache headers.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.logging.Logger;

public class cRestService extends RestService {
	//
	// result strings
	//
	protected static final String REPLY_STR_UNKNOWN = "UNKNOWN";
	protected static final String REPLY_STR_OK = "OK";
	protected static final String REPLY_STR_AUTH_FAIL = "Authorization Failure";
	protected static final String REPLY_STR_CMD_FAIL = "CMD Failed";

	protected static final int HTTP_RESPONSE_CODE_OK = 200; 
	protected static final int HTTP_RESPONSE_CODE_UNAUTH = 401; 
	protected static final int HTTP_RESPONSE_CODE_INTERNAL_ERROR = 500; 
	protected static final int HTTP_RESPONSE_CODE_SVC_UNAVAIL = 503; 
	
	/**
	 * The logger is named after RestService, and subclasses may hide it with their own.
	 */
	protected static final Logger _logger = Logger.getLogger(RestService.class.toString());

	/**
	 * There is one timer per service instance, so initService resets it at the start of each call.
	 */
	protected cs2Timer _timer = new cs2Timer() ;
	
	protected cRestService() { 
		super();
		
	}
	
	protected void initService(String serviceName) {
		cs2Utils.dbgout(_logger, "handling ", serviceName);
		_timer.reset();
		_timer.startTimer("REST_SERVICE_CALL");
	}
	
	protected void endService() {
		_timer.markEndTime("REST_SERVICE_CALL", "SvcTimeMS");
	}
	
	
	protected Response buildResponse_svcFailed() {
		return buildResponse(HTTP_RESPONSE_CODE_OK, false, null, REPLY_STR_CMD_FAIL); 
	}
	/**
	 * Service failures are signalled by STATUS FAIL in the body while the HTTP status stays 200.
	 */
	protected Response buildResponse_svcFailed(String strMsg) {
		return buildResponse(HTTP_RESPONSE_CODE_OK, false, null, strMsg); 
	}	
	
	protected Response buildResponse_authFailed() {

		// Only authorization failures use a non-200 status.
		return buildResponse(HTTP_RESPONSE_CODE_UNAUTH, false, null, REPLY_STR_AUTH_FAIL); 
	}
	protected Response buildResponse_OKOBJ(Object obj) {
		return buildResponse(HTTP_RESPONSE_CODE_OK, true, obj, null); 
	}
	protected Response buildResponse_OKMSG(String msg) {
		return buildResponse(HTTP_RESPONSE_CODE_OK, true, null, msg); 		
	}

	
	/**
	 * Builds the json timing/status/message/result reply to return 
	 * from REST request
	 * 
	 * @param httpResponseCode
	 * @param b
	 * @param obj
	 * @param strMessage
	 * @return
	 */
	private Response buildResponse(int httpResponseCode, boolean b, Object obj, String strMessage)
	{
		// build response 
		boolean isJsonResult = false;
		JsonObjectBuilder rjo = Json.createObjectBuilder();

		// The timer's JSON is included whether or not endService ran.
		rjo.add("TIMING", _timer.toJsonObject());
		rjo.add("STATUS", b ? "OK" : "FAIL");
		
		// Null or empty messages leave MSG out of the body.
		if (strMessage != null && strMessage.length() > 0) {
			rjo.add("MSG", strMessage);
		}
		
		// A JsonObject result is nested as JSON; any other object is sent as its toString text.
		if (obj != null) {
			if (obj instanceof JsonObject) {
				isJsonResult = true;
				JsonObject jo_result = (JsonObject) obj;
				rjo.add("RESULT", jo_result);
			} else {				
				rjo.add("RESULT", obj.toString());
			}
		}

		Response.ResponseBuilder respBuilder = Response.status(httpResponseCode).entity(rjo.build());
		
		// The content type is set explicitly only for JsonObject results.
		if (isJsonResult) {
			respBuilder.type("application/json");
	
		}
		// These headers, together with an Expires date at the epoch, ask clients and proxies not
		// to cache the reply.
		respBuilder.header("Cache-Control","max-age=0, no-cache, no-store, must-revalidate");
	    respBuilder.header("Pragma","no-cache");
	    respBuilder.expires(new Date(0));
		return respBuilder.build();
	}
	

}
