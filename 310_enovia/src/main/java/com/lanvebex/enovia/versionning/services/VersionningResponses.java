/*
 * Wraps service output in JAX-RS responses: success text goes out with status 200, and every
 * failure becomes a small JSON error body sent with status 500.
 */
package com.lanvebex.enovia.versionning.services;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;

import javax.ws.rs.core.Response;

public class VersionningResponses 
{
	
    public static Response buildOkResponse(String output)  {
       return Response.ok(output).build();
	}
	
    /**
     * Backslashes are doubled before quotes and control characters are escaped, so the backslashes
     * those later steps add are not doubled again; a null message ends up as the text null inside
     * the quotes.
     */
    public static Response buildErrorResponse(int errorID, String errorMessage)  {
    	// escape the message so it cannot break the JSON string literal
    	String safeMessage = errorMessage == null ? null : errorMessage.replace("\\", "\\\\").replace("\"", "\\\"")
    			.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    	String myJsonError = "{ \"errorID\": "+errorID+", \"errorMessage\": \""+safeMessage+"\" }";
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(myJsonError).build();
	}
	

	public static Response buildKoResponseFromException(Exception anException)  
	{
		// Errors raised by the versionning code get ID 101 and a prefix; all others get 102 with
		// their bare message.
		if (anException instanceof ENOVersionningException) {
			return buildErrorResponse(101, "ENOVersionning Exception : "+anException.getMessage());
		}
		else { 
			return buildErrorResponse(102, anException.getMessage());
		}
	}
	
}
