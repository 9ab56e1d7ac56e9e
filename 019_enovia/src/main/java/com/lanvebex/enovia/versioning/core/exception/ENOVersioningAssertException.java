/*
 * Exception carrying only a cause text, passed unchanged to the single-string
 * ENOVersioningException constructor.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

public class ENOVersioningAssertException extends ENOVersioningException {

  private static final long serialVersionUID = 7360282497037450462L;

  public ENOVersioningAssertException(String sCause){
    super(sCause);
  }
}
