package com.lanvebex.enovia.variant.category.object;

/**
 * The object a sub-column of a group column stands for.
 */
public interface GroupSubColumn {

  /**
   * The group column that holds this sub-column.
   */
  GroupColumnObject getGroupColumnObject();

  Object getHeader();

  Object getSubColumnIdentifer();
}
