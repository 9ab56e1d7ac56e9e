/*
 * Turns service results and failures into JAX-RS responses whose bodies are JSON built with
 * JsonWriter. Success goes through buildOkResponse. buildKoResponseFromException chooses between
 * the two error builders by exception type: errors that carry their own error number get a 400
 * status, and all others keep 200 with the error in the body.
 */
package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import jakarta.ws.rs.core.Response;

/**
 * Helper class to wrap + and - into json, various ways
 */
public class VersioningResponses {
  /**
   * Build basic ok response
   *
   * @return Basic OK
   */
  public static Response buildOkResponse(String theJson) {

    // A null payload yields an empty 200 response rather than a JSON body.
    if (null == theJson) { // Return Ok
      return Response.ok().build();
    } // Return the JSON
    else {
      return Response.ok(theJson).build();
    }
  }

  public static Response buildErrorResponse(int theErrorId, String theErrorMessage) {
    final JsonWriter aJsonWriter = new JsonWriter();

    aJsonWriter.addVal("errorID", theErrorId)
        .addVal("errorMessage", theErrorMessage)
        .complete();

    // The status stays 200 OK, so the caller must read errorID in the body to tell failure from
    // success.
    return Response.ok(aJsonWriter.toString()).build();
  }
  public static Response buildErrorJsonResponse(String theErrorNumber, String theErrorMessage) {
    final JsonWriter aJsonWriter = new JsonWriter();

    // errorID is fixed at 101 here, and the caller's error number travels in the separate key
    // field.
    aJsonWriter.addVal("errorID", 101)
        .addVal("key", theErrorNumber)
        .addVal("errorMessage", theErrorMessage)
        .complete();

    return Response.status(Response.Status.BAD_REQUEST).entity(aJsonWriter.toString()).build();

  }
  /**
   * Build error response from an Exception
   */
  public static Response  buildKoResponseFromException(final Exception theException) {
    String aErrorMessage = "";
    int aErrorNumber = 102; // generic error

    // Checked first, so JSON exceptions always get the 400 response with their own key, whatever
    // other type they also extend.
    if (theException instanceof ENOVersioningJsonException) {
      return buildErrorJsonResponse(((ENOVersioningJsonException)theException).getErrorNumber() , theException.getMessage());
    } // ENOVersioning exception: error number is different
    if (theException instanceof ENOVersioningException) {
      aErrorNumber = 101;
    }

    aErrorMessage = theException.getMessage();

    return buildErrorResponse(aErrorNumber, aErrorMessage);
  }

}
