/*
 * Checked exception for failures in component and service setup and lookup, built from a message,
 * a cause, both, or neither.
 */
package com.lanvebex.enovia.dcl.componentframework;

public class ComponentException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ComponentException()
  {
  }

  public ComponentException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public ComponentException(String message) {
    super(message);
  }

  public ComponentException(Throwable cause) {
    super(cause);
  }
}
