package com.lanvebex.enovia.cw_infra;

/**
 * An indexed list that CMQuickSort can reorder in place.
 */
public interface CMList
{
  public int getSize ();

  public Object getElementAt (int index);

  /**
   * Mind the order: the object comes first, then its position.
   */
  public void setElementAt (Object object, int position);
}
