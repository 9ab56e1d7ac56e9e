package com.lanvebex.enovia.variant.base.sorting;

import java.util.Vector;

/**
 * Applies a sequence of sort filters on a list, level by level: the whole list is
 * sorted on the first filter, then each run of elements that the first filter finds
 * equal is sorted on the second one, and so on. Runs of one element are not sorted
 * further.
 */
public class SortFilterManager {

  /**
   * A run of elements of the list, from an index on.
   */
  private static class Bucket {
    final List list;
    final int index;
    int length;

    Bucket(List list, int index, int length) {
      this.list = list;
      this.index = index;
      this.length = length;
    }
  }

  private SortFilterManager() {
  }

  /**
   * Sorts the list with the filters, the first one taking priority.
   * @param filters the sort levels.
   * @param list the list to reorder in place.
   * @param comp the comparator, told the filter of each level before it compares.
   */
  public static void applyFilters(SortFilter[] filters, List list, XNodeTreeComparator comp) {
    Vector groups = new Vector(1);
    // At the first level the whole list is a single bucket.
    groups.addElement(new Bucket(list, 0, list.getSize()));

    // Stops early when no run of equal elements is left, since later levels would change nothing.
    for (int level = 0; level < filters.length && groups.size() > 0; level++) {
      comp.setFilter(filters[level]);
      Vector next = new Vector(1);
      for (int i = 0; i < groups.size(); i++) {
        Bucket bucket = (Bucket) groups.elementAt(i);
        // The bucket is sorted before split, so elements the comparator finds equal lie next to
        // each other.
        QuickSort.sort(bucket.list, bucket.index, bucket.length, comp);
        split(bucket, comp, next);
      }
      groups = next;
    }
  }

  /**
   * Appends to the groups each run of at least two elements of the bucket that the
   * comparator finds equal.
   */
  private static void split(Bucket bucket, Comparator comp, Vector groups) {
    Bucket group = null;
    Object last = null;
    for (int i = bucket.index; i < bucket.index + bucket.length; i++) {
      Object current = bucket.list.getElementAt(i);
      if (group == null || comp.compare(last, current) != 0) {
        group = new Bucket(bucket.list, i, 0);
      }
      group.length++;
      // A run is added once it reaches two elements, so single elements never go on to the next
      // level. Its length keeps growing afterwards because the list holds the same object.
      if (group.length == 2) {
        groups.addElement(group);
      }
      last = current;
    }
  }
}
