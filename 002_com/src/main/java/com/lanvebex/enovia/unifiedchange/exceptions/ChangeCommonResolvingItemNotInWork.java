/*
 * A checked exception that carries only a message, so every method that throws it must declare it;
 * its serialVersionUID is fixed at 1.
 */
package com.lanvebex.enovia.unifiedchange.exceptions;

public class ChangeCommonResolvingItemNotInWork extends Exception {

  private static final long serialVersionUID = 1L;

  public ChangeCommonResolvingItemNotInWork(String message) {
    super(message);
  }


}
