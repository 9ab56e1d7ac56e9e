/*
 * Returns a new RichEditUtil as the IRichEditUtil implementation on every call.
 */
package com.lanvebex.enovia.webapps.richeditor.util;

public class RichEditFactory {

  public static IRichEditUtil getRichEditUtil() {
    return new RichEditUtil();
  }

}
