/*
 * Exception for rejected input. It is built from two plain strings or from a context and message
 * key, with optional substitution arguments and an underlying cause, all forwarded to
 * ENOVersioningException.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningIllegalInputException extends ENOVersioningException {

  private static final long serialVersionUID = -3770570500550293892L;

  public ENOVersioningIllegalInputException(String sCause, String sPOM){
    super(sCause, sPOM);
  }

  /**
   * A call with only a context and key binds here rather than to the varargs form.
   */
  public ENOVersioningIllegalInputException(Context context, String sMessageKey) {
    super(context, sMessageKey);
  }

  public ENOVersioningIllegalInputException(Context context, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
  }

  public ENOVersioningIllegalInputException(Context context, String sMessageKey, Exception t, String ... sArray) {
    super(context, sMessageKey, t,  sArray);
  }

}
