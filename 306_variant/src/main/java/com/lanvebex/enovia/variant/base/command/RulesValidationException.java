package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Thrown when the user does not go on with an operation after the validation of the
 * rules has reported problems on it. It carries no message: the validation dialog has
 * shown them.
 */
public class RulesValidationException extends ENOVGeneralException {

  /**
   * No message is set, as the validation dialog has already shown the problems.
   */
  public RulesValidationException() {
    super();
  }
}
