package com.lanvebex.enovia.cw_infra;

/**
 * A run of length elements of a CMList from index on, sorted and split by SortFilterManager.
 */
public class Bucket
{
  private CMList list;
  private int index;
  private int length;

  public Bucket (CMList list, int index, int length)
  {
    this.list = list;
    this.index = index;
    this.length = length;
  }

  public CMList getList ()
  {
    return list;
  }

  public int getIndex ()
  {
    return index;
  }

  public int getLength ()
  {
    return length;
  }

  public void incrementLength ()
  {
    // The start index stays put; the run grows by one element at its end.
    length++;
  }

  /**
   * Sorts the run in place; true if some element was moved.
   */
  public boolean sort (CMComparator c)
  {
    // Sorts over the run's current index and length, so grow it before sorting.
    return CMQuickSort.sort(list, index, length, c);
  }
}
