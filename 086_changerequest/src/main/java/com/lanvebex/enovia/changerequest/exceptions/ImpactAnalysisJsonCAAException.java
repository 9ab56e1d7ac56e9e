/*
 * A checked exception built from a message alone; no constructor accepts a cause.
 */
package com.lanvebex.enovia.changerequest.exceptions;

public class ImpactAnalysisJsonCAAException extends Exception {
  private static final long serialVersionUID = -6916036313710970887L;

  public ImpactAnalysisJsonCAAException(String message) {
    super(message);
  }
}
