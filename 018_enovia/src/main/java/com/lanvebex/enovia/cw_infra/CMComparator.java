package com.lanvebex.enovia.cw_infra;

/**
 * Orders two elements of a CMList: negative, 0 or positive as the first is before, equal to or after
 * the second.
 */
public interface CMComparator
{
  /**
   * Only the sign counts, and it must stay the same for the same pair.
   */
  public int compare (Object obj1, Object obj2);
}
