package com.lanvebex.enovia.variant.base.sorting;

/**
 *
 * <p>This class provides a basic Quick sort algorythm to sort the data set with a
 * specific comparator. It's proper to the model it sorts. All the elements are
 * sorted in place. That means not returned as a new array.</p>
 */
public class QuickSort {
  /**
   * Sorts the elements in the model according to the comparator defined in
   * argument and the order.
   * @param list  The list of elements to sort.
   * @param start an <code>int</code> which represents the first element in
   *        the sequence to sort.
   * @param length an <code>int</code> which represents the length of the
   *        sequence to sort.
   * @param c the internal comparator.
   * @return <code>true</code> if the model as been sorted. <code>false</code>
   *        means it was already sorted or idle when called.
   */
  public static boolean sort(List list, int start, int length, Comparator c) {
    // True as soon as any swap happens, either at this level or in a recursive call.
    boolean swapDone = false;

    // Checks if the list has any element to sort (at least 2).
    if (length <= 1) {
      return false;
    }

    // Gets a pivot element. The pivot is the "first different following
    // element".
    int pivot = getPivot(list, start, length, c);
    // All the elements of the list are equal. If we called it, that means
    // they are still equal.
    if (pivot == -1) {
      // A range where every element compares equal is already in order, so it is returned without
      // any change.
      return false;
    }

    // Get the value to compare with.
    Object value = list.getElementAt(pivot);

    int left = start;
    // The range covers the inclusive indexes start to start + length - 1.
    int right = left + length - 1;

    while (true) {

      // Looks for an element lower than the value from the right.
      while (c.compare(list.getElementAt(right), value) >= 0) {
        right--;
      }

      //  Then looks for an element greater than the value from the left.

      while (c.compare(list.getElementAt(left), value) < 0) {
        left++;
      }

      // Once the scans cross, the split point is left. Both parts are strictly smaller, because
      // getPivot always picks a value greater than some element of the range.
      if (left > right) {
        // Sorts the left elements.
        boolean swapSet = sort(list, start, left-start, c);

        // Once swapDone is true it stays true; this is an OR of the two results.
        swapDone = (!swapDone && swapSet) ? swapSet : swapDone;

        // Sorts the right elements.
        swapSet = sort(list, left, length-(left-start), c);

        swapDone = (!swapDone && swapSet) ? swapSet : swapDone;

        return swapDone;
      } else {
        Object o1 = list.getElementAt(left);
        Object o2 = list.getElementAt(right);

        // Equal elements are not swapped, which avoids needless calls to setElementAt, each of
        // which may move a tree node.
        if (c.compare(o1, o2) != 0) {
          // Swaps elements with those from the right are greater
          // than the pivot one.
          list.setElementAt(o2, left);
          list.setElementAt(o1, right);

          swapDone = true;
        }
      }
    }
  }

  /**
   * To quick sort work properly, there is a need to find out a pivot. We try to
   * find the first different element and define it as "pivot".
   * @param start an <code>int</code> which represents the first element in
   *        the sequence to sort.
   * @param length an <code>int</code> which represents the length of the
   *        sequence to sort.
   */
  private static int getPivot(List list, int start, int length, Comparator c) {
    // Initializes with the first element to compare with.
    int end = start + length ;

    for (int i = start + 1; i < end; i++) {
      // For example, with values [3,3,5] this returns index 2; with [5,3] it returns the start
      // index. Either way the pivot is larger than at least one element.
      int comparison = c.compare(list.getElementAt(start), list.getElementAt(i));

      // Handles compare results.
      if (comparison < 0) {
        return i;
      }

      else if (comparison > 0) {
        // When the first element is greater than a later one, it is used as the pivot, since a
        // smaller value exists in the range.
        return start;
      }

      // Else (ie if equals), continues.
    }

    // All the elements of the list are equal. If we called it, that means
    // they are still equal.
    return -1;
  }
}
