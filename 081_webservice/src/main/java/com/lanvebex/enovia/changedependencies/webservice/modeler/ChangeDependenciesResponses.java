/*
 * Turns outcomes of the change-dependencies REST calls into JAX-RS responses: either a plain 200
 * wrapping a JSON string, or an error whose body is a small JSON object with errorID and
 * errorMessage. buildKoResponseFromException first rolls back any open transaction on the given
 * context. It then maps the exception's type to an error code, and buildErrorResponse maps that
 * code to an HTTP status. The services call buildOkResponse after ending their transaction and
 * call buildKoResponseFromException from their catch block.
 */
package com.lanvebex.enovia.changedependencies.webservice.modeler;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAccessPrivilegesNotGrantedException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesGoveranceModeException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidTwinRowException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLicensingException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLifecycleException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyConsumed;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNoAvailableTwinLinkException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesStackingAndDecompositionException;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.webservice.services.ChangeDependenciesJsonUtils;
import com.lanvebex.platform.restServices.JsonWebApplicationException;

import jakarta.ws.rs.core.Response;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeDependenciesResponses
{

private static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

/**
 * Code 0 gives status 500, code 401 gives 401, and any other code n gives 510 + n, so code 7
 * yields 517 and code 15 yields 525. The same code is written into the body's errorID.
 */
public static Response buildErrorResponse(int errorShouldBePositive, String message)
{
    Response returnedResponse;

    // The message is escaped before it is placed between quotes, so quotes, backslashes and
    // control characters leave the body valid JSON. The null check is needed because escapehtlm
    // calls length() on its input.
    String escapedMessage = message == null ? null : ChangeDependenciesJsonUtils.escapehtlm(message);
    String json="{ \"errorID\": " + errorShouldBePositive + ", \"errorMessage\": \"" + escapedMessage +"\" }";

	if (errorShouldBePositive == 0)
		returnedResponse = Response.status(500).entity(json).build();
	else  if (errorShouldBePositive == 401)
		returnedResponse = Response.status(401).entity(json).build();
	else
		returnedResponse =  Response.status(510+errorShouldBePositive).entity(json).build();

    return returnedResponse;
}

public static Response buildOkResponse(String json)
{
    return Response.ok(json).build();
}

/**
 * Called from a catch block with a context that may not have been created yet; a null context
 * simply skips the rollback.
 */
public static Response buildKoResponseFromException(Context context, Exception exception)
{
	//in cas of error
	try
	{
		// Aborting here discards any partial writes of a failed update request. A failure while
		// aborting is only logged, so the error response for the original exception is still
		// returned.
		if (context != null && context.isTransactionActive())
		{
			context.abort();
		}
	}
	catch(Exception e)
	{
		_log.catching(e);
	}


	// The first instanceof match decides the code, so the order of these branches matters if any
	// of these exception types extend one another. Security-context and licensing failures both
	// become 401, and the domain exceptions get codes 1 to 15, which are HTTP 511 to 525.
	if(exception instanceof JsonWebApplicationException)
	{
		return buildErrorResponse(401, "Missing or incorrect security context");
	}
	else if(exception instanceof ChangeDependenciesLicensingException)
	{
		return buildErrorResponse(401, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesAccessPrivilegesNotGrantedException)
	{
		return buildErrorResponse(1, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesGoveranceModeException)
	{
		return buildErrorResponse(2, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesInvalidAttachmentException)
	{
		return buildErrorResponse(3, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesInvalidTwinRowException)
	{
		return buildErrorResponse(4, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesLinkAlreadyConsumed)
	{
		return buildErrorResponse(5, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesLinkAlreadyExistsException)
	{
		return buildErrorResponse(6, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesLoopException)
	{
		return buildErrorResponse(7, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesNoAvailableTwinLinkException)
	{
		return buildErrorResponse(8, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesNotAuthorableFromToException)
	{
		return buildErrorResponse(9, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesNotAuthorableGraphElementException)
	{
		return buildErrorResponse(10, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesNotLocalFromToException)
	{
		return buildErrorResponse(11, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesNotLocalGraphElementException)
	{
		return buildErrorResponse(12, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesStackingAndDecompositionException)
	{
		return buildErrorResponse(13, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesLifecycleException)
	{
		return buildErrorResponse(14, exception.getMessage());
	}
	else if( exception instanceof ChangeDependenciesIndependencyException)
	{
		return buildErrorResponse(15, exception.getMessage());
	}

	// Any exception not listed above, including plain runtime errors, falls back to code 0 and
	// HTTP 500 with its own message.
	return buildErrorResponse(0, exception.getMessage());
}


}
