/*
 * Wraps a MatrixException from database calls in an ENOVersioningException, with either a literal
 * message or a message key given together with the context.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOVersioningDBException extends ENOVersioningException {

  private static final long serialVersionUID = 2905961446761232703L;

  public ENOVersioningDBException(String sCause, MatrixException cause){
    super(sCause, cause);
  }

  public ENOVersioningDBException(Context context, String sMessageKey, MatrixException cause) {
    super(context, sMessageKey, cause);
  }

  /**
   * A call passing exactly three arguments binds to the previous constructor, not to this varargs
   * one.
   */
  public ENOVersioningDBException(Context context, String sMessageKey, MatrixException cause, String ... sArray) {
    super(context, sMessageKey, cause,  sArray);
  }

}
