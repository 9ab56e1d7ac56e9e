package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 *
 * This class allows to edit filter definition. Each criteria is defined by a
 * combo box to select the attribute filtered and a pair of radio buttons.
 */
class FilterView extends JPanel {
 /**
  * Combo box related to attributes.
  */
  protected JComboBox[] combos;
  /**
   * Buttons related to Ascending filters.
   */
  protected JRadioButton[] ascRadios;
   /**
    * Buttons related to Descending filters.
    */
   protected JRadioButton[] descRadios;

  /**
   * Constructor.
   * @param attributes an array which contains the attributes to apply sort on.
   * @param length an <code>int</code> which represents the number of attributes
   *        to display.
   */
  public FilterView(Object[] attributes, int length) {
    // Limits the number of combo boxes to display with the max available
    // criteria and one at least.
    length = Math.min(length, attributes.length);
    // An empty attribute array or a length of zero or less still gives one criterion row, so the
    // panel is never empty.
    length =  (length > 0) ? length : 1;
    buildUI(attributes, length);
  }

  /**
   * Builds the interface.
   * @param attributes an array which contains the attributes to apply filter on.
   * @param length an <code>int</code> which represents the number of attributes
   *        to display.
   */
  protected void buildUI(Object[] attributes, int length) {
    // All three arrays share one length; getFilters and setFilters index them together.
    ascRadios = new JRadioButton[length];
    descRadios = new JRadioButton[length];
    combos = new JComboBox[length];

    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;

    String labelKey;

    for (int i = 0; i < length; i++) {
      // The first row is labelled "sort by" and each later row "then by", which shows the order in
      // which criteria apply.
      labelKey = (i == 0) ? "tagSortBy" : "tagThenBy";
      add(createLabel(VariantLanguage.getString(labelKey)), c);

      c.gridy++;
      add(createComboPanel(attributes, i), c);

      // Each criterion uses two grid rows, one for its label and one for its combo panel.
      c.gridy++;
    }

    c.weightx = 1.0;
    // The last filler panel takes all the extra vertical space, so the rows stay packed at the
    // top.
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    add(new JPanel(), c);
  }

  /**
   * Creates the resources for the label (label + separator).
   * @param text a <code>String</code> to display.
   * @return a <code>JPanel</code> which contains necessary resources to display
   *         the label.
   */
  protected JPanel createLabel(String text) {
    JLabel label = new JLabel(text);
    Component separator = new JSeparator();

    separator.setSize(1, 1);

    JPanel panel = new JPanel();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.weightx = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 0, 0, 5);
    panel.add(label, c);

    c.gridx = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 5, 0, 0);
    panel.add(separator, c);

    return panel;
  }

  /**
   * Creates the editable criteria (attribute + Asc./Desc.).
   * @param attributes an array which contains the attributes to apply sort on.
   * @param index an <code>int</code> which represents the index of the criteria in
   * the whole panel.
   * @return a <code>JPanel</code> which contains the combo box and the order
   * radio buttons.
   */
  protected JPanel createComboPanel(Object[] attributes, int index) {
    // The combo is stored by index so that getFilters can read it back next to the radios of the
    // same row.
    combos[index] = createComboBox(attributes);

    JPanel orderPanel = createRadioPanel(index);
    JPanel panel = new JPanel();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.weightx = 0.0;
    c.ipadx = 20;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 15, 0, 5);
    panel.add(combos[index], c);

    c.gridx = 1;
    c.weightx = 0.0;
    c.ipadx = 0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 0);
    panel.add(orderPanel, c);

    c.gridx = 2;
    c.weightx = 1.0;
    c.ipadx = 0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0, 0, 0);
    // The filler takes the extra width, so the combo and radios keep their own size on the left.
    panel.add(new JPanel(), c);

    return panel;
  }

  /**
   * Creates the combo box containing all the attributes.
   * @param attributes an array which contains the attributes to apply sort on.
   * @return a <code>JComboBox</code> which contains all the possible attributes.
   */
  protected JComboBox createComboBox(Object[] attributes) {
    // One extra slot is kept for the blank entry at index 0, so attribute i appears at index i +
    // 1.
    Object[] elements = new Object[attributes.length + 1];
    // Default empty value.
    elements[0] = " ";
    for (int i = 0; i < attributes.length; i++) {
      elements[i + 1] = attributes[i];
    }

    JComboBox box = new JComboBox(elements);

    return box;
  }

  /**
   * Creates the pair of radio buttons to define Ascending or Descending order.
   * @param index an <code>int</code> that defines the row in which the radios
   *        have to be added.
   * @return a <code>JPanel</code> which contains the 2 radio buttons.
   */
  private JPanel createRadioPanel(int index) {
    // Ascending is selected by default, and the button group makes the two choices mutually
    // exclusive.
    ascRadios[index] = new JRadioButton(VariantLanguage.getString("tagAscending"),
                                        true);
    descRadios[index] = new JRadioButton(VariantLanguage.getString("tagDescending"),
                                         false);

    ButtonGroup group = new ButtonGroup();

    group.add(ascRadios[index]);
    group.add(descRadios[index]);

    JPanel panel = new JPanel();

    panel.setLayout(new GridLayout(2, 1));
    panel.add(ascRadios[index]);
    panel.add(descRadios[index]);

    return panel;
  }

  /**
   * Gets the filters defined from the editable criteria.
   * @return an array which contains all defined criteria to filter with.
   */
  public SortFilter[] getFilters() {
    Vector filterVect = new Vector(combos.length);

    for (int i = 0; i < combos.length; i++) {
      // Index 0 is the blank entry, so rows left blank are skipped and the result can be shorter
      // than the row count, or empty.
      if (combos[i].getSelectedIndex() != 0) { // When " ", ignores it.
        Object attribute = combos[i].getSelectedItem();
        boolean ascending = ascRadios[i].isSelected();
        SortFilter filter = new SortFilter(attribute, ascending);

        filterVect.addElement(filter);
      }
    }

    SortFilter[] filters = new SortFilter[filterVect.size()];

    filterVect.copyInto(filters);

    return filters;
  }

  /**
   * Sets the filters in this panel from the definition.
   * @param filters an array which contains all defined criteria to filter with.
   */
  public void setFilters(SortFilter[] filters) {
    int i = 0;

        // Sets the filters from the array.
    for (i = 0; (i < filters.length) && (i < combos.length); i++) {
      // If the attribute is not in the combo list, the current selection is left unchanged.
      combos[i].setSelectedItem(filters[i].getAttribute());

      if (filters[i].isAscending()) {
        ascRadios[i].setSelected(true);
      } else {
        descRadios[i].setSelected(true);
      }
    }

    // Now, cleans the un-used filters.
    for (i = filters.length; i < combos.length; i++) {
      // Rows beyond the given filters are reset to the blank entry and to ascending. When filters
      // is longer than the rows, this loop does not run.
      combos[i].setSelectedIndex(0);
      ascRadios[i].setSelected(true); // Default.
    }
  }
}
