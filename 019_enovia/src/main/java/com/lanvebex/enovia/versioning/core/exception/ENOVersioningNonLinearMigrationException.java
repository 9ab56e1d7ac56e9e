/*
 * Exception for failures in non-linear migration. Its constructors pass literal strings, or a
 * context and message key with optional cause and substitution arguments, unchanged to
 * ENOVersioningException.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningNonLinearMigrationException extends ENOVersioningException {

  private static final long serialVersionUID = -4962425517387127173L;

  public ENOVersioningNonLinearMigrationException(String sCause, String sPOM){
    super(sCause, sPOM);
  }

  /**
   * Without a cause, any number of substitution strings may follow the key.
   */
  public ENOVersioningNonLinearMigrationException(Context context, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
  }

  public ENOVersioningNonLinearMigrationException(Context context, String sMessageKey, Exception t, String ... sArray) {
    super(context, sMessageKey, t,  sArray);
  }


}
