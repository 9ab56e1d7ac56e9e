/*
 * Exception for a disallowed operation. It forwards two plain strings, or a context and message
 * key with optional substitution arguments and cause, straight to ENOVersioningException.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningIllegalOperationException extends ENOVersioningException {

  private static final long serialVersionUID = -3164840002669622922L;

  public ENOVersioningIllegalOperationException(String sCause, String sPOM){
    super(sCause, sPOM);
  }

  /**
   * A call with only a context and key binds here instead of the varargs constructor below.
   */
  public ENOVersioningIllegalOperationException(Context context, String sMessageKey) {
    super(context, sMessageKey);
  }

  public ENOVersioningIllegalOperationException(Context context, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
  }

  public ENOVersioningIllegalOperationException(Context context, String sMessageKey, Exception t, String ... sArray) {
    super(context, sMessageKey, t,  sArray);
  }

}
