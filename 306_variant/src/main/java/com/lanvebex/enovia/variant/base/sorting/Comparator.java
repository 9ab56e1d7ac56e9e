package com.lanvebex.enovia.variant.base.sorting;

/**
 * Orders two elements of a {@link List}: negative, 0 or positive as the first one comes
 * before, with or after the second one.
 */
public interface Comparator {

  /**
   * A result of 0 puts both elements in one run, which the next sort level then orders.
   */
  int compare(Object o1, Object o2);
}
