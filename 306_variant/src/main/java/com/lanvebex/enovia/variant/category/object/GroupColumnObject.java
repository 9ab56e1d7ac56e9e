package com.lanvebex.enovia.variant.category.object;

import java.util.Enumeration;

/**
 * The object a group column stands for, with its sub-columns.
 */
public interface GroupColumnObject {

  Object getHeader();

  Object getGroupColumnIdentifier();

  void addSubColumn(GroupSubColumn subColumn);

  Enumeration getSubColumns();

  int getSubColumnCount();

  /**
   * The index ranges over the sub-columns counted by getSubColumnCount.
   */
  GroupSubColumn getSubColumn(int index);
}
