package com.lanvebex.enovia.variant.base.sorting;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The sort panel: the type of the objects to sort (a choice shown only when the model
 * holds more than one type) above up to three sort criteria.
 */
public class SortFilterView extends JPanel {

  private static final int CRITERIA = 3;

  private final EnoviaSortFilterModel model;
  private final JComboBox typeCombo = new JComboBox();
  private final FilterView filterView;

  public SortFilterView(EnoviaSortFilterModel model) {
    super(new BorderLayout());
    this.model = model;
    filterView = new FilterView(model.getAttributes(), CRITERIA);
    add(typeCombo, BorderLayout.NORTH);
    add(filterView, BorderLayout.CENTER);
    // Called here once so the combo shows the initial types. The model calls it again from
    // setTypes only after setView has given it this view.
    typesChanged();
  }

  /**
   * Shows the types of the model again; the first one is selected.
   */
  void typesChanged() {
    typeCombo.removeAllItems();
    String[] types = model.getTypes();
    for (int i = 0; i < types.length; i++) {
      typeCombo.addItem(types[i]);
    }
    // Hidden for zero or one type, but a single type is still selected and returned by getType.
    typeCombo.setVisible(types.length > 1);
  }

  public SortFilter[] getFilters() {
    return filterView.getFilters();
  }

  public void setFilters(SortFilter[] filters) {
    filterView.setFilters(filters);
  }

  /**
   * The type of the objects to sort, <code>null</code> when the model holds none.
   */
  public Object getType() {
    return typeCombo.getSelectedItem();
  }
}
