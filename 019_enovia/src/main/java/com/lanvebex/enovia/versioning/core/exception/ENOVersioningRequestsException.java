package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

/**
 * Exception identifying failed requests of a collection
 */
public class ENOVersioningRequestsException extends ENOVersioningException {

  private static final long serialVersionUID = 4304963590919656845L;

  public ENOVersioningRequestsException(String sCause) {
    super(sCause);
  }

  /**
   * @param requests batch add requests as Map
   * @throws ENOVersioningIllegalInputException
   *   Exception on AddVersionRequest.getStatus() ERROR
   */
  public static void throwOnErrorStatus(Map<String, ? super AddVersionRequest> requests) throws ENOVersioningIllegalInputException {

    for ( Map.Entry<String,?> e : requests.entrySet() ) {
      AddVersionRequest req = (AddVersionRequest) e.getValue();
      if ( Status.ERROR == req.getStatus() )
        throw new ENOVersioningIllegalInputException(
            req.getErrorNumber(), req.getErrorMessage()
            );
    }
  }

  /**
   * @param requests List<CommonVersionRequest>
   * @throws ENOVersioningRequestsException on failed CommonVersionRequest
   */
  public static void throwOnErrorStatus(List<CommonVersionRequest> requests) throws ENOVersioningRequestsException {

    boolean ok = true;

    //Build the error message from all errors
    StringBuilder builder = new StringBuilder();
    for ( CommonVersionRequest r :  requests ){
      // Only the ERROR status counts as a failure; every other status is skipped.
      if( Status.ERROR != r.getStatus() )
        continue;
      // A newline separates messages, added before each one except the first.
      if ( !ok )
        builder.append("\n");
      builder.append( r.getErrorMessage() );
      ok = false;
    }
    // An empty list, or one with no failures, throws nothing.
    if ( !ok )
      throw new ENOVersioningRequestsException(builder.toString());
  }
}
