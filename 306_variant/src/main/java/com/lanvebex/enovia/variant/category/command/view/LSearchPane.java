/*
 * Form panel for entering category search filters. It has four text fields and two combo boxes,
 * placed in label-and-field rows and copied to and from a CategorySearch model. syncFromModel
 * fills the fields from the model, and syncToModel writes trimmed values back. Pressing Enter in
 * any text field asks the command to run its OK action.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.CategorySearch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
  * Locate Category pane.
  */

public class LSearchPane extends JPanel {

  /**
   * Filter holder read by syncFromModel and written by syncToModel.
   */
  private     CategorySearch        model;
  private     JTextField            categoryTF;
  private     JTextField            descriptionTF;
  private     JTextField            documentTF;
  private     JTextField            productTF;
  private     JComboBox             mutexCB;
  private     JComboBox			      catTypeCB;
  /**
   * May be null, in which case Enter in a text field does nothing.
   */
  private     VariantCommand        command;

  public  LSearchPane (final CategorySearch model,final VariantCommand cmd) {
    this.model = model;
    this.command = cmd;
    // initLayout places the components, so initComponents must create them first.
    initComponents(new CmdActionListener());
    initLayout();
  } // LSearchPane

  public void initComponents (final ActionListener listener) {
    this.categoryTF = new JTextField();  
    categoryTF.addActionListener(listener);
    this.descriptionTF = new JTextField();
    descriptionTF.addActionListener(listener);
    this.documentTF = new JTextField();
    documentTF.addActionListener(listener);
    this.productTF = new JTextField();
    productTF.addActionListener(listener);
    
    // Index 0 is a blank entry meaning no mutex filter, 1 is "yes" and 2 is "no", matching
    // syncFromModel.
    final String[] mutexValues = {"",CategoryCATlet.getString("yes"),CategoryCATlet.getString("no")};
    this.mutexCB = new JComboBox(mutexValues);
    // The blank first entry means no category type filter.
    final String[] catTypeList = {"",CategoryCATlet.getString("engType"),CategoryCATlet.getString("mktType"),CategoryCATlet.getString("nondef")};
    this.catTypeCB = new JComboBox(catTypeList);
  } // initComponents

  public void initLayout () {
    setLayout(new GridBagLayout());

    // Each addRow takes the next grid row. With the document row skipped, product is row 2, and
    // category type is row 4.
    int row = 0; // counter for number of rows added to layout

    final String categoryString = CategoryCATlet.getString("catSLabel");
    final String catDesc = CategoryCATlet.getString("catSFlyover");
    addRow(row++, categoryString, catDesc, categoryTF);

    final String descriptionString = CategoryCATlet.getString("descSLabel");
    final String descDesc = CategoryCATlet.getString("descSFlyover");
    addRow(row++, descriptionString, descDesc, descriptionTF);
    
    // the document row is not added to the layout
    final String documentString = CategoryCATlet.getString("docSLabel");
    final String docDesc = CategoryCATlet.getString("docSFlyover");

    final String productString = CategoryCATlet.getString("prodSLabel");
    final String prodDesc = CategoryCATlet.getString("prodSFlyover");
    addRow(row++, productString, prodDesc, productTF);

    final String mutexString = CategoryCATlet.getString("mutexSLabel");
    final String mutexDesc = CategoryCATlet.getString("mutexSFlyover");
    addRow(row++, mutexString, mutexDesc, mutexCB);
    
    final String catTypeString = CategoryCATlet.getString("catTypeSLabel");
    final String catTypeDesc = CategoryCATlet.getString("catTypeSFlyover");
    addRow(row++, catTypeString, catTypeDesc, catTypeCB);
 

  } // initLayout

  /**
   * Puts the label in column 0 and the component in column 1 of the given row, and gives both the
   * same tooltip.
   */
  private void addRow(final int row, final String labelString, final String toolTipString,
                             final JComponent component) {
    final GridBagConstraints labelGC = new GridBagConstraints();
    final JComponent labelLabel = new JLabel(labelString);
    labelLabel.setToolTipText(toolTipString);
    labelGC.gridx = 0; labelGC.gridy = row;
    labelGC.weightx = 0.0; labelGC.weighty = 0.0;
    labelGC.gridwidth = 1; labelGC.gridheight = 1;
    labelGC.insets = new Insets(5, 5, 5, 5); // TOP, LEFT, BOTTOM, RIGHT
    labelGC.anchor = GridBagConstraints.WEST;
    labelGC.fill = GridBagConstraints.NONE;
    this.add(labelLabel, labelGC);

    component.setToolTipText(toolTipString);
    final GridBagConstraints componentGC = new GridBagConstraints();
    componentGC.gridx = 1; componentGC.gridy = row;
    // Only the component column has horizontal weight, so extra width goes to the fields and
    // labels keep their natural width.
    componentGC.weightx = 1.0; componentGC.weighty = 0.0;
    componentGC.gridwidth = 1; componentGC.gridheight = 1;
    componentGC.insets = new Insets(5, 5, 5, 5);
    componentGC.anchor = GridBagConstraints.WEST;
    componentGC.fill = GridBagConstraints.HORIZONTAL;
    this.add(component, componentGC);
  } // addRow

  public void syncFromModel () {
    categoryTF.setText(model.getCategoryFilter());
    descriptionTF.setText(model.getDescriptionFilter());
    documentTF.setText(model.getDocumentFilter());
    productTF.setText(model.getProductFilter());
    // A null flag selects the blank entry, true selects "yes" and false selects "no".
    final Boolean mutexFlag = model.getMutexFilter();
    if (mutexFlag == null)
      mutexCB.setSelectedIndex(0);
    else {
      if (mutexFlag.booleanValue())
        mutexCB.setSelectedIndex(1);
      else
        mutexCB.setSelectedIndex(2);
    }
  } // syncFromModel

  /**
   * Every text value is trimmed before it is stored, so a field holding only spaces is stored as
   * "".
   */
  public void syncToModel () {
    model.setCategoryFilter(categoryTF.getText().trim());
    model.setDescriptionFilter(descriptionTF.getText().trim());
    model.setDocumentFilter(documentTF.getText().trim());
    model.setProductFilter(productTF.getText().trim());
    final String select = (String) mutexCB.getSelectedItem();
    // The displayed combo text is passed as it is, so the blank entry gives "" and the others give
    // the localised "yes" or "no".
    model.setMutexFilter(select.trim());
    final String selectCatType = (String) catTypeCB.getSelectedItem();
    // Reads the category type filter the same way, from the displayed entry of the type combo box.
    model.setCategoryTypeFilter(selectCatType.trim());
  } // syncToModel

  /**
   * Attached only to the text fields; the combo boxes have no action listener.
   */
  protected class CmdActionListener implements ActionListener {
    public void actionPerformed (final ActionEvent e) {
      if (LSearchPane.this.command != null)
        LSearchPane.this.command.doOkAction();
    }
  }
} // LSearchPane
