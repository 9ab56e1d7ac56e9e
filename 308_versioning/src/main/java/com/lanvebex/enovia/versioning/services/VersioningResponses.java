package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import javax.ws.rs.core.Response;

public class VersioningResponses {

	/**
	 * buildOkResponse
	 * 
	 * build a response of OK response, with the content passed as String
	 * 
	 * @param answer the content of the response, or null for an empty response
	 * @return the OK response
	 */
	static public Response buildOkResponse(String answer) {
		
		if (null == answer)
		{
			return Response.ok().build();
		}
		else
		{
			return Response.ok(answer).build();
		}
	}
	
	static public Response buildErrorResponse(int code, String error)
	{
		// escape the message so that it stays a valid JSON string
		String escapedError = (error == null) ? null
				: error.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");

		// The code is written into the JSON as a bare number and the message as a quoted string; a
		// null message comes out as the text "null" inside quotes.
		String exception = "{ " +
			"\"errorID\": " + code + ", " +
			"\"errorMessage\": " + "\"" + escapedError + "\"" + " " +
			"}";

		// The given code only goes into the body; the HTTP status is always 500.
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(exception).build();
	}
	
	/**
	 * Any Exception maps to code 102, except ENOVersioningException, which maps to 101 with a
	 * prefix on its message.
	 */
	static public Response buildKoResponseFromException(Exception e)
	{
	    	int code = 102; // generic error code

		if (e instanceof ENOVersioningException)
	    	    code = 101; // particular error code
		
		return VersioningResponses.buildErrorResponse(code, ( (e instanceof ENOVersioningException) ? "ENOVersioning Exception : " : "") 
	            			+ e.getMessage());
	}
	
}
