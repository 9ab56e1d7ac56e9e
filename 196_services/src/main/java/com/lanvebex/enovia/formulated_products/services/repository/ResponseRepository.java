/*
 * Turns service results and failures into JAX-RS responses whose body is a JSON string from
 * FormulatedProductServiceUtil.getJsonString, with the HTTP status repeated as the body's
 * statusCode. Each builder picks one of the FP*Response holders: map results go into FPResponse
 * with success true, keyed errors into FPResponse with success false, and single objects, lists
 * and the status-plus-exception error form into holders that have no success flag. Message text
 * comes from the ENOFormulatedProductStringResource bundle in the session's language, so a context
 * with a session is needed unless a builder first checks for null.
 */
package com.lanvebex.enovia.formulated_products.services.repository;

import com.lanvebex.enovia.formulated_products.services.constants.FormulatedProductConstants;
import com.lanvebex.enovia.formulated_products.services.utils.FormulatedProductServiceUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class ResponseRepository {
	
	/**
	 * Changes the caller's map in place: a String under "message" is swapped for its localized
	 * text before serialization, while a missing or non-String value is left alone.
	 */
	public static Response buildSuccessResponse(Context context, Status status, Map<String,Object> data) {
		Object message = data.get(FormulatedProductConstants.MESSAGE);
		if(message!=null && message instanceof String) {
			data.put(FormulatedProductConstants.MESSAGE,getNLSMessage(context, (String)message));
		}
		FPResponse response = new FPResponse(status.getStatusCode(), data,true);
		String jsonString= FormulatedProductServiceUtil.getJsonString(response);
		return Response.status(status).entity(jsonString).build();
	}
	
	// the message may hold several resource keys joined by "&&"
	public static String getNLSMessage(Context context, String message) {
		String nlsMessage="";
		// Parts are localized one by one and joined with no separator, so "keyA&&keyB" yields the
		// text for keyA directly followed by the text for keyB.
		String[] messages=message.split("&&");
		for (String msg:messages) {
			nlsMessage=nlsMessage.concat(EnoviaResourceBundle.getProperty(context,
					FormulatedProductConstants.STRING_RESOURCE_FILE, new Locale(context.getSession().getLanguage()),
					msg));
		}
		return nlsMessage;
	}
	
	/**
	 * Always answers 400. A message like "MdlException: obj::key" becomes "obj" plus the localized
	 * key. Without "::", or without the prefix, the whole remaining text is looked up as a key. A
	 * null message is replaced by the exception's own text.
	 */
	public static Response buildErrorResponse(Context context, Exception exception) {
		String message=exception.getMessage();
		if(message==null) {
			message=exception.toString();
		}
		// prefixed messages may carry "<object>::<resource key>"
		if(message.startsWith(FormulatedProductConstants.MDL_EXCEPTION_PREFIX)) {
			// Keeps the text after the prefix, so "MdlException: obj::key" becomes "obj::key".
			message=message.split(FormulatedProductConstants.MDL_EXCEPTION_PREFIX)[1];
			if(message.contains("::")) {
				String[] messageParts=message.split("::");
				// Only the first two parts are used; the object text is prefixed unchanged and the
				// key is localized.
				return buildErrorResponse(context, Response.Status.BAD_REQUEST, messageParts[0], messageParts[1]);
			}
		}
		return buildErrorResponse(context, Response.Status.BAD_REQUEST, message);
	}
	
	/**
	 * Delegates with an empty object id, so after trimming the body holds just the localized text;
	 * the reply status is BAD_REQUEST.
	 */
	public static Response buildErrorResponse(Context context, Response.Status status, String key)
	{
		return buildErrorResponse(context, Response.Status.BAD_REQUEST,"", key);
	}

	public static Response buildErrorResponse(Context context, Response.Status status, String ObjectID,String key)
	{
		// Without a context (no login) there is no session language: the key is answered as it is.
		String errorMessage = context == null ? key : EnoviaResourceBundle.getProperty(context, FormulatedProductConstants.STRING_RESOURCE_FILE, new Locale(context.getSession().getLanguage()), key);
		
		// The object id and the text are joined with a space and trimmed, e.g. "" and "Name is
		// required" give "Name is required", while "FP-1" and "is locked" give "FP-1 is locked".
		String message=ObjectID.concat(" ").concat(errorMessage).trim();
		Map<String,Object> errorMap = new HashMap<>();
		errorMap.put(FormulatedProductConstants.MESSAGE, message);
		// Marked unsuccessful, so clients can tell these bodies apart from buildSuccessResponse
		// output by the success field.
		FPResponse response = new FPResponse(status.getStatusCode(), errorMap,false);
		String jsonString= FormulatedProductServiceUtil.getJsonString(response);
		return Response.status(status).entity(jsonString).build();
	}
	
	/**
	 * Takes any object as the result, including DTOs and lists; no success flag and no message
	 * localization.
	 */
	public static Response buildSuccesssResponse(Context context, Status status, Object result) {
		FPSingleResponse response = new FPSingleResponse(status.getStatusCode(), result);
		String jsonString= FormulatedProductServiceUtil.getJsonString(response);
		return Response.status(status).entity(jsonString).build();
	}
	
	/**
	 * Serializes the list as the result of an FPBulkResponse without looking inside its elements.
	 */
	public static Response buildBulkSuccesssResponse(Context context, Status status, List<?> result) {
		FPBulkResponse response=new FPBulkResponse(status.getStatusCode(),result);
		String jsonString= FormulatedProductServiceUtil.getJsonString(response);
		return Response.status(status).entity(jsonString).build();
	}
	
	public static Response buildStatusResponse(Context context, Status status, ArrayList<Map<String, String>> result) {
		FPStatusResponse response=new FPStatusResponse(status.getStatusCode(),result);
		String jsonString= FormulatedProductServiceUtil.getJsonString(response);
		return Response.status(status).entity(jsonString).build();
	}
	
	public static String getNLSMessage1(Context context, String message) {
		// Without a context (no login) there is no session language: the key is answered as it is.
		return context == null ? message : EnoviaResourceBundle.getProperty(context,
				FormulatedProductConstants.STRING_RESOURCE_FILE, new Locale(context.getSession().getLanguage()),
				message);
	}
	
	/**
	 * Uses the given status and treats the exception message as a resource key; the map is wrapped
	 * in FPSingleResponse, so this error body carries no success flag, unlike the other error
	 * builders.
	 */
	public static Response buildErrorResponse(Context context, Status status, Exception exception) {
		String key=exception.getMessage();
		String message = getNLSMessage1(context, key);
		Map<String, Object> errorMap= new HashMap<>();
		errorMap.put(FormulatedProductConstants.MESSAGE, message);
		FPSingleResponse errorResponse=new FPSingleResponse(status.getStatusCode(), errorMap);
		String jsonString= FormulatedProductServiceUtil.getJsonString(errorResponse);
		return Response.status(status).entity(jsonString).build();
	}
}
