package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionTypeNotCompliantException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLicensingException;
import com.lanvebex.enovia.changeaction.webservice.modeler.ChangeActionWebServiceModeler;
import com.lanvebex.platform.restServices.JsonWebApplicationException;

import jakarta.ws.rs.core.Response;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionResponses {

	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);
	
	/*
	 * Returns a Json structured containing the following fields:
	 * - errorID: Integer value, identifies the error ID.
	 * - errorMessage: String value containing a descriptive text for the error.
	 * @param errorId the value for the errorID field
	 * @param errorMessageText the value for the errorMessage field
	 * @param httpStatusCode the HTTP error code associated with this error
	 * @return a Response object with the appropriate code and Json payload containing the error information.
	 */
	public static Response buildErrorResponse(int errorId, String errorMessageText, Response.Status httpStatusCode) {
		String myMessage = errorMessageText;
		// The message is placed between quotes without escaping here, so callers must pass a value
		// already escaped for a JSON string.
		return Response.status(httpStatusCode).entity("{ \"errorID\": " + errorId + ", \"errorMessage\": \"" + myMessage + "\" }").build();
	}
	
	public static Response buildOkResponse(String jsonPayload) {
		return Response.ok(jsonPayload).build();
	}

	/*
	 * Maps an exception to an HTTP error response.
	 * Any active transaction is aborted first; pending notices of the context
	 * are used as the message when the exception is not one of the handled classes.
	 * @param aex the exception to be handled.
	 * @return A JSON structured object containing identifying data for the error and a descriptive message.
	 */
	public static Response buildKoResponseFromException(Context context, Exception aex) {
		_log.trace("buildKoResponseFromException start");
		try {
			// The transaction is aborted before building the response so that no partial write
			// survives the failed call; a failing abort is only logged.
			if(context.isTransactionActive()) context.abort();
		}catch(Exception e) {
			_log.catching(e);
			
		}
		if (aex instanceof JsonWebApplicationException) {
			// Any JsonWebApplicationException, whatever its own status, is reported as 401 with a
			// fixed security-context message.
			return buildErrorResponse(401, "Missing or incorrect security context", Response.Status.UNAUTHORIZED);
		} else if (aex instanceof ChangeActionLicensingException){
			return buildErrorResponse(401, ChangeActionJsonUtils.escapehtlm(aex.getMessage()), Response.Status.UNAUTHORIZED);
		} else if(aex instanceof ChangeActionIdDoesNotExistException) {
			return buildErrorResponse(7, ChangeActionJsonUtils.escapehtlm(aex.getMessage()), Response.Status.INTERNAL_SERVER_ERROR);
		} else if(aex instanceof ChangeActionTypeNotCompliantException) {
			return buildErrorResponse(5, ChangeActionJsonUtils.escapehtlm(aex.getMessage()), Response.Status.INTERNAL_SERVER_ERROR);
		} else {
			_log.trace("buildKoResponseFromException looking for notices");
			// The context was already dereferenced by the abort above, so only a null that threw
			// there and was caught can reach this check.
			if (context != null) {
				ClientTaskList clientTaskList = context.getClientTasks();
				if (clientTaskList != null && clientTaskList.size() >= 1) {
					StringBuilder myErrorMessage = new StringBuilder();
					for (int i = 0; i < clientTaskList.size(); i++) {
						String noticeMessage = ((ClientTask) clientTaskList.get(i)).getTaskData();
						_log.trace("notice found with message: {}", noticeMessage);
						if (noticeMessage != null && !noticeMessage.isEmpty()) {
							myErrorMessage.append(noticeMessage);
							myErrorMessage.append("<br>");
						}
					}
					// Notices are cleared once consumed, so they are not reported again on a later
					// response from the same context.
					context.clearClientTasks();
					//we have to transform the notice in a serialisable message for Json
					String myFinalErrorMessage = myErrorMessage.toString().replace("\\", "\\\\") .replace("\"", "\\\"").replace("\n", "\\n") .replace("\t", "\\t").replace("/", "\\/"). replace("\b", "\\b").replace("\f", "\\f").replace("\r", "\\r") ;
					_log.trace("myFinalErrorMessage: {}", myFinalErrorMessage);
					// When notices exist they replace the exception message entirely; each kept
					// notice ends with a br separator.
					return buildErrorResponse(1, myFinalErrorMessage, Response.Status.INTERNAL_SERVER_ERROR);
				}
			}
			_log.trace("buildKoResponseFromException no notices found");
			return buildErrorResponse(1, ChangeActionJsonUtils.escapehtlm(aex.getMessage()), Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

}
