package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 *
 * This class is the exception with particular resources and attached behaviors.
 */
public class VariantException extends ENOVGeneralException {

  /**
   * Default error message.
   */
  private static String defaultMsg = VariantLanguage.getString("wError");

  /**
   * Default multiple error message.
   */
  private static String multiMsg = VariantLanguage.getString("wMultiError");

  /**
   * Constructs a <code>VariantException</code> with the specified message.
   * @param s a <code>String</code> which describes the exception message
   */
  public VariantException(String s) {
    // The error code is always 0; only the message tells errors apart.
    super(0, s);
  }

  /**
   * Each text becomes a separate message with code 0, so several errors can be reported in one
   * exception.
   */
  public VariantException(String[] messages) {
    int length = messages.length;

    // Every slot of the array is filled by the loop below, so no entry is left null; an empty
    // input gives an empty array.
    super.messages = new ENOVIMessage[length];
    for (int i = 0; i < length; i++) {
      super.messages[i] = new ENOVMessage(0, messages[i], "", 0);
    }
  }

  public VariantException(VariantException e) {
    super(e);
  }

  /**
   * Constructs a <code>VariantException</code> from any kind of exception.
   * @param e any kind of exception
   */
  public VariantException(Exception e) {
    super(e);
  }
}
