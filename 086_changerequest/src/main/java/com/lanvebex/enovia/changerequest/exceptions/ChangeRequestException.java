/*
 * A checked exception carrying a message, a wrapped cause, or both; callers must catch or declare
 * it.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ChangeRequestException extends Exception {

  public ChangeRequestException(String message) {
    super(message);
  }

  public ChangeRequestException(Exception e) {
    super(e);
  }

  public ChangeRequestException(String message, Exception e) {
    super(message, e);
  }

}
