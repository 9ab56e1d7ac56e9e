package com.lanvebex.enovia.variant.base.sorting;

/**
 * One level of a sort: the attribute to sort on and its direction.
 */
public class SortFilter {

  private final Object attribute;
  private final boolean ascending;

  public SortFilter(Object attribute, boolean ascending) {
    this.attribute = attribute;
    this.ascending = ascending;
  }

  public Object getAttribute() {
    return attribute;
  }

  public boolean isAscending() {
    return ascending;
  }

  public String toString() {
    // The attribute is printed as it is, so a null attribute shows as "null (ascending)".
    return attribute + (ascending ? " (ascending)" : " (descending)");
  }
}
