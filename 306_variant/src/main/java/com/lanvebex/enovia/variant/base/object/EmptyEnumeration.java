/*
 * Always reports no elements, so a loop over it ends before its first step.
 */
package com.lanvebex.enovia.variant.base.object;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of no element.
 */
public class EmptyEnumeration implements Enumeration {

  public boolean hasMoreElements() {
    return false;
  }

  /**
   * Reached only by ignoring hasMoreElements, so it throws.
   */
  public Object nextElement() {
    throw new NoSuchElementException();
  }
}
