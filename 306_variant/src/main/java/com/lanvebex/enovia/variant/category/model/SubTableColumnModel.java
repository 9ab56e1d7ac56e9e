package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.ColumnWatcher;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model of the sub-columns of a group table. A sub-column moves only within its
 * group: a move to the place of a column of another group is refused, and the column
 * watcher is told so that it stops the drag.
 */
public class SubTableColumnModel extends DefaultTableColumnModel {

  private ColumnWatcher watcher;

  public void setColumnWatcher(ColumnWatcher watcher) {
    this.watcher = watcher;
  }

  /**
   * Groups are compared by identity; a sub-column without a GroupSubColumn header has a null
   * group.
   */
  private static Object getGroup(TableColumn column) {
    Object header = column.getHeaderValue();
    return header instanceof GroupSubColumn ? ((GroupSubColumn) header).getGroupColumnObject() : null;
  }

  public void moveColumn(int columnIndex, int newIndex) {
    // A move to the same index is always allowed. Columns with no group can move only among each
    // other, since their null groups are equal.
    if (columnIndex != newIndex
        && getGroup(getColumn(columnIndex)) != getGroup(getColumn(newIndex))) {
      if (watcher != null) {
        watcher.columnMoveCancelled();
      }
      // The super call is skipped, so the model moves nothing and fires no move event.
      return;
    }
    super.moveColumn(columnIndex, newIndex);
  }
}
