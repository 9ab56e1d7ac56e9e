package com.lanvebex.enovia.cw_infra;

/**
 * One sort level: the attribute to sort on and the direction.
 */
public class SortFilter
{
  /**
   * Set only in the constructor, so a filter never changes once made.
   */
  private Object attribute;
  private boolean ascending;

  public SortFilter (Object attribute, boolean ascending)
  {
    this.attribute = attribute;
    this.ascending = ascending;
  }

  public Object getAttribute ()
  {
    return attribute;
  }

  public boolean isAscending ()
  {
    return ascending;
  }
}
