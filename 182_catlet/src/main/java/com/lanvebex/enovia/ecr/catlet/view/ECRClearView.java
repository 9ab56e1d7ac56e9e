/*
 * Builds a small Swing panel with two mutually exclusive clear choices, all or selection, stacked
 * in one column with the clear-all choice selected at start. The panel serves as its own GUI for
 * the catlet controller and ignores property change events, so callers read the public radio
 * buttons directly to learn the choice.
 */
package com.lanvebex.enovia.ecr.catlet.view;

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

/**
 * This class implements the Clear View in the ECR interface
 */
public class ECRClearView extends JPanel implements ViewInterface {
	/**
	 * Public so the owner can call isSelected() on either button; the shared button group keeps
	 * only one of the two selected.
	 */
	public JRadioButton clearAll;

	public JRadioButton clearSelection;

	/**
	 * Constructor
	 */
	public ECRClearView() {
		super();

		// Set the layout
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Grouping makes the buttons exclusive, so picking one deselects the other.
		ButtonGroup modalite = new ButtonGroup();

		// Labels come from the ECR resource bundle; the true flag makes clear all the default
		// choice.
		clearAll = new JRadioButton(EnoviaLanguage.ECRRB.getString("clearAll"), true);
		clearSelection = new JRadioButton(EnoviaLanguage.ECRRB.getString("clearSelection"), false);
		modalite.add(clearAll);
		modalite.add(clearSelection);

		GridBagConstraints gbcClearAll = new GridBagConstraints();
		gbcClearAll.gridx = 0;
		gbcClearAll.gridy = 0;
		gbcClearAll.weightx = 0;
		gbcClearAll.weighty = 0;
		gbcClearAll.gridwidth = 1;
		gbcClearAll.gridheight = 1;
		gbcClearAll.insets = new Insets(10, 10, 10, 10);
		gbcClearAll.anchor = GridBagConstraints.WEST;
		gbcClearAll.fill = GridBagConstraints.NONE;

		layout.setConstraints(clearAll, gbcClearAll);
		add(clearAll);

		// Row 1 places this button under the first one, and the same insets and west anchor keep
		// both buttons left aligned with 10 pixels around each.
		GridBagConstraints gbcClearSelection = new GridBagConstraints();
		gbcClearSelection.gridx = 0;
		gbcClearSelection.gridy = 1;
		gbcClearSelection.weightx = 0;
		gbcClearSelection.weighty = 0;
		gbcClearSelection.gridwidth = 1;
		gbcClearSelection.gridheight = 1;
		gbcClearSelection.insets = new Insets(10, 10, 10, 10);
		gbcClearSelection.anchor = GridBagConstraints.WEST;
		gbcClearSelection.fill = GridBagConstraints.NONE;

		layout.setConstraints(clearSelection, gbcClearSelection);
		add(clearSelection);

		setPreferredSize(new Dimension(350,100));

		return;
	}

	/**
	 * Tell the catlet controller which is the GUI of this view
	 */
	public Component getGUI() {
		return this;
	}

	/**
	 * Unused but part of the interface
	 */
	public void propertyChange(PropertyChangeEvent e) {
		return;
	}
}
