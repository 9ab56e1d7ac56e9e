package com.lanvebex.enovia.variant.category.object;

/**
 * Count of the references to a group column (the column models that hold it).
 */
public class GroupReference {

  private int count;

  public GroupReference(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }

  public void addReference() {
    count++;
  }

  /**
   * @return the references left.
   */
  public int removeReference() {
    // Never goes below zero: removing from zero leaves zero and returns zero.
    return count > 0 ? --count : 0;
  }
}
