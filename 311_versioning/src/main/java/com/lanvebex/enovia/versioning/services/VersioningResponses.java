/*
 * Builds JAX-RS responses that all carry HTTP status 200. Success is a plain OK with an optional
 * body. Failure is a hand-built JSON object whose errorID comes from the exception's type.
 */
package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningHttpException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import javax.ws.rs.core.Response;

public class VersioningResponses {

	public static Response buildOkResponse(final String s) {
		if (null == s) return Response.ok().build();
		return Response.ok(s).build();
	}
	
	/**
	 * The error is reported in a JSON body while the HTTP status stays 200; the message is
	 * escaped as a JSON string.
	 */
	public static Response buildErrorResponse(final int errorId, final String errorMessage) {
		// A null message becomes the text "null" through String.valueOf.
		String body = "{ \"errorID\": "+errorId+", \"errorMessage\": \"" + escapeJson(String.valueOf(errorMessage)) + "\" }";
		return Response.ok(body).build();
	}

	private static String escapeJson(final String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
	
	public static Response buildKoResponseFromException(final Exception e) {
		// The errorID is 102 by default and 101 for an ENOVersioningException. The HTTP error code
		// of an ENOVersioningHttpException is used only when that exception also passes the outer
		// check.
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
