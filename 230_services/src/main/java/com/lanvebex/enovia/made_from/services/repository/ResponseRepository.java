package com.lanvebex.enovia.made_from.services.repository;

import com.lanvebex.enovia.made_from.services.constants.MadeFromConstants;
import com.lanvebex.enovia.made_from.services.util.ServiceUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

/**
 * Builds JAX-RS responses whose JSON payload is a MadeFromResponse, translating messages through
 * the ENOMustBeMadeFromStringResource bundle in the session language.
 */
public class ResponseRepository {
	
	private static final String STRING_RESOURCE_FILE = "ENOMustBeMadeFromStringResource";
	
	 /**
     * Construct a JAX-RS Response which includes the content within the input Content Object.
     * @param context
     * @param status
     * @param content
     *
     * @return JAX-RS response
     */

    public static Response buildSuccessResponse(Context context, Status status,Map< String,Object> content) {
      //Translating content according to session language.
    	Object messageObject = content.get(MadeFromConstants.MESSAGE);
        // Only a String message is translated. Any other value under the same key is passed
        // through unchanged.
        if (messageObject != null && messageObject instanceof String) {
            content.put(MadeFromConstants.MESSAGE, getNLSMessage(context, (String) messageObject));
        }
        // Success responses set success to true; error responses set it to false.
        String responsePayload = ServiceUtil.getJsonString(new MadeFromResponse(status.getStatusCode(),content, true));
        return Response.status(status).entity(responsePayload).build();

    }
    
    /**
     * List content goes out untranslated, unlike the map variant.
     */
    public static Response buildSuccessResponse(Context context,  Status status, List<Map<String,Object>> response) {
    	//List content is not translated.
        String responsePayload =ServiceUtil.getJsonString(new MadeFromResponse(status.getStatusCode(),response,true));
        return Response.status(status).entity(responsePayload).build();
    }

    /**
     * The value may hold several resource keys joined by "&&". Each key is looked up separately
     * and the texts are concatenated with no separator, so "a&&b" gives text(a) followed by
     * text(b).
     */
    private static String getNLSMessage(Context context, String messageKeysWithSeparator) {
        String message = "";
        String[] messageKeys = messageKeysWithSeparator.split("&&");

        for (String str : messageKeys) {
            message = message.concat(EnoviaResourceBundle.getProperty(context,STRING_RESOURCE_FILE,new Locale(context.getSession().getLanguage()),str));
        }
        return message;
    }
    
    /**
     * Construct a JAX-RS Response which includes the content within the input Exception instance Object.
     * @param context
     * @param exception
     *
     * @return JAX-RS response
     */
    public static Response buildErrorResponse(Context context, Exception exception) {

        String errorMessage = exception.getMessage() != null ? exception.getMessage() : exception.toString();

        // A message such as "MdlException: 409::some.key" yields code "409" and key "some.key".
        // The HTTP status stays BAD_REQUEST either way.
        if(errorMessage.startsWith(MadeFromConstants.MDL_EXCEPTION_PREFIX)) {
            errorMessage =  errorMessage.split(MadeFromConstants.MDL_EXCEPTION_PREFIX)[1];
            if(errorMessage.contains("::")) {
                String mdlStatusCodeStr = errorMessage.split("::")[0];
                String mdlKey = errorMessage.split("::")[1];
                return buildErrorResponse(context, Status.BAD_REQUEST,mdlStatusCodeStr, mdlKey);
            }
        }

        // Any other message, including a prefixed one without "::", is used as a resource key
        // after the prefix is stripped.
        return ResponseRepository.buildErrorResponse(context, Status.BAD_REQUEST, errorMessage);

    }


    public static Response buildErrorResponse(Context context, Status status, String nlsKey) {
        return buildErrorResponse(context,Status.BAD_REQUEST,"", nlsKey);
    }

    /**
     * Construct a JAX-RS Response which includes the content within the input Exception instance ,exception status code and exception status key Object.
     * @param context
     * @param status,exceptionModelerStatusCode,exceptionModelerKey
     *
     * @return JAX-RS response
     */

    public static Response buildErrorResponse(Context context, Status status, String exceptionModelerStatusCode, String exceptionModelerKey) {

        // Without a context (no login) there is no session language: the key is answered as it is.
        String translatedExceptionMessage = context == null ? exceptionModelerKey : EnoviaResourceBundle.getProperty(context,STRING_RESOURCE_FILE,new Locale(context.getSession().getLanguage()), exceptionModelerKey);
        Map<String,  Object> errorContent = new HashMap<>();
        // Code and translated text are joined by a space. Trim drops the leading space when the
        // code is empty.
        errorContent.put(MadeFromConstants.MESSAGE, exceptionModelerStatusCode.concat(" ").concat(translatedExceptionMessage).trim());

        String responsePayload=ServiceUtil.getJsonString(new MadeFromResponse(status.getStatusCode(), errorContent, false));

        return Response.status(status).entity(responsePayload).build();
    }


}
