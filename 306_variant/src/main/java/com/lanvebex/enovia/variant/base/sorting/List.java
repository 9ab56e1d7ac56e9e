package com.lanvebex.enovia.variant.base.sorting;

/**
 * An indexed list that the sort can reorder in place.
 */
public interface List {

  int getSize();

  Object getElementAt(int index);

  /**
   * Indexes run from 0 to getSize() - 1; the sort writes elements back in place.
   */
  void setElementAt(Object object, int index);
}
