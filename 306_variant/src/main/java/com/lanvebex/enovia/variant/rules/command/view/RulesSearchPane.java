package com.lanvebex.enovia.variant.rules.command.view;

import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form panel with three text fields for the id, description and product filters of a
 * RulesSearchModel, laid out as a two-column grid of labels and fields. Pressing Enter in any
 * field triggers the owning command's OK action. The fields and model are not linked
 * automatically: callers use syncFromModel to fill the fields and syncToModel to write trimmed
 * text back, so syncToModel has to run before the filters are read.
 */
public class RulesSearchPane extends JPanel
{
   private JTextField idTF, descriptionTF, productTF;
   private RulesSearchModel model;
   private VariantCommand command;

   /**
    * A null command makes Enter a no-op.
    */
   protected class CmdActionListener implements ActionListener
   {
      public void actionPerformed(ActionEvent evt)
      {
         if(command != null)
            command.doOkAction();
      }
   }

   public RulesSearchPane(RulesSearchModel model, VariantCommand command)
   {
      super(new GridBagLayout());
      this.model = model;
      this.command = command;

      // initComponents must come before initLayout, because addRow calls setToolTipText on the
      // fields; reversing the order gives a NullPointerException.
      initComponents(new CmdActionListener());
      initLayout();
   }

   public void initComponents(ActionListener acml)
   {
      idTF = new JTextField();
      idTF.addActionListener(acml);
      descriptionTF = new JTextField();
      descriptionTF.addActionListener(acml);
      productTF = new JTextField();
      productTF.addActionListener(acml);
   }

   public void initLayout()
   {
      int row = 0;
      // This replaces the GridBagLayout already set by the constructor with a fresh one of the
      // same kind.
      setLayout(new GridBagLayout());

      String label = RulesCATlet.getString("idSLabel");
      String flyover = RulesCATlet.getString("idSFlyover");
      addRow(row++, label, flyover, idTF);

      label = RulesCATlet.getString("descSLabel");
      flyover = RulesCATlet.getString("descSFlyover");
      addRow(row++, label, flyover, descriptionTF);

      label = RulesCATlet.getString("prodSLabel");
      flyover = RulesCATlet.getString("prodSFlyover");
      addRow(row++, label, flyover, productTF);
   }

   /**
    * The label sits in column 0 at its natural width (weightx 0, no fill), while the field in
    * column 1 takes all extra width (weightx 1.0, horizontal fill). Both share the flyover tooltip
    * and 5-pixel insets.
    */
   private void addRow(int row, String label, String flyover, JComponent field)
   {
      GridBagConstraints c = new GridBagConstraints();

      JComponent labelComponent = new JLabel(label);
      labelComponent.setToolTipText(flyover);
      c.gridx = 0;
      c.gridy = row;
      c.weightx = 0;
      c.weighty = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.insets = new Insets(5, 5, 5, 5);
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      this.add(labelComponent, c);

      field.setToolTipText(flyover);
      c.gridx = 1;
      c.gridy = row;
      c.weightx = 1.0;
      c.weighty = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.insets = new Insets(5, 5, 5, 5);
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      add(field, c);
   }

   public void syncFromModel()
   {
      idTF.setText(model.getIdFilter());
      descriptionTF.setText(model.getDescFilter());
      productTF.setText(model.getProductFilter());
   }

   public void syncToModel()
   {
      // Trimming stores "  abc " as "abc", and an all-blank field becomes an empty string.
      model.setIdFilter(idTF.getText().trim());
      model.setDescFilter(descriptionTF.getText().trim());
      model.setProductFilter(productTF.getText().trim());
   }
}
