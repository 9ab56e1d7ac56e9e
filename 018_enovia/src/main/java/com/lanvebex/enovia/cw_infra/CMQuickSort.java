/*
 * Sorts the elements of a CMList in place between index and index + size - 1 with a recursive
 * quicksort, and reports whether any element moved. getPivot compares the first element with each
 * following one and picks the larger of the first differing pair, e.g. [5, 5, 7] gives position 2.
 * It returns -1 when all elements are equal, which ends the recursion.
 */
package com.lanvebex.enovia.cw_infra;

public class CMQuickSort
{
  public static boolean sort (CMList l, int index, int size, CMComparator c)
  {
    if (size <= 1)
    {
      return false;
    }

    int pivot = getPivot(l, index, size, c);
    if (pivot == -1)
    {
      return false;
    }

    Object pivotValue = l.getElementAt(pivot);
    int left = index;
    int right = index + size - 1;
    Object obj1 = null;
    Object obj2 = null;
    boolean modify = false;
    boolean test = false;

    do
    {
      if (c.compare(l.getElementAt(right--), pivotValue) >= 0)
      {
        continue;
      }

      while (c.compare(l.getElementAt(left++), pivotValue) < 0) { }
      --left;

      if (left <= right)
      {
        obj1 = l.getElementAt(left);
        obj2 = l.getElementAt(++right);

        if (c.compare(obj1, obj2) != 0)
        {
          l.setElementAt(obj2, left);
          l.setElementAt(obj1, right);
          modify = true;
        }
      }
      else
      {
        // [index, left) now holds only values below pivotValue and the rest are at or above it.
        // Both parts are non-empty because pivotValue is the larger of two differing values, so
        // each recursive call works on a smaller range.
        test = sort(l, index, left - index, c);
        if (! modify && test)
        {
          modify = test;
        }

        test = sort(l, left, size - (left - index), c);
        if (! modify && test)
        {
          modify = test;
        }

        return modify;
      }
    }
    while (true);
  } // sort

  private static int getPivot (CMList l, int index, int size, CMComparator c)
  {
    int endIndex = index + size;
    int i = index + 1;
    int primero = i - 1;

    while (i < endIndex)
    {
      int order = c.compare(l.getElementAt(primero), l.getElementAt(i++));

      if (order < 0)
      {
        return --i;
      }

      if (order > 0)
      {
        return primero;
      }
    }

    return -1;
  } // getPivot
}
