/*
 * Builds the JAX-RS responses for the change action web service. A success response returns its
 * body unchanged, and an error response carries a small JSON object holding an error ID and a
 * message. For a failure, any active transaction on the context is aborted first. The exception
 * type is then matched to a fixed ID and HTTP status; otherwise messages collected from client
 * tasks are preferred over the exception's own message.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionTypeNotCompliantException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLicensingException;
import com.lanvebex.enovia.changeaction.webservice.modeler.ChangeActionWebServiceModeler;
import com.lanvebex.enovia.unifiedchange.ecmutils.ClientTaskProcessor;
import com.lanvebex.platform.restServices.JsonWebApplicationException;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionResponses {

	/**
	 * The logger is created under the modeler class, so these traces appear in that class's log
	 * category.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

	public static Response buildErrorResponse(final int errorId, final String errorMessage, final Status status) {

		// Both values are spliced into the JSON text as given; for example, 7 and "x" give {
		// "errorID": 7, "errorMessage": "x" }.
		final String json = "{ \"errorID\": " + errorId + ", \"errorMessage\": \"" + errorMessage + "\" }";

		return Response.status(status).entity(json).build();
	}

	public static Response buildOkResponse(final String body) {

		return Response.ok(body).build();
	}


	/**
	 * The same, for a caller that holds no context (e.g. authentication failed): no transaction to
	 * abort, no notices to read.
	 */
	public static Response buildKoResponseFromException(final Exception ex) throws Exception {
		return buildKoResponseFromException(null, ex);
	}

	/**
	 * Build a response for Error management
	 *
	 * @param context
	 * @param ex
	 * @return
	 * @throws Exception
	 */
	public static Response buildKoResponseFromException(Context context, final Exception ex) throws Exception {

		_log.trace("buildKoResponseFromException start");

		// Let's cancel any current transaction ...
		try {
			// If the abort fails, the failure is only logged, so an error response is still
			// returned.
			if (context != null && context.isTransactionActive()) {
				context.abort();
			}
		}catch(Exception abortEx) {
			_log.catching(abortEx);
		}
		
		// The first matching type wins: the security and licensing exceptions give 401, a missing
		// ID gives 7, a non-compliant type gives 5, and everything else gives ID 1 with 500.
		if( ex instanceof JsonWebApplicationException ) {
			return buildErrorResponse(401, "Missing or incorrect security context", Status.UNAUTHORIZED);
		}
		if( ex instanceof ChangeActionLicensingException ) {
			return buildErrorResponse(401, ChangeActionJsonUtils.escapehtlm(ex.getMessage()), Status.UNAUTHORIZED);
		}
		if( ex instanceof ChangeActionIdDoesNotExistException ) {
			return buildErrorResponse(7, ChangeActionJsonUtils.escapehtlm(ex.getMessage()), Status.INTERNAL_SERVER_ERROR);
		}
		if( ex instanceof ChangeActionTypeNotCompliantException ) {
			return buildErrorResponse(5, ChangeActionJsonUtils.escapehtlm(ex.getMessage()), Status.INTERNAL_SERVER_ERROR);
		}

		_log.trace("buildKoResponseFromException looking for notices");
		
		final String errorMessageFromNotices = ClientTaskProcessor.getMessageFromClientTasks(context, true, "<br>");	
		_log.trace("errorMessageFromNotices: {}",errorMessageFromNotices);
		

		// Non-empty notice text replaces the exception message and is sent without passing through
		// escapehtlm.
		if( errorMessageFromNotices != null && ! errorMessageFromNotices.isEmpty() ) {
			return buildErrorResponse(1, errorMessageFromNotices, Status.INTERNAL_SERVER_ERROR);
		}

		// This is reached only when no notice text was found.
		final String myFinalErrorMessage = ChangeActionJsonUtils.escapehtlm(ex.getMessage()) ;
		
		_log.trace("myFinalErrorMessage: {}",myFinalErrorMessage);
		
		return buildErrorResponse(1, myFinalErrorMessage, Status.INTERNAL_SERVER_ERROR);
	}

}
