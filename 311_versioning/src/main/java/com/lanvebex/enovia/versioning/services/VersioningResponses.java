package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningHttpException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import javax.ws.rs.core.Response;

public class VersioningResponses {

	/**
	 * A null body yields an empty 200 response rather than one carrying the text "null".
	 */
	public static Response buildOkResponse(final String s) {
		if (null == s) return Response.ok().build();
		return Response.ok(s).build();
	}
	
	/**
	 * The error is reported in a JSON body while the HTTP status stays 200; the message is
	 * inserted without escaping.
	 */
	public static Response buildErrorResponse(final int errorId, final String errorMessage) {
		String body = "{ \"errorID\": "+errorId+", \"errorMessage\": \"" + errorMessage + "\" }";
		return Response.ok(body).build();
	}
	
	public static Response buildKoResponseFromException(final Exception e) {
		// 102 marks any other exception, 101 a versioning exception, and an HTTP versioning
		// exception carries its own code.
		int errorId = 102;

		if (e instanceof ENOVersioningException) {
			errorId = 101;

			if (e instanceof ENOVersioningHttpException) {
				errorId = ((ENOVersioningHttpException)e).getHttpError();
			}
		}
		
		return buildErrorResponse(errorId, e.getMessage());
	}
}
