package com.lanvebex.enovia.variant.base.util;

import java.text.Collator;

/**
 * Comparator of {@link QuickSort}: compares objects by their text (the label a tree
 * node shows), in the order of the default locale and ignoring case, ascending or
 * descending. A <code>null</code> object comes first in ascending order.
 */
public class QComparator {

  private final boolean ascending;
  private final Collator collator = Collator.getInstance();

  public QComparator(boolean ascending) {
    this.ascending = ascending;
    // SECONDARY strength ignores case differences but still tells accented letters apart, so "abc"
    // and "ABC" compare equal while "a" and "á" do not.
    collator.setStrength(Collator.SECONDARY);
  }

  public boolean isAscending() {
    return ascending;
  }

  public int compare(Object o1, Object o2) {
    int result;
    if (o1 == null) {
      result = o2 == null ? 0 : -1;
    } else if (o2 == null) {
      result = 1;
    } else {
      result = collator.compare(o1.toString(), o2.toString());
    }
    // Negating the result reverses the whole order, so in descending order a null object comes
    // last instead of first.
    return ascending ? result : -result;
  }
}
