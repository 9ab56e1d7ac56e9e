/*
 * A checked exception for change request checks; it carries a message, a wrapped cause, or both,
 * so every caller must catch or declare it.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ChangeRequestCheckException extends Exception {
  private static final long serialVersionUID = 4425256347183528764L;

  public ChangeRequestCheckException(String message) {
    super(message);
  }

  public ChangeRequestCheckException(Exception e) {
    super(e);
  }

  public ChangeRequestCheckException(String message, Exception e) {
    super(message, e);
  }
}
