/*
 * Exception that carries an HTTP status code with the versioning error, read back through
 * getHttpError. The code starts at 415. Constructors that take a code replace it only when the
 * code is positive, and the others keep 415.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOVersioningHttpException extends ENOVersioningException {

  private static final long serialVersionUID = -6351607813751290571L;

  private int _nHttpError = 415; // 415 Unsupported media type

  public ENOVersioningHttpException(String sCause, String sPOM){
    super(sCause, sPOM);
  }

  public ENOVersioningHttpException(Context context, int HttpError, String sMessageKey) {
    super(context, sMessageKey);
    // Example: 404 is stored; 0 or -1 leaves 415 in place.
    if ( 0 < HttpError)
      _nHttpError = HttpError;
  }

  public ENOVersioningHttpException(Context context, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
  }

  public ENOVersioningHttpException(Context context, int HttpError, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
    if ( 0 < HttpError)
      _nHttpError = HttpError;
  }

  public ENOVersioningHttpException(Context context, String sMessageKey, Exception t, String ... sArray) {
    super(context, sMessageKey, t,  sArray);
  }

  public ENOVersioningHttpException(Context context, int nHttpError, String sMessageKey, MatrixException exception) {
    super(context, sMessageKey, exception);
    if ( 0 < nHttpError)
      _nHttpError = nHttpError;
  }

  public ENOVersioningHttpException(Context context, int nHttpError, String sMessageKey, Exception exception, String ... sArray) {
    super(context, sMessageKey, exception,  sArray);
    if ( 0 < nHttpError)
      _nHttpError = nHttpError;
  }

  /**
   * Returns 415 unless a constructor received a positive code.
   */
  public int getHttpError() {

    return _nHttpError;
  }
}
