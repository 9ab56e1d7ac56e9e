package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.GroupTableColumn;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model of the group columns of a group table; it keeps the model of their
 * sub-columns, the columns the table itself shows, in step: adding or removing a group
 * column adds or removes its sub-columns.
 */
public class GroupTableColumnModel extends DefaultTableColumnModel {

  private final SubTableColumnModel subColumnModel = new SubTableColumnModel();

  public SubTableColumnModel getSubColumnModel() {
    return subColumnModel;
  }

  public void addGroupColumn(GroupTableColumn column) {
    // The group column is added first, then its sub-columns are appended at the end in their order
    // within the group.
    addColumn(column);
    for (int i = 0; i < column.getSubColumnCount(); i++) {
      subColumnModel.addColumn(column.getSubColumnAt(i));
    }
  }

  public void removeGroupColumn(GroupTableColumn column) {
    // Removes the sub-columns the group column holds now, so they must be the same ones it held
    // when it was added.
    for (int i = 0; i < column.getSubColumnCount(); i++) {
      TableColumn sub = column.getSubColumnAt(i);
      subColumnModel.removeColumn(sub);
    }
    removeColumn(column);
  }
}
