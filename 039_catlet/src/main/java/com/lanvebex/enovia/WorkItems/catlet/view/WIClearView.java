/*
 * Shows two grouped radio buttons, "clear all" (selected at start) and "clear selection", stacked
 * left-aligned in a 350×100 panel. Callers read the public fields to see which option the user
 * chose.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WIClearView extends JPanel implements ViewInterface
{

  /**
   * Both are in one ButtonGroup, so exactly one is selected at any time once construction ends.
   */
  public JRadioButton clearAll, clearSelection;

  public WIClearView() {

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc;

    setLayout(gbl);

    ButtonGroup bGroup = new ButtonGroup();
    clearAll = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("clearAll"), true);
    clearSelection = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("clearSelection"), false);
    bGroup.add(clearAll);
    bGroup.add(clearSelection);

    // Row 0 with zero weights and no fill keeps the button at its natural size. WEST anchoring and
    // 10-pixel insets line it up with the button below.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(clearAll, gbc);
    this.add(clearAll);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(clearSelection, gbc);
    this.add(clearSelection);

    this.setPreferredSize(new Dimension(350, 100));
  }

  public Component getGUI() {
    return this;
  }

  /**
   * Property changes are accepted but have no effect on this view.
   */
  public void propertyChange(PropertyChangeEvent propertychangeevent)
  {
  }
}
