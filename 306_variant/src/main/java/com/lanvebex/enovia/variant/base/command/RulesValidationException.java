package com.lanvebex.enovia.variant.base.command;

/**
 * Thrown when the user cancels an operation after the validation of the rules has
 * reported problems on it.
 */
public class RulesValidationException extends Exception {

  public RulesValidationException() {
    super("Cancelled after the rules validation");
  }
}
