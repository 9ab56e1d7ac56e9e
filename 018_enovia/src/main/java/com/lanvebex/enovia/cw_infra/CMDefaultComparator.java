package com.lanvebex.enovia.cw_infra;

/**
 * Comparator driven by a SortFilter: SortFilterManager sets the filter of each level, and the
 * subclasses compare on the filter's attribute in its direction.
 */
public abstract class CMDefaultComparator
    implements CMComparator
{
  /**
   * Ascending until it is set otherwise; it is protected so subclasses can read it when comparing.
   */
  protected boolean ascending = true;

  public boolean isAscending ()
  {
    return ascending;
  }

  public void setAscending (boolean ascending)
  {
    this.ascending = ascending;
  }

  public abstract void setFilter (SortFilter filter);
}
