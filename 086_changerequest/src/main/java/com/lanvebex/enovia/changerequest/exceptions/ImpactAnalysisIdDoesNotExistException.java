/*
 * A checked exception named for a missing impact analysis id; it carries a message, a wrapped
 * cause, or both.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ImpactAnalysisIdDoesNotExistException extends Exception {
  private static final long serialVersionUID = 4425256347183528764L;

  public ImpactAnalysisIdDoesNotExistException(String message) {
    super(message);
  }

  public ImpactAnalysisIdDoesNotExistException(Exception e) {
    super(e);
  }

  public ImpactAnalysisIdDoesNotExistException(String message, Exception e) {
    super(message, e);
  }
}
