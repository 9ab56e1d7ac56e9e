/*
 * A checked exception named for a missing change request id; it carries a message, a wrapped
 * cause, or both.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ChangeRequestIdDoesNotExistException extends Exception {
  private static final long serialVersionUID = 4425256347183528764L;

  public ChangeRequestIdDoesNotExistException(String message) {
    super(message);
  }

  public ChangeRequestIdDoesNotExistException(Exception e) {
    super(e);
  }

  public ChangeRequestIdDoesNotExistException(String message, Exception e) {
    super(message, e);
  }
}
