package com.lanvebex.enovia.variant.category.object;

/**
 * Editor of the cells of a group table: a click on a cell replaces its value by the
 * one the editor gives for it.
 */
public interface GroupCellEditor {

  /**
   * The new value of a cell clicked while it held the given value.
   */
  Object cellModified(Object value);

  /**
   * The height of the rows of the table.
   */
  int getHeight();
}
