package com.lanvebex.enovia.cont_quantity.services.repository;

import com.lanvebex.enovia.cont_quantity.exception.ContQntyException;
import com.lanvebex.enovia.cont_quantity.services.constants.ContQntyConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class ResponseRepository {

	private static final String STRING_RESOURCE_FILE = "ENOContinuousQuantityStringResource";


	public static Response buildSuccessResponse(Context context, Status status, Map<String, Object> map){
		return Response.status(status)
	            .entity(map).build();
	}
	
	/**
	 * Build error response with the translated message
	 * @param objContext VPLM context
	 * @param ex exception
	 * @return 400 error response
	 */
	public static Response buildErrorResponse(Context objContext, Exception ex) {
		ex.printStackTrace();
		String response =  ex.getMessage() != null ? ex.getMessage() : ex.toString();

		if(ex instanceof ContQntyException)
		{
			response = getNLSMessage(objContext,  ex.getMessage());
		} else
		{

			// The prefix is trimmed, so a message holding "MdlException:" is cut after the colon
			// and the remaining leading space survives.
			String exceptionPrefix = ContQntyConstants.MDL_EXCEPTION_PREFIX.trim();
			int index = response.indexOf(exceptionPrefix);
			if(index != -1)
				response = response.substring(index+exceptionPrefix.length(), response.length());
		}

		// Every exception becomes a 400 response, whatever its type.
		return buildErrorResponse(objContext, Status.BAD_REQUEST, response);

	}

	/**
	 * Used to build the 400 error response with the given message
	 * @param context VPLM context
	 * @param errorKey Error message key
	 * @return 400 error response
	 */
	public static Response buildErrorResponse(Context context, Status s,String errorKey) {
		String errorMessage = "";
		// The status argument is ignored here, so callers always get BAD_REQUEST.
		return buildErrorResponse(context,Status.BAD_REQUEST, errorMessage,errorKey);
	}

	/**
	 * Build the error response with the error message and response status
	 * @param context VPLM context
	 * @param status response status
	 * @param errorMessage error message prefix
	 * @param errorKey error message or key
	 * @return error response
	 */
	public static Response buildErrorResponse(Context context, Status status, String errorMessage, String errorKey){

		String translatedErrorMsg = errorKey;
		// A raw key such as "eno.contqnty.error.nochildselected" is reduced to
		// "error_nochildselected"; any other text passes through unchanged.
		if(translatedErrorMsg.contains("eno.contqnty.error"))
		{
			translatedErrorMsg = translatedErrorMsg.replace("eno.contqnty.", "");
			translatedErrorMsg = translatedErrorMsg.replace(".", "_");
		}

		Map responseMap = new HashMap();
		// With an empty prefix the joined " message" is trimmed, so no leading space reaches the
		// client.
		responseMap.put(ContQntyConstants.MESSAGE,errorMessage.concat(" ").concat(translatedErrorMsg).trim());
		responseMap.put(ContQntyConstants.STATUS,status.getStatusCode());
		return Response.status(status)
				.entity(responseMap).build();
	}

	/**
	 * Looks up a message key in the string resource file using the session language of the given
	 * context.
	 */
	public static String getNLSMessage(Context objContext, String message)
	{
		return EnoviaResourceBundle.getProperty(objContext,STRING_RESOURCE_FILE, new Locale(objContext.getSession().getLanguage()), message);
	}
}
