/*
 * Base class for the compare REST endpoints, supplying a per-instance timer and one JSON reply
 * envelope. Subclasses call initService before their work and endService after it, so the TIMING
 * block covers the call. Every reply carries TIMING and STATUS, plus MSG when it is non-empty and
 * RESULT when one is given, and is marked uncacheable. Only an authorization failure uses a
 * non-200 HTTP status; command failures send STATUS FAIL with 200.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.RestService;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class cRestService  extends RestService {
   protected static final String REPLY_STR_UNKNOWN = "UNKNOWN";
   protected static final String REPLY_STR_OK= "OK";
   protected static final String REPLY_STR_AUTH_FAIL= "Authorization Failure";
   protected static final String REPLY_STR_CMD_FAIL= "CMD Failed";

   protected static final int HTTP_RESPONSE_CODE_OK = 200;
   protected static final int HTTP_RESPONSE_CODE_UNAUTH=401;
   protected static final int HTTP_RESPONSE_CODE_INTERNAL_ERROR=500;
   protected static final int HTTP_RESPONSE_CODE_SVC_UNAVAIL=503;

   /**
    * initService resets this timer, so timings left from an earlier call on the same instance are
    * discarded.
    */
   protected cs2Timer _timer = new cs2Timer();

   protected void initService(String svcName) {
      cs2Utils.dbgout("handling " + svcName);
      _timer.reset();
      _timer.startTimer("REST_SERVICE_CALL");
   }
   protected void endService() {
      _timer.markEndTime("REST_SERVICE_CALL","SvcTimeMS");
   }
   /**
    * Failures still use HTTP 200; callers must read STATUS to tell success from failure.
    */
   protected Response buildResponse_svcFailed() {
      return buildResponse(HTTP_RESPONSE_CODE_OK,false,null, REPLY_STR_CMD_FAIL);
   }
   protected Response buildResponse_svcFailed(String errMsg) {
      return buildResponse(HTTP_RESPONSE_CODE_OK,false,null, errMsg);
   }
   protected Response buildResponse_authFailed() {
      return buildResponse(HTTP_RESPONSE_CODE_UNAUTH,false,null, REPLY_STR_AUTH_FAIL);
   }
   protected Response buildResponse_OKOBJ(Object result) {
      Response r = buildResponse(HTTP_RESPONSE_CODE_OK,true,result,null);
      return r;
   }
   protected Response buildResponse_OKMSG(String msg) {
      Response r = buildResponse(HTTP_RESPONSE_CODE_OK,true,null,msg);
      return r;
   }
   /**
    * A null or empty msg is left out. A JsonObject result is embedded as an object, and any other
    * non-null result is embedded as its toString string.
    */
   private Response buildResponse(int code, boolean success, Object result, String msg) {
      JsonObjectBuilder jb = Json.createObjectBuilder();
      boolean returningJson = false;

      // TIMING is taken when the reply is built; the handlers here call endService first so the
      // end mark is included.
      jb.add("TIMING", _timer.toJsonObject()); 
      
      jb.add("STATUS" , success ? "OK" : "FAIL");

      if ((msg != null) && (msg.length() >0)) 
        jb.add ("MSG", msg);

      if (result != null) {  
         if (result instanceof JsonObject) {
            returningJson = true;
            jb.add("RESULT", (JsonObject) result);
         } else {
            jb.add("RESULT",result.toString());
         }
      }
      Response.ResponseBuilder r = 
         Response.status(code).entity(jb.build());

      // The JSON content type is set here only for JsonObject results; other replies get no type
      // from this method.
      if (returningJson)
         r.type(MediaType.APPLICATION_JSON);

      // Never cache REST service calls
      r.header("Cache-Control", "max-age=0, no-cache, no-store, must-revalidate"); 
      r.header("Pragma", "no-cache"); 
      // An Expires date at epoch zero marks the reply as already expired for clients that ignore
      // Cache-Control.
      r.expires(new Date(0));

      return r.build();
   } 
}
