/*
 * Every constructor forwards to ENOVersioningException: two literal strings, a fixed format-error
 * key, or a caller-supplied key with an optional cause and substitution arguments.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

/**
 *  Exception raised during a Json cooking or parsing operation
 *
 */
public class ENOVersioningJsonException extends ENOVersioningException {

  private static final long serialVersionUID = 472881901038947316L;

  public ENOVersioningJsonException(String sCause, String sPOM) {

    super(sCause, sPOM);
  }

  /**
   * Raise a standard unexpected JSON format exception
   * @param context
   */
  public ENOVersioningJsonException(Context context) {

    // The fixed key goes to the superclass with the context, the same way caller keys do in the
    // other constructors.
    super(context, "NonLinearVersioning.Error.JSONFormatUnexpected");
  }

  public ENOVersioningJsonException(Context context, String sMessageKey, String ... sArray) {

    super(context, sMessageKey, sArray);
  }

  /**
   * With a cause and no extra arguments, a call binds here instead of the varargs form below.
   */
  public ENOVersioningJsonException(Context context, String sMessageKey, Exception cause) {

    super(context, sMessageKey, cause);
  }

  public ENOVersioningJsonException(Context context, String sMessageKey, Exception cause, String ... sArray) {

    super(context, sMessageKey, cause,  sArray);
  }

}
