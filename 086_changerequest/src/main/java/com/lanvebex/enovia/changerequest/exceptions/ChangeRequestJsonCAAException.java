/*
 * A checked exception that takes only a message, with no constructor for wrapping a cause.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ChangeRequestJsonCAAException extends Exception {
  private static final long serialVersionUID = -6916036313710970887L;

  public ChangeRequestJsonCAAException(String message) {
    super(message);
  }
}
