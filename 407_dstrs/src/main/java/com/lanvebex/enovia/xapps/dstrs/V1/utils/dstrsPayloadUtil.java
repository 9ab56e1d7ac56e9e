package com.lanvebex.enovia.xapps.dstrs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.xapps.dstrs.implementations.dstrsResourceHandlerEx;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import matrix.db.Context;

/**
 * Utilities for reading and validating request payloads
 **/
public class dstrsPayloadUtil {

    /**
     * One handler is shared by all static calls and is also exposed through getResourceHandler.
     */
    private static dstrsResourceHandlerEx dstrsResourceHandlerEx = new dstrsResourceHandlerEx();

    /**
    * Extracts a field from the Payload JsonObject if the field is available and of a specific ValueType
    *
    * Throws a bad request ENOXException when:
    * 1. Payload body is null or empty
    * 2. Payload has no entry with the specified key
    * 3. Payload entry with the specified key is null or not of the expected ValueType
    */
    public static JsonValue getValidJsonValueFromPayloadEntry( Context context, 
                                                                   JsonObject payloadBody, 
                                                                   String payloadEntryName, 
                                                                   JsonValue.ValueType expectedType) throws Exception {
    
        // Stays null only on paths that throw, so a returned value is never null.
        JsonValue payloadEntryValue = null;
    
        // A null body and an empty body are both reported as a missing attribute, the same as an
        // absent key.
        if(payloadBody != null && !payloadBody.isEmpty()) {
    
           if(payloadBody.containsKey(payloadEntryName)) {
              payloadEntryValue = payloadBody.get(payloadEntryName);
    
              // A JSON null entry has the value type NULL rather than being a Java null, so it
              // fails this check unless NULL is the expected type.
              if(payloadEntryValue == null || payloadEntryValue.getValueType() != expectedType) {
                 throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, 
                                          dstrsResourceHandlerEx.getTranslationForErrorCode(context, 
                                                                                    CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
                                                                                    payloadEntryName) );    
              }
    
           } else {
              throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, 
                                       dstrsResourceHandlerEx.getTranslationForErrorCode(context, 
                                                                                 CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),
                                                                                 payloadEntryName) );    
           }
        } else {
           throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, 
                                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, 
                                                                              CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),
                                                                              payloadEntryName) );
        }
    
        // On success the value is of the requested type, so callers may cast it without a further
        // check.
        return payloadEntryValue;
     }
    
    
    /**
     * Utility method to convert JsonObject received in the payload body into a Map
     * 
     * @param context Context representing the Matrix context
     * @param payloadBody JsonObject containing one or more key/value pairs
     * @return Map<String,Object> Map of JsonObject's keys and associated value
     */
    
    public static Map<String, Object> convertJsonObjectToMap( Context context, JsonObject payloadBody) throws Exception {
       // Null input returns null rather than an empty map, so callers must handle both.
       Map<String, Object> jsonMap = null;
       
       // Check 1 : JsonObject is null ==> return null to caller
       if(payloadBody == null) {
    	   return jsonMap;
       }
 
       try {

          Object tmpObject = JsonUtil.convertJsonValueToObject( payloadBody );
          
          if( !(tmpObject instanceof Map) ) {
             // A non-map result is turned into the same bad request as a conversion failure by the
             // catch below.
             throw new Exception();
          }

          jsonMap = (Map<String, Object>) tmpObject;
       } catch( Exception cce) {
          // Any failure, including a runtime error in the conversion, becomes a 400 whose message
          // includes the whole payload text.
          throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, 
                                   dstrsResourceHandlerEx.getTranslation(context, 
                                           CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), 
                                           new String[] {payloadBody.toString()}) );
       }

       return jsonMap;
    }
    
    public static dstrsResourceHandlerEx getResourceHandler() {
       return dstrsResourceHandlerEx;
    }
}
